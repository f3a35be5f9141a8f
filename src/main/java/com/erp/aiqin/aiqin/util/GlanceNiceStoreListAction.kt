/*
 * Hides the placeholder and turns a list of supplier entries into a single-column list inside the
 * root view's recyclerView. Each supplier row shows a name and up to two labels, and gets its own
 * horizontal adapter over that supplier's products. Each product item shows an image, a name and a
 * price taken from the period prices or the tax price. Tapping a product opens the direct-detail
 * page or the product page, depending on serviceType, and both carry pageId. contentBean is passed
 * to the background and price-colour helpers for every row and item.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity

/**
 * Implements Function1 so that an instance can be passed as the callback that receives the
 * supplier list; the constructor captures the views and page data that every row bind needs later.
 */
class GlanceNiceStoreListAction(private val placeholder: ImageView, private val context: Context, private val contentBean: ContentBean?, private val rootView: View, private val pageId:String) :
        Function1<List<SupplierListBean?>, Unit> {

    override fun invoke(p1: List<SupplierListBean?>) {
        // The placeholder is hidden before the empty check, so an empty list still removes it but
        // sets no adapter and leaves the recyclerView as it was.
        placeholder.visibility = View.GONE
        if (p1.isEmpty()) {
            return
        }
        // The supplier adapter wraps p1 directly, and convert runs once for each row as it is
        // bound.
        val nineStoreAdapter = object : CommonAdapter<SupplierListBean?>(context, R.layout.section_item_ad_detail_glance_store_top_item, PUBLIC_IMAGE_LOADER, p1) {
            override fun convert(bean: ViewHolder?, mSupplierListBean: SupplierListBean?, position: Int) {


                    // Both the ViewHolder and the supplier entry are force-unwrapped here and at
                    // content, so a null entry in p1 throws a NullPointerException when its row
                    // binds.
                    bean!!.let {
                        val view = bean.getView<ConstraintLayout?>(R.id.glance_nice_store_cl) as ConstraintLayout
                        setProductBackgroundColor(context, contentBean, view)
                        // The store click listener gets this adapter and the row's supplier entry.
                        it.setOnClickListener(com.erp.qiyu.saas.R.id.goto_store, NiceStoreClickListener(this, mSupplierListBean))
                        val content: Content = mSupplierListBean!!.content
                        val productList: List<ProductBean?> = mSupplierListBean.productList
                        it.setText(R.id.glance_nice_store_name, content.name)
                        //设置 标签
                        if (content.label1.isNullOrEmpty()) {
                            // Visibility is set in both branches because ViewHolders are reused: a
                            // row that showed a label for one supplier must hide it when it is
                            // rebound to a supplier whose label is null or empty.
                            it.setVisible(R.id.glance_nice_store_tv1, false)
                        } else {
                            it.setVisible(R.id.glance_nice_store_tv1, true)
                            it.setText(R.id.glance_nice_store_tv1, content.label1)
                        }
                        if (content.label2.isNullOrEmpty()) {
                            it.setVisible(R.id.glance_nice_store_tv2, false)
                        } else {
                            it.setVisible(R.id.glance_nice_store_tv2, true)
                            it.setText(R.id.glance_nice_store_tv2, content.label2)
                        }


                        //本节nice商品列表
                        val recyclerView: RecyclerView? = bean.getView<RecyclerView?>(com.erp.qiyu.saas.R.id.item_recycler)
                        //设置 商品列表
                        val nineProductAdapter = object : CommonAdapter<ProductBean?>(context, R.layout.section_item_ad_detail_glance_store_item
                                , PUBLIC_IMAGE_LOADER, productList) {
                            // A new product adapter is built on each supplier-row bind, so every
                            // row owns an adapter over its own productList; productBean is
                            // force-unwrapped.
                            override fun convert(abean: ViewHolder?, productBean: ProductBean?, aposition: Int) {
                                //加载商品图片
                                abean!!.let {
                                    it.setText(com.erp.qiyu.saas.R.id.pro_name, productBean!!.productName)
                                    abean.loadImageAnytime(com.erp.qiyu.saas.R.id.pro_image, productBean.imgUrl, true)
                                    val tv = abean.getView<TextView>(com.erp.qiyu.saas.R.id.pro_price)
                                    setPriceColor(tv, contentBean)
                                    // Period pricing applies when productType or periodProductType
                                    // equals "2". A minPeriodPrice of "0.00" falls back to
                                    // taxPrice. Otherwise the minimum is shown, with "起" appended
                                    // only when min and max differ. For example, min "10.00" and
                                    // max "20.00" give formatMoney("10.00") plus "起", while min
                                    // and max both "10.00" give no suffix. Because elvis binds
                                    // tighter than ==, a null price compares as "".
                                    if (productBean?.productType == "2" || ((!productBean?.periodProductType.isNullOrEmpty()) && productBean?.periodProductType == "2")) {
                                        if (productBean.minPeriodPrice ?: "" == "0.00") {
                                            tv.text = formatMoney(context, productBean.taxPrice)
                                        } else {
                                            tv.text = ("${formatMoney(context, productBean.minPeriodPrice
                                                    ?: "")}${if (productBean.minPeriodPrice
                                                            ?: "" == productBean.maxPeriodPrice
                                                            ?: "") "" else "起"}")
                                        }
                                    } else {
                                        tv.text = formatMoney(context, productBean?.taxPrice)
                                    }
                                    // The preference defaults to true when unset, and true hides
                                    // the price outright; when it is false, the price is hidden
                                    // only for supplyOrderType "1".
                                    if(getSharedPreBoolean("allowCheckEntryPrice", true)){
                                        tv.visibility = View.GONE
                                    }else {
                                        if (!productBean?.supplyOrderType.isNullOrEmpty() && productBean?.supplyOrderType == "1") {
                                            tv.visibility = View.GONE
                                        } else {
                                            tv.visibility = View.VISIBLE
                                        }
                                    }
                                    // A non-empty serviceType other than "0" leads to the
                                    // direct-detail page, which also gets supplierId and
                                    // supplyOrderType (an empty string when that is null or
                                    // empty); every other product opens the plain product page.
                                    abean.setItemOnClickListener { view12 ->
                                        if (!productBean?.serviceType.isNullOrEmpty() && productBean?.serviceType != "0") {
                                            gotoProDirectDetailActivity(
                                                rootView!!.context,
                                                productBean.productId,
                                                productBean.supplierId, pageId = pageId,
                                                supplyOrderType = if (productBean?.supplyOrderType.isNullOrEmpty()) "" else productBean?.supplyOrderType!!
                                            )
                                        } else {
                                            gotoProductActivity(rootView!!.context, productBean.productId, pageId = pageId)
                                        }
                                    }
                                }

                            }
                        }

                        // The layout manager and adapter are set on every bind, because each bind
                        // creates a fresh product adapter; the over-scroll glow is turned off.
                        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                        recyclerView?.adapter = nineProductAdapter
                    }
            }
        }
        val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        // A span count of 1 makes the grid behave as a vertical single-column list of supplier
        // rows.
        recyclerView.layoutManager = GridLayoutManager(context, 1)
        recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false))
        recyclerView.adapter = nineStoreAdapter

    }



}
