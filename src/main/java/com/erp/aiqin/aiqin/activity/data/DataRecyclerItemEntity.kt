/*
 * Row model in which type picks the item delegate and any holds its payload.
 */
package com.erp.aiqin.aiqin.activity.data

data class DataRecyclerItemEntity(
    val type : Int,
    var drawableId : Int = -1,
    val name : String = "",
    var any : Any? = null
)
