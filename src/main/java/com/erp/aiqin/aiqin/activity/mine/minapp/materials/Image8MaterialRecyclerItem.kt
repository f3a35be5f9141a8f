/*
 * Serves type 8 material entities: it recognises them by type, selects an image layout from
 * layoutType, and delegates binding to handleHolderData.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

/**
 * 图片素材条目，对应 type 8
 */

class Image8MaterialRecyclerItem(var layoutType: String) : ItemViewDelegate<MaterialRecyclerItemEntity> {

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
        item?.type == 8

    /**
     * Returns 8, paired with the type 8 check in isForViewType so the reported view type and the
     * claimed items agree.
     */
    override fun getItemViewType(): Int = 8

}
