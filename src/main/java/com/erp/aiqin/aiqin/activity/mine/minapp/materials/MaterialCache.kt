/*
 * Holds one paged material list: its current page index, total page count and the entries loaded
 * so far.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

/**
 * All three fields default to zero or an empty list, so a fresh cache starts before any page.
 */
data class MaterialCache(
    var pageIndex: Int = 0,
    var totalPage: Int = 0,
    val list: ArrayList<MaterialRecyclerItemEntity> = ArrayList()
)
