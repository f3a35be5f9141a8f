/*
 * Shows a promotional product screen for one material id: a header block of recommended products,
 * optionally topped by a banner image, followed by a paged, sortable and filterable product list.
 * Both presenters are attached in doTimeTask, which builds the list adapter and starts the header
 * request and the first list request. List pages arrive in productListSuccess, and header items
 * arrive in the proSaleRecommend callback. Each records its rows in a key-to-position map, so a
 * cart update seen in receive can refresh the matching row in either place. The isClickOther flag
 * marks that sort or filter changed the query, which makes the next load restart at page one.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage
import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeSpecialDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.initSpecialCartButton
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import kotlinx.android.synthetic.main.activity_sale_recommend.*

fun gotoSaleRecommendActivity(context: Context, id: String, url: String) {
    // onCreate reads both extras with !!, so the activity must be started with materialId and url
    // present.
    val bundle = Bundle()
    bundle.putString("materialId", id)
    bundle.putString("url", url)
    jumpNewPage(context, SaleRecommendActivity::class.java, bundle = bundle)

}

class SaleRecommendActivity : BaseActivity(), ProductView, CartView {


    /**
     * True when the next list request must restart from page 1; sort, filter and an empty list set
     * it, and an arriving page clears it.
     */
    private var isClickOther = false
    private lateinit var mMaterialId: String
    private lateinit var mUrl: String
    /**
     * Last page number returned by the server, 0 before any page; loadProductList asks for
     * pageIndex + 1.
     */
    private var pageIndex = 0
    private lateinit var popupWindow: VelveVoPopupWindow
    private val productPresenter = ProductPresenter()
    val cartPresenter = CartPresenter()
    private val proList = mutableListOf<ProductBean>()
    /**
     * Key is productId + periodId + saleAttributeId + distDcId, with a null periodId or
     * saleAttributeId adding empty text; the value is the row index in proList.
     */
    private val map = SimpleArrayMap<String, Int>()
    /**
     * Same key as map, but the value is the child index inside container, shifted by one when the
     * banner image occupies child 0.
     */
    private val topMap = SimpleArrayMap<String, Int>()
    /**
     * Keyword filter, also used to highlight matching text in product names.
     */
    var productCondition = ""
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var dcId = ""
    private var dcIdName = ""
    private var cellDescription = ""
    private var orderCondition: String = ""
    private var orderConditionType: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sale_recommend)
        // checkTimeIsUp chooses between the two toolbar titles.
        toolbarStyle(0, (if (!checkTimeIsUp()) {
            "特卖商品"
        } else {
            "特卖推荐"
        }))
        // Picking a sort entry updates the label and both order fields, marks the query changed
        // and reloads page 1 with a dialog; the dismiss listener hides content_bg, which the sort
        // buttons make visible.
        popupWindow = initSortPopupWindow(R.layout.popup_window_recyclerview, 5, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                tv_sort_name.text = name
                isClickOther = true
                this@SaleRecommendActivity.orderCondition = pair.first
                this@SaleRecommendActivity.orderConditionType = pair.second
                loadProductList(true)
            }
        }, PopupWindow.OnDismissListener { content_bg.visibility = View.GONE }, 0)
        initListener()
        mMaterialId = intent.getStringExtra("materialId")!!
        mUrl = intent.getStringExtra("url")!!
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        val adapter: CommonAdapter<ProductBean> = object : CommonAdapter<ProductBean>(this@SaleRecommendActivity,
                R.layout.recycler_item_special, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // Rows use the same item layout as SaleRecommendView, so list rows and header
                // items share view ids.
                holder!!.initImageData(com.erp.qiyu.saas.R.id.pro_image, product?.imgUrl)
                changeTextColor(holder.getView(com.erp.qiyu.saas.R.id.pro_name) as TextView, product!!.productName, productCondition)
                // The date label is shown only when periodKey has text.
                if (product.periodKey.isNullOrEmpty()) {
                    holder.setVisible(R.id.pro_product_date, false)
                } else {
                    holder.setVisible(R.id.pro_product_date, true)
                    holder.setText(R.id.pro_product_date, product.periodKey ?: "")
                }
                holder.setText(com.erp.qiyu.saas.R.id.pro_validity, product.validity ?: "")
                val proPrice = holder.getView(com.erp.qiyu.saas.R.id.pro_price) as TextView
                formatProductPrice(proPrice, product.taxPrice ?: "")
                holder.setText(R.id.self_inventory, "本店库存：${product.rtMarketQty ?: "0"}")
                val distQty = product.distQty
                val distInventory = holder.getView(com.erp.qiyu.saas.R.id.dist_inventory) as TextView
                val distInventoryTv = holder.getView(com.erp.qiyu.saas.R.id.dist_inventory_tv) as TextView
                changeSpecialDcDistQtyTextColor(distQty, distInventory, distInventoryTv)
                initSpecialCartButton(this@SaleRecommendActivity, holder, cartPresenter, product.orderQty, product.productId,
                        product.distDcId, product.cellId, false, product)
                // When allowCheckEntryPrice is true, which is also the default when it is unset,
                // the price view is hidden.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price, false)
                }

                // Opens the detail screen with the same four ids that make up the map key.
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("productId", product.productId)
                    bundle.putString("periodId", product.periodId ?: "")
                    bundle.putString("saleAttributeId", product.saleAttributeId ?: "")
                    bundle.putString("dcId", product.distDcId)
                    jumpNewPage(this@SaleRecommendActivity, SpecialProDetailActivity::class.java, bundle)
                })
            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // Load-more keeps pageIndex and asks for the next page without a dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProductList(false)
        })

        // Reload does not reset the page by itself; it repeats the request for pageIndex + 1
        // unless isClickOther is still set.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })

        recycler.setBackgroundResource(R.color.white)
        // The header and the first list page are requested one after the other; each callback
        // updates only its own views and map.
        getProSaleRecommend()
        loadProductList(true)
    }

    /**
     * Pull-to-refresh passes false so the refresh spinner is the only progress indicator.
     */
    private fun getProSaleRecommend(isShowDialog: Boolean = true) {
        productPresenter.proSaleRecommend("https://android.shop.example/api/product/special/recommend/list",
                mMaterialId, isShowDialog) { _, list ->
            if (refresh.isRefreshing) {
                refresh.isRefreshing = false
            }
            // The header is rebuilt from scratch each time; clearing topMap and the container
            // keeps a refresh from duplicating items or leaving stale indices.
            topMap.clear()
            container.removeAllViews()
            // An empty list leaves the header empty, with no banner and no title.
            if (list.isNotEmpty()) {
                // The banner starts as a 150dp placeholder, and the loader then fills it from mUrl
                // and resizes it.
                if (mUrl.isNotEmpty()) {
                    val imgView = ImageView(this)
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(150f))
                    lp.bottomMargin = dip2px(8f)
                    imgView.setBackgroundResource(R.color.pub_white)
                    imgView.layoutParams = lp
                    imgView.setImageResource(R.drawable.pub_image_placeholder)
                    container.addView(imgView)
                    PUBLIC_IMAGE_LOADER.recalculateWidthAndHeight(this, imgView, mUrl, false)
                }
                for (i in list.indices) {
                    // Every item but the last draws a divider below itself.
                    container.addView(SaleRecommendView(this, list[i], cartPresenter,
                            i != list.lastIndex))
                    // Example: with a banner and three items, the container holds the banner at 0,
                    // the items at 1 to 3 and the title at 4, so topMap stores 1, 2 and 3.
                    topMap.put(list[i].productId + (list[i].periodId ?: "") + (list[i].saleAttributeId
                            ?: "") + list[i].distDcId, (if (mUrl.isNotEmpty()) i + 1 else i))
                }
                container.addView(SaleRecommendTitleView(this, "更多商品"))
            }
        }
    }

    private fun initListener() {
        // Returns true while the app bar's top is negative (scrolled up), so the refresh layout
        // takes the pull gesture only once the header is fully expanded.
        refresh.setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                return appBarLayout.top < 0
            }

        })

        refresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Resetting pageIndex makes the list request page 1 without touching isClickOther, and
            // the header is reloaded at the same time.
            pageIndex = 0
            loadProductList(false)
            getProSaleRecommend(false)
        })

        tv_sort.setOnClickListener { view: View ->
            popupWindow.showAsDropDown(view, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_sort_name.setOnClickListener{view:View ->
            popupWindow.showAsDropDown(view, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        // Current filter values go to the filter screen so it opens pre-filled; its answer comes
        // back in onActivityResult.
        filtrate_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "SpecialProListActivity")
            bundle.putString("productCondition", productCondition)
            bundle.putString("productCategoryName", productCategoryName)
            bundle.putString("productCategoryCode", productCategoryCode)
            bundle.putString("productBrandName", productBrandName)
            bundle.putString("productBrandId", productBrandId)
            bundle.putString("productPropertyName", productPropertyName)
            bundle.putString("productPropertyId", productPropertyId)
            bundle.putString("dcId", dcId)
            bundle.putString("dcIdName", dcIdName)
            bundle.putString("cellDescription", cellDescription)
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle)
        }
    }

    private fun loadProductList(isShowDialog: Boolean) {
        // A changed query drops the paging position so that page 1 is requested; otherwise the
        // page after pageIndex is requested.
        if (isClickOther) pageIndex = 0
        // The filter label is refreshed before every request so that it matches the filters being
        // sent.
        setFilterState()
        // The arguments are positional, so their order must follow the presenter's parameter list;
        // the 0 and the nulls are values this screen does not set.
        productPresenter.productList("https://android.shop.example/api/product/special/list",
                pageIndex + 1, 0, productCondition, productCategoryCode,
                productPropertyId, productBrandId, orderCondition, orderConditionType,
                null, null, null, null, null, null,
                null, null, null, null, null,
                dcId, cellDescription, null, null, null,
                null, null, null, null,
                isShowDialog)
    }

    private fun setFilterState() {
        if (isFilter()) {
            tv_filtrate.text = "已筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.color_1eb9ff))
            filtrate_iv.setImageResource(R.mipmap.pro_filter_selected)
        } else {
            tv_filtrate.text = "筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.tv_text_6))
            filtrate_iv.setImageResource(R.mipmap.pro_filter)
        }
    }

    /**
     * Sort order does not count as filtering; only keyword, brand, cell description, property,
     * category and dcId do.
     */
    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(productCondition) || !TextUtils.isEmpty(productBrandId) ||
                !TextUtils.isEmpty(cellDescription) || !TextUtils.isEmpty(productPropertyId) ||
                !TextUtils.isEmpty(productCategoryCode) || !TextUtils.isEmpty(dcId)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        if (refresh.isRefreshing) {
            refresh.isRefreshing = false
        }
        // pageIndex is taken from the response, not the request, so paging follows what the server
        // returned.
        pageIndex = pageDataBean.pageIndex
        // Clearing the flag here lets later load-more calls continue from this page instead of
        // restarting.
        isClickOther = false
        // The watermark shows only while the latest page has data, so an empty later page hides it
        // too.
        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }
        val start: Int
        // Page 1 replaces both the list and the map; later pages append and announce only the new
        // range.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            start = 0
        } else {
            start = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, start, pageDataBean.datas.size)
        }

        // Only rows added by this page are indexed, and for page 1 start is 0, so the whole fresh
        // list is mapped; for example, 20 rows plus 20 new rows add indices 20 to 39.
        for (i in start until proList.size) {
            map.put(proList?.get(i)?.productId + (proList?.get(i)?.periodId ?: "") + (proList?.get(i)?.saleAttributeId
                    ?: "") + proList?.get(i)?.distDcId, i)
        }
    }

    override fun productListFailure() {
        // Passes whether the failed load was a restarted query rather than a load-more.
        recycler.failure(isClickOther)
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_special" -> {
                //修改购物车数量
                val position = map[list?.get(0)]
                if (position != null) {
                    proList[position].orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
                val topIndex = topMap[list?.get(0)]
                if (topIndex != null) {
                    // The cast relies on topMap pointing only at SaleRecommendView children, which
                    // the banner offset keeps true.
                    val view = container.getChildAt(topIndex) as SaleRecommendView
                    view.product.orderQty = orderQty
                    // A quantity of "0" is shown as an empty field.
                    view.value.text = if (orderQty == "0") "" else orderQty
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned intent is read as filter output, whatever the request or result code, and
        // every extra is required.
        if (data != null) {
            val productName = data.getStringExtra("productCondition")!!
            productCategoryName = data.getStringExtra("productCategoryName")!!
            val categoryCode = data.getStringExtra("productCategoryCode")!!
            productBrandName = data.getStringExtra("productBrandName")!!
            val brandCode = data.getStringExtra("productBrandId")!!
            productPropertyName = data.getStringExtra("productPropertyName")!!
            val propertyId = data.getStringExtra("productPropertyId")!!
            var dcI = data.getStringExtra("dcId")!!
            dcIdName = data.getStringExtra("dcIdName")!!
            val description = data.getStringExtra("cellDescription")!!

            // Each value that differs from the current one marks the query changed; the display
            // names are copied as they come.
            if (productCondition != productName) {
                isClickOther = true
                productCondition = productName
            }

            if (productCategoryCode != categoryCode) {
                isClickOther = true
                productCategoryCode = categoryCode

            }

            if (productBrandId != brandCode) {
                isClickOther = true
                productBrandId = brandCode

            }

            if (productPropertyId != propertyId) {
                isClickOther = true
                productPropertyId = propertyId

            }

            if (dcId != dcI) {
                isClickOther = true
                dcId = dcI

            }

            if (cellDescription != description) {
                isClickOther = true
                cellDescription = description

            }

            // An empty list forces a reload even when no filter changed.
            if (proList.size == 0) {
                isClickOther = true
            }

            // Nothing is requested when the filters are unchanged and rows are already shown.
            if (isClickOther) {
                loadProductList(true)
            }
        }
    }

}
