/*
 * Shows a paged list of store collection records, filtered by a date range, pay type, receiver
 * remark and creator name. initData attaches the presenter, builds the recycler, sets both dates
 * to today and loads the first page. The filter icon sends the current filter values to
 * ExternalFilterActivity, and onActivityResult copies the returned values back, resets paging and
 * reloads. loadData asks the presenter for page pageIndex + 1, and its callback stores the
 * returned page number, fills the shared list and updates the totals.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.ExternalBean
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_external_list.*

/**
 * 门店收款记录
 */
class ExternalListActivity : BaseActivity() {
    // The last page number the server returned, with 0 meaning none yet; loadData requests the
    // page after it, so after page 2 arrives the next load-more asks for page 3.
    var pageIndex = 0
    private var begDate = ""
    private var endDate = ""
    private var createEmpName = ""//开单人
    private var receiverRemark = ""//收款人
    private var payType = ""
    private var payStatus = ""//是否充值成功
    private var isPerson = ""//是否授权到个人

    // attachView in initData runs before the first loadData, so the presenter has its view before
    // any request.
    private val mExternalPresenter = ExternalPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_list)
        toolbarStyle(19, "门店收款记录")

        initData()
    }

    private fun initData() {
        mExternalPresenter.attachView(this)
        initRecycler()
        // Both ends of the range start at today, so the first load covers a single day.
        begDate = getCurrentDate("yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        start_time.text = begDate
        end_time.text = endDate
        // The filter page gets the current values so it can show them, and its result arrives in
        // onActivityResult with request code 1.
        toolbar_iv_filter.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("begDate", begDate)
            bundle.putString("endDate", endDate)
            bundle.putString("createEmpName", createEmpName)
            bundle.putString("receiverRemark", receiverRemark)
            bundle.putString("payType", payType)
            jumpNewPageForResult(ExternalFilterActivity::class.java, bundle, 1)
        }
        loadData()
    }

    // The adapter holds this same list, so loadData changes it in place rather than replacing it.
    val list = ArrayList<ExternalBean>()

    private fun loadData(isShowDialog: Boolean = true) {
        // Dots in the dates become dashes before sending, because dates returned by the filter
        // page may use dots. The loading dialog appears unless isShowDialog is false, as it is for
        // refresh and load-more.
        mExternalPresenter.getExternalCollectionList("https://android.shop.example/api/account/recharge/list", begDate.replace(".", "-"), endDate.replace(".", "-"), payType, receiverRemark, createEmpName, page = pageIndex + 1, isShowDialog = isShowDialog) { page, totalChargeAmount ->
            pageIndex = page.pageIndex
            // Page 1 replaces the whole list. A later page is appended, the new rows are announced
            // and the old last row is rebound. For example, 20 rows plus 20 more inserts 20 rows
            // starting at index 20.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(page.datas)
                recycler.notifyDataSetChanged(page.totalPage, pageIndex)
            } else {
                val size = list.size
                list.addAll(page.datas)
                recycler.notifyItemRangeInserted(page.totalPage, pageIndex, size, page.datas.size)
                if (size > 0) {
                    // This row must be rebound because convert gives only the final row the
                    // rounded bottom and the hidden divider, and that row is no longer the final
                    // one.
                    recycler.notifyItemChanged(size - 1)
                }
            }
            // The count and the amount come from the server response, not from the rows loaded so
            // far.
            external_num.text = "收款" + page.totalCount + "笔"
            external_amount.text = "￥" + totalChargeAmount
        }

    }

    private fun initRecycler() {
        val adapter = object : CommonAdapter<ExternalBean>(this, R.layout.recycler_item_external_main, null, list) {
            override fun convert(holder: ViewHolder?, t: ExternalBean?, position: Int) {
                // "微信" and "支付宝" each get their own icon; any other pay type, including null, gets
                // the third icon.
                holder!!.getView<ImageView>(R.id.external_photo).setImageResource(if (t?.payType == "微信") R.mipmap.external_wechat else if (t?.payType == "支付宝") R.mipmap.external_alipay else R.mipmap.external_yun_pay)
                holder.setText(R.id.external_name, t?.payerName)
                holder.setText(R.id.external_type, t?.payType)
                holder.setText(R.id.external_time, t?.payTime)
                holder.setText(R.id.external_amount, "￥" + t?.chargeAmount)
                holder.setText(R.id.external_description, t?.receiverRemark)
                // A null or empty remark hides the description view, so no blank line is left.
                if (t!!.receiverRemark.isNullOrEmpty()) {
                    holder.setVisible(R.id.external_description, false)
                } else {
                    holder.setVisible(R.id.external_description, true)
                }
                // The final row has no divider and gets the rounded bottom shape. For example,
                // with 20 rows this applies at position 19.
                if (list.size == position + 1) {
                    holder.setInvisible(R.id.external_item_line, false)
                    holder.setBackgroundRes(R.id.ecternal_layout, R.drawable.shape_corner5_solid_bottom_white)
                } else {
                    holder.setInvisible(R.id.external_item_line, true)
                    holder.setBackgroundRes(R.id.ecternal_layout, R.drawable.shape_solid_ffffff)
                }
                holder.setItemOnClickListener(View.OnClickListener { gotoExternalDetail(this@ExternalListActivity, t) })
            }
        }
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f, true, R.color.transparent))
        // Load-more keeps pageIndex, so the following page is requested, and it shows no dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadData(false) })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            // Resetting to 0 makes the retry request page 1, which replaces the list.
            pageIndex = 0
            loadData()
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageIndex = 0
            // Refresh restarts at page 1 without a dialog, since the swipe indicator already shows
            // progress.
            loadData(false)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // No data means the filter page returned nothing, so the filters stay as they are.
        // resultCode is not checked.
        if (data == null) {
            return
        }
        // Each extra is force-unwrapped, so a result that lacks any of these five keys throws
        // here.
        begDate = data.getStringExtra("begDate")!!
        endDate = data.getStringExtra("endDate")!!
        start_time.text = begDate.replace(".", "-")
        end_time.text = endDate.replace(".", "-")
        createEmpName = data.getStringExtra("createEmpName")!!
        receiverRemark = data.getStringExtra("receiverRemark")!!
        payType = data.getStringExtra("payType")!!

        // Paging restarts so the page-1 branch in loadData replaces the old results.
        pageIndex = 0
        loadData()
    }
}
