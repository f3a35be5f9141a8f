/*
 * Holds one menu entry's label, resource id and click action.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.util.bean

data class MenuBean(
    val name: String,
    val resId: Int,
    val click: () -> Unit
)
