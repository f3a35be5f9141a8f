/*
 * Binds one product per full-width row (view type 5) in the ad detail list, used when the
 * activity's products-per-line value is 1. A tap opens the normal product page when productType is
 * "1", the direct-send page for any other non-empty type, and only an error toast when the type is
 * empty. Rows of type "1" show stock fields and a delivery-cart button wired to the activity's
 * cartPresenter. Every other type, empty included, hides stock and gets a direct-send cart button
 * instead.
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

internal class ADContentRecyclerItem1(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        // The cast relies on the activity creating type 5 entities only with a ProductBean as
        // data.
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
        // Unlike the two-column row, a null or empty productType falls to the else branch here, so
        // it is shown without stock and with a direct-send button.
        if (pro.productType == "1") {
            //正常商品，显示库存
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
        } else {
            // Both stock views are hidden explicitly because the holder is recycled and may still
            // show them from an earlier type "1" product.
            holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_inventory_tv, false)
            holder.setVisible(com.erp.aiqin.aiqin.R.id.pro_can_inventory, false)
            //直送车
            initDirectSendCartButton(activity, holder, activity.cartPresenter, pro, false)
        }
        holder.setText(R.id.pro_price, formatMoney(activity, pro.taxPrice))
    }

    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 5

    override fun getItemViewLayoutId(): Int = com.erp.aiqin.aiqin.R.layout.section_item_ad_detail_content_1

    override fun getItemViewType(): Int = 5
}
