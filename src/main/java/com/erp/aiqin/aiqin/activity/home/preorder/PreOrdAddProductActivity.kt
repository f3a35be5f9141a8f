/*
 * Shows a pageable product list for one preorder and lets the user pick products, either
 * standalone or inside a series, then submits the picks as new order lines. Search text, scanner
 * results and filter-screen results all land in fields that loadProductList hands to
 * ProductPresenter. Any changed query sets isClickOther, so the next load restarts at page 1.
 * productListSuccess rebuilds or extends list and the id-to-position map, and refreshEditList
 * carries earlier picks held in editMap and editProMap over to the freshly loaded beans.
 * confirmNext gathers every selected bean from those two maps and sends them; both presenters are
 * attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrdCartBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initReservePopupWindow
import kotlinx.android.synthetic.main.activity_pre_ord_add_product.*

class PreOrdAddProductActivity : BaseActivity(), PreOrderView,ProductView {
    // Both presenters report back through this activity's PreOrderView and ProductView callbacks,
    // so they must be attached before any request is made.
    private val preOrderPresenter = PreOrderPresenter()
    private val productPresenter = ProductPresenter()
    //预订名称 ID
    private var reserveId = ""
    private var reserveName = ""

    //查询参数
    internal var productCondition = ""
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var clothname = ""
    private var clothnameId = ""
    private var season = ""
    private var seasonId = ""
    private var band = ""
    private var bandId = ""
    private var sex = ""

    //适配器
    private lateinit var adapter: CommonAdapter<ProductBean>
    // Holds the last page index the server returned; loads ask for pageIndex + 1, so the value 0
    // makes the next load fetch page 1.
    private var pageIndex = 0
    // Set whenever the query changes or a refresh starts. loadProductList then resets paging,
    // productListFailure passes it to recycler.failure, and a successful load clears it.
    private var isClickOther = false
    private var isRefresh = false
    // Backing list shared with the adapter; it is changed in place and then the recycler is
    // notified.
    private val list = arrayListOf<ProductBean>()
    // Maps reserveProductId to adapter position so receive can update a single row without
    // searching the list.
    private val map = SimpleArrayMap<String, Int>()
    private lateinit var reservePopupWindow: VelveVoPopupWindow

    var orderId = ""
    // "0" selects the general product endpoint and filter keys; any other value uses the series
    // endpoint and the clothing filter keys.
    private var bizType = "0"

    //系列map
    internal val seriseMap = ArrayMap<String, LinkedHashMap<String, PreAddSeriseView>>()
    //编辑的系列商品
    internal val editMap = LinkedHashMap<String, ArrayList<ProductBean>>()
    //编辑的非系列商品
    internal val editProMap = LinkedHashMap<String, ProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_add_product)
        toolbarStyle(10)
        toolbar_search.editText.hint = "编号/名称/系列编号/条码后6位"
        // Both extras are read with !!, so opening this page without preOrderId or bizType throws
        // a NullPointerException.
        orderId = intent.getStringExtra("preOrderId")!!
        bizType = intent.getStringExtra("bizType")!!
    }

    override fun doTimeTask() {
        // Attaching comes first so the loads started below have a view to call back; the popup
        // only exists once preOrdActivitySuccess has run.
        preOrderPresenter.attachView(this)
        productPresenter.attachView(this)
        initListener()
        initRecycler()
        loadProductList()
        preOrderPresenter.preOrdActivity("https://erp-host.example/api/reserve/list/")
    }

    private fun initListener() {

        //输入搜索条件
        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                // Only the ACTION_DOWN of Enter starts a search, so the matching ACTION_UP does
                // not search a second time.
                if (p1 == KeyEvent.KEYCODE_ENTER && p2!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil","OnKeyListener")
                    val code = toolbar_search.editText.text.toString().trim()
                    // Entering the same text again does nothing, and Enter is consumed either way.
                    // While the empty view is showing, the new condition is stored but no request
                    // is made.
                    if (productCondition != code){
                        productCondition = code
                        hideKeyboard(toolbar_search.editText)
                        isClickOther = true
                        if (empty.visibility == View.VISIBLE) {
                            return true
                        }
                        loadProductList()
                    }
                    return true
                }
                return false
            }

        })

        //清空搜索条件
        toolbar_search.setClearListener{
            // Clearing resets only the text condition; category, brand and other filters stay as
            // they were.
            productCondition = ""
            isClickOther = true
            if (empty.visibility == View.VISIBLE) {
                return@setClearListener
            }
            hideKeyboard(toolbar_search.editText)
            loadProductList()
        }

        //扫描条码
        toolbar_scan.setOnClickListener(CameraScanClickListener(this))

        //查询
        pre_order_list_kind_rl.setOnClickListener {
            // Toggles the popup. Its dismiss listener, set in preOrdActivitySuccess, restores the
            // arrow and hides the dim background.
            if (reservePopupWindow.popupWindow.isShowing) {
                reservePopupWindow.popupWindow.dismiss()
            } else {
                showReservePopupWindow()

            }
        }
        //筛选
        toolbar_text.setOnClickListener {
            // The keys depend on bizType, and ProFilterActivity returns them under the same names,
            // which onActivityResult reads back for request code 2.
            val bundle = Bundle()
            if (bizType == "0") {
                bundle.putString("from", "PreOrdProductActivity")
                bundle.putString("productCondition", productCondition)//搜索条件
                bundle.putString("productCategoryName", productCategoryName)//类型
                bundle.putString("productCategoryCode", productCategoryCode)//类型
                bundle.putString("productBrandName", productBrandName)//品牌
                bundle.putString("productBrandId", productBrandId)//品牌
                bundle.putString("productPropertyName", productPropertyName)//属性
                bundle.putString("productPropertyId", productPropertyId)//属性
            } else {
                bundle.putString("from", "PreOrdAddProductActivity")
                bundle.putString("productCategoryName1", productCategoryName)//类型
                bundle.putString("productCategoryCode1", productCategoryCode)//类型
                bundle.putString("productBrandName1", productBrandName)//品牌
                bundle.putString("productBrandId1", productBrandId)//品牌
                bundle.putString("clothname", clothname)//服装属性
                bundle.putString("clothnameId", clothnameId)//服装属性
                bundle.putString("season", season)//季节
                bundle.putString("seasonId",seasonId)//季节
                bundle.putString("band",band)//波段
                bundle.putString("bandId",bandId)//波段
            }
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle, 2)
        }
        //购物车
        toolbar_cart.setOnClickListener {
            val bundle = Bundle()
            // reserveId stays empty until an activity is picked in the popup.
            bundle.putString("reserveId", reserveId)
            jumpNewPage(this, PreOrdCartActivity::class.java, bundle)
        }

        pro_select_cl.setOnClickListener(SelectedProductsClickListener(this))
        confirm.setOnClickListener { confirmNext() }
    }


    //确认新增商品
    internal fun confirmNext() {
        // checkAll counts the same selections gathered below, so a zero count stops before an
        // empty list is sent. For example, one series with two of three beans selected plus one
        // selected standalone product gives a count of 3 and a proList of 3 beans.
        val count = checkAll()
        if (count == 0) {
            showToast("请选择新增商品！")
            return
        }
        val proList = arrayListOf<ProductBean>()

        // Series picks are added before standalone ones, each group in map insertion order.
        editMap.values.toList().forEach {
            it.forEach { pro ->
                if (pro.isSelected) {
                    proList.add(pro)
                }
            }
        }
        editProMap.values.forEach {
            if (it.isSelected) {
                proList.add(it)
            }
        }
        // Once the presenter calls back, the three broadcasts tell other preorder screens to
        // reload, and clickBack leaves this page.
        productPresenter.addPreOrderPro("https://erp-host.example/api/reserve/add/order/detail",orderId, proList) {
            notifyReceivers("NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD")
            notifyReceivers("change_pre_order_apply")
            notifyReceivers("change_pre_order_detail")
            clickBack()
        }
    }

    //刷新选择商品
    internal fun updateSelectView(deletPro: ProductBean) {
        // Deselects one product wherever it is held. Series beans are unchecked through their
        // view, which also drops them from that view's edit list. A series bean whose view is not
        // in seriseMap keeps its flag.
        editMap.values.forEach { listPro ->
            // 倒序遍历，取消选中时会从列表中移除
            for (index in listPro.indices.reversed()) {
                if (listPro[index].reserveProductId == deletPro.reserveProductId) {
                    val seriseView = seriseMap[listPro[index].productSetId]?.get(listPro[index].id)

                    if (seriseView != null) {
                        proViewCheck(seriseView, false)
                    }
                }
            }
        }
        // Removing the standalone entry keeps checkAll and confirmNext from counting it.
        if (editProMap.containsKey(deletPro.reserveProductId)) {
            editProMap.remove(deletPro.reserveProductId)
        }
        // Clearing the flag on the list bean makes the row show as unchecked the next time it is
        // bound.
        list.forEach {
            if (it.reserveProductId == deletPro.reserveProductId) {
                it.isSelected = false
            }
        }
    }

    //初始化列表
    private fun initRecycler() {
        val context = this
        adapter = PreOrdProductAdapter(this, context, R.layout.recycler_item_pre_order_details_add, PUBLIC_IMAGE_LOADER, list)
        recycler.recyclerView.layoutManager = LinearLayoutManager(context)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, false, R.color.color_dddddd))
        // Load-more calls loadProductList(false) with isClickOther unset, so it asks for pageIndex
        // + 1, the page after the last one loaded.
        recycler.setAdapter(adapter, {
            loadProductList(false)
        })

        recycler.isEnabled = true
        // A pull-to-refresh sets isClickOther, so it reloads from page 1 without the progress
        // dialog.
        recycler.setOnRefreshListener {
            isClickOther = true
            isRefresh = true
            loadProductList(false)
        }
        recycler.networkFail.setOnReloadListener {
            loadProductList()
        }
    }

    //界面修改
    internal fun proViewCheck(view: PreAddSeriseView, check: Boolean) {
        // The bean flag and check image are set before editList is read. If anything in the block
        // throws, for example a null editList, the exception is only printed and those first
        // changes remain.
        try {
            view.proBean.isSelected = check
            view.imageState.setCheck(check)
            val editProList = view.editList!!
            if (check) {
                // The contains check keeps repeated checks from adding the same bean twice.
                if (!editProList.contains(view.proBean)) {
                    editProList.add(view.proBean)
                }
            } else {
                editProList.remove(view.proBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //统计选中商品数量
    internal fun checkAll(): Int {
        // Counts selected beans in editMap and editProMap only; selection flags on list beans that
        // are in neither map are not counted.
        var index = 0
        editMap.values.toList().forEach {
            it.forEach { pro ->
                if (pro.isSelected) {
                    index += 1
                }
            }
        }
        editProMap.values.forEach {
            if (it.isSelected) {
                index += 1
            }
        }
        return index
    }

    override fun preOrdActivityFail() {
        super.preOrdActivityFail()
        // The failure view is only switched to visible when it is currently gone.
        if (network_fail.visibility == View.GONE) {
            network_fail.visibility = View.VISIBLE
        }
    }

    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)
        // The order-list kind button opens this popup; picking an activity shows its name there.
        reservePopupWindow = initReservePopupWindow(this, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                reserveId = pair.first
                reserveName = pair.second
                pre_order_list_kind.text = reserveName
            }
        }, PopupWindow.OnDismissListener {
            content_bg.visibility = View.GONE
            pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_down), null)
        }, pageDataBean.datas)
    }

    //预订单列表
    private fun showReservePopupWindow() {
        // The popup drops below pre_screen_rl; the arrow flips up and content_bg dims the content
        // until the dismiss listener reverses both.
        reservePopupWindow.showAsDropDown(pre_screen_rl, 0, 0)
        pre_order_list_kind.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.pre_select_up), null)
        content_bg.visibility = View.VISIBLE
    }

    //产品列表
    private fun loadProductList(isShowDailog: Boolean = true) {
        // With a changed query the page resets. For example, after page 2 has loaded, a filter
        // change requests page 1, while load-more would request page 3.
        if (isClickOther) {
            pageIndex = 0
        }
        val url = if (bizType == "0") "https://erp-host.example/api/reserve/product/list/byorderid" else "https://erp-host.example/api/reserve/product/set/list/byorderid"
        // The URL choice and the filter set both follow bizType; unused filters are sent as their
        // empty defaults.
        productPresenter.addProductList(url, pageIndex + 1, 0, productCondition, orderId, productCategoryCode, productBrandId, clothname, season, bandId, sex,isShowDailog, productPropertyId)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
        isClickOther = false
        // The page index is taken from the response, not from the request.
        pageIndex = pageDataBean.pageIndex
        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }
        var startPosition = 0
        when {
            // Page 1 replaces the list, series views and position map. editMap and editProMap are
            // not cleared, so picks survive a new search and are reattached by refreshEditList.
            pageIndex == 1 -> {
                seriseMap.clear()
                list.clear()
                map.clear()
                list.addAll(pageDataBean.datas)
                list.forEach {
                    refreshEditList(it)
                }
                recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            }
            else -> {
                // Later pages append, so only rows from startPosition onward are inserted and
                // indexed.
                startPosition = list.size
                pageDataBean.datas.forEach {
                    refreshEditList(it)
                }
                list.addAll(pageDataBean.datas)
                recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, startPosition, pageDataBean.datas.size)
            }
        }
        // Only new positions are indexed. For example, with 20 rows already shown and 10 arriving,
        // ids map to positions 20 to 29.
        for (position in startPosition until list.size) {
            map.put(list[position].reserveProductId, position)
        }
    }

    /*
*刷新编辑列表
*/
    private fun refreshEditList(product: ProductBean) {
        // For a series, the beans kept in editMap are replaced by the newly loaded beans with the
        // same reserveProductId, which are then marked selected. A kept bean with no match in the
        // new set is dropped. A series with no kept picks is left alone.
        if (product.productSetList != null && product.productSetList.size > 0) {
            val editProList = editMap[product.productSetId]
            if (editProList != null && editProList.size > 0) {
                val oldProList = arrayListOf<ProductBean>()
                oldProList.addAll(editProList)
                editProList.clear()
                oldProList.forEach { oldPro ->
                    product.productSetList.forEach {
                        if (oldPro.reserveProductId == it.reserveProductId) {
                            it.isSelected = true
                            editProList.add(it)
                        }
                    }
                }

                editMap.put(product.productSetId, editProList)
            }
        } else {
            // A standalone product that was picked before has its new bean marked selected and
            // stored in place of the old one, so later toggles act on the bean the adapter shows.
            if (editProMap.containsKey(product.reserveProductId)) {
                product.isSelected = true
                editProMap.put(product.reserveProductId, product)
            }
        }
    }

    override fun productListFailure() {
        super.productListFailure()
        // recycler.failure is told whether this was a fresh query or a load-more.
        recycler.failure(isClickOther)
    }

    override fun receive(type: String, data: MutableList<String>?, data1: String, position: Int, data2: Any?) {
        when (type) {
            "add_cart_num"->{
                // A positive count shows the cart badge; an empty or zero count hides it.
                if (data1.isNotEmpty() && data1.toInt() > 0){
                    toolbar_cart_num.text = data1
                    toolbar_cart_num.visibility = View.VISIBLE
                } else {
                    toolbar_cart_num.visibility = View.GONE
                }
            }
            "change_order_pre_cart"->{
                // A cart change reloads from page 1 without a dialog so the quantities shown match
                // the cart.
                isClickOther = true
                loadProductList(false)
            }
            "change_pre_order_product_order_qty" -> {
                // data[0] is a reserveProductId; ids that are not in the loaded pages are ignored.
                val position = map[data!![0]]
                position?.let {
                    list[it].orderQty = data1
                    recycler.notifyItemChanged(it)
                }
            }
            "NOTIFY_PRE_CLEAR_SERISE_ALL", "NOTIFY_PRE_ADD_CART_MORE"->{
                // Every listed id gets the same quantity, with an empty value treated as "0", and
                // then the whole list is redrawn.
                if (data != null && data.isNotEmpty()){
                    list.forEach {
                        data.forEach { proId->
                            if (proId == it.reserveProductId) {
                                if (data1.isEmpty()){
                                    it.orderQty = "0"
                                } else {
                                    it.orderQty = data1
                                }
                            }
                        }
                    }
                    recycler.updateData()
                }
            }
        }
    }

    override fun preOrdCartSuccess(preOrdCartBean: PreOrdCartBean, position: Int) {
        super.preOrdCartSuccess(preOrdCartBean, position)
        // position is the row index passed with the cart request and is used directly against
        // list.
        list[position].orderQty = preOrdCartBean.orderQty
        recycler.notifyItemChanged(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen returns no Intent, so nothing changes.
        if (data == null) {
            return
        }
        if (requestCode == 1) {
            // Request code 1 returns the text in oc_value. It is copied into the search box and
            // loaded only when it differs from the current condition.
            val code = data.getStringExtra("oc_value")
            if (productCondition != code!!) {
                isClickOther = true
                productCondition = code
                toolbar_search.editText.setText(productCondition)
            }
            if (isClickOther) loadProductList()
        } else if (requestCode == 2) {
            if (bizType == "0") {
                val code = data.getStringExtra("productCondition")!!
                val type = data.getStringExtra("productCategoryName")!!
                val typeCode = data.getStringExtra("productCategoryCode")!!
                val brand = data.getStringExtra("productBrandName")!!
                val brandId = data.getStringExtra("productBrandId")!!
                val property = data.getStringExtra("productPropertyName")!!
                val propertyId = data.getStringExtra("productPropertyId")!!
                if (productCondition != code) {
                    isClickOther = true
                    productCondition = code
                    toolbar_search.editText.setText(productCondition)
                }
                // Display names are stored without starting a reload; only a changed condition or
                // id sets isClickOther. For example, picking the same brand again loads nothing.
                productCategoryName = type
                productBrandName = brand
                productPropertyName = property

                if (productCategoryCode != typeCode) {
                    isClickOther = true
                    productCategoryCode = typeCode
                }
                if (productBrandId != brandId) {
                    isClickOther = true
                    productBrandId = brandId
                }
                if (productPropertyId != propertyId) {
                    isClickOther = true
                    productPropertyId = propertyId
                }
            } else {
                //服装模块
                val type = data.getStringExtra("productCategoryName1")!!
                val typeCode = data.getStringExtra("productCategoryCode1")!!
                val brand = data.getStringExtra("productBrandName1")!!
                val brandId = data.getStringExtra("productBrandId1")!!
                val clothnameReal = data.getStringExtra("clothname")!!
                val clothnameIdReal = data.getStringExtra("clothnameId")!!
                val seasonReal = data.getStringExtra("season")!!
                val seasonIdReal = data.getStringExtra("seasonId")!!
                val bandReal = data.getStringExtra("band")!!
                val bandIdReal = data.getStringExtra("bandId")!!
                productCategoryName = type
                productBrandName = brand
                clothname = clothnameReal
                season = seasonReal
                band = bandReal

                if (productCategoryCode != typeCode) {
                    isClickOther = true
                    productCategoryCode = typeCode
                }
                if (productBrandId != brandId) {
                    isClickOther = true
                    productBrandId = brandId
                }
                if (clothnameId != clothnameIdReal) {
                    isClickOther = true
                    clothnameId = clothnameIdReal
                }
                if (seasonId != seasonIdReal) {
                    isClickOther = true
                    seasonId = seasonIdReal
                }
                if (bandId != bandIdReal) {
                    isClickOther = true
                    bandId = bandIdReal
                }
            }
            // One reload covers any number of changed filters.
            if (isClickOther) loadProductList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter callbacks from reaching views of the destroyed activity.
        preOrderPresenter.detachView()
        productPresenter.detachView()
    }
}
