/*
 * Lists chosen gift products with their name and image. Each row has a cancel control that removes
 * the product from the shared list, then refreshes both the rows and a count label. Removal works
 * on the constructor's list, so the row only disappears if that is the same list the adapter
 * shows.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R

class SeckillProList1Adapter(private val list: ArrayList<NewGiftSelectProductBean>, private val selectNum: TextView, private val activity: Activity?, context: Context?, layoutResId: Int, isLoadImgAllWays: ImageLoader, data: MutableList<NewGiftSelectProductBean>?) : CommonAdapter<NewGiftSelectProductBean>(context, layoutResId, isLoadImgAllWays, data) {
    override fun convert(holderV2: ViewHolder?, item: NewGiftSelectProductBean, position: Int) {
        holderV2!!.setText(R.id.pro_name, item.name)
        holderV2.initImageData(R.id.pro_image, item.imageUrl)
        holderV2.setOnClickListener(R.id.cancle, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                list.removeAt(position)
                notifyDataSetChanged()
                updateSelectView()
            }
        })
    }

    private fun updateSelectView() {
        // Reads the size after removal, so three chosen products become a label showing 2.
        selectNum.text = "已选${list.size}件"
    }
}
