/*
 * Request code that links the supplier picker launch to its result.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

const val PFA_REQUEST_CODE_SUPPLIER = 1
