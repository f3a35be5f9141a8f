/*
 * Renders the type-0 header rows of the category list, showing only the entry's name.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class GridHeadRecyclerItem(val PUBLIC_IMAGE_LOADER:ImageLoader) : ItemViewDelegate<CategoryRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_categary_head
    }
    override fun isForViewType(item: CategoryRecyclerItemEntity?, position: Int): Boolean {
       // This pairs with GridCategoryRecyclerItem, which takes type 1, so each entity is drawn by
       // one delegate.
       return item?.type == 0
    }

    override fun getItemViewType(): Int {
        return 0
    }

    override fun convert(t: ViewHolder?, item: CategoryRecyclerItemEntity?, position: Int) {
        // Throws if the holder or item is null; the image loader is not used.
        t!!.setText(R.id.category_name,item!!.name)

    }
}
