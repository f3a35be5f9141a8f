/*
 * Intent extra keys for the supplier name and id returned by the list.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

const val BUNDLE_SUPPLIER_NAME = "supplierName"
const val BUNDLE_SUPPLIER_ID = "supplierId"
