/*
 * Provides an abstract base activity for product lists that hands nearly all list work to a
 * ProductHelper. onCreate attaches this activity as the view of a product presenter and a cart
 * presenter, then builds the helper around the cart presenter. Adapter creation, RecyclerView
 * setup, page parsing and receive callbacks all forward to that helper. The helper calls back into
 * the subclass's loadProList to fetch pages. So these methods must run only after onCreate has set
 * the helper.
 */
package com.erp.aiqin.aiqin.base

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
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
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.helper.ProductHelper

abstract class BaseProListActivity : BaseActivity(), ProductView, CartView {
    /**
     * Both presenters exist from construction but are attached only in onCreate.
     */
    protected val productPresenter = ProductPresenter()

    protected val cartPresenter = CartPresenter()

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException, and
     * only subclasses may replace it.
     */
    lateinit var mProductHelper: ProductHelper
        protected set

    /**
     * 商品列表获取
     */
    abstract fun loadProList(isShowDialog: Boolean = false, pageIndex: Int = 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        // The helper shares the same cartPresenter instance that was attached just above.
        mProductHelper = ProductHelper(this, cartPresenter)
    }

    /**
     * 创建adapter
     *
     * @param layoutId
     * @param after
     */
    fun createAdapter(
        layoutId: Int,
        after: ((ViewHolder, ProductBean, Int) -> Unit) = { _, _, _ -> }
    ): CommonAdapter<ProductBean> {

        // With the default after lambda, the helper gets a callback that does nothing per item.
        return mProductHelper.createAdapter(layoutId, after)
    }

    /**
     * 初始化RecyclerView相关
     *
     * @param adapter   Adapter对象
     */
    fun initRecyclerView(
        recycler: VelveVoRecyclerView,
        layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this),
        itemDecoration: RecyclerView.ItemDecoration = LineLinearLayoutDecoration(8f),
        refresh: Boolean = true,
        loadMoreMsg: String = "没有更多商品了",
        other: () -> Unit = {},
        adapter: CommonAdapter<ProductBean>
    ) {
        // The fail and load callbacks pass both the dialog flag and the page index to loadProList.
        // The reload callback passes only its Boolean as isShowDialog, so pageIndex takes its
        // default. For example, reload(true) becomes loadProList(true, 0).
        mProductHelper.initRecyclerView(
            recycler,
            layoutManager,
            itemDecoration,
            refresh,
            loadMoreMsg,
            other,
            adapter,
            fail = { showDialog: Boolean, pageIndex: Int -> loadProList(showDialog, pageIndex) },
            load = { showDialog: Boolean, pageIndex: Int ->
                loadProList(
                    showDialog,
                    pageIndex
                )
            },
            reload = { refresh -> loadProList(refresh) }
        )
    }

    /**
     * Page data from a finished product request is handed to the helper to merge into the list.
     */
    fun parseAllProList(pageDataBean: PageBean<ProductBean>) {
        mProductHelper.parseAllProList(pageDataBean)
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // The base activity handles the event first, and then the helper applies it to the product
        // list.
        super.receive(type, list, orderQty, index, any)
        mProductHelper.receive(type, list, orderQty, index, any)
    }
}
