/*
 * Shows a paged two-column grid of products whose own-store stock meets a condition, "<=" with "3"
 * by default, and lets the user narrow it by search text, sort order and the filter screen. Every
 * change of condition sets isClickOther and calls loadProductList, which then starts again from
 * the first page, updates the filter label and asks ProductPresenter for the page.
 * productListSuccess either replaces or extends proList and records each row's position by
 * productId in map. receive uses that map to update cart quantities in place. Presenters are
 * attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_shortage_goods.*

/**
 * 缺货列表
 */
class ShortageGoodsActivity : BaseActivity(), ProductView, CartView {
    // Assigned in onCreate before initListener wires the two sort taps that show it.
    private lateinit var popupWindow: VelveVoPopupWindow
    private var productPresenter = ProductPresenter()//商品
    private var cartPresenter = CartPresenter()//购物车

    // Backing list handed to the adapter; it is changed in place so the adapter sees every refresh
    // and appended page.
    private var proList = mutableListOf<ProductBean>()

    // Cleared in productListSuccess; while true, loadProductList requests the first page again,
    // and its value is passed to recycler.failure.
    private var isClickOther = false//是否切换了其他条件（如搜索产品、商品分类、分仓库存）
    // Page number last returned by the server; requests ask for pageIndex + 1, so 0 means the next
    // request is the first page.
    private var pageIndex = 0//当前页数
    // Maps productId to its index in proList so cart broadcasts find a row without scanning; put
    // overwrites, so for a duplicated productId the later index wins.
    private var map = SimpleArrayMap<String, Int>()//为了重新计算购物车数量做准备

    // distType, rTMarketQtyCondtion, saleStatus and useStatus are never changed here and are sent
    // as fixed conditions with every request.
    private var distType = "-1"
    private var rTMarketQtyCondtion = "<="//本店库存
    // isFilter treats any value other than this default "3" as an active filter.
    private var rTMarketQty = "3"//本店库存
    private var distQty = ""//仓库库存
    // Also read by the adapter to highlight the search text in product names.
    var productCondition = ""//搜索值
    private var productCategoryName = ""//商品分类（名称）
    private var productCategoryCode = ""//商品分类（码值）
    private var orderCondition = ""//排序方式
    private var orderConditionType = ""
    private var saleStatus = "-1"//销售状态
    private var useStatus = "0"//停用状态


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shortage_goods)
        toolbarStyle(3)
        //排序
        popupWindow =initSortPopupWindow(
            this, R.layout.popup_window_recyclerview, 1,
            object : PopupWindowClick {
                override fun click(code: Pair<String, String>, name: String, item: Any?) {
                    // Picking the sort that is already shown returns early, so no duplicate
                    // request is sent.
                    if (tv_sort_name.text == name) {
                        return
                    } else {
                        tv_sort_name.text = name
                        isClickOther = true
                        orderCondition = code.first
                        orderConditionType = code.second
                        loadProductList(true)
                    }
                }
            },
            object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // content_bg is the dimmed background made visible when the popup opens;
                    // hiding it here covers every way the popup closes.
                    content_bg.visibility = View.GONE
                }
            })
        initListener()
    }

    //设置监听
    private fun initListener() {
        //    软键盘搜索
        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ENTER on key down is handled and consumed; other keys and the ENTER key-up
                // return false.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        var condition = toolbar_search.editText.text.toString().trim()
                        // Text is trimmed first, so searching " milk " after "milk" sends nothing
                        // new.
                        if (productCondition != condition) {
                            productCondition = condition
                            toolbar_search.editText.hideKeyboard()
                            isClickOther = true
                            loadProductList(true)
                        }
                        // ENTER is consumed even when the text did not change and no reload
                        // happens.
                        return true
                    }
                }
                return false
            }
        })
        //        清空搜索名称
        toolbar_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing always reloads, even when no search was active.
                productCondition = ""
                isClickOther = true
                loadProductList(true)
            }
        })
        //        点击显示排序列表
        tv_sort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })
        //        排序
        tv_sort_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })
        //        跳转筛选
        filtrate_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The current filter values are sent so the filter screen can show them; its
                // answer comes back through onActivityResult.
                val bundle = Bundle()
                //                需要回显，所以 传值
                bundle.putString("from", "ShortageGoodsActivity")
                bundle.putString("productCategoryName", productCategoryName)//商品分类(名称)
                bundle.putString("productCategoryCode", productCategoryCode)//商品分类(码值)
                bundle.putString("rTMarketQty", rTMarketQty)//本店库存
                bundle.putString("distQty", distQty)//分仓库存
                jumpNewPageForResult(this@ShortageGoodsActivity, ProFilterActivity::class.java, bundle)
            }
        })
    }

    // Presenters are attached before the adapter is built and before the first loadProductList at
    // the end, so results have a view to report to.
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        //recyclerView展示
        var proAdapter = object : CommonAdapter<ProductBean>(this@ShortageGoodsActivity, R.layout.recycler_item_shortage_goods, PUBLIC_IMAGE_LOADER,proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // Assumes the adapter never binds a null product or holder.
                product!!.run {
                    //起约限制显示
                    holder!!.checkBrandRestriction(this)
                    holder.initImageData(R.id.pro_image, imgUrl)
                    val proName = holder!!.getView(R.id.pro_name) as TextView
                    changeTextColor(proName, productName, productCondition)
                    holder.setText(R.id.self_inventory, "本店库存：$rtMarketQty")
                    //                                分仓库存
                    changeDcDistQtyTextColor(dcDistQty, warnDistQty, "showDistQty".getSharedPreBoolean(true), (holder!!.getView(R.id.dist_inventory_tv) as TextView), (holder!!.getView(R.id.dist_inventory) as TextView), product)
                    val tv_product_price = holder!!.getView(R.id.pro_price) as TextView
                    // Price choice: productType "2" with a minPeriodPrice other than "0.00" shows
                    // the min–max range; otherwise a taxPrice of "-" is shown as "￥-" and any
                    // other value is formatted.
                    if (productType != null && productType == "2" && minPeriodPrice != "0.00") {
                        formatProductPrice(tv_product_price, minPeriodPrice, maxPeriodPrice)//展示区间内价格
                    } else {
                        if (taxPrice == "-") {
                            tv_product_price.text = "￥$taxPrice"
                        } else {
                            formatProductPrice(tv_product_price, taxPrice)
                        }
                    }
                    //                    设置购物车
                    initDeliveryCartButton(this@ShortageGoodsActivity, holder, cartPresenter, orderQty , productId, dcId,product)
                    // When the "allowCheckEntryPrice" preference is true, which is its default,
                    // the price view is hidden.
                    if("allowCheckEntryPrice".getSharedPreBoolean(true)){
                        holder!!.setVisible(R.id.pro_price,false)
                    }
                    holder.setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Rows with no productId or dcId show a toast instead of opening
                            // product details.
                            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(dcId)) {
                                showToast(getString(R.string.order_no_support))
                                return
                            }
                            this@ShortageGoodsActivity.gotoProductActivity(productId)
                        }
                    })
                }
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more sends isShow false, so no dialog, and continues from pageIndex + 1 unless a
        // condition changed.
        recycler.setAdapter(proAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        //        下拉刷新，上拉加载监听
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh sets the flag so the request restarts at page 1, without a
                // dialog.
                isClickOther = true
                loadProductList(false)
            }
        })
        //        点击重新加载
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isClickOther is only cleared on success, so after a failed first-page load this
                // retry asks for page 1 again.
                loadProductList(true)
            }
        })

        loadProductList(true)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // The page number is taken from the response, so the next load-more asks for the page
        // after it.
        pageIndex = pageDataBean.pageIndex
        isClickOther = false
        var offsetItemCount = 0
        //显示水印
        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }
        if (pageIndex == 1) {//刷新
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {//加载更多
            // Example: with 20 rows shown and 20 new ones, offsetItemCount is 20, rows 20–39 are
            // inserted, and the loop below maps only those.
            offsetItemCount = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, offsetItemCount, pageDataBean.datas.size)
        }
        // On page 1 offsetItemCount stays 0, so the whole rebuilt list is mapped after map was
        // cleared.
        for (i in offsetItemCount..proList.size - 1) {
            map.put(proList[i].productId, i)
        }
    }

    override fun productListFailure() {
        recycler.failure(isClickOther)
    }

    /**
     * 接收广播 刷新UI
     */
    override fun receive(intentTag: String,productCodes: MutableList<String>?, orderQty: String, selfOrderQty: Int, tText: Any?) {
        super.receive(intentTag,productCodes, orderQty, selfOrderQty, tText)
        when (intentTag) {
            "add_pro_delivery" -> {//加车
                // Only the first product code is used; a code not in the current list is ignored.
                map.get(productCodes?.get(0))?.let {
                    var productBean = proList[it]
                    productBean!!.orderQty = orderQty
                    recycler.notifyItemChanged(it)
                }
            }
            "delete_pro_delivery" -> {//批量删除购物车
                // Every listed product shown here has its quantity reset to "0" and its row
                // redrawn; codes not listed are skipped.
                productCodes!!.forEach {
                    map.get(it)?.let {
                        var productBean = proList[it]
                        productBean!!.orderQty ="0"
                        recycler.notifyItemChanged(it)
                    }
                }
            }
        }
    }

    // Any result carrying data is read as a filter result; requestCode and resultCode are not
    // checked, and all four extras must be present or "!!" throws.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //筛选结果
        if (data != null) {
            // A new category name alone does not reload; only changes to category code, store
            // stock or warehouse stock set isClickOther.
            productCategoryName = data.getStringExtra("productCategoryName")!!
            var categoryCode = data.getStringExtra("productCategoryCode")!!
            var rMQty = data.getStringExtra("rTMarketQty")!!
            var dQty = data.getStringExtra("distQty")!!
            if (productCategoryCode != categoryCode) {
                isClickOther = true
                productCategoryCode = categoryCode
            }
            if (rTMarketQty != rMQty) {
                isClickOther = true
                rTMarketQty = rMQty
            }
            if (distQty != dQty) {
                isClickOther = true
                distQty = dQty
            }
            if (isClickOther) {
                loadProductList(true)
            }
        }
    }

    private fun loadProductList(isShow: Boolean) {
        // Restarting from page 0 makes the request below ask for page 1.
        if (isClickOther) {
            pageIndex = 0
        }
        // Runs before the request, so the label matches the conditions being sent.
        setFilterState()
        // Example: after page 2 has loaded, load-more requests page 3; after a reset it requests
        // page 1.
        productPresenter.productList("https://api.example/api/stock/listCheckOut/", pageIndex + 1,
                productCondition = productCondition, productCategoryCode = productCategoryCode,
                rTMarketQty = rTMarketQty, rTMarketQtyCondtion = rTMarketQtyCondtion, distType = distType,
                orderCondition = orderCondition, orderConditionType = orderConditionType,
                saleStatus = saleStatus, useStatus = useStatus, distQty = distQty, isShowDialog = isShow)
    }

    //筛选文案颜色
    private fun setFilterState() {
        // Highlighted label and icon mark an active filter; search text and warehouse stock do not
        // count.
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

    private fun isFilter(): Boolean {
        return rTMarketQty != "3" || !TextUtils.isEmpty(productCategoryCode)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Presenters are detached when the screen is destroyed, matching the attach in doTimeTask.
        productPresenter.detachView()
        cartPresenter.detachView()
    }
}
