/*
 * Shows a paged list of account entries for a date range, with the balance and available balance
 * shown above it. onActivityCreated reads the account type, fills the two date fields, sets up the
 * adapter, load-more, reload and pull-to-refresh, then calls loadList. loadList picks an endpoint
 * from the account type and asks the presenter for a page using the two date fields. The answer
 * comes back through accountDetailSuccess or accountDetailFail. pageIndex and isClickOther are
 * shared by all of these: setting isClickOther makes the next load restart at page 1, and a
 * successful load clears it.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AccountBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.parseDateString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.formatMoney

//可用余额
class AvailableFragment : VelveVoFragment(), UserCenterView {
    /**
     * Last page index reported by the server, 0 before any load; loadList asks for pageIndex + 1.
     */
    private var pageIndex = 0
    private val userCenterPresenter = UserCenterPresenter()
    /**
     * When true, the next loadList resets pageIndex so page 1 is fetched; accountDetailSuccess
     * clears it and accountDetailFail passes it to failure().
     */
    var isClickOther = false
    /**
     * Backs the adapter directly: page 1 replaces its contents, later pages append, and the
     * recycler is then notified.
     */
    val list = ArrayList<AccountBean>()
    /**
     * Set from the fragment arguments in onActivityCreated, before the first loadList reads it.
     */
    private lateinit var accountType: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached here so the presenter's callbacks reach this fragment; onDetach detaches it.
        userCenterPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account, null)
    }

    //日期搜索
    private fun initDate() {
        // The end field defaults to today and the start field to three months back, both as
        // yyyy.MM.dd, which loadList converts before sending.
        val endTv: TextView = this.requireView().findViewById(R.id.account_time_end)
        endTv.text = getCurrentDate("yyyy.MM.dd")
        this.requireView().findViewById<TextView>(R.id.account_time_end).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The end picker gets today's date and the current start and end texts, so the
                // choice is made against the range already shown.
                createDatePickerDialog(activity, "结束日期", true, getCurrentDate(),
                        true, this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_start).text.toString(),
                        this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_end).text.toString(), null, object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // Reloads only when the picked date differs; isClickOther makes the new
                        // range start from page 1.
                        if (this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_end).text != msg) {
                            this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_end).text = msg
                            isClickOther = true
                            loadList()
                        }
                    }
                })

            }
        })
        val startTv: TextView = this.requireView().findViewById(R.id.account_time_start)
        startTv.text = getLastThreeMonths("yyyy.MM.dd")

        this.requireView().findViewById<TextView>(R.id.account_time_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The start picker gets the current end text and the current start text.
                createDatePickerDialog(activity, "开始日期", true, this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_end).text.toString(),
                        false, null,
                        this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_start).text.toString(), null, object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        if (this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_start).text != msg) {
                            this@AvailableFragment.requireView().findViewById<TextView>(R.id.account_time_start).text = msg
                            isClickOther = true
                            loadList()
                        }
                    }
                })
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the arguments or the accountType entry are missing.
        accountType = arguments!!.getString("accountType")!!
        initDate()
        val adapter = object : CommonAdapter<AccountBean>(this.activity, R.layout.recycler_item_account, null, list) {

            override fun convert(holder: ViewHolder?, t: AccountBean?, position: Int) {
                holder?.setText(R.id.detail_title, t!!.categoryName)
                holder?.setText(R.id.detail_time, t!!.createTime)
                holder?.setText(R.id.detail_operator, t!!.createEmpName)
                holder?.setText(R.id.detail_order, t!!.code)
                holder?.setText(R.id.detail_time_1, t!!.bizTime)
                holder?.setText(R.id.detail_desprition, t!!.description)
                holder?.setTextColorRes(R.id.detail_operator, R.color.label_category_text9)

                // A direction of 1 is shown as income, with "+", changeAmountIn and green; any
                // other value is shown as an expense, with "-", changeAmountOut and red.
                if (t!!.direction == 1) { //收入
                    holder?.setText(R.id.detail_amount, "+" + t.changeAmountIn)
                    holder?.setTextColorRes(R.id.detail_amount, R.color.customer_green1)

                } else { //支出
                    holder?.setText(R.id.detail_amount, "-" + t.changeAmountOut)
                    holder?.setTextColorRes(R.id.detail_amount, R.color.customer_red)
                }
                // isClick decides whether this row's detail panel is visible; the tap handler
                // below keeps at most one row expanded.
                if (t.isClick) {
                    holder?.setVisible(R.id.detail_info, true)
                } else {
                    holder?.setVisible(R.id.detail_info, false)
                }
                holder?.setOnClickListener(R.id.detail_account, object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Tapping an expanded row collapses it. Otherwise every row is collapsed
                        // and this one expanded, e.g. with row 2 open, tapping row 5 clears row 2
                        // and opens row 5.
                        if (t.isClick) {
                            t.isClick = false
                            this@AvailableFragment.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                            return
                        }
                        for (bean: AccountBean in this@AvailableFragment.list) {
                            bean.isClick = false
                        }
                        t.isClick = true
                        // Only the last row is scrolled into view when it is expanded.
                        if (position == this@AvailableFragment.list.size - 1) {
                            this@AvailableFragment.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.smoothScrollToPosition(position)
                        }
                        this@AvailableFragment.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                    }
                })
            }
        }
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.setLayoutManager(LinearLayoutManager(this.activity))
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        // Load-more leaves isClickOther unchanged, so it fetches pageIndex + 1
                        // without a dialog.
                        loadList(false)
                    }
                })
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).changeLoadMoreViewBg(R.color.white)
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).getNetworkFail()
                .setOnReloadListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Retry after a network failure shows the dialog and keeps the current
                        // pageIndex, so it asks for the same next page again.
                        loadList()
                    }
                })

        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setEnabled(true)
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override
                    fun onRefresh() {
                        // Pull-to-refresh sets isClickOther so the list restarts at page 1,
                        // without a dialog.
                        isClickOther = true
                        loadList(false)
                    }
                })
        loadList()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        // A restart request drops the paging position so that page 1 is requested below.
        if (isClickOther) {
            pageIndex = 0
        }
        val url: String
        // "1" selects the supply balance endpoint; every other value uses the balance endpoint.
        if ("1".equals(accountType)) {
            url = "https://api.shop.example/api/user/supplyBalance/"
        } else {
            url = "https://api.shop.example/api/user/balance/"
        }
        // Page numbers sent are 1-based: after page 2 has loaded, load-more asks for 3, while a
        // date change asks for 1. Both dates are converted from yyyy.MM.dd to yyyy-MM-dd.
        userCenterPresenter.accountDetail(url, pageIndex + 1,
                begDate = this.requireView().findViewById<TextView>(R.id.account_time_start).text.toString().parseDateString("yyyy.MM.dd", "yyyy-MM-dd"),
                endDate = this.requireView().findViewById<TextView>(R.id.account_time_end).text.toString().parseDateString("yyyy.MM.dd", "yyyy-MM-dd"), isShowDialog = isShowDialog)
    }

    override fun accountDetailSuccess(pageDataBean: PageBean<AccountBean>, balance: String, availableBalance: String) {
        // Any successful load ends a restart, so later loads continue paging.
        isClickOther = false
        this.requireView().findViewById<TextView>(R.id.account_balance).text = formatMoney(activity, balance)
        this.requireView().findViewById<TextView>(R.id.account_amount).text = formatMoney(activity, availableBalance)

        // The server's page index is taken as the new position. Page 1 replaces the list, and any
        // other page is appended.
        pageIndex = pageDataBean.pageIndex
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // Read before addAll so the inserted range covers only the new rows, e.g. 20 existing
            // rows and 10 new ones notify 10 rows from position 20.
            val startPosition = list.size
            list.addAll(pageDataBean.datas)
            this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, startPosition, pageDataBean.datas.size)
        }
    }

    /**
     * The "balance_account" type triggers a page-1 reload without a dialog; other types are
     * ignored. The list parameter shadows the field of the same name.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "balance_account" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }

    /**
     * Detaches the presenter attached in onAttach.
     */
    override fun onDetach() {
        super.onDetach()
        userCenterPresenter.detachView()
    }

    override fun accountDetailFail() {
        // isClickOther tells failure() whether the failed request was a restart from page 1 or a
        // next-page load.
        this.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }
}
