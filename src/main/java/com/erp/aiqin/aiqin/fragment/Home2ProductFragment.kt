/*
 * Shows a two-column grid of product cards and keeps each card's cart state in step with cart
 * events. The fragment owns proList. When the view is created, and on every refreshList once it
 * exists, that list is copied into ProductHelper's own list. That helper list is the exact object
 * the adapter renders, so it must be changed in place and never replaced. Cart presenter callbacks
 * arrive in receive and are passed on to the helper.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.helper.ProductHelper
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder

import kotlinx.android.synthetic.main.fragment_main_home2_product.*

class Home2ProductFragment : VelveVoFragment(), CartView {
    // Created in onAttach because it needs the activity and the cart presenter. refreshList
    // reaches it only after the view exists, so it is set by then.
    private lateinit var mProductHelper: ProductHelper
    // Kept here so refreshList can be called before the view exists; onActivityCreated copies
    // whatever it holds into the helper.
    internal val proList = arrayListOf<ProductBean>()
    val mCartPresenter = CartPresenter()
    // Set when scrollToTop is requested before the view exists, and used once in
    // onViewStateRestored.
    private var mIsScrollToTop = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_home2_product, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCartPresenter.attachView(this)
        mProductHelper = ProductHelper(activity, mCartPresenter)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The helper gets the recycler and a fresh copy of proList before the adapter is built,
        // because the adapter is handed mProductHelper.proList itself.
        mProductHelper.recyclerView = recycler
        mProductHelper.proList.clear()
        mProductHelper.proList.addAll(proList)
        mProductHelper.handleProList()

        recycler.recyclerView.isVerticalScrollBarEnabled = false
        // Two cards per row, with an 8f gap passed to the spacing decoration.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(8f))
        recycler.adapter = object : CommonAdapter<ProductBean>(activity, R.layout.section_item_product,
                PUBLIC_IMAGE_LOADER, mProductHelper.proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.checkBrandRestriction(product!!)
                // A promotion flag wins over the hot flag, so a product with both gets only the
                // promotion badge and the struck-through original price.
                when {
                    product.promotionId == "1" -> {
                        holder.setImageResource(R.id.pro_flag, R.drawable.fragment_recycler_good_remote)
                        val tv = holder.getView<TextView>(R.id.pro_original_price)
                        tv?.visibility = View.VISIBLE
                        tv?.text = formatMoney(activity, product.originalPrice)
                        tv?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
                        // Period-priced products of type "2" hide the original price
                        if (product?.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                            val tv = holder.getView<TextView>(R.id.pro_original_price)
                            tv?.visibility = View.GONE
                        }
                    }
                    product.hotProductId == "1" -> {
                        holder.setImageResource(R.id.pro_flag, R.drawable.fragment_recycler_good_sale_fire)
                        val tv = holder.getView<TextView>(R.id.pro_original_price)
                        tv?.visibility = View.GONE
                    }
                }
                holder.setText(com.erp.qiyu.saas.R.id.pro_name, product.productName)
                holder.setText(R.id.self_inventory, "本店库存：" + product.rtMarketQty)
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView(com.erp.qiyu.saas.R.id.dist_inventory_tv), holder.getView(com.erp.qiyu.saas.R.id.dist_inventory), product)
                val tvPrice = holder.getView<TextView>(com.erp.qiyu.saas.R.id.pro_price)
                // The period price range is used only for product type "2" whose minimum period
                // price is not "0.00"; every other product shows its tax price.
                if (product?.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    formatProductPrice(tvPrice, product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    formatProductPrice(tvPrice, product.taxPrice)
                }
                /*---------- 根据判定值来确定是否显示进货价  ----------*/
                val allowCheckEntryPrice = getSharedPreBoolean("allowCheckEntryPrice", true)
                // When this preference is true, which is also its default, both the current price
                // and the original price are hidden after being filled in above.
                if (allowCheckEntryPrice == true) {
                    tvPrice.visibility = View.GONE
                    val tvOl = holder.getView<TextView>(R.id.pro_original_price)
                    if (tvOl != null) {
                        tvOl.visibility = View.GONE
                    }
                }
                holder.loadImageAnytime(com.erp.qiyu.saas.R.id.pro_image, product.imgUrl, true)
                // The cart button gets the product's orderQty, productId and distDcId; cart
                // changes made through it come back via receive.
                initDeliveryCartButton(activity, holder, mCartPresenter, product.orderQty, product.productId, product.distDcId, product)
                holder.setItemOnClickListener(View.OnClickListener { gotoProductActivity(activity, product.productId) })
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Performs the scroll deferred by scrollToTop, then clears the flag so later restores keep
        // the user's position.
        if (mIsScrollToTop) {
            recycler.recyclerView.scrollToPosition(0)
            mIsScrollToTop = false
        }
    }

    fun scrollToTop() {
        // The synthetic recycler is null before the view is created, so the request is remembered
        // instead.
        if (recycler != null) {
            recycler.recyclerView.scrollToPosition(0)
        } else {
            mIsScrollToTop = true
        }
    }

    fun refreshList(list: List<ProductBean>) {
        proList.clear()
        proList.addAll(list)

        // Before the view exists, only proList is updated and onActivityCreated copies it later.
        // Otherwise the helper's list is refilled in place, so the adapter, which holds that same
        // list, sees the change on notifyDataSetChanged.
        if (recycler != null) {
            mProductHelper.proList.clear()
            mProductHelper.proList.addAll(proList)
            recycler.adapter.notifyDataSetChanged()
            mProductHelper.handleProList()
        }
    }

    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        LogUtil_d("receive", "==========type:" + type)
        mProductHelper.receive(type, proIdList, orderQty, index, any)
    }

}
