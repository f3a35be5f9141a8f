/*
 * Data class with read-only properties that the application GET calls parse into. The service
 * lists reuse StoreServiceBean and the photo lists reuse PhotoBean. Every plain field, including
 * status and the two times, is held as a String.
 */
package com.velvevo.business.erp

data class MinApplyBean(
        val address: String,
        val mobilePhone: String,
        val name: String,
        val id: String,
        val contactor: String,
        val departmentService: List<StoreServiceBean>,
        val service: List<StoreServiceBean>,
        val storesPhotosList: List<PhotoBean>,
        val businessLicensePhotosList: List<PhotoBean>,
        val soId: String,
        val createTime: String,
        val status:String,
        val approveTime: String,
        val approveDescription:String)
