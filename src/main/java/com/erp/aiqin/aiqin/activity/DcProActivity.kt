/*
 * Shows a paged list of distribution centres and hands the tapped one back to the calling screen
 * as an activity result. doTimeTask attaches the presenter, builds the recycler and sends the
 * first list request. Each page arrives in proBrandSuccess, which merges it into the list that the
 * adapter draws from. The load-more listener asks for the page after the last one received. The
 * presenter is attached in doTimeTask and detached in onDestroy; the other ProductView callbacks
 * only call super.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.ProBrandBean
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProPropertyBean
import com.velvevo.business.erp.ProSupplier
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 配送中心
 */
class DcProActivity : BaseActivity(),ProductView {

    /**
     * Every callback override here except proBrandSuccess only forwards to super, so this screen
     * acts on no other presenter result.
     */
    override fun proDetailSuccess(productBean: ProductBean) {
        super.proDetailSuccess(productBean)
    }

    override fun proCategorySuccess(list: List<ProCategoryBean>?, id: String) {
        super.proCategorySuccess(list, id)
    }

    override fun proCategorySuccess1(list: List<ProCategoryBean>?, id: String, codeOrId: String) {
        super.proCategorySuccess1(list, id, codeOrId)
    }

    override fun proSupplierSuccess(pageDataBean: PageBean<ProSupplier>) {
        super.proSupplierSuccess(pageDataBean)
    }

    override fun proCategoryBrandSucess(code: String, icon: String, name: String, defaultName: String, proBrandList: MutableList<CategoryBean>?, proCategoryList: MutableList<BrandBean>?) {
        super.proCategoryBrandSucess(code, icon, name, defaultName, proBrandList, proCategoryList)
    }

    override fun proCategorySuccessError() {
        super.proCategorySuccessError()
    }

    override fun proCategoryFail() {
        super.proCategoryFail()
    }

    override fun productListFailure() {
        super.productListFailure()
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        super.productListSuccess(pageDataBean)
    }

    override fun proPropertySuccess(beanList: List<ProPropertyBean>) {
        super.proPropertySuccess(beanList)
    }

    /**
     * The presenter delivers its results to this activity's ProductView callbacks, so it must be
     * attached before a request is sent.
     */
    private val productPresenter = ProductPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_dc)
        toolbarStyle(0, "配送中心", null, null, null, true, null)

    }

    override fun doTimeTask() {
        // Attaching first means the response to the request below has a view to report to.
        productPresenter.attachView(this)
        initRecycler()
        // This first request passes only the URL and leaves paging to the presenter's defaults.
        // Its result arrives in proBrandSuccess.
        productPresenter.proBrand("https://android.service.example/api/select/dcList")
    }

    /**
     * The adapter reads this same list directly, so each change made in proBrandSuccess must be
     * followed by a notify call on the recycler.
     */
    private val list = ArrayList<ProBrandBean>()
    /**
     * This is the page index that the server last reported, not the one requested. After page 2
     * arrives, load-more asks for page 3.
     */
    private var pageIndex = 0
    private fun initRecycler() {
        val adapter = object : CommonAdapter<ProBrandBean>(this@DcProActivity, R.layout.recycler_item_pro_dc, null, list) {
            override fun convert(holder: ViewHolder?, t: ProBrandBean?, position: Int) {
                holder?.setText(R.id.item_code, t?.code)
                holder?.setText(R.id.item_name, t?.name)
                // t is nullable, so the name and id put in the result can be null.
                holder?.setItemOnClickListener(View.OnClickListener {
                    val intent = Intent()
                    intent.putExtra("productDcName", t?.name)
                    intent.putExtra("productDcId", t?.id)
                    // The caller reads the result under the keys "productDcName" and
                    // "productDcId".
                    this@DcProActivity.setResult(RESULT_OK, intent)
                    finishAndAnimation(this@DcProActivity)
                })
            }

        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // This asks for the page after the last one received, using the stored pageIndex.
                productPresenter.proBrand("https://android.service.example/api/select/dcList", "", pageIndex + 1, false)
            }
        })

    }

    override fun proBrandSuccess(pageDataBean: PageBean<ProBrandBean>) {
        // The page number comes from the response itself, so an answer to the first request with
        // index 1 also resets the list.
        pageIndex = pageDataBean.pageIndex
        // For page 1 the old items are cleared, so a reload replaces the list instead of adding to
        // it.
        if (pageIndex == 1) {
            list.clear()
        }
        // The size is taken before addAll, so it is the start of the inserted range. With 20 items
        // held and 10 arriving, the range starts at 20 and covers 10 items.
        val oldDataLength = list.size
        val length = pageDataBean.datas.size
        list.addAll(pageDataBean.datas)
        if (pageIndex == 1) {
            // The first page forces a full refresh. totalPage and pageIndex are passed to the
            // recycler along with the notify call.
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldDataLength, length)
        }
    }

    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean) {
        super.proPurchaseListSuccess(flashSaleBean)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter results from reaching this destroyed activity.
        productPresenter.detachView()
    }
}
