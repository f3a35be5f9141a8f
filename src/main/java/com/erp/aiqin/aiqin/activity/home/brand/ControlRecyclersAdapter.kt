/*
 * Shows the rows of a brand detail screen as one list with two row types, a brand-info row and a
 * brand-list row. The init block registers one delegate for each type, and both receive the host
 * activity and the imageLoader argument.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.business.erp.CartPresenter
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

class ControlRecyclersAdapter(activity: BrandDistributionDetailActivity, datas: java.util.ArrayList<ControlRecyclerItemEntity>,
                              imageLoader:ImageLoader,brandId:String,mBrandPresenter: BrandDistributionPresenter,
                              cartPresenter: CartPresenter) : MultiItemTypeAdapter<ControlRecyclerItemEntity>(activity, datas,PUBLIC_IMAGE_LOADER) {
    init {
        // The info row also gets the brand presenter and brandId. The list row gets the cart
        // presenter instead.
        addItemViewDelegate(BrandInfoRecyclerItem(activity,imageLoader,mBrandPresenter,brandId))
        addItemViewDelegate(BrandlListRecyclerItem(activity,imageLoader,cartPresenter))
    }
}
