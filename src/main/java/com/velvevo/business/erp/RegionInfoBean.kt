/*
 * Region record with fixed names plus a mutable layout flag and a list of items in motion.
 */
package com.velvevo.business.erp

import java.util.ArrayList

data class RegionInfoBean(
    val regionName: String,
    val soName: String,
    var isLayoutFinish: Boolean = false,//是否布局完成
    var rightMoveDatas: ArrayList<String> = arrayListOf(),//右侧移动中的数据
)
