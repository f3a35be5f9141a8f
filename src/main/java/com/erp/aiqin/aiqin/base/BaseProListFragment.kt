/*
 * Base fragment for product-list screens that serves as both ProductView and CartView and hands
 * list, adapter and cart work to a ProductHelper. onAttach first attaches the product and cart
 * presenters to this fragment, then builds the helper around the cart presenter, so the
 * helper-backed methods work only after attach. Subclasses supply loadProList, and
 * initRecyclerView passes it to the helper as its page-loading callbacks. Product list pages are
 * handed to the helper through parseAllProList. The view callbacks below only forward to their
 * interface defaults, and subclasses override the ones they need.
 */
package com.erp.aiqin.aiqin.base

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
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
import com.velvevo.pub.VelveVoFragment
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.helper.ProductHelper

/**
 *  商品列表基类
 */
abstract class BaseProListFragment : VelveVoFragment(), ProductView, CartView {


    /**
     * Assigned only in onAttach; reading it earlier throws UninitializedPropertyAccessException,
     * so createAdapter, initRecyclerView, receive and parseAllProList must not run before the
     * fragment is attached.
     */
    protected lateinit var mProductHelper: ProductHelper
    /* 查询商品列表 presenter */
    val productPresenter = ProductPresenter()
    /* 购物车 presenter */
    protected val cartPresenter = CartPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both presenters are bound before the helper is built, so the cart presenter the helper
        // gets already reports back to this fragment.
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        mProductHelper = ProductHelper(context!!, cartPresenter)
    }

    override fun loadCartKindNum() {
        // The CartView qualifier picks that interface's default implementation explicitly instead
        // of leaving the super call to resolution.
        super<CartView>.loadCartKindNum()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // Runs the interface default first, then lets the helper act on the same arguments.
        super.receive(type, list, orderQty, index, any)
        mProductHelper.receive(type, list, orderQty, index, any)
    }

    /**
     * 全部商品列表
     */
    fun parseAllProList(pageDataBean: PageBean<ProductBean>) {
        // Parsing and adapter updates for a page of products happen in the helper, not in this
        // fragment.
        mProductHelper.parseAllProList(pageDataBean)
    }

    /**
     * Each subclass issues its own product query here; the defaults request page 0 without a
     * loading dialog.
     */
    abstract fun loadProList(isShowDialog: Boolean = false, pageIndex: Int = 0)

    /**
     * Builds the adapter through the helper; the after callback gets each bound row's holder, bean
     * and position and defaults to doing nothing.
     */
    @SuppressWarnings("ViewConstructor")
    fun createAdapter(
        layoutId: Int,
        after: (viewHolder: ViewHolder, productBean: ProductBean, index: Int) -> Unit = { _, _, _ -> }
    ): CommonAdapter<ProductBean> = mProductHelper.createAdapter(layoutId, after)

    /**
     * Defaults give a vertical LinearLayoutManager, a LineLinearLayoutDecoration of 8f, refresh
     * enabled and a no-more-products footer text; only the adapter has no default.
     */
    @Suppress("UNCHECKED_CAST", "SpellCheckingInspection")
    fun initRecyclerView(
        recycler: VelveVoRecyclerView,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context),
        itemDecoration: RecyclerView.ItemDecoration = LineLinearLayoutDecoration(8f),
        refresh: Boolean = true,
        loadMoreMsg: String = "没有更多商品了",
        other: () -> Unit = {},
        adapter: MultiItemTypeAdapter<ProductBean>
    ) {
        // The first two callbacks pass the helper's page index on to loadProList, while the third
        // omits it, so that reload always uses pageIndex 0.
        mProductHelper.initRecyclerView(
            recycler, layoutManager, itemDecoration, refresh, loadMoreMsg, other, adapter,
            { isShowDialog, pageIndex -> loadProList(isShowDialog, pageIndex) },
            { isShowDialog, pageIndex -> loadProList(isShowDialog, pageIndex) },
            { isShowDialog -> loadProList(isShowDialog) }
        )
    }

//------------------------------------/* 整个商品基础接口 productView */-------------------------------------

    /**
     * 查询商品分类列表
     */
    override fun proCategorySuccess(categoryBeans: List<ProCategoryBean>?, parentId: String) {
        // Like the other overrides in this section, it only calls the ProductView default, so
        // subclasses can handle the result by overriding it.
        super.proCategorySuccess(categoryBeans, parentId)
    }

    /**
     * 获取商品分类的接口 -> 二级目录，品牌，属性状态
     */
    override fun proCategorySuccess1(categoryBeans: List<ProCategoryBean>?, parentId: String, code: String) {
        super.proCategorySuccess1(categoryBeans, parentId, code)
    }

    /**
     * 查询商品分类失败
     */
    override fun proCategoryFail() {
        super.proCategoryFail()
    }

    /**
     * 查询商品分类加载空白页
     */
    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
    }

    /**
     * 商品品牌列表
     */
    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        super.proBrandSuccess(pageDataBean)
    }
    /**
     * 3级主管
     */
    override fun getDutyListSucess(pageDataBean: PageBean<ProBrandBean>) {
        super.getDutyListSucess(pageDataBean)
    }

    /**
     * 抢购列表
     */
    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    /**
     * 商品供应商列表
     */
    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }

    /**
     * 获取商品属性类目的接口
     */
    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super.proPropertySuccess(beanList)
    }

    /**
     * 获取商品二级分类品牌状态
     */
    override fun proCategoryBrandSucess(
        code: String, icon: String, name: String, defaultNumber: String,
        categoryBeans: MutableList<CategoryBean>?, brandBeans: MutableList<BrandBean>?
    ) {
        super.proCategoryBrandSucess(code, icon, name, defaultNumber, categoryBeans, brandBeans)
    }

    /**
     * 分页请求商品列表
     */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
    }

    override fun productListFailure() {
        super.productListFailure()
    }

    /**
     * 根据商品id 查询商品详情
     */
    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }


//------------------------------------/* 与购物车相关的 cartView */-------------------------------------

    override fun deletProFail() {
        // The CartView overrides from here on also just call the interface defaults.
        super.deletProFail()
    }

    /**
     * 查询特殊购物车列表成功
     */
    override fun loadSpecialCartListSuccess(specialSendBean: SpecialSendBean) {
        super.loadSpecialCartListSuccess(specialSendBean)
    }

    /**
     * 查询特殊购物车列表失败
     */
    override fun loadSpecialCartListFail() {
        super.loadSpecialCartListFail()
    }

    /**
     * 直送列表加载失败
     */
    override fun loadDirectSendListFail() {
        super.loadDirectSendListFail()
    }

    /***
     * 配送列表加载失败
     */
    override fun loadDeliveryListFail() {
        super.loadDeliveryListFail()
    }

    /**
     * 结算 直送
     */
    override fun settleDirectCartSuccess(orderId: String, supplyOrderType: String) {
        super.settleDirectCartSuccess(orderId, supplyOrderType)
    }

    /**
     * 结算 特殊
     */
    override fun settleSpecialCartSuccess(orderId: String) {
        super.settleSpecialCartSuccess(orderId)
    }

    /**
     * 结算 送货上门
     */
    override fun settleDeliveryCartSuccess(orderId: String) {
        super.settleDeliveryCartSuccess(orderId)
    }

}
