/*
 * Binds type-12 home-list entries that carry an AdProductBean: it loads the bean's image into the
 * item and makes the whole item clickable. A click on an entry with a non-empty id packs an event
 * URL built from eventAction, the id, the detail URL and the description into a Bundle and opens
 * BrandProListActivity.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.AdProductBean
import com.velvevo.business.erp.CartView
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.home.BrandProListActivity
import com.erp.qiyu.saas.R

class ThemeListRecyclerItem(val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity>, CartView {
    override fun getItemViewLayoutId(): Int {
        // The layout comes from the fully qualified R because the imported R, which supplies
        // R.id.pro_image, is a different package's class.
        return com.erp.aiqin.aiqin.R.layout.section_item_home_brand_img
    }

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item!=null&&item.type== 12
    }

    override fun getItemViewType(): Int {
        return 12
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        // The entry is forced non-null, but a null holder only skips the binding calls.
        val bean = t!!.any as AdProductBean
        holder?.initImageData(R.id.pro_image, bean.url)
        holder?.setItemOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Null and empty ids are treated alike: the click listener is still set, but it
                // does nothing.
                if(!TextUtils.isEmpty(bean.id)){
                    val bundle = Bundle()
                    // eventAction becomes one path segment of the event URL.
                    bundle.putString("BUNDLE_EVENT_URL","https://android.example/api/product/${bean.eventAction}/")
                    bundle.putString("BUNDLE_EVENT_ID",bean.id)
                    bundle.putString("BUNDLE_EVENT_DETAIL_URL", bean.detailUrl)
                    bundle.putString("BUNDLE_EVENT_TITLEBAR_NAME", bean.description)
                    jumpNewPage(holder.context, BrandProListActivity::class.java, bundle)
                }
            }
        })
    }
}
