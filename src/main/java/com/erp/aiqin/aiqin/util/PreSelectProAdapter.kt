/*
 * Binds preselected products to rows showing name, formatted tax price and image, and lets each
 * row's cancel control drop its product. A removal edits `list`, reports the removed product to
 * deletClick, refreshes the adapter and rewrites the selected-count label.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R

class PreSelectProAdapter(private val activity: Activity,
                          private val list: ArrayList<ProductBean>,
                          private val deletClick: InputClickListener?,
                          private val selectNum: TextView,
                          context: Context,
                          populateId: Int,
                          imageLoader: ImageLoader,
                          listDatas: MutableList<ProductBean>
) : CommonAdapter<ProductBean>(context, populateId, imageLoader, listDatas) {

    override fun convert(holder: ViewHolder?, product: ProductBean, position: Int) {
        holder!!.setText(R.id.pro_name, product.productName)
        holder.setText(R.id.pro_price, formatMoney(activity,product.taxPrice))
        holder.initImageData(R.id.pro_image,product.imgUrl)
        holder.setOnClickListener(R.id.cancle , object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Removes by the position captured when the row was bound, so the refresh below
                // keeps row positions in line with the list.
                val product = list.removeAt(position)
                // deletClick must be non-null, or this throws after the item is already removed.
                deletClick!!.onClick1(product)
                notifyDataSetChanged()
                updateSelectView()
            }
        })
    }
    /**
     * Counts what remains. For example, removing one of 3 products shows 已选2件.
     */
    private fun updateSelectView() {
        selectNum.text = "已选" + list.size + "件"
    }
}
