/*
 * Holds the shared bundle keys for the direct-send filter screen, along with a request code and a
 * source tag.
 */
package com.erp.aiqin.aiqin.activity.mine

const val BUNDLE_DSFA_TIME_START = "start"
const val BUNDLE_DSFA_TIME_END = "end"
const val BUNDLE_DSFA_SUPPLIER = "supplier"
const val BUNDLE_DSFA_STATUS = "status"
const val BUNDLE_DSFA_PROV_ORDER_NO = "provOrderNo"
const val BUNDLE_DSFA_SUPPLIER_NAME = "supplierName"
const val BUNDLE_DSFA_CODE = "code"
const val BUNDLE_DSFA_CREATE_EMP_NAME = "createEmpName"
const val BUNDLE_DSFA_ORDER_TYPE = "orderType"
const val BUNDLE_DSFA_SOSTATUS = "soStatus"
/**
 * Request code 0, used when asking for a supplier result.
 */
const val DS_REQUEST_CODE_SUPPLIER = 0x00
/**
 * Source tag naming the direct-send order screen.
 */
const val ACTIVITY_FROM_DIRECT_SEND_ORDER="DirectSendOrderActivity"
