/*
 * Binds products shown two per row (view type 6, which the activity gives 3 of the grid's 6 spans)
 * in the ad detail list. Tap handling matches the one-column row: type "1" opens the normal
 * product page, other non-empty types open the direct-send page, and an empty type shows an error
 * toast. Binding shows stock and a delivery-cart button for type "1" and also for a null or empty
 * type. Any other type hides stock and gets a direct-send cart button, and both cart buttons
 * report back through the activity's cartPresenter.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initDirectSendCartButton
import com.erp.qiyu.saas.R

internal class ADContentRecyclerItem2(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        // The cast relies on the activity building type 6 entities only from ProductBean values.
        val pro = item!!.data as ProductBean
        holder!!.setItemOnClickListener(View.OnClickListener {
            if (pro.productType.isNullOrEmpty()) {
                showToast("商品类型出错")
            } else {
                if (pro.productType == "1") {
                    gotoProDetail(activity, pro)
                } else {
                    gotoDirtDetail(activity, pro)
                }
            }
        })
        holder.loadImageAnytime(R.id.pro_image, pro.imgUrl, true)
        holder.setText(R.id.pro_name, pro.productName)
        // There are three cases: "1" and an empty type both take the stock-and-delivery path, and
        // any other value takes the direct-send path; the empty case is spelled out in its own
        // branch below.
        if (!pro.productType.isNullOrEmpty()) {
            if (pro.productType == "1") {
                //正常商品，显示库存
                holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_inventory_tv, true)
                holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_can_inventory, true)
                // The stock text colors come from dcDistQty compared with warnDistQty, and the
                // showDistQty preference counts as true when it was never saved.
                changeDcDistQtyTextColor(pro.dcDistQty,
                        pro.warnDistQty,
                        getSharedPreBoolean("showDistQty", true),
                        holder.getView(com.erp.aiqin.aiqin.R.id.pro_inventory_tv) as TextView,
                        holder.getView(com.erp.aiqin.aiqin.R.id.pro_can_inventory) as TextView,
                        pro)
                //配送车
                initDeliveryCartButton(
                        activity,
                        holder,
                        activity.cartPresenter,
                        pro.orderQty,
                        pro.productId,
                        pro.distDcId,
                        pro)
            } else {
                // These are hidden explicitly since a recycled holder may still show stock from an
                // earlier product.
                holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_inventory_tv, false)
                holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_can_inventory, false)
                //直送车
                initDirectSendCartButton(activity, holder, activity.cartPresenter, pro, false)
            }
        } else {
            //商品类型为空时按正常商品处理，显示库存
            holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_inventory_tv, true)
            holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_can_inventory, true)
            changeDcDistQtyTextColor(pro.dcDistQty,
                    pro.warnDistQty,
                    getSharedPreBoolean("showDistQty", true),
                    holder.getView(com.erp.aiqin.aiqin.R.id.pro_inventory_tv) as TextView,
                    holder.getView(com.erp.aiqin.aiqin.R.id.pro_can_inventory) as TextView,
                    pro)
            //配送车
            initDeliveryCartButton(
                    activity,
                    holder,
                    activity.cartPresenter,
                    pro.orderQty,
                    pro.productId,
                    pro.distDcId,
                    pro)
        }

        // The price is set last for every branch, formatted from taxPrice.
        holder.setText(R.id.pro_price, formatMoney(activity, pro.taxPrice))
    }

    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 6

    override fun getItemViewLayoutId(): Int = com.erp.aiqin.aiqin.R.layout.section_item_ad_detail_content_2

    override fun getItemViewType(): Int = 6
}
