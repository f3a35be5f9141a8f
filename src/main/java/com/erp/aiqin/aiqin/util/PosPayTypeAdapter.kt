/*
 * Renders payment types as rows with a name and a selected or default marker image, and turns a
 * row click into a single choice. A click clears the flag on every bean in list, marks the clicked
 * bean, redraws all rows and then hands that bean to success. Rows are drawn from data, so the
 * markers match the click only when list and data hold the same beans.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PayTpyeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class PosPayTypeAdapter(
    private val list: ArrayList<PayTpyeBean>,
    private val success: (PayTpyeBean) -> Unit,
    private val context: Context,
    applicationContext: Context?,
    select_payment_type_item_layout: Int,
    imgLoader: ImageLoader?,
    data: MutableList<PayTpyeBean>
) :
        CommonAdapter<PayTpyeBean>(applicationContext, select_payment_type_item_layout, imgLoader, data) {
    override fun convert(holder: ViewHolder?, t: PayTpyeBean, position: Int) {
        holder?.setText(R.id.name, t.typeName)
        val select = holder!!.getView<ImageView>(R.id.select)
        if (t.isSelect) {
            select.setImageResource(R.mipmap.dialog_pos_point_select)
        } else {
            select.setImageResource(R.mipmap.dialog_pos_point_default)
        }
        holder.setItemOnClickListener(View.OnClickListener {
            // Resetting every bean before marking t leaves t as the only selected bean in list
            // after a click.
            for (payTpyeBean in list) {
                payTpyeBean.isSelect = false
            }
            t.isSelect = true
            // Redraws every row so the previously marked row goes back to the default image, and
            // success runs only after t is already marked.
            notifyDataSetChanged()
            success(t)
        })
    }

}
