/*
 * Shows a paged list of recharge records, filtered by a start date, an end date and a creator
 * name, fetched through RechargePresenter and shown in a VelveVoRecyclerView. The date fields
 * start at three months ago and today. Picking a different date, pulling to refresh, tapping
 * reload, scrolling to the end, or coming back from RechargeFilterActivity with a changed name all
 * lead to loadList. The isClickOther flag marks a changed query so that loadList restarts from the
 * first page. pageIndex is updated only in the presenter callback, and the callback fills the list
 * that the adapter built in doTimeTask reads.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.RechargeHistoryBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.parseDateString

class RechargePayHistoryActivity2 : BaseActivity(), RechargeView {


    /**
     * Set by a date change, a name change or a pull to refresh so that the next loadList resets
     * pageIndex to 0 and asks for page 1; it is cleared once a page arrives.
     */
    private var isClickOther = false
    /**
     * Last page number the server reported; loadList requests pageIndex + 1, so 0 means page 1
     * comes next.
     */
    private var pageIndex = 0
    private var payType = ""
    private var payStatus = ""
    /**
     * Creator name filter, sent with every list request and handed to the filter screen; it stays
     * empty until that screen returns a value.
     */
    private var createEmpName = ""
    private val rechargePresenter = RechargePresenter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay_history1)
        toolbarStyle(1, "充值记录", "筛选")

        initDate()
        initListeners()
    }

    /**
     * The toolbar text opens RechargeFilterActivity with request code 1 and passes the current
     * name under "creatUserName", the same key that onActivityResult reads back.
     */
    private fun initListeners() {
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("creatUserName", createEmpName)
                jumpNewPageForResult(
                    this@RechargePayHistoryActivity2,
                    RechargeFilterActivity::class.java,
                    bundle,
                    1
                )
            }

        })
    }


    /**
     * 获取选择的日期
     */
    private fun initDate() {
        //结束日期
        findViewById<TextView>(R.id.account_time_end).text = getCurrentDate("yyyy.MM.dd")
        // The end date picker is bounded below by the start date text and above by today, so the
        // range cannot invert or go past today.
        findViewById<TextView>(R.id.account_time_end).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                createDatePickerDialog(
                    this@RechargePayHistoryActivity2,
                    title = "结束日期",
                    date = getCurrentDate(),
                    isMin = true,
                    minDate = findViewById<TextView>(R.id.account_time_start).text.toString(),//开始时间要小于结束时间,
                    isMax = true,
                    maxDate = getCurrentDate("yyyy.MM.dd"),
                    clickListener = object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            // Reloads only when the picked date differs from the shown one, so
                            // picking the same date sends no request; isClickOther makes the
                            // reload begin at page 1.
                            if (findViewById<TextView>(R.id.account_time_end).text != msg) {
                                findViewById<TextView>(R.id.account_time_end).text = msg
                                isClickOther = true
                                loadList()
                            }
                        }
                    }
                )
            }

        })
        //开始日期
        findViewById<TextView>(R.id.account_time_start).text =
            getLastThreeMonths("yyyy.MM.dd")
        // The start date picker opens on the date already shown and is bounded only above, by the
        // current end date text.
        findViewById<TextView>(R.id.account_time_start).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                createDatePickerDialog(
                    this@RechargePayHistoryActivity2,
                    title = "开始日期",
                    date = findViewById<TextView>(R.id.account_time_start).text.toString(),
                    isMax = true,
                    maxDate = findViewById<TextView>(R.id.account_time_end).text.toString(),
                    clickListener = object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            if (findViewById<TextView>(R.id.account_time_start).text != msg) {
                                findViewById<TextView>(R.id.account_time_start).text = msg
                                isClickOther = true
                                loadList()
                            }
                        }

                    }
                )
            }

        })
    }


    /**
     * Attaches the presenter to this view, wires the adapter over the shared list, sets up the
     * load-more, reload and refresh callbacks, and then makes the first request.
     */
    override fun doTimeTask() {
        rechargePresenter.attachView(this@RechargePayHistoryActivity2)
        val commonAdapter = object : CommonAdapter<RechargeHistoryBean>(
            this,
            R.layout.recycler_item_recharge_history1, null,
            list
        ) {

            // Binds one record: the amount through formatMoney, the payTime that loadList has
            // already reformatted, the creator name, a status badge and a pay channel label with
            // its icon.
            override fun convert(holder: ViewHolder?, t: RechargeHistoryBean?, position: Int) {
                holder?.setText(
                    R.id.recharge_transfer_amount,
                    formatMoney(this@RechargePayHistoryActivity2, t!!.chargeAmount)
                )//充值金额
                holder?.setText(R.id.recharge_create_time, t!!.payTime)//交易时间
                holder?.setText(R.id.recharge_create_username, t!!.createEmpName)//充值人

                var recharge_status = holder!!.getView<TextView>(com.erp.qiyu.saas.R.id.recharge_status)//充值状态
                // A payStatus of 0 gets the red unpaid badge, and every other value gets the green
                // paid badge.
                if (t!!.payStatus == 0) {//未支付的
                    recharge_status.setBackgroundResource(R.drawable.shape_recharge_red)
                    recharge_status.text = "未支付"
                } else {
                    recharge_status.setBackgroundResource(R.drawable.shape_recharge_green)
                    recharge_status.text = "已支付"
                }

                when {
                    // payType is matched both by channel name and by code, so "1" or the WeChat
                    // name gives the WeChat row and "2" or the Alipay name gives Alipay; any other
                    // value falls to the generic row.
                    t!!.payType.equals("微信") || t!!.payType.equals("1") -> {//微信充值
                        holder.setText(com.erp.qiyu.saas.R.id.recharge_money_tv, "微信充值：")
                        holder.setImageResource(
                            R.id.recharge_money_iv,
                            R.mipmap.recharge_history_weixin
                        )
                    }
                    t!!.payType.equals("支付宝") || t!!.payType.equals("2") -> {//支付宝充值
                        holder.setText(com.erp.qiyu.saas.R.id.recharge_money_tv, "支付宝充值：")
                        holder.setImageResource(
                            R.id.recharge_money_iv,
                            R.mipmap.recharge_history_zhifubao
                        )
                    }
                    else -> {//网银充值其他支付方式充值
                        holder.setText(com.erp.qiyu.saas.R.id.recharge_money_tv, "其他充值：")
                        holder.setImageResource(
                            R.id.recharge_money_iv,
                            R.mipmap.recharge_history_wangyin
                        )
                    }
                }

            }

        }
        // A grid with one span lays the records out as a single column.
        findViewById<VelveVoRecyclerView>(R.id.recycler)!!.getRecyclerView()
            .setLayoutManager(GridLayoutManager(this@RechargePayHistoryActivity2, 1))
        findViewById<VelveVoRecyclerView>(R.id.recycler).getRecyclerView()
            .addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(
            commonAdapter,
            object : LoadMoreWrapper.OnLoadMoreListener {
                // Fetching the next page leaves isClickOther alone, so pageIndex is kept and the
                // request asks for the page after it, without the loading dialog.
                override fun onLoadMoreRequested() {
                    loadList(false)
                }

            })

        findViewById<VelveVoRecyclerView>(R.id.recycler)
            .changeLoadMoreViewBg(R.color.white)

        // The retry button after a network failure repeats the request with the dialog shown, from
        // the current pageIndex unless a query change is pending.
        findViewById<VelveVoRecyclerView>(R.id.recycler)!!.getNetworkFail()!!
            .setOnReloadListener(View.OnClickListener {
                loadList()
            })

        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true

        findViewById<VelveVoRecyclerView>(R.id.recycler)!!.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull to refresh sets isClickOther so that page 1 is fetched again, without the
                // dialog.
                isClickOther = true
                loadList(false)
            }

        })
        loadList()
    }

    /**
     * Sends both dates converted from the shown "yyyy.MM.dd" form to "yyyy-MM-dd", along with the
     * creator name and the page pageIndex + 1; the list is changed only in the callback.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        rechargePresenter!!.rechageAllHistoryList(
            "https://android.recharge.example/api/user/recharge/list/supply",
            parseDateString(
                findViewById<TextView>(R.id.account_time_start).text.toString(),
                "yyyy.MM.dd",
                "yyyy-MM-dd"
            ),
            parseDateString(
                findViewById<TextView>(R.id.account_time_end).text.toString(),
                "yyyy.MM.dd",
                "yyyy-MM-dd"
            ),
            createEmpName,
            pageIndex + 1,
            isShowDialog = isShowDialog
        ) { pageDataBean: PageBean<RechargeHistoryBean> ->
            pageIndex = pageDataBean!!.pageIndex!!
            // pageIndex is taken from the response rather than incremented locally, so the next
            // load-more follows the page the server actually returned.
            isClickOther = false
            // Page 1 replaces the list, so a refresh or a filter change drops the rows of the
            // earlier query.
            if (pageIndex == 1) {
                list!!.clear()
            }
            // The old size and the batch size are taken before addAll, giving
            // notifyItemRangeInserted its start and count; for example, 20 rows held plus 20 new
            // means 20 items inserted at position 20.
            val itemCount: Int = list!!.size
            val addCount: Int = pageDataBean!!.datas!!.size
            for (bean in pageDataBean!!.datas!!) {
                // If payTime is null, empty or "-", createTime is parsed as it is; otherwise ":00"
                // is appended so the text matches the "yyyy-MM-dd HH:mm:ss" input pattern. Either
                // way the stored value is shown as "yyyy-MM-dd HH:mm".
                bean!!.payTime =
                    parseDateString(
                        if (bean.payTime.isNullOrEmpty() || bean.payTime.equals("-")) bean.createTime else bean.payTime + ":00",
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm"
                    )
            }
            list!!.addAll(pageDataBean!!.datas!!)

            // Page 1 redraws the whole list and later pages notify only the appended range; both
            // calls also pass totalPage and the current pageIndex.
            if (pageIndex == 1) {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(
                    pageDataBean!!.totalPage!!.toInt(),
                    pageIndex!!.toInt()
                )
            } else {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(
                    pageDataBean!!.totalPage!!.toInt(),
                    pageIndex!!.toInt(),
                    itemCount,
                    addCount
                )
            }
        }
    }

    /**
     * Backing list shared by the adapter and loadList; only the response callback clears or
     * extends it.
     */
    private val list = ArrayList<RechargeHistoryBean>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data change nothing; a different creator name sets isClickOther, and the
        // reload then shows the dialog and starts from page 1.
        if (data != null) {
            val stringExtra = data.getStringExtra("creatUserName")!!
            if (createEmpName != stringExtra) {
                isClickOther = true
                createEmpName = stringExtra
            }
            // This also reloads when isClickOther is still set from an earlier change whose page
            // has not yet arrived.
            if (isClickOther) loadList(true)
        }
    }

}
