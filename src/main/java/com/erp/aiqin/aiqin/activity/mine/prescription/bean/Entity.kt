/*
 * Mutable record pairing a title with an optional string list and a layout-finished flag.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class Entity(
    var leftTitle:String = "",
    var isLayoutFinish: Boolean = false,
    var rightDatas:ArrayList<String>? = null
)
