package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui

/**
 * These string values are the keys, not the constant names. Changing them breaks lookups of
 * anything stored under the old strings.
 */
const val SP_ELECTRONIC_PARENT_AREA_ID = "parentAreaId"
const val SP_ELECTRONIC_PARENT_AREA_NAME = "parentAreaName"
