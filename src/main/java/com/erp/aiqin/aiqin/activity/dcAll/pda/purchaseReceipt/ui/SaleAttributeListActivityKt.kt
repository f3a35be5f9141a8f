/*
 * Intent extra keys for passing the chosen sale attribute back to callers.
 */
@file:JvmName("SaleAttributeListActivityKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

const val BUNDLE_SALE_ATTRIBUTE_NAME = "saleAttributName"

const val BUNDLE_SALE_ATTRIBUTE_CODE = "saleAttributCode"
