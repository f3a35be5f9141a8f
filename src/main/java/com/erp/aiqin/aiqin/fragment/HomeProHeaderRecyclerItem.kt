/*
 * Draws the header row above each product section on the home screen. It claims entries of type
 * HOME_VIEW_TYPE_PRO_HEAD, shows the entry's name, and makes the more button open the full list
 * for that section.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.PromoteProductActivity
import com.erp.aiqin.aiqin.activity.home.SellingRecommendActivity

class HomeProHeaderRecyclerItem(val activity: VelveVoActivity)
    : ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean = item?.type == HOME_VIEW_TYPE_PRO_HEAD

    override fun getItemViewType(): Int = HOME_VIEW_TYPE_PRO_HEAD

    override fun getItemViewLayoutId(): Int = R.layout.section_item_product_head

    override fun convert(holder: ViewHolder?, item: HomeRecyclerItemEntity?, position: Int) {
        holder?.setText(R.id.pro_head_name, item!!.name)
        holder?.setOnClickListener(R.id.pro_more, View.OnClickListener {
            // The name must match the exact header strings HomeFragment uses; any other name
            // leaves the more button doing nothing.
            when (item!!.name) {
                "热卖推荐" -> {
                    jumpNewPage(activity, SellingRecommendActivity::class.java)
                }
                "促销商品" -> {
                    jumpNewPage(activity, PromoteProductActivity::class.java)
                }
            }
        })
    }
}
