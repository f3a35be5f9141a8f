/*
 * All four fields default to empty strings, so it can be built with no arguments.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class StoreGroupBean(
         val soCount:String = "",
         val groupId:String = "",
        var name: String = "",
        var showName: String = ""
)
