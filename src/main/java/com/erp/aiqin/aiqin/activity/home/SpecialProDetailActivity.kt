package com.erp.aiqin.aiqin.activity.home

/**
 * 特价详情
 */

const val BUNDLE_PA_PRODUCT_SC_CELLID = "cellId"
/**
 * These values are Intent extra keys. Sender and receiver must use the same string.
 */
const val BUNDLE_PA_PRODUCT_SC_DCID = "dcId"
const val BUNDLE_PA_PRODUCT_SC_ID = "productId"
const val BUNDLE_PA_PRODUCT_SC_PERIODID = "periodId"
const val BUNDLE_PA_PRODUCT_SALE_ATTRIBUTEID = "saleAttributeId"
