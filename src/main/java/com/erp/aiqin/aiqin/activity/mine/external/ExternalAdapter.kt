/*
 * Binds one ExternalBean row of a payment list: it picks an icon from the pay type, fills payer,
 * type, time, amount and remark, gives the last row its own style, and opens a detail screen on
 * click. The last-row check reads the owning ExternalFragment's list, which the fragment also
 * passes in as this adapter's data.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.content.Context
import android.widget.ImageView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ExternalBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class ExternalAdapter(private val fragment: ExternalFragment, context: Context, layoutId: Int, loader: ImageLoader?, list: MutableList<ExternalBean>?) :
    CommonAdapter<ExternalBean>(context, layoutId, loader, list) {
    override fun convert(holder: ViewHolder?, t: ExternalBean?, position: Int) {
        val imageView: ImageView = holder!!.getView(R.id.external_photo)
        // Each of the two known payType values has its own icon; any other value, null included,
        // falls back to external_yun_pay.
        imageView.setImageResource(if (t?.payType == "微信") R.mipmap.external_wechat
        else if (t?.payType == "支付宝") R.mipmap.external_alipay else R.mipmap.external_yun_pay)
        holder.setText(R.id.external_name,t?.payerName)
        holder.setText(R.id.external_type,t?.payType)
        holder.setText(R.id.external_time,t?.payTime)
        holder.setText(R.id.external_amount,"￥"+t?.chargeAmount)
        holder.setText(R.id.external_description,t?.receiverRemark)
        if (t!!.receiverRemark.isNullOrEmpty()){
            holder.setVisible(R.id.external_description, false)
        }else{
            holder.setVisible(R.id.external_description, true)
        }
        // With 5 rows, position 4 is the last one; it gets the rounded-bottom background and a
        // different divider setting from the other rows.
        if (fragment.list.size == position + 1) {
            holder.setInvisible(R.id.external_item_line, false)
            holder.setBackgroundRes(R.id.ecternal_layout, R.drawable.shape_corner5_solid_bottom_white)
        } else {
            holder.setInvisible(R.id.external_item_line, true)
            holder.setBackgroundRes(R.id.ecternal_layout, R.drawable.shape_solid_ffffff)
        }
        holder.setItemOnClickListener {
            gotoExternalDetail(fragment.activity, t)
        }

    }

}
