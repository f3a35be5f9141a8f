/*
 * Runs a countdown that swaps the visible hot products every ten ticks. Each run posts to
 * hotCountDes, so the view work happens on the thread that owns the views rather than on the Timer
 * thread. The state it reads and writes, count, flag, items and itemList, lives on the shared
 * listener. When count reaches 1, it resets to 10 and rebinds each item view with a product from
 * randomProduct. On other ticks it only decrements count, and the label is refreshed afterwards.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.qiyu.saas.R
import java.util.TimerTask

class HotProductRefreshTask(val listener: HotProductAttachListener) : TimerTask() {
    override fun run() {
        listener.hotCountDes.post(Runnable {
            // While flag is false a tick does nothing, so count stays frozen until flag is set
            // again.
            if (!listener.flag)return@Runnable
            // Example cycle: the label shows 10, 9, …, 1; on the tick after 1 the products are
            // swapped and count becomes 10 again.
            if (listener.count == 1) {
                listener.count = 10
                // Products are placed in itemList by their index, so itemList must hold at least
                // as many views as randomProduct returns; items must really be an ArrayList for
                // the cast to succeed.
                randomProduct(listener.items as ArrayList<ProductBean>).forEachIndexed { index, productBean ->
                    PUBLIC_IMAGE_LOADER.showImage(listener.host.context, listener.itemList[index].findViewById<View>(R.id.pro_image) as ImageView, productBean.imgUrl ?: "")
                    val tv: TextView = listener.itemList[index].findViewById<View>(R.id.pro_price) as TextView
                    setPriceColor(tv,listener.host.contentBean)

                    // Products still under brand distribution review keep their price hidden
                    if ("1" == productBean.distributionFlag && !productBean.brandDistributionStatus.isNullOrEmpty() && productBean.brandDistributionStatus != "7" && productBean.brandDistributionStatus != "6") {
                        tv.visibility = View.INVISIBLE
                    } else {
                        tv.visibility = View.VISIBLE
                        // Same price rule as the glance store list, with null prices passed to
                        // formatMoney as "".
                        if (productBean?.productType == "2" || ((!productBean?.periodProductType.isNullOrEmpty()) && productBean?.periodProductType == "2")) {
                            if (productBean.minPeriodPrice ?: "" == "0.00") {
                                tv.setText(formatMoney(listener.host.context, productBean.taxPrice ?: ""))
                            } else {
                                tv.setText("${formatMoney(listener.host.context, productBean.minPeriodPrice
                                        ?: "")}${if (productBean.minPeriodPrice
                                                ?: "" == productBean.maxPeriodPrice
                                                ?: "") "" else "起"}")
                            }
                        } else {
                            tv.setText(formatMoney(listener.host.context, productBean.taxPrice
                                    ?: ""))
                        }
                    }
                    // allowCheckEntryPrice defaults to true; when it is true the price ends up
                    // GONE, and otherwise it is hidden only for supplyOrderType "1".
                    if (getSharedPreBoolean("allowCheckEntryPrice", true)){
                        tv.visibility = View.GONE
                    }else{
                        if (!productBean.supplyOrderType.isNullOrEmpty() && productBean?.supplyOrderType == "1") {
                            tv.visibility = View.GONE
                        } else {
                            tv.visibility = View.VISIBLE
                        }
                    }
                    // The item's click handling is rebound to the new product with the host's
                    // pageId.
                    clickProduct(listener.itemList[index], productBean,listener.host.pageId)
                }

            } else {
                listener.count--
            }
            if(listener.count!=0){
                // For example, count 9 gives "9S后换一批".
                listener.hotCountDes.text = "${listener.count}S后换一批"
            }
        })
    }
}
