/*
 * Shows a store's stock as a paged product list that can be searched, sorted and filtered, with a
 * stock quantity, amounts and a delivery-cart button on each row. Search text, scan results, the
 * sort popup and the filter page all write into the condition fields, and each change reaches
 * ProductPresenter through loadProductList. Results come back in productListSuccess or
 * productListFailure. CartPresenter reports cart changes through receive, which finds the affected
 * rows by product id and updates them in place. The isClickOther flag and pageIndex together
 * decide whether a request starts again at page one or continues after the last loaded page.
 */
package com.erp.aiqin.aiqin.activity.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.checkPermissionDialog

class StockCheckActivity : BaseActivity(), ProductView,
    CartView {
    /**
     * Sort menu built in onCreate; opening it also shows the content_bg view, and dismissing it
     * hides that view again.
     */
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Attached to this activity in doTimeTask; its replies arrive in productListSuccess and
     * productListFailure.
     */
    private val productPresenter = ProductPresenter()
    /**
     * Handed to every row's cart button so the row can change the cart; its answers come back
     * through receive.
     */
    internal val cartPresenter =
        CartPresenter()
    /**
     * Page number last returned by the server, not the one requested; loadProductList asks for
     * pageIndex + 1, so 0 means the next request is for page 1.
     */
    private var pageIndex = 0
    /**
     * Backing list of the adapter; cleared only when page 1 arrives, otherwise new pages are
     * appended.
     */
    private val proList = ArrayList<ProductBean>()
    /**
     * Maps productId to its index in proList and is rebuilt after every page, so receive can find
     * the row to redraw; if a productId repeats, the later index wins.
     */
    private val map = SimpleArrayMap<String, Int>()
    // 商品名称或商品编码
    internal var productCondition = ""
    // 商品分类名称
    private var productCategoryName = ""
    // 商品分类
    private var productCategoryCode = ""
    // 商品属性名称
    private var productPropertyName = ""
    // 商品属性id
    private var productPropertyId = ""
    // 品牌名称
    private var productBrandName = ""
    // 品牌id
    private var productBrandId = ""
    // 排序条件字段
    private var orderCondition = ""
    // 排序条件类型
    private var orderConditionType = ""
    // 商品状态
    private var saleStatus = "-1"
    // 使用状态
    private var useStatus = "-1"
    // 配送状态
    private var distType = "-1"
    // 门店库存筛选条件和门店库存量
    private var rTMarketQtyCondtion = "" // 门店库存量筛选条件
    /**
     * Stock quantity paired with rTMarketQtyCondtion; both are sent with every request, and either
     * one being non-empty marks the list as filtered in isFilter.
     */
    private var rTMarketQty = ""
    // 是否从第一页重新加载
    private var isClickOther: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_check)
        toolbarStyle(17)
        // A sort choice arrives as a pair of (field, type), copied into orderCondition and
        // orderConditionType; isClickOther is set so the reload starts again at page 1 rather than
        // appending rows sorted in a different order.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 0,
            object : PopupWindowClick {
                override fun click(pair: Pair<String, String>, name: String, str: Any?) {
                    findViewById<TextView>(R.id.tv_sort_name).text = name
                    isClickOther = true
                    orderCondition = pair.first
                    orderConditionType = pair.second
                    loadProductList(true)
                }
            },
            object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    findViewById<View>(R.id.content_bg).visibility = View.GONE
                }
            })
        // The label starts blank; productListSuccess fills in the default label whenever no sort
        // field is chosen.
        findViewById<TextView>(R.id.tv_sort_name).text = ""
        initListener()
    }
    private fun initListener() {
        // Only the key-down of Enter starts a search; Enter key-up and every other key return
        // false and are left to the editor.
        findViewById<VelveVoEditText>(R.id.toolbar_search2).editText.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    if(event!!.action == KeyEvent.ACTION_DOWN){
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        val condition = findViewById<VelveVoEditText>(R.id.toolbar_search2).editText.text.toString().trim()
                        // If the trimmed text equals the current condition, no request is sent but
                        // the event is still consumed; for example " abc " while the condition is
                        // "abc" does nothing.
                        if(productCondition != condition){
                            productCondition = condition
                            hideKeyboard(findViewById<VelveVoEditText>(R.id.toolbar_search2).editText)
                            isClickOther = true
                            loadProductList(true)
                        }
                        return true
                    }
                }
                return false

            }
        })
        // Clearing the field always reloads from page 1, even when the condition was already
        // empty.
        findViewById<VelveVoEditText>(R.id.toolbar_search2).setClearListener(object :  View.OnClickListener{
            override fun onClick(v: View?) {
                hideKeyboard(findViewById<VelveVoEditText>(R.id.toolbar_search2).editText)
                productCondition = ""
                isClickOther = true
                loadProductList(true)
            }
        })

        findViewById<ImageView>(R.id.search_scan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A dialog explaining the camera need comes first; checkScanPermission then asks
                // for the system permission.
                checkPermissionDialog(this@StockCheckActivity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。"){
                    checkScanPermission()
                }
            }
        })

        // The sort title and the sort label both open the same popup, dropped below whichever view
        // was tapped.
        findViewById<TextView>(R.id.tv_sort).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })
        findViewById<TextView>(R.id.tv_sort_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })
        // Hands the current search and filter values to the filter page so it starts from them;
        // sort fields are not sent. Its result returns through the second branch of
        // onActivityResult.
        findViewById<ConstraintLayout>(R.id.filtrate_cl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("from", "StockCheckActivity")
                bundle.putString("productCondition", productCondition)
                bundle.putString("productCategoryName", productCategoryName)
                bundle.putString("productCategoryCode", productCategoryCode)
                bundle.putString("productBrandName", productBrandName)
                bundle.putString("productBrandId", productBrandId)
                bundle.putString("productPropertyName", productPropertyName)
                bundle.putString("productPropertyId", productPropertyId)
                bundle.putString("distType", distType)
                bundle.putString("saleStatus", saleStatus)
                bundle.putString("useStatus", useStatus)
                bundle.putString("rTMarketQty", rTMarketQty)
                bundle.putString("rTMarketQtyCondtion", rTMarketQtyCondtion)
                jumpNewPageForResult(this@StockCheckActivity, ProFilterActivity::class.java, bundle)
            }
        })
    }

    /**
     * Attaches both presenters, builds the adapter and the list's listeners, then asks for page 1.
     */
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        val context = this
        // The adapter reads proList directly, so edits to that list show only after the notify
        // calls made on the recycler view.
        val mAdapter = object : CommonAdapter<ProductBean>(context, R.layout.recycler_item_stock_check, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(
                    holder: ViewHolder?,
                    product: ProductBean?,
                    position: Int
            ) {
                holder!!.checkBrandRestriction(product!!)
                holder.initImageData(R.id.pro_image,product.imgUrl)
                // Highlights the part of the name that matches the current search text.
                changeTextColor(holder.getView(R.id.pro_name) as TextView, product.productName, productCondition)
                holder.setText(R.id.pro_inventory_amount,formatMoney(this@StockCheckActivity,product.rtMarketTaxAmount))
                holder.setText(R.id.pro_inventory_cost_price,formatMoney(this@StockCheckActivity,product.costPrice))
                holder.setText(R.id.pro_inventory_num,product.rtMarketQty)
                // The cart button gets the row's orderQty, productId and dcId; receive later
                // changes orderQty and redraws the row so the button shows the new count.
                initDeliveryCartButton(this@StockCheckActivity, holder, cartPresenter, product.orderQty, product.productId, product.dcId, product)
                // When the stored flag reads true, which it also does when it was never stored,
                // the amount and cost views set above are hidden.
                if(getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setVisible(R.id.pro_inventory_amount_cl,false)
                    // 前缀
                    holder.setVisible(R.id.prefix_inventory_amount,false)
                    holder.setVisible(R.id.prefix_inventory_cost_price,false)
                    // 内容
                    holder.setVisible(R.id.pro_inventory_amount,false)
                    holder.setVisible(R.id.pro_inventory_cost_price,false)
                }
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The product page opens only when both productId and dcId are present;
                        // otherwise a toast is shown and nothing else happens.
                        if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.dcId)) {
                            showToast(getString(R.string.order_no_support))
                            return
                        }
                        gotoProductActivity(this@StockCheckActivity, product.productId)
                    }
                })
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(context)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // Load-more runs with isClickOther normally false after a success, so it asks for
        // pageIndex + 1 with no dialog; after page 2 has loaded it asks for page 3.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })

        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh sets isClickOther so the page resets to 1, and passes false so no
        // loading dialog appears on top of the refresh spinner.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(false)
            }
        })
        // Neither pageIndex nor isClickOther changes on failure, so this reload asks again for the
        // same page the failed call wanted.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadProductList(true)
            }
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).setBackgroundResource(R.color.white)
        // The first page is asked for here, as ShortageGoods and CollectList do: a new list's footer does not load more.
        loadProductList(true)
    }

    /**
     * 检查扫描权限
     */
    internal fun checkScanPermission() {
        // Once granted, the scan screen opens; if refused, a toast sends the user to the system
        // settings.
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                ScanActivity.newInstance(this@StockCheckActivity)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }
        })
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // Hides the message view once any result arrives.
        if (findViewById<TextView>(R.id.pro_msg).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.pro_msg).visibility = View.GONE
        }
        if (orderCondition == "") {
            findViewById<TextView>(R.id.tv_sort_name).text = "综合排序"
        }
        // The server's page index decides the branch below and the page of the next request.
        pageIndex = pageDataBean.pageIndex
        // The watermark follows only this page's rows, so an empty later page hides it even while
        // earlier rows are still shown.
        if(pageDataBean.datas.size > 0){
            findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility = View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility = View.GONE
        }
        // Cleared only on success; after a failure it stays set, so productListFailure can pass it
        // on and the next load still starts at page 1.
        isClickOther = false

        // Page 1 replaces the list and the map; a later page is appended at the old size, so with
        // 20 rows already shown, 20 new ones are inserted at positions 20 to 39.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            var position = proList.size
            proList.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, position, pageDataBean.datas.size)
        }

        // The whole map is rebuilt, because proList may have been replaced or grown.
        for (index in 0 until proList.size) {
            map.put(proList[index].productId, index)
        }
    }

    override fun productListFailure() {
        // Tells the list view whether the failed request was a restart from page 1.
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * For "add_pro_delivery" the first id in data names the product and orderQty is its new
     * quantity; products not in the loaded pages are skipped.
     */
    override fun receive(type: String, data: MutableList<String>?, orderQty: String, resultType: Int, any: Any?) {
        super.receive(type, data, orderQty, resultType, any)
        when (type) {
            "add_pro_delivery" -> {
                val position = map[data?.get(0)]
                if (position != null) {
                    val pro = proList[position]
                    pro.orderQty = orderQty
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                }
            }
            "delete_pro_delivery" -> {
                // Every id listed for deletion has its row's quantity reset to "0" and redrawn.
                for (proId in data!!) {
                    val position = map[proId]
                    if (position != null) {
                        val pro = proList[position]
                        pro.orderQty = "0"
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that come back without an Intent are ignored.
        data?.let {
            // Request code 0 with RESULT_OK carries a scanned code, which becomes the search text
            // and restarts the list at page 1.
            if (resultCode == Activity.RESULT_OK && requestCode == 0) { // 商品编码或名称
                val productCondition = it.getStringExtra("code")!!
                this.productCondition = productCondition
                findViewById<VelveVoEditText>(R.id.toolbar_search2).editText.setText(productCondition)
                isClickOther = true
                loadProductList(true)
            } else {
                // Any other result that carries data is read as the filter page's answer. The
                // names are stored without comparison because they are not sent with the request,
                // while each id, code and status is compared and a change sets isClickOther.
                val productCondition = it.getStringExtra("productCondition")!! // 商品编码或名称
                val productCategoryName = it.getStringExtra("productCategoryName")!! // 商品分类名称
                this.productCategoryName = productCategoryName
                val productCategoryCode = it.getStringExtra("productCategoryCode")!!// 商品分类
                val productBrandName = it.getStringExtra("productBrandName")!! // 品牌名称
                this.productBrandName = productBrandName
                val productBrandId = it.getStringExtra("productBrandId")!! // 品牌id
                val productPropertyName = it.getStringExtra("productPropertyName")!! // 商品属性名称
                this.productPropertyName = productPropertyName
                val productPropertyId = it.getStringExtra("productPropertyId")!! // 商品属性id
                val saleStatus = it.getStringExtra("saleStatus")!! // 商品状态
                val useStatus = it.getStringExtra("useStatus")!! // 使用状态
                val distType = it.getStringExtra("distType")!! // 配送状态
                val rTMarketQty = it.getStringExtra("rTMarketQty")!!
                val rTMarketQtyCondtion = it.getStringExtra("rTMarketQtyCondtion")!!

                if (this.productCondition != productCondition) {
                    isClickOther = true
                    this.productCondition = productCondition
                    findViewById<VelveVoEditText>(R.id.toolbar_search2).editText.setText(productCondition)
                }
                if (this.productCategoryCode != productCategoryCode) {
                    isClickOther = true
                    this.productCategoryCode = productCategoryCode
                }
                if (this.productBrandId != productBrandId) {
                    isClickOther = true
                    this.productBrandId = productBrandId
                }
                if (this.productPropertyId != productPropertyId) {
                    isClickOther = true
                    this.productPropertyId = productPropertyId
                }
                if (this.saleStatus != saleStatus) {
                    isClickOther = true
                    this.saleStatus = saleStatus
                }
                if (this.useStatus != useStatus) {
                    isClickOther = true
                    this.useStatus = useStatus
                }
                if (this.distType != distType) {
                    isClickOther = true
                    this.distType = distType
                }
                if (this.rTMarketQty != rTMarketQty) {
                    isClickOther = true
                    this.rTMarketQty = rTMarketQty
                }
                if (this.rTMarketQtyCondtion != rTMarketQtyCondtion) {
                    isClickOther = true
                    this.rTMarketQtyCondtion = rTMarketQtyCondtion
                }
                // An empty list forces a reload even when no filter value changed.
                if (proList.size == 0) {
                    isClickOther = true
                }
                // Reloads only when a value changed, the list was empty, or isClickOther was still
                // set by an earlier load that did not succeed.
                if (isClickOther) {
                    loadProductList(true)
                }
            }
        }

    }

    /**
     * 商品列表
     */
    private fun loadProductList(isShowDialog: Boolean) {
        // A restart sets pageIndex to 0, so the request below is for page 1.
        if (isClickOther) {
            pageIndex = 0
        }
        // The filter indicator is brought up to date before every request.
        setFilterState()
        // Every filter and sort field is sent on each call, so the server always sees the whole
        // current state rather than only the last change.
        productPresenter.productList("https://android.stock-erp.example/api/stock/list/", pageIndex + 1, 0,
                productCondition, productCategoryCode, productPropertyId, productBrandId, orderCondition, orderConditionType, null,
                distType, rTMarketQtyCondtion, rTMarketQty, saleStatus, useStatus, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, isShowDialog)
    }

    /**
     * 筛选变换
     */
    private fun setFilterState() {
        // Turns the filter label, its color and its icon to the selected state when isFilter is
        // true, and back to the plain state otherwise.
        if (isFilter()) {
            findViewById<TextView>(R.id.tv_filtrate).text = "已筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.color_1eb9ff))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter_selected)
        } else {
            findViewById<TextView>(R.id.tv_filtrate).text = "筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.tv_text_6))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter)
        }
    }

    /**
     * 是否筛选过
     */
    private fun isFilter(): Boolean {
        // useStatus, the sort fields and the display names are not checked here; for example,
        // saleStatus "1" with everything else at its default is enough to count as filtered.
        return !TextUtils.isEmpty(productCondition) ||
                !TextUtils.isEmpty(productBrandId) ||
                !TextUtils.isEmpty(productPropertyId) ||
                !TextUtils.isEmpty(productCategoryCode) ||
                saleStatus != "-1" ||
                distType != "-1" ||
                !TextUtils.isEmpty(rTMarketQty) ||
                !TextUtils.isEmpty(rTMarketQtyCondtion)
    }
}
