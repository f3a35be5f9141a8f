/*
 * Shows the products of one return application as a paged list. doTimeTask builds an adapter over
 * the shared list, wires load-more and retry to loadList, and requests the first page. Each
 * request asks for the page after pageIndex, and appRetDetailListSuccess either replaces the list
 * on page 1 or appends later pages, then tells the recycler what changed. dcReturnId is set in
 * onCreate and must be set before loadList reads it.
 */
package com.erp.aiqin.aiqin.activity.mine.delreturn

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AppRetProBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_app_ret_details.*

class AppRetDetailsActivity : BaseActivity(), DeliveryReturnView {
    override fun doTimeTask() {
        deliveryReturnPresenter.attachView(this)

        // The adapter holds the same list instance that appRetDetailListSuccess clears and
        // extends, so rows change through the recycler's notify calls, not through a new adapter.
        val adapter: CommonAdapter<AppRetProBean> = object : CommonAdapter<AppRetProBean>(this as Context, R.layout.recycler_item_app_ret_details, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: AppRetProBean?, position: Int) {
                // t!! throws NullPointerException if the recycler binds a null item.
                holder?.initImageData(R.id.adapter_delivery_detail_listview, t!!.imgUrl)
                holder?.setText(R.id.item_name, t!!.productName)//退货商品名称
                holder?.setText(R.id.item_code, t!!.productCode)//编码
                holder?.setText(R.id.item_spec, t!!.spec)//规格
                holder?.setText(R.id.item_return_type, t!!.returnType)//退货类型
                holder?.setText(R.id.item_price, this@AppRetDetailsActivity.formatMoney("${t!!.returnPrice}"))//退货单价
                // For example, returnQty 3 with unit 瓶 displays as "3*瓶".
                holder?.setText(R.id.item_num, "${t!!.returnQty}" + "*" + t.unit)//退货数量件/瓶
                holder?.setText(R.id.item_amuount, this@AppRetDetailsActivity.formatMoney("${t!!.returnAmount}"))//退货金额
                holder?.setText(R.id.item_return_reason, t!!.description)//退货原因

                // The default is true, so when the allowCheckEntryPrice preference was never
                // stored, return_cl is hidden.
                if (getSharedPreBoolean("allowCheckEntryPrice", true))
                    holder!!.setVisible(R.id.return_cl, false)
            }
        }
        recycler.recyclerView.setLayoutManager(GridLayoutManager(this as Context, 1))
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more passes false so paging requests show no dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        //重试逻辑
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }

    // With pageIndex 0 this requests page 1. Reading dcReturnId before onCreate assigns it throws
    // UninitializedPropertyAccessException.
    private fun loadList(isShowDialog: Boolean = true) {
        deliveryReturnPresenter.appRetDetailList("https://api.shop.example/api/sale/detailProductInReturnApply", pageIndex + 1, 0, dcReturnId, isShowDialog)
    }

    override fun appRetDetailListSuccess(pageDataBean: PageBean<AppRetProBean>) {
        // pageIndex follows the server's page number, so the next request asks for the page after
        // it.
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // Example: 20 rows are loaded and page 2 brings 10 more, so the call is
            // notifyItemRangeInserted(totalPage, 2, 20, 10).
            val size = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)
        }
    }

    override fun appRetDetailListFail() {
        // The list and pageIndex are left as they were, so the reload listener can try the same
        // page again.
        recycler.failure(false)
    }

    private val deliveryReturnPresenter: DeliveryReturnPresenter = DeliveryReturnPresenter()
    private val list = ArrayList<AppRetProBean>()
    // The last page number the server returned; 0 means no page has been loaded yet.
    private var pageIndex: Int = 0
    private lateinit var dcReturnId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_ret_details)
        toolbarStyle(0, "退货申请明细", null, null, null, true, null, 0, false, false)
        // The !! throws NullPointerException if the "id" extra is missing.
        dcReturnId = intent.getStringExtra("id")!!
    }

    override fun onDestroy() {
        super.onDestroy()
        deliveryReturnPresenter.detachView()
    }
}
