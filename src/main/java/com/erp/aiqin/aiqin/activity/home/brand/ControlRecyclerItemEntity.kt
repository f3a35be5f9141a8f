package com.erp.aiqin.aiqin.activity.home.brand

/** * 分层级控制实体 */
data class ControlRecyclerItemEntity (
    /** * item类型  */
    val type : Int,
    /** * 图标资源  */
    var drawableId: Int = -1,
    /** * 名称  */
    val name: String? = "",
    /** * 实体  */
    var any: Any? = null ,
    /** * 品牌限购状态  */
    var brandRestrictionStatus: String? = "")
