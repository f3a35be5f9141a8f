/*
 * Shows this account's renewal payment history in a refreshable, load-more recycler list. The
 * presenter is attached in doTimeTask, which then builds an adapter over the shared `list` and
 * makes the first load. Each load asks the presenter for records, and its callback replaces the
 * contents of `list` before notifying the recycler. The adapter reads that same list instance, so
 * it is changed in place and never reassigned. The presenter is detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargeHistoryBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_recharge_pay_history.*

class RechargeChangePayHistoryActivity : BaseActivity(), RechargeView {
    // When true, loadList resets pageIndex to 0; only the pull-to-refresh listener sets it.
    private var isClickOther = false
    private var pageIndex = 0
    private var payType = ""
    private var payStatus = ""
    private var createEmpName = ""
    private val rechargePresenter = RechargePresenter()
    private val list = ArrayList<RechargeHistoryBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recharge_pay_history)
        toolbarStyle(0, "付费记录")
        initListeners()

    }

    override fun doTimeTask() {
        rechargePresenter.attachView(this)
        // Rows bind straight from `list`; t!! throws if a null item reaches convert.
        val adapter = object : CommonAdapter<RechargeHistoryBean>(this, R.layout.recycler_item_recharge_history, null, list) {
            override fun convert(holder: ViewHolder?, t: RechargeHistoryBean?, position: Int) {
                holder?.setText(R.id.recharge_pay_time, t!!.payTime ?: "")
                // Shows the renewal period as begin-end; null ends are printed as "null" by string
                // templates.
                holder?.setText(R.id.recharge_during_time, "${t!!.begRenewTime}-${t.endRenewTime}")
                holder?.setText(R.id.recharge_during, t!!.feeDetailName ?: "")
                // A null totalAmount is passed to formatMoney as an empty string.
                holder?.setText(com.erp.qiyu.saas.R.id.recharge_amount, formatMoney(this@RechargeChangePayHistoryActivity, t!!.totalAmount ?: ""))
                holder?.setText(R.id.recharge_operator, t!!.createEmpName ?: "")
                // A payType of "0" gets the first label; any other value, including null, gets the
                // second.
                holder?.setText(com.erp.qiyu.saas.R.id.recharge_paytype, if (t!!.payType == "0") "微信支付" else "他人代付")
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        // Load-more calls loadList without a dialog, and the callback clears the list, so each
        // result replaces the rows instead of appending to them.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false);
            }

        })
        recycler.changeLoadMoreViewBg(R.color.white)
        // A reload after a network failure uses the default, so it shows the loading dialog.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        loadList()
    }

    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // Clearing before addAll keeps rows from an earlier load from being shown twice.
        rechargePresenter.rechageHistoryList("https://android.recharge.example/api/system/renew/tl/logs", isShowDialog) {
            list.clear()
            list.addAll(it)
            recycler.notifyDataSetChanged()

        }
    }


    // These overrides only pass through to the RechargeView defaults.
    override fun rechargeListSuccess(pageDataBean: PageBean<RechargeBean>) {
        super.rechargeListSuccess(pageDataBean)
    }

    override fun rechargeOnlineSuccess(rechargeBean: RechargeBean) {
        super.rechargeOnlineSuccess(rechargeBean)
    }

    override fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {
        super.rechargeRiskControlSuccess(rechargeBean)
    }

    override fun rechargeCheckPayStatusError(errorMsg: String) {
        super.rechargeCheckPayStatusError(errorMsg)
    }

    override fun rechargeCheckPayStatusSuccess(payStatus: String, orderId: String, payAmount: String) {
        super.rechargeCheckPayStatusSuccess(payStatus, orderId, payAmount)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into the destroyed activity.
        rechargePresenter.detachView()
    }

    private fun initListeners() {
    }
}
