/*
 * Holds one shortcut entry as read-only strings: a name, two key fields, a key number and two flag
 * strings.
 */
package com.velvevo.business.erp

data class ShortCutBean (val isCombinationkey: String,
                         val isMorekey: String,
                         val name: String,
                         val shortcutkey1: String,
                         val shortcutkey2: String,
                         val shortcutkeyNumber:String)
