/*
 * Binds each text to a row that holds a label, a clickable area and a checkable image. Check
 * changes are forwarded to activity.updateIvState with a one-based index, and each holder is
 * recorded once in activity.mTopHolderList.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

open class DataMainSaleAnalyseActivityTopAdapter(
    val activity: DataMainSaleAnalyseActivity,
    context: Context?,
    layoutResId: Int,
    loader: ImageLoader?,
    list: MutableList<String>
) : CommonAdapter<String>(
    context,
    layoutResId,
    loader,
    list
) {

    override fun convert(holder: ViewHolder?, data: String?, position: Int) {
        val scrollCL = holder!!.getView<ConstraintLayout>(R.id.right_scroll_cl)
        val scrollIv = holder.getView<VelveVoImageState>(R.id.scroll_iv)



        scrollCL.setOnClickListener {

            // Tapping the row area asks for the opposite of the image's current check state.
            val newState = !scrollIv.isIsCheck

            // Positions are passed one-based, so row 0 is reported as 1.
            activity.updateIvState(scrollIv,position+1,newState)
        }

        scrollIv.setListener(object : VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(b: Boolean) {
                activity.updateIvState(scrollIv,position+1,b)
            }
        })


        holder.setText(R.id.tv_right_scroll, data)



        // Recycled holders are bound again, so the contains check keeps each holder in the list
        // only once.
        if (!activity.mTopHolderList.contains(holder)) {
            activity.mTopHolderList.add(holder)
        }
    }
}
