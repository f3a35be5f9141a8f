/*
 * Supplies a do-nothing click handler that ignores the selected string.
 */
package com.erp.aiqin.aiqin.util

val DropDownBoxEmptyClick: (String) -> Unit = {}
