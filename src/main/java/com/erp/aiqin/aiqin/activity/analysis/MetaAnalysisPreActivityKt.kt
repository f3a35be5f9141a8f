/*
 * Constant keys for Bundle and Intent extras; BUNDLE_PRE_TYPE tags each pre-analysis page's type
 * code.
 */
@file:JvmName("MetaAnalysisPreActivityKt")

package com.erp.aiqin.aiqin.activity.analysis

const val BUNDLE_PRE_TYPE = "Type"

const val ACTIVITY_FROM_SEASON = "seasonName"

const val ACTIVITY_FROM_PROPERTY1ID = "property4Id"

const val ACTIVITY_FROM_OTHER = "other"

const val ACTIVITY_FROM_CATEGORY = "category"
