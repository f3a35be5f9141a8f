/*
 * Groups a hang order's creator, seller, member and SO identifiers with its product lines, three
 * registration flags and a nested patient record into one immutable value compared by content.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * All eleven properties are non-null vals with no defaults, so each must be given;
 * posHangDetailList may still be empty, and equality also compares that list and the nested
 * PatientBean.
 */
data class ProductEntryResultBean(
        /**
         * 创建人ID
         */
        val createEmpId: String,
        /**
         * 挂单ID
         */
        val hangId: String,
        /**
         * 单据来源
         * 1：线上；2：线下
         */
        val hangType: Int,
        /**
         * 会员ID
         */
        val memberId: String,
        /**
         * 挂单商品列表
         */
        val posHangDetailList: List<ValetOrderProductBean>,
        /**
         * 销售人员ID
         */
        val saleEmpId: String,
        /**
         * 挂单SOId
         */
        val soId: String,
        /**
         * 传染病登记 为true时必填
         */
        val isRegisterEpidemic: Boolean,
        /**
         * 复方制剂备案 为true时必填
         */
        val isRegisterCompoundFlag: Boolean,
        /**
         * 植入及高值耗材
         */
        val isRegisterMedicalInstrument: Boolean,
        /**
         * 见证人信息
         */
        val patient: PatientBean
)
