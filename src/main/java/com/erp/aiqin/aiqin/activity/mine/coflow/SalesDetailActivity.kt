/*
 * Shows the line items of one sales order in a paged list, using the order id passed in the
 * launching intent. Each page request asks for the page after the last one received. The success
 * callback appends the new rows to the shared list and tells the recycler either to redraw
 * everything or to insert only the new range. The presenter is attached before the first request
 * and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.coflow

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CustomerPresenter
import com.velvevo.business.erp.CustomerView
import com.velvevo.business.erp.SaleDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_sales_detail.*

class SalesDetailActivity : BaseActivity(), CustomerView {
    // Last page number reported by the server. 0 means nothing is loaded yet, so the first request
    // asks for page 1.
    private var pageIndex: Int = 0
    private val customerPresenter: CustomerPresenter = CustomerPresenter()
    // Backing list handed to the adapter. It is only appended to and never cleared, so rows
    // accumulate across pages.
    private var list: java.util.ArrayList<SaleDetailBean> = java.util.ArrayList()
    // Order id read in onCreate. It must be set before doTimeTask builds any request, or the
    // lateinit access throws.
    private lateinit var id: String

    override fun saleDetailSuccess(pageDataBean: PageBean<SaleDetailBean>) {
        super.saleDetailSuccess(pageDataBean)
        pageIndex = pageDataBean.pageIndex
        // The size before appending marks where the new rows start. With 20 rows loaded and a page
        // of 10 arriving, rows 20 to 29 are reported as inserted.
        val oldSize = list.size
        list.addAll(pageDataBean.datas)
        // The first page redraws the whole list. Later pages only notify the inserted range, so
        // rows already shown keep their positions.
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldSize, pageDataBean.datas.size)
        }
    }

    override fun saleDetailFail() {
        super.saleDetailFail()
        // Switches the recycler to its failure state. The reload listener set in doTimeTask is
        // what retries.
        recycler.failure(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_detail)
        toolbarStyle(0, title = "销售单详情")
        // Throws if the launcher passed no "id" extra. SalesFragment passes the tapped record's
        // soOrderId under this key.
        id = intent.getStringExtra("id")!!
    }

    override fun doTimeTask() {
        customerPresenter.attachView(this)

        object : CommonAdapter<SaleDetailBean>(this, R.layout.recycler_item_sales_details, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: SaleDetailBean?, position: Int) {
                holder?.initImageData(R.id.iv_goods, t!!.imgUrl)
                holder?.setText(R.id.tv_goods_name, t!!.productName)
                holder?.setText(R.id.tv_goods_code_value, t!!.productCode)
                holder?.setText(R.id.tv_specifications_value, t!!.spec)
                // The discount rate is shown as its raw value followed by a percent sign, so 95
                // becomes "95%".
                holder?.setText(R.id.tv_radio_value, "${t!!.discountRate}%")
                // salePrice fills the old-price field and price fills the new-price field, both
                // formatted through formatMoney.
                holder?.setText(R.id.tv_old_price_value, formatMoney(this@SalesDetailActivity, t!!.salePrice))
                holder?.setText(R.id.tv_new_price_value, formatMoney(this@SalesDetailActivity, t!!.price))
                holder?.setText(R.id.tv_number_value, "${t!!.orderQty} ${t.unit}")
                holder?.setText(R.id.tv_amount_value, formatMoney(this@SalesDetailActivity, t!!.orderAmount))
                holder?.setText(R.id.tv_is_gift, t!!.giftType)
            }

        }.let {
            recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
            recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isBottom = false))
            // Reaching the end of the list loads the next page without the progress dialog.
            recycler.setAdapter(it, LoadMoreWrapper.OnLoadMoreListener {
                saleDetail(false)
            })

            recycler.networkFail.setOnReloadListener {
                customerPresenter.saleDetail("https://android.shop.example/api/sale/detailSaleRecord"
                        , soOrderId = id)
            }

            // Initial load shows a dialog. It runs after the adapter is set, so the success
            // callback has an adapter to notify.
            saleDetail(true)
        }
    }

    // Requests page pageIndex + 1, so repeated calls move forward one page at a time as long as
    // each success updates pageIndex.
    private fun saleDetail(isShowDialog: Boolean = false) {
        customerPresenter.saleDetail("https://android.shop.example/api/sale/detailSaleRecord"
                ,pageIndex + 1, soOrderId = id, isShowDialog = isShowDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call made at the start of doTimeTask.
        customerPresenter.detachView()
    }
}
