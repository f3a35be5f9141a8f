/*
 * Builds a bundle holding the product id, supplier id, page id and supply order type, then opens
 * ProDirectDetailActivity with it. Callers can use either the plain function or the Context
 * extension, which only forwards to it.
 */
@file:JvmName("ProDirectDetailActivityKt")

package com.erp.aiqin.aiqin.activity.home

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

const val BUNDLE_PA_PRODUCT_DIRECT_ID = "productId"
const val BUNDLE_PA_PRODUCT_DIRECT_SUPPLIER_ID = "supplierId"
const val BUNDLE_SUPPLY_ORDER_TYPE = "supplyOrderType"
fun gotoProDirectDetailActivity(activity: Context, productId: String, supplierId: String, service: String = "", pageId: String = "", supplyOrderType: String = "") {
    val bundle = Bundle()
    bundle.putString(BUNDLE_PA_PRODUCT_DIRECT_ID, productId)
    // The page id is stored under a literal key rather than a named constant, so the receiving
    // page must read that exact string.
    bundle.putString("setBuryingPoint", pageId)
    bundle.putString(BUNDLE_PA_PRODUCT_DIRECT_SUPPLIER_ID, supplierId)
    bundle.putString(BUNDLE_SUPPLY_ORDER_TYPE, supplyOrderType)
    jumpNewPage(activity, ProDirectDetailActivity::class.java, bundle)
}

/**
 * The JVM name stops this extension from clashing with the top-level function, since both compile
 * to static methods in the same class that take a Context first, followed by the same parameters.
 */
@JvmName("gotoProDirectDetailActivityExt")
fun Context.gotoProDirectDetailActivity(productId: String, supplierId: String, service: String = "", pageId: String = "", supplyOrderType: String = "") =
    gotoProDirectDetailActivity(this, productId, supplierId, service, pageId, supplyOrderType)
