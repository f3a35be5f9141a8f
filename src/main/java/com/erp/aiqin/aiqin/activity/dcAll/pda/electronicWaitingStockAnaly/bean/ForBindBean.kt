/*
 * Immutable record holding dcPickSeetId, dcPickSeetCode, status and statusName, all strings.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean

data class ForBindBean constructor(val dcPickSeetId: String, val statusName: String, val dcPickSeetCode: String, val status: String)
