/*
 * Shows a paged product list for one summary row. onCreate reads the extras to pick an endpoint
 * and fill exactly one filter field. doTimeTask attaches the presenter, builds an adapter over the
 * shared list and starts loading. It uses loadList when reserveId is empty and loadList2
 * otherwise. The presenter's success callback appends rows to that list and its failure callback
 * marks the recycler failed. onDestroy detaches the presenter.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MetaAnalysePresenter
import com.velvevo.business.erp.MetaAnalyseView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_meta_analysis_detail.*

const val BUNDLE_MAD_BUNDLE_TITLE = "title"
const val BUNDLE_MAD_BUNDLE_ID = "id"

const val ACTIVITY_FROM_PROPERTY_FRAGMENT = "PropertyFragment"
const val ACTIVITY_FROM_BRAND_FRAGMENT = "BrandFragment"


class MetaAnalysisDetailActivity : BaseActivity(), MetaAnalyseView {
    /**
     * Attached in doTimeTask and detached in onDestroy; its results come back through the
     * MetaAnalyseView callbacks below.
     */
    private val metaAnalysePresenter = MetaAnalysePresenter()
    /**
     * Filter fields default to empty strings, so any filter this screen does not use is sent as an
     * empty value.
     */
    private var propertyId =""
    private var brandId =""
    private var categoryId =""
    private var name =""
    private var bandId =""
    private var id_2 =""
    private var ids =""
    private var orderId =""
    private var reserveId =""
    private var url = ""
    /**
     * Page number sent with every request, starting at 1.
     */
    private var pageIndex = 1
    /**
     * Backing list shared with the adapter; success callbacks append to it in place.
     */
    private val list = ArrayList<ProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meta_analysis_detail)
        toolbarStyle(
            0,
            title = "${intent.getStringExtra(BUNDLE_MAD_BUNDLE_TITLE)}明细"
        )
        // The reserve id extra must be present, or `!!` throws. An empty value selects the
        // cart/order branch, a non-empty one the reserve branch.
        reserveId = intent.getStringExtra(BUNDLE_MAA_RESERVE_ID)!!
        if(reserveId.isEmpty()){
            // With "cart", the ids extra is stored in ids and the cart endpoint is used. Any other
            // order type stores the same extra in orderId and uses the order endpoint.
            when (intent.getStringExtra(BUNDLE_MAA_ORDER_TYPE)!!) {
                "cart" -> {
                    ids = intent.getStringExtra(BUNDLE_MAA_IDS)!!
                    url = "https://api.shop.example/api/summary/cartDetails/"
                }
                else -> {
                    orderId = intent.getStringExtra(BUNDLE_MAA_IDS)!!
                    url = "https://api.shop.example/api/summary/orderDetails/"
                }
            }
            // Decides which filter field gets the id extra. A missing or unmatched value leaves
            // both fields empty.
            when(intent.getStringExtra("from")){
                ACTIVITY_FROM_PROPERTY_FRAGMENT -> {
                    propertyId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                }
                ACTIVITY_FROM_BRAND_FRAGMENT -> {
                    brandId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                }
            }
        }else{
            // In the reserve branch the ids extra is always treated as an order id. If it is
            // empty, the endpoints without the order segment are chosen below.
            orderId = intent.getStringExtra(BUNDLE_MAA_IDS)!!
            when(intent.getStringExtra("from")){
                ACTIVITY_FROM_PROPERTY_FRAGMENT ->{
                    propertyId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                    // Example: orderId "" gives .../reserve/reserveDetails, while any non-empty
                    // orderId gives .../reserve/order/reserveDetails.
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/reserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/reserveDetails"
                    }
                }
                ACTIVITY_FROM_BRAND_FRAGMENT ->{
                    brandId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/reserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/reserveDetails"
                    }
                }
                "category" ->{
                    categoryId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/reserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/reserveDetails"
                    }
                }
                "other" ->{
                    // "other" stores the id in id_2, which is sent as id. It also switches to the
                    // otherReserveDetails endpoints.
                    id_2 = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/otherReserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/otherReserveDetails"
                    }
                }
                "seasonName" ->{
                    // Unlike the other cases, this one reads the title extra rather than the id
                    // extra.
                    name = intent.getStringExtra(BUNDLE_MAD_BUNDLE_TITLE)!!
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/reserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/reserveDetails"
                    }
                }
                "property4Id" ->{
                    // Stored in bandId, a field separate from brandId, and sent under its own
                    // parameter.
                    bandId = intent.getStringExtra(BUNDLE_MAD_BUNDLE_ID)!!
                    url = if(orderId.isNotEmpty()){
                        "https://api.shop.example/api/reserve/order/reserveDetails"
                    }else{
                        "https://api.shop.example/api/reserve/reserveDetails"
                    }
                }
            }
        }
    }

    override fun doTimeTask() {
        metaAnalysePresenter.attachView(this)
        // Binds each row. The `!!` means null items throw. The quantity text joins "x", the
        // quantity and the unit, so qty 3 with unit "pcs" shows "x3pcs".
        val adapter = object:CommonAdapter<ProductBean>(this, R.layout.recycler_item_meta_analyse_detail, PUBLIC_IMAGE_LOADER,list){
            override fun convert(viewHolder: ViewHolder?, t: ProductBean?, position: Int) {
                viewHolder?.initImageData(R.id.item_img,t!!.imgUrl)
                viewHolder?.setText(R.id.item_name,t!!.productName)
                viewHolder?.setText(R.id.item_num,"x${t!!.orderQty}${t.unit}")
                viewHolder?.setText(R.id.item_price,formatMoney(this@MetaAnalysisDetailActivity,t!!.orderPrice))
            }
        }

        // Both branches set up the recycler the same way; only the loader they call differs.
        if(reserveId.isEmpty()){
            recycler.recyclerView.layoutManager = LinearLayoutManager(this)
            recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
            // Load-more requests pass false, so paging does not show the loading dialog.
            recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadList(false)
                }
            })
            recycler.changeLoadMoreViewBg(R.color.white)
            // A reload after a network failure uses the default true and shows the dialog.
            recycler.networkFail.setOnReloadListener { loadList() }
            loadList()
        }else{
            recycler.recyclerView.layoutManager = LinearLayoutManager(this)
            recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
            recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadList2(false)
                }
            })
            recycler.changeLoadMoreViewBg(R.color.white)
            recycler.networkFail.setOnReloadListener { loadList2() }
            loadList2()
        }
    }

    /**
     * Appends without clearing, so every successful page adds to the rows already shown.
     */
    override fun metaAnalyseDetailSuccess(pageDataBean: PageBean<ProductBean>) {
        list.addAll(pageDataBean.datas)
        recycler.notifyDataSetChanged()
    }

    override fun metaAnalyseDetailFail() {
        recycler.failure(false)
    }

    /**
     * Cart/order request: it sends only the property, brand, ids and order filters.
     */
    private fun loadList(isShowDialog:Boolean=true){
        metaAnalysePresenter.metaAnalyseDetail(
            url,
            pageIndex,
            propertyId = propertyId,
            brandId = brandId,
            ids = ids,
            orderId = orderId,
            isShowDialog = isShowDialog
        )
    }

    /**
     * Reserve request: it sends reserveId plus every reserve filter, whether or not onCreate
     * filled it.
     */
    private fun loadList2(isShowDialog:Boolean=true){
        metaAnalysePresenter.metaPreAnalyseDetail(
            url,
            pageIndex,
            propertyId = propertyId,
            reserveId = reserveId,
            brandId = brandId,
            categoryId = categoryId,
            id = id_2,
            orderId = orderId,
            name = name,
            bandId = bandId,
            isShowDialog = isShowDialog
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops further callbacks from reaching this destroyed activity's views.
        metaAnalysePresenter.detachView()
    }
}
