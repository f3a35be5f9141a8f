/*
 * Shows a paged list of special-supply products with search, sort and filter, and keeps each row's
 * cart quantity in step with cart events. Search, sort, refresh, reload and filter results all go
 * through loadProductList, which starts again from the first page whenever isClickOther is set.
 * productListSuccess then replaces or extends proList and indexes the new rows in map, which
 * receive uses to find the row a cart event refers to. doTimeTask attaches the presenters, builds
 * the adapter and makes the first request. The filter criteria live in fields that are sent to
 * ProFilterActivity and read back in onActivityResult.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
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
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeSpecialDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.initSpecialCartButton
import kotlinx.android.synthetic.main.activity_special_pro_list.*

/**
 * 专供商品列表页面
 */
class SpecialProListActivity : BaseActivity(), ProductView, CartView {
    // Holds the page number the server last returned; each request asks for pageIndex + 1, so the
    // value 0 makes the next request fetch page 1.
    private var pageIndex: Int = 0 // 初始页
    private lateinit var popupWindow: VelveVoPopupWindow // 排序筛选
    private val productPresenter = ProductPresenter() // 得到商品列表
    val cartPresenter = CartPresenter() // 加入购物车
    private val proList = ArrayList<ProductBean>() // 商品列表集合
    // Maps a row key to that row's index in proList. The key is productId + periodId +
    // saleAttributeId + distDcId. receive uses it to update one row without scanning the list.
    private val map = SimpleArrayMap<String, Int>() // 商品key对应的角标

    // Not private, because the adapter reads it to highlight the search text in product names.
    var productCondition: String = "" // 商品名称或ID或条形码
    private var productCategoryName: String = "" // 分类名称
    private var productCategoryCode: String = "" // 分类code码
    private var productPropertyName: String = "" // 商品属性名称
    private var productPropertyId: String = "" // 商品属性Id
    private var productBrandName: String = "" // 品牌名称
    private var productBrandId: String = "" // 品牌Id
    private var dcId: String = "" // 专供配送中心id
    private var dcIdName: String = "" // 专供配送中心名称
    private var cellDescription: String = "" // 地址

    private var orderCondition: String = "" // 排序条件
    private var orderConditionType: String = "" // 排序类型

    // Set when a search, sort, filter or refresh should restart the list from page 1. Only
    // productListSuccess clears it, so after a failed request it stays set and the next load
    // starts over again.
    private var isClickOther: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_pro_list)
        toolbarStyle(3, "SpecialProListActivity")
        //排序选择dialog
        popupWindow = initSortPopupWindow(this,R.layout.popup_window_recyclerview,5,object :
                PopupWindowClick{
            // Both halves of the chosen pair are sent to productList unchanged: first as the sort
            // condition, second as the sort type.
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                tv_sort_name.text = name
                isClickOther = true
                orderCondition = pair.first
                orderConditionType = pair.second
                loadProductList(true)
            }

        },PopupWindow.OnDismissListener{
           // The backdrop shown by the sort buttons in initListener is hidden here, whatever
           // closes the popup.
           content_bg.visibility = View.GONE
        })

        initListener()
    }

    // The presenters are attached before the first loadProductList call. The adapter wraps proList
    // itself, so rows appear by changing proList and then notifying the recycler.
    override fun doTimeTask() {
        productPresenter.attachView(this) // 商品列表
        cartPresenter.attachView(this) // 加入购物车申请
        val commonAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_special, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(viewHolder: ViewHolder, productBean: ProductBean?, position: Int) {
                viewHolder.initImageData(R.id.pro_image, productBean?.imgUrl)
                // 高亮搜索关键字
                changeTextColor(viewHolder.getView<TextView>(R.id.pro_name),productBean!!.productName,productCondition)
                // The period row is shown only when periodKey is non-empty.
                if (productBean?.periodKey.isNullOrEmpty())
                    viewHolder.setVisible(R.id.pro_product_date,false)
                else{
                    viewHolder.setVisible(R.id.pro_product_date,true)
                    viewHolder.setText(R.id.pro_product_date, productBean?.periodKey?:"")
                }
                viewHolder.setText(R.id.pro_validity, productBean?.validity?:"")
                formatProductPrice(viewHolder.getView<TextView>(R.id.pro_price),productBean?.taxPrice?:"")
                // A missing rtMarketQty is shown as "0".
                viewHolder.setText(R.id.self_inventory, "本店库存："+(productBean?.rtMarketQty?:"0"))
                changeSpecialDcDistQtyTextColor(productBean.distQty,viewHolder.getView<TextView>(R.id.dist_inventory),
                        viewHolder.getView<TextView>(R.id.dist_inventory_tv))

                // The cart button receives cartPresenter; the results of cart actions come back to
                // this activity through receive.
                initSpecialCartButton(this@SpecialProListActivity, viewHolder, cartPresenter,
                        productBean.orderQty, productBean.productId, productBean.distDcId,
                        productBean.cellId, false, productBean)


                if (getSharedPreBoolean("allowCheckEntryPrice",true)) {
                    viewHolder.setVisible(R.id.pro_price, false)
                }
                // A tap opens the detail page with the row's ids. Missing periodId,
                // saleAttributeId and distDcId are passed as "".
                viewHolder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("productId", productBean?.productId)
                    bundle.putString("periodId", productBean?.periodId?:"")
                    bundle.putString("saleAttributeId", productBean?.saleAttributeId?:"")
                    bundle.putString("dcId", productBean?.distDcId?:"")
                    jumpNewPage(this@SpecialProListActivity, SpecialProDetailActivity::class.java, bundle)
                })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@SpecialProListActivity)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8F, 8F))
        recycler.setAdapter(commonAdapter, object : LoadMoreWrapper.OnLoadMoreListener{
            // Loading more sends no dialog and leaves isClickOther as it is, so after page 2 it
            // normally asks for page 3.
            override fun onLoadMoreRequested() = loadProductList(false)
        })
        recycler.isEnabled = true
        // 下拉刷新
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            // Setting the flag makes loadProductList reset pageIndex to 0, so the refresh fetches
            // page 1 without a dialog.
            override fun onRefresh() {
                isClickOther = true
                loadProductList(false)
            }
        })

        // 重新加载
        recycler.networkFail.setOnReloadListener(View.OnClickListener {loadProductList(true)})

        recycler.setBackgroundResource(R.color.white)
        loadProductList(true)
    }

    private fun initListener() {
        // 商品名称或ID或条形码
        toolbar_search.editText.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            when(keyCode) {
                KeyEvent.KEYCODE_ENTER ->{
                    // Only the key-down of Enter is handled and consumed; other keys and the
                    // key-up return false. A search runs only when the trimmed text differs from
                    // the current one. For example, "milk " after "milk" trims to the same text
                    // and sends no request.
                    if (event!!.action == KeyEvent.ACTION_DOWN){
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        val str = toolbar_search.editText.text.toString().trim()
                        if (productCondition != str) {
                            productCondition = str
                            hideKeyboard(toolbar_search.editText)
                            isClickOther = true
                            loadProductList(true)
                        }
                        return@OnKeyListener true
                    }
                }
            }
            return@OnKeyListener false
        })

        // 清空按钮点击
        toolbar_search.setClearListener(View.OnClickListener {
            // Clearing always reloads, even when the search text was already empty.
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        })

        // 得到排序筛选
        tv_sort.setOnClickListener {
            // Both sort views open the same popup under the tapped view and show the backdrop
            // behind it.
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        // 筛选条件
        filtrate_cl.setOnClickListener {
            // The current criteria, including the display names, go to the filter page so it can
            // show them. The edited values come back in onActivityResult.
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

    // 调用接口，得到数据
    private fun loadProductList(isShowDialog: Boolean) {
        // Example: after page 3 has loaded, changing the search sets the flag, so this request
        // asks for page 1. Without the flag the request would ask for page 4.
        if (isClickOther)
            pageIndex = 0
        // The filter label is updated before the request, so it reflects the criteria being sent.
        setFilterState()

        // The many positional nulls leave the other filter arguments unset; dcId, cellDescription
        // and isShowDialog are passed by name.
        productPresenter.productList("https://erp.example/api/product/special/list", pageIndex + 1, 0, productCondition,
                productCategoryCode, productPropertyId, productBrandId, orderCondition,
                orderConditionType,null,null,null,null,null,
                null,null,null,null,null,null,
                dcId = dcId, cellDescription = cellDescription,isShowDialog =  isShowDialog)
    }

    // 设置筛选状态显示
    private fun setFilterState() {
        if (isFilter()) {
            tv_filtrate.text = "已筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.color_1eb9ff))
            filtrate_iv.setImageResource(R.mipmap.pro_filter_selected)
        } else {
            tv_filtrate.text = "筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.tv_text_6));
            filtrate_iv.setImageResource(R.mipmap.pro_filter)
        }
    }

    // 判断是否有筛选条件
    private fun isFilter(): Boolean {
        // Counts the search text, brand, property, category, distribution centre and address. Sort
        // order and display names are not counted, so a search alone already marks the list as
        // filtered.
        return !TextUtils.isEmpty(productCondition) || !TextUtils.isEmpty(productBrandId)
                || !TextUtils.isEmpty(productPropertyId) || !TextUtils.isEmpty(productCategoryCode)
                || !TextUtils.isEmpty(dcId) || !TextUtils.isEmpty(cellDescription)
    }

    // 获取商品列表成功
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // The page number is taken from the response, not counted locally.
        pageIndex = pageDataBean.pageIndex
        var start = 0
        // Clearing the flag here lets the next load-more continue from this page.
        isClickOther = false
        // The watermark depends only on the size of this page's data.
        if (pageDataBean.datas.size > 0)water_mark_cl.visibility = View.VISIBLE
        else water_mark_cl.visibility = View.GONE
        // Page 1 replaces the list and the map. A later page is appended, and start is set to the
        // old size so that only the new rows get indexed. Example: with 20 rows loaded and 10 new
        // ones, start is 20 and indices 20 to 29 are added.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage,pageIndex)
        } else {
            start = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage,pageIndex,start, pageDataBean.datas.size)
        }
        for (i in start until proList.size)
            // A null periodId or saleAttributeId adds nothing to the key. For a row to update, a
            // cart event's proIds must carry this exact key.
            map.put((proList[i].productId + (proList[i].periodId?:"")+(proList[i].saleAttributeId?:"")+
                    proList[i].distDcId)?:"", i)
    }

    override fun productListFailure() {
        // The flag lets the recycler tell a failed fresh load from a failed load-more.
        recycler.failure(isClickOther)
    }

    override fun receive(type: String, proIds: MutableList<String>?, orderQty: String,position: Int,any: Any?) {
        super.receive(type, proIds, orderQty, position, any)
        // Cart events whose keys are not in map are ignored, for example rows not loaded yet.
        when (type) {
            "add_pro_special" -> {
                // An add event uses only its first key and sets that row's quantity to the given
                // orderQty.
                map[proIds?.get(0)]?.let {
                    proList[it].orderQty = orderQty
                    recycler.notifyItemChanged(it)
                }
            }
            "delet_pro_special" -> {
                // A delete event sets every listed row to "0" and redraws each one.
                for (i in proIds!!) {
                    map[i]?.let {
                        proList[it].orderQty = "0"
                        recycler.notifyItemChanged(it)
                    }
                }
            }
        }
    }

    // 接收返回的data
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode and resultCode are not checked; any returned data is applied. Display names
        // are copied straight in, while id and text criteria are compared with the current values
        // to decide whether to reload.
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val productCondition = it.getStringExtra("productCondition")!! // 商品条件
            productCategoryName = it.getStringExtra("productCategoryName")!! // 分类名称
            val productCategoryCode = it.getStringExtra("productCategoryCode")!! // 分类Code
            productBrandName = it.getStringExtra("productBrandName")!! // 品牌名称
            val productBrandId = it.getStringExtra("productBrandId")!! // 品牌Id
            productPropertyName = it.getStringExtra("productPropertyName")!! // 特性名称
            val productPropertyId = it.getStringExtra("productPropertyId")!! // 特性id
            val dcId = it.getStringExtra("dcId")!! // 分仓id
            dcIdName = it.getStringExtra("dcIdName")!! // 分仓名称
            val cellDescription = it.getStringExtra("cellDescription")!! // 地址

            // The search text chosen on the filter page is also written back into the search box,
            // so the two stay the same.
            if (this.productCondition != productCondition) {
                isClickOther = true
                this.productCondition = productCondition
                toolbar_search.editText.setText(this.productCondition)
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
            if (this.dcId != dcId) {
                isClickOther = true
                this.dcId = dcId
            }
            if (this.cellDescription != cellDescription) {
                isClickOther = true
                this.cellDescription = cellDescription
            }
            // An empty list forces a reload even when no criteria changed, for example after the
            // first load returned nothing or failed.
            if (proList.size == 0)
                isClickOther = true
            if (isClickOther)
                loadProductList(true)
        }
    }

}
