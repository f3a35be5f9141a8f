/*
 * Multi-type adapter over the activity's shared item list. It registers two item delegates, giving
 * the image loader to both and the activity and cart presenter to the second.
 */
package com.erp.aiqin.aiqin.activity.home

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.business.erp.CartPresenter
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader

class BrandRecyclerAdapter(activity: VelveVoActivity,datas: ArrayList<BrandRecyclerItemEntity>,imageLoader: ImageLoader,cartPresenter: CartPresenter) :MultiItemTypeAdapter<BrandRecyclerItemEntity>(activity,datas,imageLoader){
    init {
        addItemViewDelegate(BrandAdRecyclerItem(imageLoader))
        addItemViewDelegate(BrandListRecyclerItem(activity,imageLoader,cartPresenter))
    }
}
