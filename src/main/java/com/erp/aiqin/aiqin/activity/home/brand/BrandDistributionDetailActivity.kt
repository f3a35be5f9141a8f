/*
 * Shows a brand's distribution detail as a grid with one full-width header row followed by product
 * cells two to a row. The brand id and name come from intent extras and must be read before the
 * adapter is built, because the adapter receives brandId. loadProductList asks the brand presenter
 * for the detail and rebuilds both the row list and a product-id-to-row index. receive then uses
 * that index to update a single product's order quantity when a cart event arrives, without
 * reloading the page.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.business.erp.BrandDistributionView
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.base.BaseActivity

//产品id
const val BUNDLE_PA_PRODUCT_ID = "productId"
//品牌名
const val BUNDLE_PA_BRAND_NAME = "brandName"

const val BUNDLE_CAD_BIZ_TYPE = "biz_type"

/**
 * These view types come from the adapter and drive the span lookup below: AD takes the full row,
 * LIST takes half, and TITLE falls through to full width.
 */
const val CONTROL_VIEW_TYPE_AD = 0

const val CONTROL_VIEW_TYPE_LIST = 1

const val CONTROL_VIEW_TYPE_TITLE = 2

class BrandDistributionDetailActivity : BaseActivity(), BrandDistributionView, ProductView, CartView {

    private val mBrandPresenter = BrandDistributionPresenter()

    private val cartPresenter = CartPresenter()

    /**
     * Rows in display order; after each load, index 0 is the brand header and the products follow.
     */
    private var list = ArrayList<ControlRecyclerItemEntity>()

    /**
     * Maps productId to its index in list, so it is only valid for the list built by the same
     * load.
     */
    private var map = SimpleArrayMap<String, Int>()

    private var brandId = ""

    private var brandName = ""

    private var pageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_distribution_detail)
        initData()
        toolbarStyle(0, brandName)
    }

    private fun initData() {
        changeToolBarBgBlack()
        changeToolbarHeight()
        changeTransparent(true)
        // The !! makes the activity throw if either extra is missing from the intent.
        brandId = intent.getStringExtra(BUNDLE_PA_PRODUCT_ID)!!
        brandName = intent.getStringExtra(BUNDLE_PA_BRAND_NAME)!!

    }

    private lateinit var adapter: ControlRecyclersAdapter

    override fun doTimeTask() {
        mBrandPresenter.attachView(this)
        cartPresenter.attachView(this)
        adapter = ControlRecyclersAdapter(this, list, PUBLIC_IMAGE_LOADER, brandId, mBrandPresenter, cartPresenter)
        // Ten spans let a product cell take 5 spans, two per row, while full-width rows take all
        // 10.
        val manager = GridLayoutManager(this, 10)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                when (adapter.getItemViewType(position)) {
                    CONTROL_VIEW_TYPE_AD -> return 10
                    CONTROL_VIEW_TYPE_LIST -> return 5
                }
                return 10
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = manager
        // Load-more and pull-to-refresh both reload the whole brand detail without a progress
        // dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadProductList(false) })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageIndex = 0
            loadProductList(false)
        })
        loadProductList()
    }

    fun loadProductList(isShowDialog: Boolean = true){
        mBrandPresenter.brandDetail("https://android.shop.example/api/distribution/brand/detail/", brandId, isShowDialog = isShowDialog) {
            findViewById<TextView>(R.id.toolbar_title).text = it.brandName
            // list and map are cleared together so that the row indexes stored in map always match
            // list.
            list.clear()
            map.clear()
            // The header row carries the whole response bean.
            list.add(ControlRecyclerItemEntity(CONTROL_VIEW_TYPE_AD, 0, "品牌详情", it, null))
            it.list?.let { list_ ->
                if (list_.isNotEmpty()) {
                    for (i in 0 until list_.size) {
                        list_[i].apply {
                            list.add(ControlRecyclerItemEntity(CONTROL_VIEW_TYPE_LIST, 0, null, this, it.brandDistributionStatus))
                            // The header occupies row 0, so the product at i = 2 is stored at row
                            // 3.
                            map.put(productId, i + 1)
                        }
                    }
                }
            }
            // This removes the decoration added by the previous load, so repeated reloads do not
            // stack spacing.
            if (findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.itemDecorationCount>0){
                findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.removeItemDecorationAt(0)
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(ControlDetailDecoration())
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

    /**
     * Both cart event types expect the product id in list[0]. The id is looked up in map, the
     * ProductBean in that row gets the new orderQty, and only that row is redrawn. Ids absent from
     * map are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_delivery" -> {
                map[list?.get(0)]?.let {
                    this.list[it].any.let { bean ->
                        (bean as ProductBean).orderQty = orderQty
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(it)
                    }
                }
            }
            "add_pro_direct_send" -> {
                map[list?.get(0)]?.let {
                    this.list[it].any.let { bean ->
                        (bean as ProductBean).orderQty = orderQty
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(it)
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
            when(keyCode){
                KeyEvent.KEYCODE_BACK -> {
                    clickBack()
                    // Returning false after clickBack reports that the back key was not consumed.
                    false
                }
                else -> super.onKeyDown(keyCode, event)
            }

    override fun clickBack() {
        // With an empty brand name, back opens MainActivity in a new task and then finishes with
        // the exit animation, rather than using the base back behaviour.
        if (brandName.isNullOrEmpty()){
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finishAndAnimation()
        }else{
            super.clickBack()
        }
    }
}
