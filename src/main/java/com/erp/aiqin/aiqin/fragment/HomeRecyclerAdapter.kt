/*
 * Builds the home list adapter by registering one delegate for each row kind on
 * MultiItemTypeAdapter, and each delegate claims entities by their type. Delegates built with
 * homeFragment can call back into it. The image loader goes both to the base adapter and to the
 * two ad delegates. Only the product delegate gets cartPresenter.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.business.erp.CartPresenter
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader

class HomeRecyclerAdapter(
    homeFragment: HomeFragment,
    activity: VelveVoActivity,
    datas: ArrayList<HomeRecyclerItemEntity>,
    loader: ImageLoader,
    cartPresenter: CartPresenter)
    : MultiItemTypeAdapter<HomeRecyclerItemEntity>(activity, datas, loader, false){

    init {
        addItemViewDelegate(ADRecyclerItem(homeFragment, loader))
        addItemViewDelegate(ADMidRecyclerItem(homeFragment, loader))
        addItemViewDelegate(ButtonNewRecyclerItem(activity))
        addItemViewDelegate(HomeProHeaderRecyclerItem(activity))
        // This delegate attaches itself to cartPresenter as soon as it is constructed here.
        addItemViewDelegate(HomeProRecyclerItem(activity, cartPresenter))
        addItemViewDelegate(BrandRecommendRecyclerItem(homeFragment, activity))
        addItemViewDelegate(BrandProRecyclerItem(homeFragment, activity))
        addItemViewDelegate(SaleRecommendRecyclerItem(homeFragment, activity))
        addItemViewDelegate(ThemeActivityRecyclerItem(homeFragment, activity))
        addItemViewDelegate(SelectionActivityRecyclerItem(homeFragment, activity))
    }
}
