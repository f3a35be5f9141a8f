/*
 * Shows the returnable products of one order, lets the user choose how many of each to return, and
 * submits a return application. loadList fetches the rows through MinAppPresenter into mList and
 * resets every row's currentReturnNumber to "0". The row buttons, the count input and the
 * select-all toggle all change currentReturnNumber on those shared beans; calculateAmount then
 * rebuilds the totals and enables or disables the apply button. Applying asks for a reason (the
 * reason list is fetched once and kept), then a confirmation, then saves the return and moves to
 * its detail page. doTimeTask attaches the presenter and builds the adapter before the first load.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ReturnReasons
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createCustomerDialog
import com.erp.aiqin.aiqin.util.createInputDialog
import com.erp.aiqin.aiqin.util.createReturnReasons
import com.erp.aiqin.aiqin.util.formatMoney
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 *  选择申请售后商品
 * */
class MinAppReturnProListActivity : BaseActivity() {
    /**
     * Filled in onCreate from the "id" extra and sent with every list and save request.
     */
    var orderId = ""
    var minAppPresenter:MinAppPresenter = MinAppPresenter()//小程序请求
    private val format = DecimalFormat("0.00")
    /**
     * Assigned only in doTimeTask, so nothing may touch it before that runs.
     */
    private lateinit var adapter: CommonAdapter<ProductBean>
    /**
     * Backing list of the adapter; every count is a string read with Integer.parseInt, so each one
     * must hold integer text.
     */
    val mList = ArrayList<ProductBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_return_pro_list)
        toolbarStyle(
            0, "选择申请售后商品",
            null, null, null,
            true, null, 0,
            false, false
        )
        // The !! throws if the activity was started without an "id" extra.
        orderId = intent.getStringExtra("id")!!
        initData()
        initListener()
    }

    private fun initListener() {
        //全选
        findViewById<VelveVoImageState>(R.id.list_select).setListener {
            // When checked, each row gets its full returnable amount, returnQty or, when that is
            // null, orderQty. For example, returnQty null and orderQty "3" gives "3". When
            // unchecked, each row is set to "0".
            mList.forEach { pro ->
                if (it) {
                    pro.currentReturnNumber = pro.returnQty ?: pro.orderQty
                } else {
                    pro.currentReturnNumber = "0"
                }
            }
            calculateAmount()
            findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
        }
        //申请售后
        findViewById<Button>(R.id.order_return_apply).setOnClickListener {
            // Only the size of this list is used: if no row has a count above zero, the click does
            // nothing.
            val submitList = ArrayList<ProductBean>()
            //筛选不为0 的数量
            mList.forEach { pro ->
                if (Integer.parseInt(pro.currentReturnNumber) > 0) submitList.add(pro)
            }
            if(submitList.size==0){
                return@setOnClickListener
            }
            // The reasons are fetched only on the first apply; later clicks reuse the cached list.
            if(reasonlist.size>0){
                showReasonDialog();
            }else{
                // The callback replaces the cache before opening the picker, so a repeated fetch
                // leaves no duplicates.
                minAppPresenter.getReturnReasonList("https://erp-api.example/api/miniapp/return/returnreason") {
                    reasonlist.clear()
                    reasonlist.addAll(it)
                    showReasonDialog();
                }
            }
        }
        //售后历史记录
        findViewById<ConstraintLayout>(R.id.order_return_history).setOnClickListener {
            // Passes this screen's extras, including "id", on to the history page unchanged.
            jumpNewPage(this, MinAppReturnOrderListActivity::class.java, intent.extras!!)
        }
    }

    /**
     * 展示退货原因dialog
     */
    var reasonlist = ArrayList<ReturnReasons>()
    /**
     * Opens two dialogs in a chain. The reason chosen in the first (msg) is sent with the save
     * that the second dialog's confirm button starts.
     */
    fun showReasonDialog(){
        createReturnReasons(this@MinAppReturnProListActivity,reasonlist,object : InputClickListener {
            override fun onClick(msg: String) {
                // The amount shown is whatever calculateAmount last wrote to this view, placed
                // inside an HTML message.
                val txt = findViewById<TextView>(R.id.order_return_amount)
                val title = "是否确认退货？货款<font color=\"#E61E10\">" + txt.text.toString() + "</font>由您跟顾客协商后自行转账处理！"
                createCustomerDialog(
                    this@MinAppReturnProListActivity, "温馨提示", title,
                    isHtml = true,
                    confirm = object : InputClickListener {
                        override fun onClick(content: String) {
                            // Sends orderId, the chosen reason and the whole mList; the callback
                            // receives the new return's id.
                            minAppPresenter.saveReturnOrder(
                                "https://erp-api.example/api/miniapp/return/savereturn",
                                orderId, msg,mList) {
                                // 通知刷新订单列表
                                notifyReceivers("NOTIFY_REFRESH_ORDER_LIST")
                                val bundle = Bundle()
                                bundle.putString("returnId", it)
                                jumpNewPageAndFinish(
                                    this@MinAppReturnProListActivity,
                                    MinAppReturnDetailActivity::class.java, bundle
                                )
                            }
                        }
                    })
            }
        })
    }

    private fun initData() {
    }

    override fun doTimeTask() {
        // The presenter is attached here, before loadList makes the first request.
        minAppPresenter.attachView(this)
        adapter = object : CommonAdapter<ProductBean>(
            this, R.layout.recycler_item_min_app_order_return_pro,
            PUBLIC_IMAGE_LOADER, mList
        ) {
            override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                //optineNum 表示当前商品可退数量
                val optineNum = (t!!.returnQty ?: t.orderQty)

                // Binding also clamps the model. If the count is at or above the maximum, the add
                // icon switches to its default look and the count is forced to the maximum. For
                // example, max "2" and count "5" becomes "2".
                if (!t.currentReturnNumber.isNullOrEmpty() && !optineNum.isNullOrEmpty() && Integer.parseInt(t.currentReturnNumber) >= Integer.parseInt(
                        optineNum
                    )
                ) {
                    holder!!.setImageResource(R.id.add_click_img, R.mipmap.order_return_add_default)
                    t.currentReturnNumber=optineNum
                } else {
                    holder!!.setImageResource(R.id.add_click_img, R.mipmap.order_return_add)
                }
                // The same clamp at the low end: a count at or below zero becomes "0" and the
                // subtract icon switches to its default look.
                if (!t.currentReturnNumber.isNullOrEmpty() && Integer.parseInt(t.currentReturnNumber) <= 0) {
                    holder.setImageResource(R.id.sub_click_img, R.mipmap.order_return_sub_default)
                    t.currentReturnNumber="0"
                } else {
                    holder.setImageResource(R.id.sub_click_img, R.mipmap.order_return_sub)
                }

                holder.initImageData(R.id.item_img, t.productImg)
                holder.setText(R.id.item_name, t.productName)
                holder.setText(R.id.item_price, formatMoney(this@MinAppReturnProListActivity, t.realTaxPrice))
                holder.setText(R.id.return_price, "应退价：" + formatMoney(this@MinAppReturnProListActivity,t.taxPrice))
                holder.setText(R.id.return_num, "可退${optineNum}")
                holder.setText(R.id.item_num, "X" + t.orderQty)
                holder.setText(R.id.tv_num, t.currentReturnNumber)

                if (t.attribute.isNullOrEmpty())
                    holder.setVisible(R.id.order_details_period_tv,false)
                else{
                    holder.setVisible(R.id.order_details_period_tv,true)
                    holder.setText(R.id.order_details_period_tv, t.attribute)
                }


                // The production-date block is shown only when minProduceDate has text.
                if (t.minProduceDate == null || t.minProduceDate.isNullOrEmpty()) {
                    holder.setVisible(R.id.adapter_order_date_rl, false)
                } else {
                    holder.setVisible(R.id.adapter_order_date_rl, true)
                    holder.setText(com.erp.qiyu.saas.R.id.date_tv, t.minProduceDate)
                }

                // Plus adds one but stops at the maximum. For example, count "2" with max "2"
                // stays "2". Rows with an empty count ignore the tap.
                holder.setOnClickListener(R.id.add_click, View.OnClickListener {
                    if (!t.currentReturnNumber.isNullOrEmpty()){
                        val optineNum = (t.returnQty ?: t.orderQty)
                        if (Integer.parseInt(t.currentReturnNumber) + 1 > Integer.parseInt(optineNum)) {
                            t.currentReturnNumber = optineNum
                        } else {
                            t.currentReturnNumber = (Integer.parseInt(t.currentReturnNumber) + 1).toString()
                        }
                        // Redraws the rows and then recomputes select-all and the totals.
                        notifyDataSetChangeds()
                    }
                })
                holder.setOnClickListener(R.id.sub_click, View.OnClickListener {
                    if (!t.currentReturnNumber.isNullOrEmpty()){
                        // Minus takes one away but never goes below "0".
                        if (Integer.parseInt(t.currentReturnNumber) - 1 < 0) {
                            t.currentReturnNumber = "0"
                        } else {
                            t.currentReturnNumber = (Integer.parseInt(t.currentReturnNumber) - 1).toString()
                        }
                        notifyDataSetChangeds()
                    }

                })

                // Tapping the count opens an input dialog. Before it opens, fragQty,
                // qtyDecimalPlace and minOrderQty are written onto the bean as "1", "0" and "1".
                holder.setOnClickListener(R.id.tv_num, View.OnClickListener {
                    t.fragQty = "1"
                    t.qtyDecimalPlace = "0"
                    t.minOrderQty = "1"
                    this@MinAppReturnProListActivity.createInputDialog( t.currentReturnNumber + "", null, object :
                        InputClickListener {
                        override fun onClick(num: String,dialog:Dialog) {
                            dialog.dismiss()
                            // Empty input, or input equal to the current count, closes the dialog
                            // without changes.
                            if (num.isNullOrEmpty())
                                return
                            if (num == t.currentReturnNumber + "") return
                            // Negative input resets the row to "0" and shows a toast.
                            if (num.toFloat() < 0) {
                                t.currentReturnNumber ="0"
                                showToast("可退数量不能为负数！")
                                notifyDataSetChangeds()
                                return
                            }
                            val optineNum = if(t.returnQty!=null) t.returnQty else t.orderQty
                            // Input above the maximum is clamped to it with a toast. For example,
                            // max "3" and input "5" gives "3"; otherwise the typed value is
                            // stored.
                            if(Integer.parseInt(num)> Integer.parseInt(optineNum)){
                                t.currentReturnNumber =optineNum//可退数量应小于等于数量
                                showToast("可退数量不能大于$optineNum！")
                                notifyDataSetChangeds()
                                return
                            }
                            t.currentReturnNumber= num
                            notifyDataSetChangeds()
                        }
                    })

                })
            }
            // The shared path after any per-row change, so the select-all state and the totals
            // stay in step with the rows.
            fun notifyDataSetChangeds(){
                notifyDataSetChanged()
                updateSelectAllViewOneTrace()
            }
        }
        // Vertical list with 8-unit separators between items.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                8.0f,
                8.0f,
                true
            )
        )
        findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = adapter
        // setRefreshAndOnReload
        setRefreshAndOnReload()
        loadList();
    }
    private fun setRefreshAndOnReload() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Retrying after a network failure shows the loading dialog (the default); pull-to-refresh
        // passes false and does not.
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener {
            /** 重新加载  */
            loadList()
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            loadList(false)
        }
    }
    /**
     * Select-all is checked only when every item's count string equals its returnQty (or, when
     * that is null, its orderQty) and those quantities add up to more than zero. An empty list,
     * or all-zero quantities, leaves it
     * unchecked. Also refreshes the totals.
     */
    fun updateSelectAllViewOneTrace() {
        // Compares the strings themselves and stops at the first row that differs, so "03" against
        // "3" counts as a mismatch.
        var isFlag = true
        var selectNum = 0
        for (bean in mList) {
            val optin = bean.returnQty ?: bean.orderQty
            if (bean.currentReturnNumber != optin) {
                isFlag = false
                break
            }
            selectNum += Integer.parseInt(optin)
        }
        // A list whose maximums add up to zero, including an empty list, leaves select-all
        // unchecked.
        if (selectNum == 0) {
            isFlag = false
        }
        findViewById<VelveVoImageState>(R.id.list_select).setCheck(isFlag)
        calculateAmount()
    }
    //计算价格
    private fun calculateAmount() {
        // count is the sum of realTaxPrice × count over all rows, and num is the sum of the
        // counts. For example, "12.50"×2 plus "3"×1 gives 28.00 and 3.
        var count = BigDecimal("0")
        var num = BigDecimal("0")
        mList.forEach {
            val price = BigDecimal(it.realTaxPrice)
            val numBig = BigDecimal(it.currentReturnNumber)
            count = count.add(price.multiply(numBig))
            num = num.add(numBig)
        }
        findViewById<TextView>(R.id.order_return_num).text = num.toString()
        // The amount is rounded to two decimals by the "0.00" pattern before formatMoney.
        findViewById<TextView>(R.id.order_return_amount).text = formatMoney(this, format.format(count))

        // The apply button is enabled and coloured only while at least one item is chosen.
        if (Integer.parseInt(num.toString()) > 0) {
            findViewById<Button>(R.id.order_return_apply).setBackgroundResource(R.color.color_1eb9ff)
            findViewById<Button>(R.id.order_return_apply).isEnabled = true
        } else {
            findViewById<Button>(R.id.order_return_apply).setBackgroundResource(R.color.customer_gray_1)
            findViewById<Button>(R.id.order_return_apply).isEnabled = false
        }
    }
    /**
     * 加载可退商品列表
     * @param isShowDialog  是否显示加载框
     */
    private fun loadList(isShowDialog:Boolean=true) {
        // The callback receives the number of past return applications and the product list.
        minAppPresenter.returnOrderProList("https://erp-api.example/api/miniapp/return/completeorder/info",orderId,isShowDialog) {returnNum, it ->
            mList.clear()
            mList.addAll(it)
            mList.forEach {
                // Every load, including pull-to-refresh, discards earlier choices by setting all
                // counts to "0".
                it.currentReturnNumber="0"
            }
            // The detail bar and the apply button are shown once rows exist; nothing in this
            // method hides them again.
            if (mList.size > 0) {
                findViewById<ConstraintLayout>(R.id.rl_detail).visibility = View.VISIBLE
                findViewById<Button>(R.id.order_return_apply).visibility = View.VISIBLE
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            // A history count above zero shows the history entry with that number.
            if(returnNum.toDouble()>0){
                //存在历史记录
                findViewById<ConstraintLayout>(R.id.order_return_history).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_return_history_tv).text= "已有${returnNum}条售后申请"
            }
            // The totals are recalculated, so after a load the apply button is disabled because
            // every count is zero.
            calculateAmount()
        }
    }
}
