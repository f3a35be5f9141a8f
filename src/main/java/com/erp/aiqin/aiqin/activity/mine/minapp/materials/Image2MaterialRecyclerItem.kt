/*
 * Handles type 2 material entities: it accepts only items of type 2, inflates the img1 layout when
 * layoutType is "1" and the default image layout otherwise, then delegates binding.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

/**
 * 图片素材条目，对应 type 2
 */

class Image2MaterialRecyclerItem(var layoutType: String) : ItemViewDelegate<MaterialRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int =
        if (layoutType.isNotEmpty() && layoutType == "1") {
            R.layout.recycler_item_material_img1
        } else {
            R.layout.recycler_item_material_img
        }

    override fun convert(holder: ViewHolder?, item: MaterialRecyclerItemEntity?, position: Int) {
        handleHolderData(holder!!, item!!, position)
    }

    /**
     * For a null item the safe call yields null, and null == 2 is false, so null entries are never
     * claimed here.
     */
    override fun isForViewType(item: MaterialRecyclerItemEntity?, position: Int): Boolean =
        item?.type == 2

    override fun getItemViewType(): Int = 2

}
