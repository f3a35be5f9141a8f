/*
 * Mutable paging counters, a text value and the material rows gathered, kept together.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

data class SearchMaterial(
        var pageIndex:Int = 0,
        var totalPage:Int = 0,
        var value:String = "",
        val list:ArrayList<MaterialRecyclerItemEntity> = ArrayList()
)
