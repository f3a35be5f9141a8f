/*
 * Shows any list of values as rows of their toString text and turns a tap into a pick. The dialog
 * closes first, then the callback receives the tapped item. The rows come from data1, which is
 * what the base adapter is given.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class Select2Adapter(private val dialog: AlertDialog, private val callback: (Any?) -> Unit, private val activity: Activity?, private val data: List<Any>?, context: Context?, layoutResId: Int, isLoadImgAllWays: ImageLoader, data1: MutableList<Any>?) : CommonAdapter<Any>(context, layoutResId, isLoadImgAllWays, data1) {

    override fun convert(holderV2: ViewHolder?, item: Any?, position: Int) {
        // A null item shows as the text "null", because toString on a nullable Any returns that.
        holderV2!!.setText(R.id.tv_value, item.toString())
        holderV2.setItemOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                callback.invoke(item)
            }

        })
    }
}
