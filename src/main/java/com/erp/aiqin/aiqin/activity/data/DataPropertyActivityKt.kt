/*
 * Intent extra keys that carry the chosen property's id and name back.
 */
@file:JvmName("DataPropertyActivityKt")

package com.erp.aiqin.aiqin.activity.data

/** 选择属性结果 **/
const val  BUNDLE_PFA_DATA_PROPERTY_ID = "propertyId"
const val  BUNDLE_PFA_DATA_PROPERTY_NAME = "propertyName"
