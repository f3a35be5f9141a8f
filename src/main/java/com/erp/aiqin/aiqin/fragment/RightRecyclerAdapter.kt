/*
 * Adapts a list of category entries for a multi-type recycler view, registering three item-view
 * delegates that share one image loader.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader

class RightRecyclerAdapter(activity: VelveVoActivity,datas: ArrayList<CategoryRecyclerItemEntity>,
                           PUBLIC_IMAGE_LOADER: ImageLoader) : MultiItemTypeAdapter<CategoryRecyclerItemEntity>(activity as Context, datas, PUBLIC_IMAGE_LOADER,false){

    /**
     * Delegates are added at construction, so all three are in place before any entry is bound.
     */
    init {
        addItemViewDelegate(GridHeadRecyclerItem(PUBLIC_IMAGE_LOADER))
        // Unlike the head delegate, both category delegates also receive the activity.
        addItemViewDelegate(GridCategoryRecyclerItem(PUBLIC_IMAGE_LOADER,activity))
        addItemViewDelegate(BrandCategoryRecyclerItem(PUBLIC_IMAGE_LOADER,activity))
    }


}
