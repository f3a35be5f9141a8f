/*
 * Multi-type adapter for data-state rows. It registers the type-1 info delegate and the type-2
 * list delegate, so each row is drawn by the delegate whose isForViewType matches its type. The
 * recycler view is handed to the list delegate so that it can redraw the list after a row is
 * toggled.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Activity
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader

class DataStateRecyclerAdapter constructor(activity : VelveVoActivity, datas: ArrayList<DataRecyclerItemEntity>
                                         , loader: ImageLoader
                                         , recyclerView: VelveVoRecyclerView) : MultiItemTypeAdapter<DataRecyclerItemEntity>(activity, datas, loader, false){

    init {
        addItemViewDelegate(DataStateInfoRecyclerItem(activity as Activity, loader))
        addItemViewDelegate(DataStatelListRecyclerItem(activity, loader, recyclerView))
    }
}
