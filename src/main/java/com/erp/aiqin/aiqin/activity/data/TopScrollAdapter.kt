/*
 * Binds each string as a row label and wires the row's check-state image so that changes are
 * reported to activity.updateIvState. Each bound holder is also recorded once in
 * activity.mTopHolderList, so the activity can reach the bound rows.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 顶部滚动列表适配器
 */
class TopScrollAdapter(private val activity: DataMainSaleInfoListActivity,
                       context: Context,
                       layoutRes: Int,
                       loader: ImageLoader?,
                       list: MutableList<String>?)
    : CommonAdapter<String>(context, layoutRes, loader, list) {

    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
        // A null holder throws here.
        val rightScrollCl = holder!!.getView<ConstraintLayout>(R.id.right_scroll_cl)
        val scrollIv = holder.getView<VelveVoImageState>(R.id.scroll_iv)
        // Tapping the row asks for the opposite of the image's current check state, while the
        // image's own listener passes the state it reports.
        rightScrollCl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position sent is shifted by one, so adapter row 0 is reported as 1.
                activity.updateIvState(imageState = scrollIv, position = position + 1, isCheckShow = !scrollIv.isIsCheck)
            }
        })
        scrollIv.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isCheck: Boolean) {
                activity.updateIvState(imageState = scrollIv, position = position + 1, isCheckShow = isCheck)
            }
        })
        holder.setText(R.id.tv_right_scroll, t)

        // The contains check stops a recycled holder from being added again when it is rebound.
        if (!activity.mTopHolderList.contains(holder)) {
            activity.mTopHolderList.add(holder)
        }
    }
}
