/*
 * Builds the ad detail list adapter by registering one delegate per row type. Each row's
 * ADRecyclerItemEntity.type picks the delegate whose isForViewType matches it. The four delegates
 * whose code is shown use types 0 to 3.
 */
package com.erp.aiqin.aiqin.activity.mine

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

/**
 * 广告详情页面
 */
internal class ADRecyclerAdapter(activity: ADDetailActivity, data: MutableList<ADRecyclerItemEntity>)
    : MultiItemTypeAdapter<ADRecyclerItemEntity>(activity, data, PUBLIC_IMAGE_LOADER, false) {

    init {
        //图片布局
        addItemViewDelegate(ADImgRecyclerItem(activity))
        //商品主要布局
        addItemViewDelegate(ADMainRecyclerItem(activity))
        //热销头部
        addItemViewDelegate(ADHotHeadRecyclerItem(activity))
        //热销商品
        addItemViewDelegate(ADHotContentRecyclerItem(activity))
        //分类头部
        addItemViewDelegate(ADHeaderRecyclerItem(activity))
        //分类Content左
        addItemViewDelegate(ADContentRecyclerItem1(activity))
        //分类Content中
        addItemViewDelegate(ADContentRecyclerItem2(activity))
        //分类Content右
        addItemViewDelegate(ADContentRecyclerItem3(activity))
    }
}
