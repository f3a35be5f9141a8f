/*
 * Binds DeptBean rows showing name and code, and gives each row a cancel button. The button
 * removes that row's position from list, refreshes the adapter and rewrites the select_num count
 * label.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.common.DeptBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class StoreSelectAdapter(private val list: ArrayList<*>, private val select_num: TextView, private val activity: Activity, context: Context, layoutId: Int, loader: ImageLoader, items:MutableList<DeptBean>)
    : CommonAdapter<DeptBean>(context,layoutId,loader,items){

    override fun convert(holder: ViewHolder?, product: DeptBean, position: Int) {
        holder!!.setText(R.id.item_name,product.name)
        holder.setText(R.id.item_code,product.code)
        holder.setOnClickListener(com.erp.qiyu.saas.R.id.cancle,object : View.OnClickListener {
            override fun onClick(view: View?) {
                // position is the value captured when this row was last bound, and the removal is
                // made on list.
                list.removeAt(position)
                notifyDataSetChanged()
                updateSelectView()
            }
        })
    }

    /**
     *更新已选数量
     */
    private fun updateSelectView() {
        // For example, three entries left after a removal gives the label 已选3个.
        select_num.setText("已选"+ list.size + "个")
    }




}
