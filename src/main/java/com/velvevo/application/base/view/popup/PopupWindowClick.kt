/*
 * Callback for popup clicks that carries a string pair, a name and an optional extra.
 */
package com.velvevo.application.base.view.popup

interface PopupWindowClick {
    fun click(pair: Pair<String,String>,name: String,any: Any? = null)
}
