/*
 * Renders the type-1 main product row, whose data is a ProductBean. It sets a row click that
 * routes by productType and loads the image and name. It styles the stock text through
 * changeDcDistQtyTextColor, joins the tags, formats the price, and turns the rush button on or off
 * from dcDistQty.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.qiyu.saas.R

/**
 * 商品主布局
 */
internal class ADMainRecyclerItem(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {
    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 1

    override fun getItemViewLayoutId() = R.layout.section_item_ad_detail_main

    override fun getItemViewType() = 1

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        val pro = item!!.data as ProductBean

        // A productType of "1" opens gotoProDetail and any other non-empty value opens
        // gotoDirtDetail; a null or empty type shows an error toast.
        holder!!.setItemOnClickListener(View.OnClickListener {
            if (!pro.productType.isNullOrEmpty()) {
                if (pro.productType == "1") {
                    gotoProDetail(activity, pro)
                } else {
                    gotoDirtDetail(activity, pro)
                }
            } else {
                showToast("商品类型出错")
            }
        })

        holder.loadImageAnytime(R.id.pro_image, pro.imgUrl, true)

        holder.setText(R.id.pro_name, pro.productName)

        val inventoryTv = holder.getView(R.id.pro_inventory_tv) as TextView
        val canInventory = holder.getView(R.id.pro_can_inventory) as TextView
        // The "showDistQty" preference defaults to true when it has never been saved.
        changeDcDistQtyTextColor(pro.dcDistQty, pro.warnDistQty, getSharedPreBoolean("showDistQty", true), inventoryTv, canInventory, pro)

        holder.setInvisible(R.id.pro_tag, true)
        holder.setInvisible(R.id.pro_price, true)
        holder.setInvisible(R.id.pro_rush, true)

        // Tags are joined with a trailing space after each one, e.g. ["A","B"] gives "A B "; with
        // no tags the tag view is hidden.
        if (pro.tags.isEmpty()) {
            holder.setVisible(R.id.pro_tag, false)
        } else {
            val sb = StringBuilder()
            pro.tags.forEach { sb.append(it).append(" ") }
            holder.setVisible(R.id.pro_tag, true)
            holder.setText(R.id.pro_tag, sb.toString())
        }

        holder.setText(R.id.pro_price, formatMoney(activity, pro.taxPrice))

        // A null or empty dcDistQty counts as 0.0, so the item shows as sold out; "5" parses to
        // 5.0 and enables the button, while a non-numeric string throws NumberFormatException.
        if ((if (TextUtils.isEmpty(pro.dcDistQty)) 0.0 else pro.dcDistQty!!.toDouble()) > 0.0) {
            holder.setText(R.id.pro_rush, "马上抢")
            holder.setBackgroundRes(R.id.pro_rush, R.drawable.shape_solid_e61e10_corners_15)

            holder.setOnClickListener(R.id.pro_rush, View.OnClickListener {
                if (!pro.productType.isNullOrEmpty()) {
                    if (pro.productType == "1") {
                        gotoProDetail(activity, pro)
                    } else {
                        gotoDirtDetail(activity, pro)
                    }
                } else {
                    showToast("商品类型出错")
                }
            })
        } else {
            holder.setText(R.id.pro_rush, "已售完")
            holder.setBackgroundRes(R.id.pro_rush, R.drawable.shape_solid_999999_corners_15)

            // The listener is cleared so a recycled holder does not keep the previous product's
            // click on a sold-out item.
            holder.setOnClickListener(R.id.pro_rush, null)
        }

    }

}
