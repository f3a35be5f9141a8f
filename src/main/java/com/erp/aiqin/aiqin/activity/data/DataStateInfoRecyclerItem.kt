/*
 * Item delegate that claims rows whose type is 1 and inflates section_item_data_state_info for
 * them.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Activity
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class DataStateInfoRecyclerItem(val activity: Activity, val PUBLIC_IMAGE_LOADER : ImageLoader) : ItemViewDelegate<DataRecyclerItemEntity> {

    override fun isForViewType(item: DataRecyclerItemEntity?, position: Int): Boolean {
        // A null item gives null, which never equals 1, so no delegate claim is made.
        return item?.type == 1
    }

    override fun convert(holder: ViewHolder?, t: DataRecyclerItemEntity?, position: Int) {
        val imageView = holder?.getView<ImageView>(R.id.home_ad)
        val obj = t!!.any
    }

    override fun getItemViewLayoutId(): Int = R.layout.section_item_data_state_info

    /**
     * Must match the type that isForViewType tests.
     */
    override fun getItemViewType(): Int = 1
}
