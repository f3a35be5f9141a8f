package com.velvevo.business.erp

/**
 * All fields are non-null types, so each must be supplied when constructing.
 */
data class PosEmpInfoBean(
    val departmentName: String,  //导购所属部门
    val code: String,   //导购编码
    val titleName: String,   //导购职位名称
    val useStatusName: String,   //导购装态名称
    val name: String,    //导购名称
    val dutyName: String,  //导购责任人
    val useStatus: String,   //状态
    val id: Int
)
