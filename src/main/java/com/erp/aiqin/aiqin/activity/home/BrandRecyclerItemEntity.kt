package com.erp.aiqin.aiqin.activity.home

/**
 * @param type 列表视图类型，见 [CONTROL_VIEW_TYPE_BRAND_AD] 与 [CONTROL_VIEW_TYPE_BRAND_LIST]
 */
data class BrandRecyclerItemEntity(val type:Int, var drawableId:Int = -1, val name:String = "", var any : Any?=null)
