/*
 * Shows each selected coupon member's nickname, avatar and code, and lets a row's cancel button
 * remove that member from the shared selection list, then redraws and rewrites the count label
 * from the list size.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R

import java.util.ArrayList

class CouponMemberSelectAdapter(private val list: ArrayList<*>, private val selectNum: TextView, private val activity: Activity, context: Context, layoutId: Int, imageLoader: ImageLoader, data: List<CouponMemberBean>) : CommonAdapter<CouponMemberBean>(context, layoutId, imageLoader, data) {
    override fun convert(holder: ViewHolder, product: CouponMemberBean, position: Int) {
        holder.setText(R.id.pro_name, product.nickName)
        holder.initImageData(R.id.pro_image, product.headImg)
        holder.setText(R.id.pro_code, product.code)
        holder.setOnClickListener(R.id.cancle){
            // Removes by the bound index, so later members shift down one place; the full redraw
            // rebinds them with their new positions.
            list.removeAt(position)
            notifyDataSetChanged()
            updateSelectView()
        }
    }

    private fun updateSelectView(){
        selectNum.text = "已选" + list.size + "个"
    }
}
