/*
 * Pairs a sell-material record with the view-type code that a row delegate matches on.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.business.erp.SellmaterialBean

data class MaterialRecyclerItemEntity(
        val type:Int,
        val data:SellmaterialBean,
        val materialType:String = ""
)
