/*
 * Binds type 7 material entities, choosing one of two image layouts from layoutType and leaving
 * the per-row binding to handleHolderData.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

/**
 * 图片素材条目，对应 type 7
 */

class Image7MaterialRecyclerItem(var layoutType: String) : ItemViewDelegate<MaterialRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int =
        if (layoutType.isNotEmpty() && layoutType == "1") {
            R.layout.recycler_item_material_img1
        } else {
            R.layout.recycler_item_material_img
        }

    override fun convert(holder: ViewHolder?, item: MaterialRecyclerItemEntity?, position: Int) {
        handleHolderData(holder!!, item!!, position)
    }

    override fun isForViewType(item: MaterialRecyclerItemEntity?, position: Int): Boolean =
        item?.type == 7

    override fun getItemViewType(): Int = 7

}
