/*
 * Shows a paged list of recharge records, filtered by a start and end date and by a creator name.
 * The date fields, the pull-to-refresh, the load-more and the filter screen's result all end in
 * loadList. loadList asks the presenter for the page after pageIndex and, in its callback, fills
 * the shared list and tells the recycler what changed. The isClickOther flag links them: any
 * change to a filter sets it, so the next request starts again from page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.RechargeHistoryBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.activity_recharge_pay_history1.*

/**
 * 充值记录
 */
class RechargePayHistoryActivity1 : BaseActivity(), RechargeView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay_history1)
        toolbarStyle(1, "充值记录", "筛选")
        initDate()

        initListeners()
    }

    // Number of the last page the server returned, with 0 before any load; loadList requests
    // pageIndex + 1, so after page 2 a load-more asks for page 3.
    private var pageIndex = 0

    private var payType = "" //支付类型

    private var payStatus = "" //支付状态

    // Sent to the server with the two dates; it stays empty until the filter screen returns a
    // name.
    private var createEmpName = "" //创建人名称
    /**
     * 筛选点击事件
     */
    private fun initListeners() {
        toolbar_text.setOnClickListener {
            //筛选
            val bundle = Bundle()
            // The current name goes to the filter screen, and its answer comes back through
            // onActivityResult.
            bundle.putString("creatUserName", createEmpName)//筛选条件
            jumpNewPageForResult(this, RechargeFilterActivity::class.java, bundle, 1)
        }
    }

    /**
     * 初始化日期
     */
    private fun initDate() {
        // The end date starts at today, shown as yyyy.MM.dd, which loadList converts before
        // sending.
        account_time_end.text = getCurrentDate("yyyy.MM.dd")
        account_time_end.setOnClickListener {
            createDatePickerDialog(this, "结束日期", true,
                getCurrentDate(), true, account_time_start.text.toString(), account_time_end.text.toString(), clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // Reloads only when the picked date differs from the shown one; isClickOther
                    // makes that reload start at page 1.
                    if (account_time_end.text != msg) {
                        account_time_end.text = msg
                        isClickOther = true
                        loadList()
                    }
                }
            })
        }
        // The default range begins at the date given by getLastThreeMonths.
        account_time_start.text = getLastThreeMonths("yyyy.MM.dd")
        account_time_start.setOnClickListener {
            createDatePickerDialog(this, "开始日期", true, account_time_end.text.toString(), date = account_time_start.text.toString(),
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {

                        if (account_time_start.text != msg) {
                            account_time_start.text = msg
                            isClickOther = true
                            loadList()
                        }
                    }
                })
        }
    }

    override fun doTimeTask() {
        // The view is attached before the first loadList below, so the presenter's callbacks have
        // a view.
        rechargePresenter.attachView(this)
        //适配器
        val adapter = object : com.velvevo.application.base.view.recycler.adapter.CommonAdapter<RechargeHistoryBean>(
                this, R.layout.recycler_item_recharge_history1, null, list) {
            override fun convert(holder: com.velvevo.application.base.view.recycler.base.ViewHolder?, t: RechargeHistoryBean?, position: Int) {
                holder?.setText(R.id.recharge_transfer_amount, formatMoney(this@RechargePayHistoryActivity1,t!!.chargeAmount))
                holder?.setText(R.id.recharge_create_time, t!!.payTime)
                holder?.setText(R.id.recharge_create_username, t!!.createEmpName)
                val statusTv = holder!!.getView<TextView>(R.id.recharge_status)
                //支付状态：0-未支付，其他-已支付
                if (t!!.payStatus == 0) {
                    statusTv.setBackgroundResource(R.drawable.shape_recharge_red)
                    statusTv.text = "未支付"
                } else {
                    statusTv.setBackgroundResource(R.drawable.shape_recharge_green)
                    statusTv.text = "已支付"
                }
                //支付类型：1-微信，2-支付宝，其他
                if (t.payType == "微信" || t.payType == "1") {
                    holder.setText(R.id.recharge_money_tv, "微信充值：")
                    holder.setImageResource(R.id.recharge_money_iv, R.mipmap.recharge_history_weixin)
                } else if (t.payType == "支付宝" || t.payType == "2") {
                    holder.setText(R.id.recharge_money_tv, "支付宝充值：")
                    holder.setImageResource(R.id.recharge_money_iv, R.mipmap.recharge_history_zhifubao)
                } else {
                    holder.setText(R.id.recharge_money_tv, "其他充值：")
                    holder.setImageResource(R.id.recharge_money_iv, R.mipmap.recharge_history_wangyin)
                }
            }
        }

        // A span count of 1 lays the cards out in one column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(isTop = false, isBottom = false, isLeft = false)
        )
        recycler.setAdapter(adapter) {
            // The load-more callback runs without a loading dialog; isClickOther is false here, so
            // it asks for the next page.
            loadList(false)
        }
        recycler.changeLoadMoreViewBg(R.color.white)
        recycler.networkFail.setOnReloadListener { loadList() } //重新加载
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Pull-to-refresh resets to page 1 without showing the loading dialog.
            isClickOther = true
            loadList(false)
        }
        loadList()
    }

    // True while a filter change or refresh is waiting to restart paging; it is cleared only in
    // the success callback, so a failed request keeps the reset for the next call.
    var isClickOther = false
    /**
     * 加载列表
     * @param isShowDialog 是否显示loading
     */
    private fun loadList(isShowDialog: Boolean = true) {
        // With pageIndex at 0, the request below asks for page 1.
        if (isClickOther) pageIndex = 0
        rechargePresenter.rechageAllHistoryList("https://recharge.example/api/user/recharge/list",
                account_time_start.text.toString().parseDateString("yyyy.MM.dd", "yyyy-MM-dd"),
                account_time_end.text.toString().parseDateString("yyyy.MM.dd", "yyyy-MM-dd"),
                createEmpName, pageIndex + 1, isShowDialog = isShowDialog) { pageDataBean ->
            pageIndex = pageDataBean.pageIndex
            // Past this point the server's page number decides whether the list is replaced or
            // extended.
            isClickOther = false
            // Page 1 replaces the list, and later pages append to it.
            if (pageIndex == 1) list.clear()
            // Taken before addAll so the inserted range is right: with 20 rows and 10 new ones,
            // the range starts at 20 with a count of 10.
            val positionStart = list.size
            val itemCount = pageDataBean.datas.size
            pageDataBean.datas.forEach {
                // A missing or "-" payTime falls back to createTime; otherwise ":00" is added so
                // it fits the seconds pattern, and both end up shown as yyyy-MM-dd HH:mm.
                it!!.payTime = (if (it.payTime.isNullOrEmpty() || it.payTime == "-") it.createTime else it.payTime + ":00")
                        .parseDateString("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
            }
            list.addAll(pageDataBean.datas)
            // totalPage and pageIndex go to the recycler along with each change notice.
            if (pageIndex == 1)
                recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex) else
                recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, positionStart, itemCount)
        }
    }


    // The adapter is built on this same list, so it is changed in place and never reassigned.
    private val list = ArrayList<RechargeHistoryBean>()

    private val rechargePresenter = RechargePresenter()

    /**
     * 处理筛选数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries data is handled, whatever its requestCode or resultCode.
        if (data != null) {
            val creatUserName = data.getStringExtra("creatUserName")!!
           // A reload happens only when the name changed, or when a reset from an earlier change
           // is still pending.
           if(createEmpName != creatUserName){
               isClickOther = true
           }
            createEmpName = creatUserName
            if (isClickOther)
            loadList(true)
        }
    }
}
