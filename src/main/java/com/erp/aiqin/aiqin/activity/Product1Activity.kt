package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

//商品ID
const val BUNDLE_PA_PRODUCT_ID = "productId"
fun gotoProductActivity(
        context: Context, productId: String,
        pageId: String = ""
) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_PA_PRODUCT_ID, productId)
    // pageId is passed as setBuryingPoint and defaults to an empty value.
    bundle.putString("setBuryingPoint", pageId)
    jumpNewPage(context, Product1Activity::class.java, bundle)
}
