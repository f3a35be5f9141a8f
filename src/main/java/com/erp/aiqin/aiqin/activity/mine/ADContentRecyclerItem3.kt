/*
 * Binds products shown three per row (view type 7, 2 of the grid's 6 spans) in the ad detail list.
 * Each row shows only the image, name and tax price, with no stock or cart controls. A tap opens
 * the normal product page for type "1", the direct-send page for any other non-empty type, and
 * shows an error toast when the type is empty.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.view.View

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.qiyu.saas.R

internal class ADContentRecyclerItem3(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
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
        holder.setText(R.id.pro_price, formatMoney(activity, pro.taxPrice))
    }

    /**
     * This matches the type the activity assigns when lineProductNum is 3.
     */
    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 7

    override fun getItemViewLayoutId(): Int = com.erp.aiqin.aiqin.R.layout.section_item_ad_detail_content_3

    override fun getItemViewType(): Int = 7
}
