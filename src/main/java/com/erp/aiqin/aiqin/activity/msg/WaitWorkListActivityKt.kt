/*
 * Event type names that receive() matches; the second one closes WaitWorkInfoActivity.
 */
package com.erp.aiqin.aiqin.activity.msg

const val NOTIFY_REFRESH_WAIT_WORK_LIST = "NOTIFY_REFRESH_WAIT_WORK_LIST"
const val NOTIFY_REFRESH_WAIT_WORK_LIST1 = "NOTIFY_REFRESH_WAIT_WORK_LIST1"
