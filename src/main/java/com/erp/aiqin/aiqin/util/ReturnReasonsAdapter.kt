/*
 * Binds each return reason to a row showing its description and a check image, and makes the rows
 * behave as a single-choice group. The choice lives in each ReturnReasons.isSelect flag. A toggle
 * rewrites those flags and redraws the list. convert then restores every check image from its
 * flag.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ReturnReasons
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class ReturnReasonsAdapter(private val list: List<ReturnReasons>, private val activity: Activity?, context: Context?, layoutResId: Int, imageLoader: ImageLoader?, data: MutableList<ReturnReasons>?) : CommonAdapter<ReturnReasons>(context, layoutResId, imageLoader, data) {
    override fun convert(holderV2: ViewHolder?, item: ReturnReasons, position: Int) {
        val checkBox = holderV2!!.getView(R.id.reason_select) as VelveVoImageState?
        holderV2.setText(com.erp.qiyu.saas.R.id.return_reason, item.description)
        checkBox?.setCheck(item.isSelect)
        // The clearing loop walks the constructor's list, not the adapter's data, so both must
        // hold the same item objects for the single-choice effect to show.
        checkBox!!.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // single choice: clear every reason, then apply this one
                list.forEach { i -> i.isSelect = false }
                // Unchecking the chosen row clears every flag, so no reason stays selected.
                item.isSelect = isChecked
                notifyDataSetChanged()
            }
        })
    }
}
