/*
 * Fills each row of the target popup with the second value of a string pair, leaving the first
 * value undisplayed. Each row also gets a TargetClickListener built from this adapter and the
 * row's position.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 目标弹出窗 列表适配器
 * */
class TargetPopupAdapter(val window: TargetPopupWindow,
                         context: Context, layoutId: Int, mloader: ImageLoader?, dataList: List<Pair<String, String>>
) : CommonAdapter<Pair<String, String>>(context, layoutId, mloader, dataList) {
    override fun convert(helper: ViewHolder?, item: Pair<String, String>?, position: Int) {
        helper?.setText(R.id.item_name, item?.second)
        helper?.setItemOnClickListener(TargetClickListener(this, position))
    }
}
