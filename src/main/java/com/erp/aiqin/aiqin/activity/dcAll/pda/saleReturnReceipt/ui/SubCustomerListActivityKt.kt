/*
 * Intent extra keys under which SubCustomerListActivity returns the chosen unit's name and id.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

const val BUNDLE_SUBCUSTOMER_NAME = "supplierName"
const val BUNDLE_SUBCUSTOMER_ID = "supplierId"
