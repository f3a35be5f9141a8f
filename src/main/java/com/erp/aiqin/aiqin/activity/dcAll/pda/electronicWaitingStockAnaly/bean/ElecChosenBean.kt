/*
 * Immutable holder for one parent area's name, id and code.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean

data class ElecChosenBean(val parentAreaName: String, val parentAreaId: String, val parentAreaCode: String)
