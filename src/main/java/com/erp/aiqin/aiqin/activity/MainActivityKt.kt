/*
 * Holds one notify type string and a global flag for MainActivity being open.
 */
package com.erp.aiqin.aiqin.activity

const val NOTIFY_CHANGE_DATA_DRAWABLE = "change_data_drawable"

var mainActivityIsActive = false // MainActivity是否活跃（打开）
