/*
 * Bundle key strings for collection filter values: the personal flag, start and end dates,
 * employee name, receiver remark and payment type.
 */
@file:JvmName("ExternalFilterActivityKt")

package com.erp.aiqin.aiqin.activity.mine.external

const val BUNDLE_EXTERNAL_IS_PERSONAL = "isPersonal"            //是否个人
const val BUNDLE_EXTERNAL_BEGDATE = "begDate"                   //开始时间
const val BUNDLE_EXTERNAL_ENDTARE = "endDate"                   //结束时间
const val BUNDLE_EXTERNAL_CREAT_EMP_NAME = "createEmpName"      //员工姓名
const val BUNDLE_EXTERNAL_RECEIVE_PEMARK = "receiverRemark"     //收款备注
const val BUNDLE_EXTERNAL_PAYTYPE = "payType"                   //付款方式
