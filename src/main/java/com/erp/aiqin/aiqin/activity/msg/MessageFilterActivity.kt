package com.erp.aiqin.aiqin.activity.msg

/**
 * Bundle keys for the filter fields; each value must stay unique, or two extras would overwrite
 * each other.
 */
const val BUNDLE_MSG_DEPARTMENT_ID = "departmentId"
const val BUNDLE_MSG_DUTY = "duty"
const val BUNDLE_MSG_DUTY_ID = "dutyId"
const val BUNDLE_MSG_DEPARTMENT = "department"
const val BUNDLE_MSG_CREATE_EMPNAME = "createEmpName"
const val BUNDLE_MSG_TITILE = "title"
const val BUNDLE_MSG_CONTENT = "content"
const val BUNDLE_MSG_KIND = "kind"
/**
 * The key string is cecret_level; every sender and reader of this extra must use exactly this
 * value.
 */
const val BUNDLE_MSG_SECRET_LEVEL = "cecret_level"
const val BUNDLE_MSG_URGENT_LEVEL = "urgent_level"
const val BUNDLE_MSG_KIND_ID = "kindId"
const val BUNDLE_MSG_SECRET_LEVEL_NAME = "cecret_level_name"
const val BUNDLE_MSG_URGENT_LEVEL_NAME = "urgent_level_name"
const val BUNDLE_MSG_START = "start"
const val BUNDLE_MSG_END = "end"
