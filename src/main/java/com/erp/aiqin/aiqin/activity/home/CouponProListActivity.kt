/*
 * Shows a paged, pull-to-refresh list of the products a coupon applies to, chosen by the coupon
 * type and id passed in the launching intent. doTimeTask attaches both presenters, builds the row
 * adapter over proList and starts the first load. loadProductList fetches pages and keeps proList
 * and map in step, with map giving each product id's row position. receive uses that map to update
 * the cart quantity of single rows after delivery-cart changes, without reloading the list.
 */
package com.erp.aiqin.aiqin.activity.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_coupon_pro_list.*

class CouponProListActivity : BaseActivity(), ProductView, CartView {
    // Last page number the server reported; zero means nothing is loaded yet, so the next request
    // asks for page pageIndex + 1.
    private var pageIndex: Int = 0
    private val productPresenter = ProductPresenter()
    private val cartPresenter = CartPresenter()
    private lateinit var linearAdapter: CommonAdapter<ProductBean>
    private val proList = ArrayList<ProductBean>()

    private var firstVisiblePosition = -1
    private var type = ""
    private var id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_pro_list)
        toolbarStyle(4, "可用券商品")
        // Both extras are required: a missing one throws here because of !!, before any list is
        // loaded.
        type = intent.getStringExtra(BUNDLE_ODA_COUPON_TYPE)!!
        id = intent.getStringExtra(BUNDLE_ODA_COUPON_ID)!!
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {

    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        // Rows are drawn from proList; loadProductList and receive change that list and then
        // notify the recycler, which redraws the affected rows.
        linearAdapter = object : CommonAdapter<ProductBean>(
                this,
                R.layout.recycler_item_coupon_pro,
                PUBLIC_IMAGE_LOADER,
                proList

        ) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.pro_image, product!!.productImg)
                holder.setText(R.id.self_dist_inventory, product.rtMarketQty)
                holder.setText(R.id.pro_name, product.productName)
                changeDcDistQtyTextColor(
                    product.distQty,
                    product.warnDistQty,
                    getSharedPreBoolean("showDistQty", true),
                    holder.getView(R.id.dist_inventory_tv) as TextView,
                    holder.getView(R.id.dist_inventory) as TextView,
                    product
                )
                val pricyTv = holder.getView(R.id.pro_price) as TextView
                // A min-max range from the period prices is shown only for productType "2" with a
                // non-zero minimum; for example, minPeriodPrice "0.00" falls back to the single
                // taxPrice.
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    formatProductPrice(pricyTv, product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    formatProductPrice(pricyTv, product.taxPrice)
                }
                initDeliveryCartButton(this@CouponProListActivity, holder, cartPresenter, product.orderQty, product.productId, product.dcId, product)

                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(R.id.pro_price, false)
                }
                holder.setItemOnClickListener(View.OnClickListener {
                    // Rows without a product id can't open a detail page, so the tap only shows a
                    // toast.
                    if (TextUtils.isEmpty(product.productId)) {
                        showToast(getString(R.string.order_no_support))
                        return@OnClickListener
                    }
                    gotoProductActivity(this@CouponProListActivity, product.productId)

                })


            }

        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.isEnabled = true
        // Scrolling to the end loads the next page without a dialog.
        recycler.setAdapter(linearAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProductList(false)
        })
        recycler.changeLoadMoreViewBg(R.color.white)

        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })


        // A pull sets isClickOther so that loadProductList restarts from page 1 instead of
        // appending.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadProductList(false)

        })
        loadProductList(true)

    }

    // Set by a pull-to-refresh and cleared only when a page loads successfully, so after a failed
    // refresh the next load still starts from page 1; productListFailure passes it to the
    // recycler.
    private var isClickOther = false

    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // Requests page pageIndex + 1; the callback then stores the page number the response
        // reports, so paging follows the server rather than a local counter.
        productPresenter.getCouponProList("https://api.shop.example/api/coupon/coupon/product", pageIndex + 1, 0, null, id, type, false) {
            pageIndex = it.pageIndex
            isClickOther = false
            if (it.datas.isNotEmpty()) {
                water_mark_cl.visibility = View.VISIBLE
            } else {
                water_mark_cl.visibility = View.GONE
            }

            // Page 1 replaces the list and the id map, and later pages are appended. For example,
            // with 20 rows loaded, a second page of 20 sets start = 20 and inserts rows 20 to 39.
            if (pageIndex == 1) {

                proList.clear()
                map.clear()
                proList.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val start = proList.size
                proList.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, start, it.datas.size)
            }

            // product id -> position in proList
            for (i in proList.indices) {
                // The map is rebuilt over the whole list after every page, so positions stay right
                // after a reset; a product id that appears twice keeps its last position.
                map.put(proList[i].productId, i)
            }
        }
    }


    override fun productListFailure() {
        recycler.failure(isClickOther)
    }

    // Product id to row index in proList, filled by loadProductList and read by receive.
    private val map = SimpleArrayMap<String, Int>()
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // Event types other than the two handled below only reach the super call.
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "delete_pro_delivery" -> {
                //更新商品配送车数量显示等
                val productIds = list!!
                // Each removed id found in the map gets orderQty "0" and its row is redrawn; ids
                // not in the map are skipped. The list must be non-null here, or !! throws.
                for (i in productIds) {
                    val position = map[i]
                    if (position != null) {
                        val proInfo = proList[position]

                        proInfo.orderQty = "0"
                        recycler.notifyItemChanged(position)
                    }
                }
            }


            "add_pro_delivery" -> {
                //更新商品配送车数量显示等
                val position = map[list?.get(0)]
                // Only the first id in the list is used, and it gets the quantity passed in; an id
                // not in the map changes nothing.
                if (position != null) {
                    val proInfo = proList[position]
                    proInfo.orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
            }
        }
    }

}
