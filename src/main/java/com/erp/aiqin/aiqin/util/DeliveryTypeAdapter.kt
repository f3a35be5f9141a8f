package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

import java.util.ArrayList

class DeliveryTypeAdapter(private val activity: Activity, private val list: ArrayList<*>, context: Context, layoutId: Int, imageLoader: ImageLoader, data: List<ServiceTypeBean>) : CommonAdapter<ServiceTypeBean>(context, layoutId, imageLoader, data) {
    override fun convert(holder: ViewHolder, t: ServiceTypeBean, position: Int) {
        holder.setText(R.id.item_name,t.name)
        val mohu: ImageView = holder.getView(R.id.support) as ImageView
        val youhuo: ImageView = holder.getView(R.id.support_no) as ImageView
        // A null or empty deliveryType marks neither option. "0" marks support_no, and any other
        // value marks support.
        if (t.deliveryType.isNullOrEmpty()) {
            mohu.setImageResource(R.mipmap.dialog_min_app_select_default)
            youhuo.setImageResource(R.mipmap.dialog_min_app_select_default)
        } else {
            if (t.deliveryType == "0") {
                mohu.setImageResource(R.mipmap.dialog_min_app_select_default)
                youhuo.setImageResource(R.mipmap.dialog_min_app_select)

            } else {
                mohu.setImageResource(R.mipmap.dialog_min_app_select)
                youhuo.setImageResource(R.mipmap.dialog_min_app_select_default)
            }
        }
        holder.setOnClickListener(R.id.support_cl){
            // Sets "1" unless support is already chosen, which clears both. The two options never
            // show as chosen together.
            if (t.deliveryType.isNullOrEmpty() || t.deliveryType == "0") {
                t.deliveryType = "1"
                // Redraws the whole list because the bean is changed in place.
                notifyDataSetChanged()

            } else {
                t.deliveryType = ""
                notifyDataSetChanged()
            }

        }
        holder.setOnClickListener(R.id.support_no_cl){
            // Mirror of the support click: sets "0", or clears both when "0" is already chosen.
            if (t.deliveryType.isNullOrEmpty() || t.deliveryType == "1") {
                t.deliveryType = "0"
                notifyDataSetChanged()

            } else {
                t.deliveryType = ""
                notifyDataSetChanged()
            }

        }
    }
}
