/*
 * Lists past recharge payments in a one-column RecyclerView. doTimeTask attaches the presenter,
 * binds each RechargeHistoryBean to a row and wires up refresh, load-more and reload. Each of
 * these paths calls loadList, which replaces the shared list with the presenter's result and
 * redraws the view.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.RechargeHistoryBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney

const val PAY_TYPE = "payType"

public class RechargePayHistoryActivity : BaseActivity(), RechargeView {
    /**
     * Set by pull-to-refresh and never cleared, so after the first refresh every loadList call
     * sets pageIndex back to 0.
     */
    private var isClickOther = false
    private var pageIndex = 0
    private var payType = ""
    private var payStatus = ""
    private var createEmpName = ""
    private val rechargePresenter = RechargePresenter()
    private val list = ArrayList<RechargeHistoryBean>()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay_history)
        toolbarStyle(style = 0, title = "付费记录")
        initListeners()
    }

    /**
     * All list setup, including attaching the presenter, happens here rather than in onCreate, so
     * loadList can only be used after this method has run.
     */
    override fun doTimeTask() {
        rechargePresenter.attachView(this)
        val rechargeHistoryAdapter = object : CommonAdapter<RechargeHistoryBean>(this, R.layout.recycler_item_recharge_history, null, list) {
            override fun convert(holder: ViewHolder?, t: RechargeHistoryBean?, position: Int) {
                // The `!!` on t assumes the adapter never binds a null item; null text fields are
                // shown as empty strings.
                holder?.setText(R.id.recharge_pay_time,t!!.payTime?:"")
                holder?.setText(R.id.recharge_during_time,"${t!!.begRenewTime}-${t.endRenewTime}")
                holder?.setText(R.id.recharge_during,t!!.feeDetailName?:"")
                // The amount and pay-type views are looked up through com.erp.qiyu.saas.R instead
                // of this app's R.
                holder?.setText(com.erp.qiyu.saas.R.id.recharge_amount, formatMoney(this@RechargePayHistoryActivity,t!!.totalAmount?:""))
                holder?.setText(R.id.recharge_operator,t!!.createEmpName?:"")
                // Only payType "0" gets the first label; every other value, including null, shows
                // the second.
                holder?.setText(com.erp.qiyu.saas.R.id.recharge_paytype,if("0" == t!!.payType){"微信支付"}else{"他人代付"})
            }

        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
                .addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isBottom = false))
        // Paging and pull-to-refresh load without the progress dialog, while reloading after a
        // network failure uses the default and shows it.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(rechargeHistoryAdapter, object : LoadMoreWrapper.OnLoadMoreListener {

            override fun onLoadMoreRequested() {
                loadList(false)
            }

        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).changeLoadMoreViewBg(R.color.white)
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            loadList()
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }

        loadList()
    }
    /**
     * isShowDialog defaults to true, which is used for the first load and for reload after a
     * network failure.
     */
    private fun loadList(isShowDialog:Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
       rechargePresenter.rechageHistoryList("https://erp.example/api/system/renew/logs",isShowDialog, {
                // Each response replaces the whole list instead of being appended, so the view
                // shows only the latest result.
                list.clear()
                list.addAll(it)
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            })
    }
    private fun initListeners() {
    }

    override fun onDestroy() {
        super.onDestroy()
        rechargePresenter.detachView()
    }
}
