/*
 * Builds the materials list adapter by registering one delegate per item kind, so each
 * MaterialRecyclerItemEntity is routed by its type to a matching row layout and binder; the ten
 * image delegates share one layoutType, and poster and video delegates are added alongside them.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

class MaterialRecyclerAdapter(
    activity: VelveVoActivity,
    data: ArrayList<MaterialRecyclerItemEntity>,
    layoutType: String = "" // "1" 时图片条目使用 recycler_item_material_img1 布局
) : MultiItemTypeAdapter<MaterialRecyclerItemEntity>(activity, data, PUBLIC_IMAGE_LOADER) {
    /**
     * Each image delegate accepts exactly one type value from 0 to 9, so a type 0 item matches
     * only Image0MaterialRecyclerItem among them; with the default empty layoutType, every image
     * row uses recycler_item_material_img.
     */
    init {
        addItemViewDelegate(Image0MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image1MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image2MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image3MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image4MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image5MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image6MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image7MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image8MaterialRecyclerItem(layoutType))
        addItemViewDelegate(Image9MaterialRecyclerItem(layoutType))
        addItemViewDelegate(PosterMaterialRecyclerItem())
        addItemViewDelegate(VideoMaterialRecyclerItem())
    }
}
