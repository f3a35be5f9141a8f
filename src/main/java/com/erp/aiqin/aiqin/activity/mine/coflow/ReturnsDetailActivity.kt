/*
 * Shows the line items of one return order and loads them page by page. onCreate reads the order
 * id from the launching intent, and doTimeTask uses that id, so it must run after onCreate.
 * doTimeTask attaches the presenter, builds a one-column list over the shared `list`, and requests
 * the first page with a dialog. Each page arrives through returnDetailSuccess and is appended to
 * `list`. The recycler is then told to refresh everything for page 1, or to insert a range for
 * later pages. onDestroy detaches the presenter.
 */
package com.erp.aiqin.aiqin.activity.mine.coflow

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CustomerPresenter
import com.velvevo.business.erp.CustomerView
import com.velvevo.business.erp.ReturnDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_returns_detail.*

class ReturnsDetailActivity : BaseActivity(), CustomerView {

    private val customerPresenter = CustomerPresenter()
    private lateinit var id : String
    // Holds the last page number the server reported. It starts at 0, so the first request asks
    // for page 1.
    private var pageIndex = 0
    // Shared with the adapter, which reads rows straight from it. Pages are only appended here and
    // never cleared.
    private var list = ArrayList<ReturnDetailBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_returns_detail)

        toolbarStyle(0,"退货单详情",null,null,null,true,null,0,false,false)

        //獲取數據
        id = intent.getStringExtra("id")!!
    }

    @SuppressLint("SetTextI18n")
    override fun doTimeTask() {
        customerPresenter.attachView(this)

        val returnDetail = object : CommonAdapter<ReturnDetailBean>(this@ReturnsDetailActivity,R.layout.recycler_item_returns_details,PUBLIC_IMAGE_LOADER,list){
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, t: ReturnDetailBean?, position: Int) {
                holder?.initImageData(R.id.iv_goods,t!!.imgUrl)
                holder?.setText(R.id.tv_goods_name,t!!.productName)
                holder?.setText(R.id.tv_goods_code_value,t!!.productCode)
                holder?.setText(R.id.tv_specifications_value,t!!.spec)
                holder?.setText(R.id.tv_return_value,t!!.returnCause)
                holder?.setText(R.id.tv_old_price_value,formatMoney(this@ReturnsDetailActivity,t!!.price))
                // Joins quantity and unit with a space, so a quantity of 3 and a unit of "box"
                // shows as "3 box".
                holder?.setText(R.id.tv_number_value,"${t!!.returnQty} ${t.unit}")
                holder?.setText(R.id.tv_amount_value, formatMoney(this@ReturnsDetailActivity, t!!.returnAmount))
            }

        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this@ReturnsDetailActivity,1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Reaching the end of the list requests the next page without a dialog.
        recycler.setAdapter(returnDetail, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                returnDetail(false)
            }
        })
        // The retry after a network failure calls the presenter without the page number or dialog
        // flag that returnDetail passes.
        recycler.networkFail.setOnReloadListener {
            customerPresenter.returnDetail("https://android.erp.example/api/sale/detailReturnRecord", soReturnId = id)
        }
        returnDetail(true)
    }

    private fun returnDetail(isShowDialog: Boolean = false) {
        // Asks for the page after the last one received. For example, once page 2 has arrived,
        // this requests page 3.
        customerPresenter.returnDetail("https://android.erp.example/api/sale/detailReturnRecord", pageIndex + 1, soReturnId = id, isShowDialog = isShowDialog)
    }

    override fun returnDetailSuccess(pageDataBean: PageBean<ReturnDetailBean>) {
        pageIndex = pageDataBean.pageIndex
        // The old size is captured before appending, so the inserted range starts right after the
        // existing rows. With 20 rows and 10 new ones, positions 20 to 29 are inserted.
        val start = list.size
        list.addAll(pageDataBean.datas)
        // Page 1 gets a full refresh. Later pages only announce their inserted rows.
        if (pageIndex == 1) {
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, start, pageDataBean.datas.size)
        }
    }

    override fun returnDetailFail() {
        // Hands the failure to the recycler, which shows its network-failure state and offers the
        // reload listener.
        recycler.failure(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        customerPresenter.detachView()
    }
}
