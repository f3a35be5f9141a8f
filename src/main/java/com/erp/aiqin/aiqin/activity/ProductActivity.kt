package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

//商品ID
const val BUNDLE_PA_PRODUCT_ID1 = "productId"

/**
 * This uses the same "productId" key as gotoProductActivity but sends no setBuryingPoint.
 */
fun gotoProductActivity1(context: Context, productId: String) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_PA_PRODUCT_ID1, productId)
    jumpNewPage(context, ProductActivity::class.java, bundle)
}
