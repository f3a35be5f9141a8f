/*
 * Lets the user pick a gift plan for a product from a wheel dialog listing the activity's giftMap
 * descriptions. The chosen entry's key becomes giftPlanId and its value becomes description. The
 * row's gift_description text is updated, and the plan id is copied to every giftAddList entry
 * with the same productId.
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

class GiftDescriptionClickListener(private val adapter: SubProductAdapter, private val product: ProductBean, private val holder: ViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // An empty giftMap opens no dialog.
        if (adapter.activity.giftMap.size > 0) {

            // The last argument preselects the row whose text equals the shown description;
            // indexOf returns -1 when nothing matches.
            createWheelDialog(adapter.activity, adapter.activity.giftMap.values.toTypedArray(),object : OnWheelClickedListener{
                override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                    // The wheel index is mapped back to an entry by position, in the same
                    // iteration order that filled the wheel from values.
                    val item = adapter.activity.giftMap.toList()[itemIndex]
                    product.giftPlanId = item.first
                    product.description = item.second
                    holder.setText(R.id.gift_description, item.second)
                    for (data in giftAddList) {
                        if (product.productId.equals(data.productId)) {
                            data.giftPlanId = product.giftPlanId
                        }
                    }
                }
            }, adapter.activity.giftMap.values.indexOf(holder.getView<TextView>(R.id.gift_description).text.toString()))

        }

    }
}
