/*
 * Starts checkout for the delivery cart by gathering selected cart lines from two sources:
 * standalone products in the fragment's selected list and checked members of each series in its
 * selected map. Each line contributes a cart id, a product id and a cart-to-product pair. A check
 * request runs first, and its result decides between a series warning dialog and order generation.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.view.View
import androidx.collection.ArrayMap
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.createPeriodSeriesWarnDialog

class DeliverySettleClickListener(private val fragment: DeliveryCartFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val cartIdList = ArrayList<String>()
        val productIdList = ArrayList<String>()
        val cartProductMap = ArrayMap<String, String>()
        // Only standalone products (productSetId "0") are taken from this list, and their
        // isSelected flag is not consulted.
        for (product in fragment.selectedList) {
            if (product.productSetId == "0") {
                cartIdList.add(product.id)
                productIdList.add(product.productId)
                cartProductMap[product.id] = product.productId
            }
        }
        // The !! throws if selectedMap is null; within each series only items whose isSelected is
        // true are added.
        for (seriseList in fragment.selectedMap!!.values.toList()) {
            for (product in seriseList) {
                if (product.isSelected) {
                    cartIdList.add(product.id)
                    productIdList.add(product.productId)
                    cartProductMap[product.id] = product.productId
                }
            }
        }
        // With nothing gathered, no request is sent and only a toast appears.
        if (cartIdList.size > 0) {
            fragment.cartPresenter.settleDeliveryCartCheck("https://android.shop.example/api/order/check", cartIdList,
                    fragment.getDeliverySettleCallback(cartProductMap)) { callback, productId, periodId, saleAttributeId, specification ->
                if (callback == 1) {
                    (fragment.context as Activity).createPeriodSeriesWarnDialog(productId, periodId, saleAttributeId, specification)
                } else {
                    // Any callback code other than 1 goes on to generate the order with the same
                    // cart ids, product ids and map.
                    fragment.cartPresenter.settleDeliveryCart("https://android.shop.example/api/order/generate/", cartIdList, productIdList,
                            fragment.getDeliverySettleCallback(cartProductMap))
                }
            }
        } else showToast("您还未选择商品哦！")
    }
}
