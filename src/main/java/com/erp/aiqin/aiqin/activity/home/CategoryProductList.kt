/*
 * Shows a two-pane product browser: a category list on the left and, on the right, a brand grid
 * above a paged product list. doTimeTask attaches both presenters and fetches the categories, then
 * selects the first one. Selecting a category goes through loadBrandAndProList, which resets
 * paging and requests both products and brands. Product pages arrive in productListSuccess, which
 * fills proList and rebuilds map from productId to row index; receive uses that map to update cart
 * quantities in place. The search box, sort popup and filter screen each set shared query fields
 * and reset pageIndex to 0 before calling loadProductList, which reads all of those fields.
 */
package com.erp.aiqin.aiqin.activity.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.SpecialSendBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import com.google.android.material.appbar.AppBarLayout
import kotlinx.android.synthetic.main.category_product_list.*

class CategoryProductList : BaseActivity(), ProductView, CartView {

    // Both presenters are attached to this activity in doTimeTask, and their results come back
    // through the ProductView and CartView callbacks below.
    protected val productPresenter = ProductPresenter()
    val cartPresenter = CartPresenter()
    // Backs the left adapter; its isClick, isShowTopRight and isShowBottomRight flags are changed
    // in place to mark the selected row and round its neighbours.
    val categoryList = arrayListOf<ProCategoryBean>()
    // Holds the last page number the server reported, not a count. 0 means start over, because
    // loadProductList requests pageIndex + 1: after page 2 has loaded, load-more asks for page 3.
    private var pageIndex = 0
    // Assigned only in doTimeTask, yet productListSuccess and productListFailure read it, so no
    // product request may complete before doTimeTask has run.
    private lateinit var dialog: Dialog
    private lateinit var popupWindow: VelveVoPopupWindow
    var productCondition = ""//搜索/不同页面传参过来
    private var productCategoryName = ""//类别名称
    private var productCategoryCode = ""//类别编码
    // Code of the selected left category; loadProductList sends it whenever the filter screen has
    // left productCategoryCode empty.
    private var categoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    // The default sort sent with every request until the sort popup replaces both orderCondition
    // and orderConditionType.
    private var orderCondition = "firstImpTime"
    private var orderConditionType = "desc"
    // These three values are sent unchanged on every request; nothing in this class reassigns
    // them.
    private var saleStatus = "-1"
    private var useStatus = "-1"
    private var distType = "-1"
    // isFilter counts "0" as no stock filter.
    private var havingStock = "0"//是否有效库存 0不限


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_product_list)
        toolbarStyle(21)
        // Only views and listeners are set up here; the first network calls happen in doTimeTask.
        initData()
    }

    // initPopuwindow must run before any tap on tv_sort_name, because that click handler uses the
    // lateinit popupWindow.
    private fun initData() {
        initLeftRecyclerView()
        initRightProAdapter()
        initPopuwindow()
        refresh.setColorSchemeResources(R.color.colorRed)
        // Returns true whenever the app bar has been scrolled partly off screen (its top is
        // negative), so the refresh layout's interception depends on whether the header is
        // collapsed.
        refresh.setOnPreInterceptTouchEventDelegate (object : OnPreInterceptTouchEventDelegate{
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                return (appBarLayout.top < 0)
            }

        })
        // Pull-to-refresh restarts at page 1 without the dialog; the spinner is stopped in
        // productListSuccess or productListFailure.
        refresh.setOnRefreshListener {
            pageIndex = 0
            loadProductList()
        }

        //软键盘监听
        toolbar_search1.getEditText().setOnKeyListener(object : View.OnKeyListener{
            // Only Enter is handled. Enter key-down is consumed even when the query is unchanged,
            // Enter key-up is not, and every other key returns false so the EditText still
            // receives it.
            override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                // If the event is a key-down event on the "enter" button
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    val action = event!!.action
                    if (action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        val secondInput = toolbar_search1.getEditText().text.toString().trim()
                        // The reload runs only when the trimmed text differs from the current
                        // query: if the query is "abc" and the box holds "abc ", nothing is sent.
                        if (productCondition != secondInput) {
                            productCondition = secondInput
                            hideKeyboard(toolbar_search1.getEditText())
                            pageIndex = 0
                            loadProductList(true)
                        }
                        return true
                    }
                }
                return false
            }

        })

        //搜索按钮的搜索动作
        search_tv.setOnClickListener(object : View.OnClickListener {

            // Uses the same compare-then-reload rule as the Enter key, so tapping search twice
            // with the same text sends one request.
            override fun onClick(v: View?) {
                val secondInput = toolbar_search1.getEditText().text.toString().trim()
                if (productCondition != secondInput) {
                    productCondition = secondInput
                    hideKeyboard(toolbar_search1.getEditText())
                    pageIndex = 0
                    loadProductList(true)
                }
            }
        })

        toolbar_search1.getEditText().hint = "输入商品编号/名称"
        toolbar_search1.setClearListener(object : View.OnClickListener {
            // Clearing always reloads page 1, even when the query was already empty.
            override fun onClick(v: View?) {
                productCondition = ""
                pageIndex = 0
                loadProductList(true)
            }
        })

        // content_bg is shown as a backdrop here and hidden again by the popup's dismiss listener.
        tv_sort_name.setOnClickListener(View.OnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        })

        filtrate_cl.setOnClickListener(
            View.OnClickListener {
                // Passes the current query state to the filter screen; the chosen values come back
                // in onActivityResult, which reads keyword, category, property and stock but not
                // the brand id.
                val bundle = Bundle()
                bundle.putString("from", "TypeOrderNewCheckActivity")
                bundle.putString("productCondition", productCondition)
                bundle.putString("productCategoryName", productCategoryName)
                bundle.putString("productCategoryCode", productCategoryCode)
                bundle.putString("categoryCode", categoryCode)
                bundle.putString("brandId", productBrandId)
                bundle.putString("productPropertyName", productPropertyName)
                bundle.putString("productPropertyId", productPropertyId)
                bundle.putString("havingStock", havingStock)
                jumpNewPageForResult(
                    this@CategoryProductList,
                    ProFilterActivity::class.java,
                    bundle
                )
            }
        )
        // The brand section title depends on checkTimeIsUp.
        brand_recommend.text = if (!checkTimeIsUp()) "精选品牌" else "推荐品牌"
    }

    private fun initPopuwindow() {
        // The initial label is the one the selection check compares against, so choosing the
        // option with this same title does not reload.
        tv_sort_name.text = "DC首次入库时间"
        popupWindow = initSortPopupWindow(
            this@CategoryProductList,
            R.layout.popup_window_recyclerview,
            3,
            object : PopupWindowClick{
                override fun click(result: Pair<String,String>, titleName: String, it: Any?) {
                     // A reload happens only when a different title is chosen; it resets to page 1
                     // and adopts the option's field and direction from result.
                     if (tv_sort_name.text != titleName) {
                        tv_sort_name.text = titleName
                        pageIndex = 0
                        orderCondition = result.first
                        orderConditionType = result.second
                        loadProductList(true)
                    }
                }
            },
            object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    content_bg.visibility = View.GONE
                }

            },
            (retScreenWidthPx() * 0.75).toInt()
        )
    }

    // Binds proList rows; the adapter keeps a reference to that list, so productListSuccess
    // mutates proList and then notifies the adapter.
    private fun initRightProAdapter() {
        val adapter =
            object : CommonAdapter<ProductBean>(
                this,
                R.layout.recycler_item_new_linear_type,
                PUBLIC_IMAGE_LOADER,
                proList
            ) {
                override fun convert(holder: ViewHolder, product: ProductBean, position: Int) {
                    //商品可供状态是否可点击处理
                    holder.checkBrandRestriction(product)

                    // Passes the current search keyword along with the product name, so the name
                    // text reflects what was searched.
                    changeTextColor(holder.getView(R.id.pro_name) as TextView, product.productName, productCondition)
                    holder.initImageData(R.id.pro_image, product.imgUrl)
                    holder.setText(R.id.pro_first_time, "DC首次入库时间:\n" + product.firstImpTime)
                    changeDcDistQtyTextColor(
                        product.dcDistQty,
                        product.warnDistQty,
                        getSharedPreBoolean(
                            "showDistQty",
                            true
                        ), holder.getView(R.id.dist_inventory_tv) as TextView,
                        holder.getView(R.id.dist_inventory) as TextView, product
                    )
                    val tvProPrice = holder.getView(R.id.pro_price) as TextView
                    // Type "2" products show a price range unless their minimum is "0.00". A type
                    // "2" product with minPeriodPrice "0.00" falls back to taxPrice, as does any
                    // other type.
                    if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                        formatProductPrice(tvProPrice, product.minPeriodPrice, product.maxPeriodPrice)
                    } else {
                        formatProductPrice(tvProPrice, product.taxPrice)
                    }
                    if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                        holder.setVisible(R.id.pro_price, false)
                    }
                    // The cart button talks to cartPresenter; resulting quantity changes reach
                    // this screen through receive.
                    initDeliveryCartButton(this@CategoryProductList, holder, cartPresenter, product.orderQty, product.productId,product.distDcId,product)

                    holder.setItemOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View) {
                            // Rows missing productId or distDcId show a toast instead of opening
                            // the detail page.
                            if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                                showToast(getString(R.string.order_no_support))
                                return
                            }
                            gotoProductActivity(this@CategoryProductList, product.productId)
                        }
                    })
                }
            }
        recycler.getRecyclerView().layoutManager = LinearLayoutManager(this)
        recycler.getRecyclerView()
            .addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // Load-more calls loadProductList without resetting pageIndex, so it fetches the page
        // after the last one returned.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList()
            }
        })
        recycler.getNetworkFail().setOnReloadListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A retry after a network failure shows the dialog and asks again for the page
                // after pageIndex.
                loadProductList(true)
            }
        })
    }

    // Creates the network dialog and shows it before the category request, which runs with
    // isShowDialog = false. The dialog is closed on category failure, on an empty category list,
    // or later by the product list callbacks once the first category's products return.
    override fun doTimeTask() {
        super.doTimeTask()
        //创建网络请求加载框
        dialog = createNetworkDialog(this)
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        dialog.show()
        productPresenter.getCategory(
            "https://erp.example/api/product/new/category",
            isShowDialog = false,
            success = {
                if (recycler_left.visibility == View.GONE) {
                    //第一次加载时显示
                    recycler_left.visibility = View.VISIBLE
                }
                categoryList.clear()
                if (it.size > 0) {
                    // Preselects the first category and rounds the top-right corner of the second,
                    // the same neighbour styling the left adapter's click handler applies. For
                    // example, with three categories row 0 is selected and row 1 gets the rounded
                    // corner.
                    it[0].isClick = true
                    if (it.size > 1) {
                        it[1].isShowTopRight = true
                    }
                }
                categoryList.addAll(it)
                recycler_left.notifyDataSetChanged()
                //加载数据列表
                if (categoryList.size > 0) {
                    // The brand request for this first load passes isShowDialog = false because
                    // the activity's own dialog is already showing.
                    loadBrandAndProList(
                        categoryList[0].id,
                        categoryList[0].code,
                        categoryList[0].name,
                        false
                    )
                } else {
                    dialog.dismiss()
                }
            },
            failure = {
                dialog.dismiss()
            })
    }

    //加载右边的品牌和商品信息
    private fun loadBrandAndProList(categoryId: String, code: String, name: String,isShowDialog : Boolean = true) {
        // Switching category drops any category chosen in the filter screen, so loadProductList
        // falls back to categoryCode. Keyword, property, stock and sort are kept.
        categoryCode = code
        productCategoryCode = ""
        productCategoryName = ""
        pageIndex = 0
        // The product request is sent before the brand request; the two callbacks are independent
        // and can finish in either order.
        loadProductList()
        productPresenter.getProCategoryBrand(
            "https://erp.example/api/product/new/brand",
            categoryId = categoryId,
            isShowDialog = isShowDialog,
            success = {
                brand_cl_title.visibility = View.VISIBLE
                brand_grid.clear()
                if (it.size == 0) {
                    brand_cl_title.visibility = View.GONE
                    return@getProCategoryBrand
                }
                it.forEach { bean ->
                    bean.categoryCode = code
                    bean.categoryName = name
                }
                val brandComponentWidth = brand_cl_title.width - dip2px(24f)
                brandComponent(this, it, brandComponentWidth, "3",isShowAll = false )
            })

    }

    private fun initLeftRecyclerView() {
        val adapter = object :
            CommonAdapter<ProCategoryBean>(
                this,
                R.layout.exlist_item_category_parent,
                PUBLIC_IMAGE_LOADER,
                categoryList
            ) {
            override fun convert(holder: ViewHolder, t: ProCategoryBean, position: Int) {
                val rootLayout: ConstraintLayout = holder.getView(R.id.constraintLayout) as ConstraintLayout
                val clickBlock: TextView = holder.getView(R.id.category_indicator) as TextView
                val categoryName: TextView = holder.getView(R.id.category_name) as TextView
                holder.setText(R.id.category_name, t.name)
                // The background is reset on every bind because row views are recycled and may
                // still carry another row's style.
                rootLayout.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                if (t.isClick) {
                    clickBlock.visibility = View.VISIBLE
                    categoryName.setTextColor(Color.parseColor("#1EB9FF"))
                    rootLayout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                } else {
                    clickBlock.visibility = View.INVISIBLE
                    categoryName.setTextColor(Color.parseColor("#333333"))
                    // Unselected rows directly above or below the selected one get a corner
                    // rounded toward it; all other rows keep the plain background.
                    when {
                        t.isShowTopRight -> {
                            rootLayout.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                        }
                        t.isShowBottomRight -> {
                            rootLayout.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                        }
                    }
                }
                holder.setItemOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // i tracks each row's index in categoryList. Clicking position 2 clears
                        // every flag, sets isShowBottomRight on row 1 and isShowTopRight on row 3;
                        // clicking row 0 gives no row a bottom corner, because index -1 never
                        // occurs.
                        var i = 0
                        categoryList.forEach {
                            it.isClick = false
                            it.isShowBottomRight = false
                            it.isShowTopRight = false
                            when (i) {
                                position - 1 -> it.isShowBottomRight = true
                                position + 1 -> it.isShowTopRight = true
                            }
                            i++
                        }
                        t.isClick = true
                        notifyDataSetChanged()
                        // Loads with the default isShowDialog = true, unlike the first automatic
                        // load.
                        loadBrandAndProList(t.id, t.code, t.name)
                    }

                })

            }
        }
        //创建分割线样式
        recycler_left.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler_left.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(0f, 0f, color = R.color.transparent))
        recycler_left.isShowReturnTop = false
        recycler_left.setAdapter((adapter))

    }

    // Refreshes the filter button state first, then requests page pageIndex + 1 with every shared
    // query field. If productCategoryCode is empty and categoryCode is "A01", "A01" is sent as the
    // category.
    private fun loadProductList(isShowDialog : Boolean = false) {
        setFilterState()
        productPresenter.productList(
            "https://erp.example/api/product/newList/",
            pageIndex + 1,
            productCondition = productCondition,
            productCategoryCode = if (productCategoryCode.isNullOrEmpty()) categoryCode else productCategoryCode,
            productPropertyId = productPropertyId,
            productBrandId = productBrandId,
            orderCondition = orderCondition,
            orderConditionType = orderConditionType,
            saleStatus = saleStatus,
            useStatus = useStatus,
            isShowDialog = isShowDialog,
            distType = distType,
            havingStock = havingStock
        )
    }

    // Takes pageIndex from the response. Page 1 replaces proList and clears map. Later pages
    // append and notify only the new range: with 20 rows shown and 20 new ones, the insert starts
    // at 20 with count 20. water_mark_cl visibility follows only the size of this page.
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        if (refresh.isRefreshing) {
            refresh.isRefreshing = false
        }
        pageIndex = pageDataBean.pageIndex
        if(pageDataBean.datas.size > 0){
            water_mark_cl.visibility = View.VISIBLE
        }else{
            water_mark_cl.visibility = View.GONE
        }
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val start = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(
                pageDataBean.totalPage,
                pageIndex,
                start,
                pageDataBean.datas.size
            )
        }
        // Rebuilds every map entry after each page so receive can find a row by productId; if the
        // same productId appears twice, the later index wins.
        for (index in proList.indices) {
            map.put(proList[index].productId, index)
        }
    }

    // pageIndex is left unchanged, so the next load or retry requests the same page again.
    override fun productListFailure() {
        super.productListFailure()
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        if (refresh.isRefreshing) {
            refresh.isRefreshing = false
        }
    }

    // These ProductView callbacks only forward to the interface's own implementation; the
    // qualified super selects ProductView's version.
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super<ProductView>.getDutyListSucess(pageDataBean)
    }

    override fun proCategoryFail() {
        super<ProductView>.proCategoryFail()
    }

    override fun proCategorySuccess(list: List<ProCategoryBean>?, parentId: String) {
        super<ProductView>.proCategorySuccess(list, parentId)
    }

    override fun proCategorySuccessError() {
        super<ProductView>.proCategorySuccessError()
    }

    override fun proCategorySuccess1(
        list: List<ProCategoryBean>?,
        parentId: String,
        code: String
    ) {
        super<ProductView>.proCategorySuccess1(list, parentId, code)
    }

    override fun proCategoryBrandSucess(
        code: String,
        icon: String,
        name: String,
        defaultNumber: String,
        productList: MutableList<CategoryBean>?,
        brandList: MutableList<BrandBean>?
    ) {
        super<ProductView>.proCategoryBrandSucess(
            code,
            icon,
            name,
            defaultNumber,
            productList,
            brandList
        )
    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super<ProductView>.proBrandSuccess(pageDataBean)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super<ProductView>.proSupplierSuccess(pageDataBean)
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super<ProductView>.proDetailSuccess(productBean)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super<ProductView>.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super<ProductView>.proPropertySuccess(beanList)
    }


    // These CartView callbacks likewise only forward to CartView's implementation.
    override fun loadDirectSendListFail() {
        super<CartView>.loadDirectSendListFail()
    }

    override fun loadDeliveryListFail() {
        super<CartView>.loadDeliveryListFail()
    }


    override fun deletProFail() {
        super<CartView>.deletProFail()
    }

    override fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {
        super<CartView>.settleDirectCartSuccess(orderId, supplyOrderType)
    }

    override fun settleDeliveryCartSuccess(orderId: String) {
        super<CartView>.settleDeliveryCartSuccess(orderId)
    }

    override fun loadCartKindNum() {
        super<CartView>.loadCartKindNum()
    }
    override fun loadSpecialCartListSuccess(specialSendBean: SpecialSendBean) {
        super<CartView>.loadSpecialCartListSuccess(specialSendBean)
    }

    override fun loadSpecialCartListFail() {
        super<CartView>.loadSpecialCartListFail()
    }

    override fun settleSpecialCartSuccess(orderId: String) {
        super<CartView>.settleSpecialCartSuccess(orderId)
    }

    // Row order here matches the indexes stored in map, and both are rebuilt together in
    // productListSuccess.
    private val proList = arrayListOf<ProductBean>()

    //装商品的Map,其中键Key表示productId 产品的ID,值value表示在proList集合中所在的位置
    private val map = androidx.collection.SimpleArrayMap<String, Int>()

    override fun receive(
        type: String,
        productIds: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        // The base receive always runs first; only the two delivery types below also update rows
        // here.
        super.receive(type, productIds, orderQty, index, any)
        when (type) {
            "add_pro_delivery" -> {
                // Only the first id is used for an add. An id not on the loaded pages is not in
                // map, so nothing changes.
                val position = map[productIds?.get(0)]
                if (position != null) {
                    val product = proList[position]
                    product.orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
            }
            "delete_pro_delivery" -> {
                // A delete sets each listed product found in map to quantity "0" and redraws only
                // those rows.
                productIds!!.forEach {
                    val position = map[it]
                    if (position != null) {
                        val product = proList[position]
                        product.orderQty = "0"
                        recycler.notifyItemChanged(position)
                    }
                }
            }
        }
    }


    /**
     * 品牌区模块
     * @param allBrandInCategory 品牌列表
     * @param gridWidth 父容器宽度
     * @param isShowAll 是否展示全部
     */
    fun brandComponent(
        context: Context,
        allBrandInCategory: List<BrandBean>?,
        gridWidth: Int,
        maxLine: String = "3",//"1","2","3"或"99"
        isShowAll : Boolean = false,
        refreshView: (Boolean) -> Unit = {})
    {
        //展示全部时处理recycler滚动的位置
        scrollToTop()
        // Scrolls to the top first, then picks brands. When collapsed, maxLine "1", "2" and "3"
        // keep the first 3, 6 and 9 brands. "99", any other value, or isShowAll keeps them all:
        // with 12 brands and "3", 9 are shown collapsed and 12 expanded.
        var brandList = arrayListOf<BrandBean>()
        // The more arrow is hidden only for "99".
        if(maxLine=="99")brand_more.visibility = View.GONE else brand_more.visibility = View.VISIBLE
        when{
            maxLine =="1" && !isShowAll-> allBrandInCategory!!.forEachIndexed{ index, bean -> if (index < 3) brandList .add(bean) }
            maxLine =="2" && !isShowAll-> allBrandInCategory!!.forEachIndexed{ index, bean -> if (index < 6) brandList .add(bean) }
            maxLine =="3" && !isShowAll-> allBrandInCategory!!.forEachIndexed{ index, bean -> if (index < 9) brandList .add(bean) }
            else ->{ brandList.addAll(allBrandInCategory!!) }
        }
        // Each build replaces the header's click listener with one that rebuilds using the
        // opposite isShowAll, so taps toggle between collapsed and expanded. The width is
        // recomputed from the header's current size on each tap.
        if (isShowAll) {
            brand_more.setCompoundDrawablesWithIntrinsicBounds(null, null, context.resources.getDrawable(R.drawable.arrow_down), null)
            brand_cl_title.setOnClickListener {
                brandComponent(this@CategoryProductList, allBrandInCategory , brand_cl_title.width - dip2px(24f),maxLine,false)
            }
        } else {
            brand_more.setCompoundDrawablesWithIntrinsicBounds(null, null,context.resources.getDrawable(R.drawable.arrow_up), null)
            brand_cl_title.setOnClickListener {
                brandComponent(
                    context = this@CategoryProductList,
                    allBrandInCategory = allBrandInCategory,
                    gridWidth = brand_cl_title.width - dip2px(24f),
                    maxLine = maxLine,
                    isShowAll = true)
            }
        }
        // Old brand views are removed first, so repeated toggles do not stack duplicates.
        brand_grid.clear()
        brandList.forEachIndexed { _, bean ->
            val temp1 =  LayoutInflater.from(context).inflate(R.layout.section_item_categary_brand, null)
            temp1.findViewById<TextView>(R.id.brand_name).text = bean.name
            PUBLIC_IMAGE_LOADER!!.showImage(context, temp1.findViewById<ImageView>(R.id.brand_img), bean.url)
            // A brand tap opens the product list for that brand within the category recorded on
            // the bean in loadBrandAndProList.
            temp1.findViewById<ConstraintLayout>(R.id.item_brand).setOnClickListener{
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_PRO_IS_BRAND", true)//是否是品牌
                bundle.putString("BUNDLE_PRO_CATEGORY_CODE",bean.categoryCode)//类别Code
                bundle.putString("BUNDLE_PRO_CATEGORY_NAME",bean.categoryName)//类别名称
                bundle.putString("BUNDLE_PRO_IS_ID", bean.id)//品牌ID
                jumpNewPage(context, TypeNewProListActivity::class.java, bundle)
            }
            brand_grid.asynchronousAddCommonView(temp1,gridWidth)
        }
    }

    /**
     * 品牌展开/收起时滑到顶部
     */
    private fun scrollToTop() {
        // Moves the product list to its first row and, when the app bar behavior has a non-zero
        // offset, resets that offset to 0 and expands the bar with animation.
        recycler.getRecyclerView().scrollToPosition(0)
        val firstChildView = appBarLayout.layoutParams
        val behavior = (firstChildView as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior
            val topAndBottomOffset = appBarLayoutBehavior.topAndBottomOffset
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.topAndBottomOffset = 0
                appBarLayout.setExpanded(true, true)
            }
        }
    }


    /**
     * 设置按钮状态
     */
    private fun setFilterState() {
        // Runs before every product request, so the button always reflects the query about to be
        // sent.
        if (isFilter()){
            tv_filtrate.text = "已筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.color_1eb9ff))
            filtrate_iv.setImageResource(R.mipmap.pro_filter_selected)
        }else{
            tv_filtrate.text = "筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.tv_text_6))
            filtrate_iv.setImageResource(R.mipmap.pro_filter)
        }

    }

    // Reports a filter when any of keyword, filter-screen property or category is non-empty, or
    // havingStock is not "0". For example, an empty keyword with havingStock "1" counts as
    // filtered. The left category and the brand id are not checked.
    private fun isFilter(): Boolean {
        return !(productCondition.isNullOrEmpty() && productPropertyId.isNullOrEmpty() &&
                productCategoryCode.isNullOrEmpty() && havingStock == "0")
    }


    /**
     * 接受filter页面数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-null result is processed, whatever requestCode or resultCode is.
        super.onActivityResult(requestCode, resultCode, data)

        data?.let {
            // Each extra is asserted non-null, so a result missing any of these keys throws.
            val productConditionTmp = it.getStringExtra("productCondition")!!
            // The two display names are stored without being compared, so changing only them does
            // not cause a reload.
            productCategoryName = it.getStringExtra("productCategoryName")!!
            val productCategoryCodeTmp = it.getStringExtra("productCategoryCode")!!
            productPropertyName = it.getStringExtra("productPropertyName")!!
            val productPropertyIdTmp = it.getStringExtra("productPropertyId")!!
            val havingStockTmp = it.getStringExtra("havingStock")!!
            // Each changed value resets pageIndex to 0, which restarts paging at page 1.
            if (productCondition != productConditionTmp ) {
                pageIndex = 0
                productCondition = productConditionTmp
            }
            if (productCategoryCode != productCategoryCodeTmp ) {
                pageIndex = 0
                productCategoryCode = productCategoryCodeTmp
            }
            if (productPropertyId != productPropertyIdTmp ) {
                pageIndex = 0
                productPropertyId = productPropertyIdTmp
            }
            if (havingStock != havingStockTmp ) {
                pageIndex = 0
                havingStock = havingStockTmp
            }
            // Reloads whenever pageIndex is 0 at this point. That covers any changed value, and
            // also the case where pageIndex was already 0 because no page had loaded yet.
            if (pageIndex == 0) {
                loadProductList(true)
            }
        }
    }

}
