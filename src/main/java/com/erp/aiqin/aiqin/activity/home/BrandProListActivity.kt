/*
 * Shows one brand's products in a two-column grid: row 0 is a full-width ad entry holding the
 * detail URL, and each following row holds one ProductBean. onCreate reads four required intent
 * extras, and doTimeTask attaches the presenters, builds the adapter over the shared list, sets up
 * the grid and requests the first page. productListSuccess rebuilds every row after the ad from
 * proList and records each product id's list position in map. receive uses that map to update
 * order quantities row by row. Refresh and reload set isClickOther so the next request starts
 * again from page one.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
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
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_brand_pro_list.*

/**
 * 品牌商品列表页
 * 该页面用来显示特定品牌的商品列表
 */
@Deprecated("使用[ADDetailActivity]替代")
class BrandProListActivity : BaseActivity() , ProductView, CartView {
    /**
     * 请求列表时的页面数
     */
    private var pageIndex = 0
    /**
     * 标记是否需要从第一页重新拉取数据
     */
    private var isClickOther = false
    /**
     * 商品请求相关
     */
    private val productPresenter: ProductPresenter = ProductPresenter()
    /**
     * 购物车相关
     */
    private val cartPresenter : CartPresenter = CartPresenter()
    // Created in doTimeTask; the grid's span lookup reads it, so setRecyclerView must run only
    // after it is assigned.
    private lateinit var adapter : BrandRecyclerAdapter
    /**
     * 列表的数据源
     * [list] 用于添加数据与更新
     * [proList] 用于保存商品数据
     * [map] 用于记录商品与 [list] 的位置信息
     */
    private var list: ArrayList<BrandRecyclerItemEntity> = ArrayList<BrandRecyclerItemEntity>()
    // Holds the same ProductBean objects that the product rows carry, so changing one here also
    // changes what its row shows.
    private val proList = mutableListOf<ProductBean>()
    // Value is the row index in list, which is the proList index plus 1 because of the ad row.
    private val map = SimpleArrayMap<String,Int>()
    /**
     * 分割线
     */
    internal lateinit var decoration: BrandProductDecoration
    /**
     * 第一可见项位置
     */
    private var firstVisiblePosition = -1
    // These four are filled from intent extras in onCreate.
    private var url = ""
    private var detailUrl = ""
    private var materialId = ""
    private var titleBarName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_pro_list)
        // The !! throws if the extra is absent, so callers must supply all four extras.
        titleBarName = intent.getStringExtra(BUNDLE_EVENT_TITLEBAR_NAME)!!
        toolbarStyle(0, titleBarName)
        url = intent.getStringExtra(BUNDLE_EVENT_URL)!!
        detailUrl = intent.getStringExtra(BUNDLE_EVENT_DETAIL_URL)!!
        materialId = intent.getStringExtra(BUNDLE_EVENT_ID)!!
        initList()
        initListener()
    }

    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        // The adapter is given list itself, so later changes to list appear after a notify call.
        adapter = BrandRecyclerAdapter(this,list,PUBLIC_IMAGE_LOADER,cartPresenter)
        setRecyclerView()
        loadProductList(true)
    }


    private fun initList(){
        // The ad row is always index 0; clearPreProduct keeps it while rebuilding the product
        // rows.
        list.add(BrandRecyclerItemEntity(CONTROL_VIEW_TYPE_BRAND_AD,R.mipmap.recycler_home_brand_recommend,any = detailUrl))
    }

    private fun initListener(){

    }

    private fun setRefreshAndOnReload(){
        recycler.networkFail.setOnReloadListener { loadProductList(true) }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Marks the refresh so loadProductList resets paging and requests page 1.
            isClickOther = true
            loadProductList(false)
        }
    }


    private fun setRecyclerView(){
        val manager = GridLayoutManager(this,2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            // With 2 columns, the ad row and any unknown type fill the whole width, and each
            // product cell takes half.
            override fun getSpanSize(position: Int): Int {
                val tag = adapter.getItemViewType(position)
                return when(tag){
                    CONTROL_VIEW_TYPE_BRAND_AD ->2
                    CONTROL_VIEW_TYPE_BRAND_LIST -> 1
                    else ->2
                }
            }

        }
        recycler.recyclerView.layoutManager = manager
        // Load-more asks for the page after the last pageIndex the server returned.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadProductList(false) })
        recycler.changeLoadMoreViewBg(R.color.transparent)
        setRefreshAndOnReload()
    }

    private fun loadProductList(isShowDialog:Boolean){
        if (isClickOther){
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // The requested page is pageIndex + 1, so after a reset it is 1. Int.MAX_VALUE asks for
        // every product in one page.
        productPresenter.productList(url = url, pageIndex = pageIndex+1, pageSize = Int.MAX_VALUE, materialId = materialId, isShowDialog = isShowDialog)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // Paging follows the page number in the response, not the number that was requested.
        pageIndex = pageDataBean.pageIndex
        isClickOther = false
        var position = 0
        // Page 1 replaces the data. Any later page is appended, and only the new items, starting
        // at the old size, get indexed.
        if (pageDataBean.pageIndex==1){
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
        }else{
            position = proList.size
            proList.addAll(pageDataBean.datas)
        }
        // 商品在 list 中的位置比在 proList 中多 1（第 0 项为广告）
        while (position<proList.size){
            // ++position moves the loop forward and stores the index plus 1. For example, if 2
            // items already exist and 1 is added, proList[2] maps to 3. A repeated productId keeps
            // the later index.
            map.put(proList[position].productId, ++position)
        }
        // 首先清空预设列表，除了广告外
        clearPreProduct()
        if (proList.isNotEmpty()){
            for (i in proList){
                list.add(BrandRecyclerItemEntity(CONTROL_VIEW_TYPE_BRAND_LIST,any = i))
            }
        }
        if (list.size>position){
            // The decoration is created and added to the RecyclerView only once; later pages just
            // update its length.
            if (this::decoration.isInitialized){
                decoration.setLength(list.size)
            }else{
                decoration = BrandProductDecoration()
                decoration.setLength(list.size)
                recycler.recyclerView.addItemDecoration(decoration)
            }
        }

        // The whole list was rebuilt, so all rows are refreshed instead of a range.
        recycler.notifyDataSetChanged()
    }

    private fun clearPreProduct(){
        if (list.size>1){
            // Removes from the end down to index 1 so the remaining indexes don't shift and the ad
            // row stays.
            for (i in list.size-1 downTo 1){
                list.removeAt(i)
            }
        }
    }

    override fun productListFailure() {
        // isClickOther stays true after a failure, so the next load again starts from page 1.
        recycler.failure(isClickOther)
    }

    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks from reaching this destroyed activity.
        productPresenter.detachView()
        cartPresenter.detachView()
    }

    override fun receive(type: String, proCodeList: MutableList<String>?, orderQty: String, materialType: Int, any: Any?) {
        super.receive(type, proCodeList, orderQty, materialType, any)
        when(type){
            "add_pro_delivery" ->{
                // Only the first code is looked up; a code that isn't in map is ignored.
                val index = map[proCodeList?.get(0)]
                if (index!=null){
                    val itemEntity = list[index].any as ProductBean
                    itemEntity.orderQty = orderQty
                    recycler.notifyItemChanged(index)
                }
            }
            "delete_pro_delivery" ->{
                // The !! throws if the list is null. index - 1 converts the row index back to the
                // proList index. Because the row shares that bean, setting "0" shows in the row
                // after notifyItemChanged.
                proCodeList!!.forEach{
                    val index = map[it]
                    if (index!=null){
                        (proList[index - 1]).orderQty = "0"
                        recycler.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null){
            // Reloads only when the result carries data and a refresh is still pending, for
            // example after a refresh that failed.
            if (isClickOther){
                loadProductList(true)
            }
        }
    }

    //产品类别请求相关

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        // This and the following overrides only forward to the inherited implementations.
        super.proPropertySuccess(beanList)
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    override fun proCategorySuccess1(list: List<ProCategoryBean>?, parentId: String, code: String) {
        super.proCategorySuccess1(list, parentId, code)
    }

    //获取供应商请求

    /**
     * 获取供应商
     */
    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }
    override fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultNumber: String, brandList: MutableList<CategoryBean>?, dutyList: MutableList<BrandBean>?) {
        super.proCategoryBrandSucess(code, icon, name, defaultNumber, brandList, dutyList)
    }
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super.getDutyListSucess(pageDataBean)
    }
    override fun loadDirectSendListFail() {
        super.loadDirectSendListFail()
    }
    override fun loadSpecialCartListFail() {
        super.loadSpecialCartListFail()
    }
    override fun loadDeliveryListFail() {
        super.loadDeliveryListFail()
    }
    override fun deletProFail() {
        super.deletProFail()
    }
    override fun loadCartKindNum() {
        super.loadCartKindNum()
    }
    override fun loadSpecialCartListSuccess(specialSendBean: SpecialSendBean) {
        super.loadSpecialCartListSuccess(specialSendBean)
    }
    override fun proCategorySuccess(list: List<ProCategoryBean>?, parentId: String) {
        super.proCategorySuccess(list, parentId)
    }
    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
    }
    override fun proCategoryFail() {
        super.proCategoryFail()
    }
    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super.proBrandSuccess(pageDataBean)
    }
    override fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {
        super.settleDirectCartSuccess(orderId, supplyOrderType)
    }
    override fun settleSpecialCartSuccess(orderId: String) {
        super.settleSpecialCartSuccess(orderId)
    }
    override fun settleDeliveryCartSuccess(orderId: String) {
        super.settleDeliveryCartSuccess(orderId)
    }
}
