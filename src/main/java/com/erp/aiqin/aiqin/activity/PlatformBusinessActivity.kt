/*
 * Lists one supplier's products, with search, sort, filter, paging and a linear/grid toggle.
 * gotoPlatformBusinessActivity packs the supplier id, name and phone under the keys that initData
 * reads. Search text, the sort popup and the ProFilterActivity result all write into the filter
 * fields. A change sets isClickOther, and loadProductList then restarts at page 1.
 * productListSuccess replaces or appends rows in proList and keeps map pointing from
 * productId+supplierId to row positions. receive uses map to update one row's orderQty when cart
 * events arrive. Both adapters share proList, so switching layouts keeps the loaded rows.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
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
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initDirectSendCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_platform_business.*

fun gotoPlatformBusinessActivity(
        context: Context,
        supplierId:String,
        supplierName:String,
        telephone:String
){
    // The key spellings must match the getStringExtra calls in initData.
    val bundle = Bundle()
    bundle.putString("suppilerId", supplierId)
    bundle.putString("suppilerName", supplierName)
    bundle.putString("tel", telephone)

    jumpNewPage(
            context,
            PlatformBusinessActivity::class.java,
            bundle
    )
}

//平台直营
class PlatformBusinessActivity : BaseActivity(), ProductView, CartView {

    private val productPresenter = ProductPresenter()
    private val cartPresenter = CartPresenter()

    private val proList = ArrayList<ProductBean>()
    /**
     * Key is productId followed by supplierId, e.g. "P1" and "S2" give "P1S2"; the value is that
     * product's index in proList. Cart events look rows up by keys in this form.
     */
    private val map = SimpleArrayMap<String, Int>()

    private lateinit var mSupplierTel: String

    private lateinit var linearAdapter : CommonAdapter<ProductBean>
    private lateinit var gridAdapter: CommonAdapter<ProductBean>

    /**
     * The last page number reported by the server. The next request asks for pageIndex + 1, and
     * the count returns to 0 whenever isClickOther is set.
     */
    private var pageIndex = 0
    /**
     * Set when the search, sort or filters change or on pull-to-refresh. It makes loadProductList
     * restart paging, is passed to recycler.failure, and is cleared by productListSuccess.
     */
    private var isClickOther = false

    private lateinit var popupWindow: VelveVoPopupWindow

    private var productCondition = "" //输入的product名字
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var productSupplierName = ""
    private var productSupplierId = ""
    private var start = ""
    private var end = ""
    private var newProductFlag = "0"

    /**
     * Sent as-is with start and end as soStatus, begDate and endDate, and updated from the filter
     * screen result.
     */
    private var soStatus = "-1"
    private var orderCondition = ""
    private var orderConditionType = ""

    //判断之前滚动到哪
    private var firstVisiblePosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_platform_business)
        toolbarStyle(14)
        changeTransparent(true)

        // API 21、22 上单独设置状态栏颜色
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            // Fixed grey status bar colour applied only on API 21 and 22.
            window.statusBarColor = Color.parseColor("#CCCCCC")
        }

        changeToolbarHeight()

        // A sort choice reloads only when its name differs from the current label. pair.first
        // becomes orderCondition and pair.second becomes orderConditionType. Dismissing the popup
        // hides content_bg, which the sort views show when they open it.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 4, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                if (this@PlatformBusinessActivity.findViewById<TextView>(R.id.tv_sort_name).text != name) {
                    this@PlatformBusinessActivity.findViewById<TextView>(R.id.tv_sort_name).text = name
                    isClickOther = true
                    orderCondition = pair.first
                    orderConditionType = pair.second
                    loadProductList(true)
                }
            }
        },
        PopupWindow.OnDismissListener {
            findViewById<View>(R.id.content_bg).visibility = View.GONE
        })

        initData()
        initListener()
    }

    private fun initData() {
        // All three extras are required; a missing one throws here.
        productSupplierId = intent.getStringExtra("suppilerId")!!
        productSupplierName = intent.getStringExtra("suppilerName")!!
        mSupplierTel = intent.getStringExtra("tel")!!
        store_name.text = productSupplierName

        // An empty phone keeps the view's space but hides it. Otherwise a tap opens the dialer
        // with the number filled in, without placing the call.
        if(mSupplierTel.isEmpty()) {
            store_tel.visibility = View.INVISIBLE
        } else {
            store_tel.text = "客服热线：${mSupplierTel}"
            store_tel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${mSupplierTel}"))
                    startActivity(intent)
                }
            })
        }
    }

    private fun initListener() {
        // Enter on key-down reloads only when the trimmed text differs from productCondition, and
        // returns true to consume the key. All other key events return false.
        toolbar_search.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil","OnKeyListener")
                val name = findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString().trim()
                if (productCondition != name) {
                    productCondition = name
                    hideKeyboard(toolbar_search.editText)
                    isClickOther = true
                    loadProductList(true)
                }
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        // Clearing always reloads from page 1, even if the search text was already empty.
        toolbar_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                productCondition = ""
                isClickOther = true
                loadProductList(true)
            }
        })
        //recycler type
        toolbar_recycler_type.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // Unchecked shows the grid and checked shows the list. The last idle scroll position
            // is restored after the swap.
            override fun onCheckedChanged(isChecked: Boolean) {
                if (!isChecked) {
                    setGridRecyclerView()
                } else if (isChecked) {
                    setLinearRecyclerView()
                }
                if (firstVisiblePosition != -1)
                    recycler.recyclerView.scrollToPosition(firstVisiblePosition)
            }
        })

        // Both sort views open the same popup below the tapped view and show the content_bg
        // overlay.
        tv_sort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })
        tv_sort_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAsDropDown(v!!, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })

        // The current filters are passed to ProFilterActivity; the values it returns are applied
        // in onActivityResult.
        tv_filtrate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("from", "PlatformBusinessActivity")
                bundle.putString("productCondition", productCondition)
                bundle.putString("productCategoryName", productCategoryName)
                bundle.putString("productCategoryCode", productCategoryCode)
                bundle.putString("productBrandName", productBrandName)
                bundle.putString("productBrandId", productBrandId)
                bundle.putString("productPropertyName", productPropertyName)
                bundle.putString("productPropertyId", productPropertyId)
                bundle.putString("soStatus", soStatus)
                bundle.putString("start", start)
                bundle.putString("end", end)
                jumpNewPageForResult(this@PlatformBusinessActivity, ProFilterActivity::class.java, bundle)
            }
        })
    }

    override fun doTimeTask() {
        // Both presenters are attached before the first request. Both adapters wrap proList, and
        // the screen starts in linear layout with a loading dialog for the first page.
        productPresenter.attachView(this@PlatformBusinessActivity)
        cartPresenter.attachView(this@PlatformBusinessActivity)
        linearAdapter = object : CommonAdapter<ProductBean>(this@PlatformBusinessActivity, R.layout.recycler_item_platform_business_linear, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                val tv = holder.getView<TextView>(R.id.pro_name)
                changeTextColor(tv, product!!.productName, productCondition)
                holder.setText(R.id.pro_first_time, product.firstImpTime)
                holder.setText(R.id.pro_price, formatMoney(this@PlatformBusinessActivity, product.taxPrice))
                initDirectSendCartButton(this@PlatformBusinessActivity, holder, cartPresenter, product)
                // Prices show when the allowCheckEntryPrice preference is true, which is the
                // default. Otherwise they show only for products whose supplyOrderType is "1".
                if(getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setInvisible(R.id.prefix_inventory_cost_price, false)
                    holder.setInvisible(R.id.pro_price, false)
                }else{
                    if(!product.supplyOrderType.isNullOrEmpty() && product.supplyOrderType == "1"){
                        holder.setInvisible(R.id.prefix_inventory_cost_price, false)
                        holder.setInvisible(R.id.pro_price, false)
                    }else{
                        holder.setInvisible(R.id.prefix_inventory_cost_price, true)
                        holder.setInvisible(R.id.pro_price, true)
                    }
                }
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString("productId", product.productId)
                        bundle.putString("supplierId", product.supplierId)
                        bundle.putString("setBuryingPoint","")
                        bundle.putString("supplyOrderType",if (!product.supplyOrderType.isNullOrEmpty()) product.supplyOrderType else "")
                        jumpNewPage(this@PlatformBusinessActivity, ProDirectDetailActivity::class.java, bundle)
                    }
                })
            }
        }
        gridAdapter = object : CommonAdapter<ProductBean>(this@PlatformBusinessActivity, R.layout.recycler_item_platform_business_grid, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                val tv = holder.getView<TextView>(R.id.pro_name)
                changeTextColor(tv, product!!.productName, productCondition)
                // Only the text before the first space of firstImpTime is shown, e.g. "A B" shows
                // "A".
                holder.setText(R.id.pro_first_time, product.firstImpTime.split(" ").first())
                holder.setText(R.id.pro_price, formatMoney(this@PlatformBusinessActivity, product.taxPrice))
                initDirectSendCartButton(this@PlatformBusinessActivity, holder, cartPresenter, product)
                if(getSharedPreBoolean("allowCheckEntryPrice",true)){
                    holder.setInvisible(R.id.textView6, false)
                    holder.setInvisible(R.id.pro_price, false)
                }else{
                    if(!product.supplyOrderType.isNullOrEmpty() && product.supplyOrderType == "1"){
                        holder.setInvisible(R.id.textView6, false)
                        holder.setInvisible(R.id.pro_price, false)
                    }else{
                        holder.setInvisible(R.id.textView6, true)
                        holder.setInvisible(R.id.pro_price, true)
                    }
                }
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString("productId", product.productId)
                        bundle.putString("supplierId", product.supplierId)
                        bundle.putString("setBuryingPoint","")
                        bundle.putString("supplyOrderType",if (!product.supplyOrderType.isNullOrEmpty()) product.supplyOrderType else "")
                        jumpNewPage(this@PlatformBusinessActivity, ProDirectDetailActivity::class.java, bundle)
                    }
                })
            }
        }

        setLinearRecyclerView()

        loadProductList(true)
    }

    /**
     * Runs after each layout switch. Reload after a failure fetches page 1 with a dialog. The
     * scroll listener records the first visible row when scrolling stops (state 0 is idle); the
     * cast also fits the grid, since GridLayoutManager extends LinearLayoutManager.
     * Pull-to-refresh restarts at page 1 without a dialog.
     */
    private fun setRefreshAndOnReload() {
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadProductList(true)
            }
        })
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == 0) {
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                }
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(false)
            }
        })
    }

    private fun setLinearRecyclerView() {
        removeItemDecoration()
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@PlatformBusinessActivity)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8F, 8F))
        // Load-more keeps the filters and asks for the next page.
        recycler.setAdapter(linearAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.changeLoadMoreViewBg(R.color.white)
        setRefreshAndOnReload()
    }

    private fun setGridRecyclerView() {
        removeItemDecoration()
        recycler.recyclerView.layoutManager = GridLayoutManager(this@PlatformBusinessActivity, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        recycler.setAdapter(gridAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.changeLoadMoreViewBg(R.color.transparent)
        setRefreshAndOnReload()
    }

    private fun removeItemDecoration() {
        // Only a single existing decoration is removed, so the old layout's divider or spacing
        // does not stack with the new one.
        if (this.recycler.recyclerView.itemDecorationCount == 1) {
            this.recycler.recyclerView.removeItemDecorationAt(0)
        }
    }

    /**
     * Page 1 replaces proList and map. Later pages are appended and announced as a range starting
     * at the old size. Example: 20 rows plus a second page of 20 gives index 20, and map gains
     * positions 20–39.
     */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        pageIndex = pageDataBean.pageIndex
        var index = 0
        isClickOther = false
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            index = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, index, pageDataBean.datas.size)
        }

        for (cursor in index until proList.size) {
            map.put("${proList[cursor].productId}${proList[cursor].supplierId}",cursor)
        }
    }

    override fun productListFailure() {
        recycler.failure(isClickOther)
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_direct_send" -> {
                // list[0] is a map key. A key not in map is ignored, otherwise that row's orderQty
                // is replaced and the row redrawn.
                val cartId = any as String
                val index = map.get(list?.get(0))

                if(index != null){
                    val product = proList[index]
                    product.orderQty = orderQty
                    recycler.notifyItemChanged(index)
                }
            }

            "delete_pro_direct_send" -> {
                // Each key in the list that is found in map has its row's quantity reset to "0"
                // and redrawn.
                list!!.forEach {
                    val index = map.get(it)
                    if(index != null)
                    {
                        val product = proList[index]
                        product.orderQty = "0"
                        recycler.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any result that carries data. Every extra is required. The three display names
        // are always overwritten, and each other value that differs is stored and sets
        // isClickOther. The list reloads from page 1 only if something changed.
        if (data != null) {
            val name = data.getStringExtra("productCondition")!!
            productCategoryName = data.getStringExtra("productCategoryName")!!
            val code = data.getStringExtra("productCategoryCode")!!
            productBrandName = data.getStringExtra("productBrandName")!!
            val brandId = data.getStringExtra("productBrandId")!!
            productPropertyName = data.getStringExtra("productPropertyName")!!
            val propertyId = data.getStringExtra("productPropertyId")!!
            val status = data.getStringExtra("soStatus")!!
            val s = data.getStringExtra("start")!!
            val e = data.getStringExtra("end")!!


            if (productCondition != name) {
                isClickOther = true
                productCondition = name
                toolbar_search.editText.setText(productCondition)
            }
            if (productCategoryCode != code) {
                isClickOther = true
                productCategoryCode = code
            }
            if (productBrandId != brandId) {
                isClickOther = true
                productBrandId = brandId
            }
            if (productPropertyId != propertyId) {
                isClickOther = true
                productPropertyId = propertyId
            }
            if (soStatus != status) {
                isClickOther = true
                soStatus = status
            }
            if (s != start || e != end) {
                isClickOther = true
                start = s
                end = e
            }
            if (isClickOther)
                loadProductList(true)
        }
    }

    private fun loadProductList(isShowDialog:Boolean){
        // A changed condition restarts at page 1 and forgets the saved scroll row. Example: after
        // page 3, load-more asks for page 4, while a filter change asks for page 1. isClickOther
        // is cleared only by productListSuccess.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        productPresenter.productList("https://mall.example/api/product/supplier/list/",pageIndex + 1, 0,
                productCondition, productCategoryCode, productPropertyId, productBrandId,
                orderCondition, orderConditionType,
                soStatus = soStatus, begDate = start, endDate = end, supplierId = productSupplierId, newProductFlag = newProductFlag,
                isShowDialog = isShowDialog)
    }
}
