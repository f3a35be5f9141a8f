package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean

//仓库内部库区
data class stockAreaBean(
    val stockAreaId:String ,
    val stockAreaName:String ,
    val stockAreaCode:String
)
