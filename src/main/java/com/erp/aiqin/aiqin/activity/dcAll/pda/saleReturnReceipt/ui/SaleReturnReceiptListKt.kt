/*
 * Request code that SaleReturnReceiptList uses to open the ordering-unit picker and to match its
 * result.
 */
@file:JvmName("SaleReturnReceiptListKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

const val PFA_REQUEST_CODE_SUBCUSTOMER = 1
