/*
 * Long-pressing a cart row opens a two-action dialog. The first action deletes the row. The second
 * toggles the product's collection state through the product presenter, passing along the row
 * position. A series row is deleted as a whole, and only after an extra confirmation.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Activity
import android.content.Context
import android.view.View
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.createMsgDialog
import com.erp.aiqin.aiqin.util.createCartDialog

class ProductLongClickListener(private val adapter :  DeliveryCartAdapter, private val product: ProductBean, private val position: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        // The product counts as already collected only when collectionId is neither empty nor "0",
        // and the label follows from that.
        val text = if (product.collectionId.isNotEmpty() && product.collectionId != "0") "取消收藏" else "加入收藏"
        (adapter.fragment.activity as Activity).createCartDialog("删除", text, View.OnClickListener {
            // A standalone row is deleted at once with its single cart id and productId.
            if (product.productSetId == "0") {
                adapter.fragment.mDialog.show()
                adapter.fragment.cartPresenter.deleteDeliveryPro("https://android.shop.example/api/cart/delete/", mutableListOf(product.id), mutableListOf(product.productId), false)
            } else {
                // For a series, every member of productSetList goes into one delete call.
                val idList = ArrayList<String>()
                val proIdList = ArrayList<String>()
                for (set in product.productSetList) {
                    idList.add(set.id)
                    proIdList.add(set.productId)
                }
                // This confirmation must be accepted before the series delete runs; the loading
                // dialog opens only then.
                createMsgDialog(adapter.fragment.activity as Context, "温馨提示", "该系列的所有商品删除后将无法恢复,是否确认删除?", false, null, View.OnClickListener {
                    adapter.fragment.mDialog.show()
                    adapter.fragment.cartPresenter.deleteDeliveryPro("https://android.shop.example/api/cart/delete/", idList, proIdList, false)
                })
            }
        }, View.OnClickListener {
            adapter.fragment.productPresenter.proCollection("https://android.shop.example/api/product/collection/",
                    product.productId, product.distDcId, position)
        })
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
