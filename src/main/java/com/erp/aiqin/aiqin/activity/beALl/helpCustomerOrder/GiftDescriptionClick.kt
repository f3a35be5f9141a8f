/*
 * Click handler for a row's gift plan field, used only in gift mode. It opens a wheel of plan
 * names from the activity's giftMap and preselects the name the row shows. On selection it writes
 * the plan id and name to the product, to the row text and to any matching entry in giftAddList.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.ProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

class GiftDescriptionClick(var adapter: SubProductAdapter, var product: ProductBean, var holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no plans loaded, the click does nothing.
        if (adapter.activity.giftMap.size > 0)//赠品方案
            createWheelDialog(adapter.activity, adapter.activity.giftMap.values.toTypedArray(),
                object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                        // The wheel index maps back to the right entry because giftMap is a
                        // LinkedHashMap, so its values and toList() share one order.
                        val pair = adapter.activity.giftMap.toList()[itemIndex]
                        product.giftPlanId = pair.first
                        product.description = pair.second
                        holder.setText(R.id.gift_description, pair.second)
                        giftAddList.forEach {//有可能点击赠品方案时，已经选完商品才选择的赠品方案
                            if (product.productId == it.productId) {
                                it.giftPlanId = product.giftPlanId
                            }
                        }
                    }
                }, adapter.activity.giftMap.values.toMutableList().indexOf(holder.getView<TextView>(R.id.gift_description).text.toString())
            )
    }
}
