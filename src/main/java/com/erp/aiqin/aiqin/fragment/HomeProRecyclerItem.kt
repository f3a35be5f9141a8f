/*
 * Binds product rows (entity type 5) of the home list by unwrapping a ProductBean from the
 * entity's any field and filling its name, inventory, price, image and cart controls. The section
 * title in name picks the flag icon and whether a struck-through original price shows. At
 * construction the delegate attaches itself as the CartView of the given cartPresenter, and it
 * passes that presenter into the cart button on every bind.
 */
package com.erp.aiqin.aiqin.fragment

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initDeliveryCartButton

internal class HomeProRecyclerItem(val activity: VelveVoActivity, val cartPresenter: CartPresenter) : ItemViewDelegate<HomeRecyclerItemEntity>,
    CartView {
    /**
     * The attach runs once per delegate instance, not once per row, so every bound row shares this
     * one view on the presenter.
     */
    init {
        cartPresenter.attachView(this, activity)
    }

    /**
     * The 5 must match getItemViewType below, and a null entity yields false.
     */
    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item?.type == 5
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        // Both the !! and the cast throw if the entity is null or any holds something other than a
        // ProductBean, so type-5 entities must carry one.
        val productBean = t!!.any as ProductBean

        // Titles other than these two leave pro_flag and pro_original_price as an earlier bind
        // left them, because holders are recycled.
        when(t.name){
            "热卖推荐" ->{
                holder?.setImageResource(R.id.pro_flag, R.drawable.fragment_recycler_good_sale_fire)
                holder?.getView<TextView>(R.id.pro_original_price)?.visibility = View.GONE
            }
            "促销商品" ->{
                holder?.setImageResource(R.id.pro_flag, R.drawable.fragment_recycler_good_remote)
                holder?.getView<TextView>(R.id.pro_original_price)?.apply {
                    visibility = View.VISIBLE
                    text = formatMoney(activity, productBean.originalPrice)
                    // Strike-through is added to the existing paint flags rather than replacing
                    // them.
                    paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
        holder!!.checkBrandRestriction(productBean)
        holder.setText(R.id.pro_name, productBean.productName)
        holder.setText(R.id.pro_store_inventory, productBean.rtMarketQty)
        // The stock quantity, warning quantity and the "showDistQty" preference (default true) go
        // in together. The colour and visibility of both inventory views are decided inside
        // changeDcDistQtyTextColor.
        changeDcDistQtyTextColor(productBean.dcDistQty, productBean.warnDistQty,
            getSharedPreBoolean("showDistQty", true),
            holder.getView<TextView>(R.id.dist_inventory_tv),
            holder.getView<TextView>(R.id.dist_inventory),
            productBean)

        holder.setText(R.id.pro_price, formatMoney(activity, productBean.taxPrice))
        holder.loadImageAnytime(R.id.pro_image, productBean.imgUrl, true)

        // The cart button receives the current order quantity, the product id and the distribution
        // DC id, and it uses the same presenter that this delegate attached to.
        activity.initDeliveryCartButton(holder, cartPresenter, productBean.orderQty, productBean.productId, productBean.distDcId, productBean)

        holder.setItemOnClickListener(View.OnClickListener {
            gotoProductActivity(activity, productBean.productId)
        })
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_product
    }

    override fun getItemViewType(): Int {
        return 5
    }
}
