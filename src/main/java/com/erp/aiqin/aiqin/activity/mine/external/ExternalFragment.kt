/*
 * Shows a paged list of collected payments with a count and total amount, fetched through
 * ExternalPresenter with filters for date range, pay type and remark. The adapter shows the same
 * list this fragment fills, and each response either replaces that list or appends to it. setData,
 * which the filter dialog opened from external_add can use, stores new filters and reloads from
 * page 1. startTime polls page 1 every three seconds until clearTimer stops it, and getBundle
 * exports the current filters.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.ExternalBean
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createExternalDialog
import kotlinx.android.synthetic.main.fragment_external_main.*

import java.util.Timer
import java.util.TimerTask

@SuppressLint("SetTextI18n")
class ExternalFragment : VelveVoFragment() {
    /**
     * Number of the last page loaded; 0 means nothing is loaded, so the next request asks for page
     * 1.
     */
    var pageIndex = 0
    private var timer: Timer? = null
    private var begDate = ""
    private var endDate = ""
    private var createEmpName = ""
    private var receiverRemark = ""
    private var payType = ""
    private var payStatus = ""
    private var isPerson = ""

    private val mExternalPresenter = ExternalPresenter()

    /**
     * Also the adapter's data, so adding to or clearing it changes the rows the RecyclerView
     * shows.
     */
    val list: ArrayList<ExternalBean> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is attached here, before any request that loadData makes.
        mExternalPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_external_main, null)

    /**
     * The recycler must exist and the default dates must be set before the first loadData uses
     * them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListeners()
        loadData()
    }

    private fun initData() {
        initRecycler()
    }

    private fun initListeners() {
        // The default range runs from getFirstDayInMonth(0) to today, both formatted yyyy-MM-dd.
        begDate = getFirstDayInMonth(0, "yyyy-MM-dd")
        endDate = getCurrentDate("yyyy-MM-dd")
        start_time.text = begDate
        end_time.text = endDate

        external_add.setOnClickListener {
            if (isDoubleClick()) return@setOnClickListener
            createExternalDialog(activity, this@ExternalFragment, mExternalPresenter)
        }
    }

    private fun initRecycler() {
        val adapter = ExternalAdapter(this@ExternalFragment, activity, R.layout.recycler_item_external_main, null, list)
        recycler.recyclerView.layoutManager = LinearLayoutManager(activity)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f, true, R.color.transparent))
        // Load-more keeps pageIndex, so it fetches the next page with no progress dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadData(false) })
        recycler.networkFail.setOnReloadListener {
            pageIndex = 0
            loadData()
        }
        recycler.isEnabled = true
        // Pull-to-refresh goes back to page 1 without a dialog, while the network-fail reload
        // above shows one.
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadData(false)
        }
    }

    /**
     * isPersonal is always true, and createEmpName is not included.
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("begDate", begDate)
        bundle.putString("endDate", endDate)
        bundle.putString("payType", payType)
        bundle.putString("receiverRemark", receiverRemark)
        bundle.putBoolean("isPersonal", true)
        return bundle
    }

    /**
     * Requests page pageIndex + 1; for example, once page 2 is loaded, load-more asks for page 3.
     * Dots in the dates are turned into dashes before they are sent.
     */
    fun loadData(isShowDialog: Boolean = true) {
        mExternalPresenter.getExternalCollectionList(
            "https://app.example/api/account/recharge/list",
            begDate.replace(".", "-"),
            endDate.replace(".", "-"),
            payType,
            receiverRemark,
            createEmpName,
            "0",
            pageIndex + 1,
            isShowDialog = isShowDialog
        ) { it: PageBean<ExternalBean>, totalChargeAmount: String ->
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }
            // The recycler's own empty view stays hidden, and the fragment's recycler_empty is
            // shown instead when the list is empty.
            recycler.emptyView.visibility = View.GONE
            if (list.size > 0) {
                recycler_empty.visibility = View.GONE
                recycler.visibility = View.VISIBLE
            } else {
                recycler_empty.visibility = View.VISIBLE
                recycler.visibility = View.GONE
            }
            external_num.text = "收款${it.totalCount}笔"
            external_amount.text = "￥${totalChargeAmount}"
        }
    }

    /**
     * Clears the paging and reloads page 1 with a dialog, so results from the old filters are
     * replaced.
     */
    fun setData(begDateL: String, endDateL: String, createEmpNameL: String, receiverRemarkL: String, payTypeL: String) {
        begDate = begDateL
        endDate = endDateL
        start_time.text = begDate.replace(".", "-")
        end_time.text = endDate.replace(".", "-")
        receiverRemark = receiverRemarkL
        payType = payTypeL
        pageIndex = 0
        loadData()
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {

    }

    fun startTime() {
        timer = Timer()
        // Fires after 1 ms and then every 3000 ms. The reload is posted to the UI thread because
        // views are touched in the callback.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                try {
                    activity.runOnUiThread {
                        // A tick queued before clearTimer ran finds timer null and does nothing.
                        if (timer != null) {
                            pageIndex = 0
                            loadData(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1, 3000)
    }

    /**
     * The reference is set to null so that pending UI-thread runnables skip their reload.
     */
    private fun clearTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    /**
     * Polling stops here, so no reload runs against a destroyed view.
     */
    override fun onDestroy() {
        clearTimer()
        super.onDestroy()
    }

    fun cancelTimeDate() {
        clearTimer()
    }
}
