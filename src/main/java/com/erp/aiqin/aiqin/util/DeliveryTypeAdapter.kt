/*
 * Lists delivery types with a tick icon and text colour chosen from each item's selectState, and
 * toggles that flag on tap. Taps write into selectEntities at the row's adapter position rather
 * than into the bound item, and each tap redraws the whole list so icons and colours follow the
 * new flags.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context

import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.erp.aiqin.aiqin.R

import java.util.ArrayList

class DeliveryTypeAdapter(
    private val activity: Activity,
    var selectEntities: ArrayList<ServiceTypeBean> = arrayListOf(),
    context: Context,
    layoutRestId: Int,
    bean: MinProductBean? = null,
    listBean: ArrayList<ServiceTypeBean>
) : BaseQuickAdapter<ServiceTypeBean, BaseViewHolder>(layoutRestId, listBean) {
    override fun convert(helper: BaseViewHolder, item: ServiceTypeBean?) {
        helper.setImageResource(
            R.id.select_iv,
            if (item!!.selectState) R.mipmap.dialog_min_app_select_default else R.mipmap.min_list_select_no
        )
            .setTextColor(
                R.id.title_tv, if (item.selectState)
                    activity.getResources().getColor(R.color.tv_text_6) else
                    activity.getResources().getColor(R.color.color_dddddd)
            )
            .setText(R.id.title_tv, item.title)
            .setText(R.id.desc_tv, item.desc)
        helper.itemView.setOnClickListener {
            if (item.selectState) {
                // Keeps at least one entry selected: with exactly one selected, tapping it only
                // shows a toast; with two selected, the tapped one is cleared and one remains.
                if (selectEntities.count { it.selectState } < 2) {
                    activity.toastShort("最少选中一个品牌")
                } else {
                    selectEntities[helper.adapterPosition].selectState = false
                }
            } else {
                // Selection is granted only to these four titles; a row with any other title stays
                // unselected when tapped.
                when (item.title) {
                    "到店自提" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "门店配送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "总部配送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                    "厂商直送" -> {
                        selectEntities[helper.adapterPosition].selectState = true
                    }
                }
            }
            // The full redraw is needed because only the flag changed; no row is rebound until the
            // adapter is notified.
            this@DeliveryTypeAdapter.notifyDataSetChanged()
        }
    }
}
