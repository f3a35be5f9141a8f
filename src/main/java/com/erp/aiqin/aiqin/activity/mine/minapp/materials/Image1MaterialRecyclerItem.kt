/*
 * Binds type 1 material entities into a list row, choosing between two image layouts by layoutType
 * and handing the holder, item and position to handleHolderData.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

/**
 * 图片素材条目，对应 type 1
 */

class Image1MaterialRecyclerItem(var layoutType: String) : ItemViewDelegate<MaterialRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int =
        if (layoutType.isNotEmpty() && layoutType == "1") {
            R.layout.recycler_item_material_img1
        } else {
            R.layout.recycler_item_material_img
        }

    override fun convert(holder: ViewHolder?, item: MaterialRecyclerItemEntity?, position: Int) {
        // The !! operators throw NullPointerException if the adapter ever passes a null holder or
        // item, so handleHolderData always receives non-null arguments.
        handleHolderData(holder!!, item!!, position)
    }

    override fun isForViewType(item: MaterialRecyclerItemEntity?, position: Int): Boolean =
        item?.type == 1

    override fun getItemViewType(): Int = 1
}
