/*
 * Callback with one method receiving a clicked entry's name and position.
 */
package com.erp.aiqin.aiqin.util

interface PopupWindowGridClick {
    fun click(name: String, position: Int)
}
