/*
 * Shows a renewal screen for a care-type store: the user picks a renewal option and a payment
 * method, then starts a payment. The presenter loads the renewal detail, fills the shared `list`
 * that backs the two-column grid adapter, and shows only the payment rows the server allows.
 * Tapping an option keeps a single item selected and shows its new end time. The pay button sends
 * the selected id and `payType` to the presenter. The response either launches WeChat pay or opens
 * a QR-code page for a result, and the screen closes on that result or on a refresh event.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargeDetailBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeSelectBean
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PayUtils
import com.erp.aiqin.aiqin.util.formatPrice

/**
 * 调理型门店续费
 */

class RechargeChangeSelectActivity : BaseActivity(),RechargeView {

    /**
     * A single presenter handles both the detail request and the pay request; `doTimeTask`
     * attaches the view before loading the detail.
     */
    private val rechargePresenter = RechargePresenter()
    //微信支付宝支付id   0微信支付   1其他支付
    private var payType = "0"
    //其他支付方式类型
    private var otherPayType = "1"

    //选择框加载
    var adapter: CommonAdapter<RechargeSelectBean>? = null
    private var isWechatPaySuccess = false
    /**
     * The adapter holds this same list, so it is changed in place, and each change needs
     * `notifyDataSetChanged` to redraw.
     */
    private var list: ArrayList<RechargeSelectBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_change_select)
        toolbarStyle(1, "调理型门店续费", "付费记录", null, null, true)
        initData()
        initListeners()
    }

    private fun initData() {
        //添加支付缓存节点
        putSharedPreString(SP_RECHARGE_TYPE,"RechargeChangeSelectActivity")
        //隐藏续费时间
        val rechargeEndTimeCl:ConstraintLayout = findViewById(R.id.recharge_end_time_cl)
        // The end-time row stays hidden until an option is tapped, which makes it visible with
        // that option's `expireTime`.
        rechargeEndTimeCl.visibility = View.GONE
        // The adapter is built here because the detail callback dereferences `adapter` with `!!`.
        initDatapter()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The `!!` throws if the new intent is null; the flag defaults to false when the extra is
        // missing.
        isWechatPaySuccess = intent!!.getBooleanExtra("ACTIVITY_RECHARGE_CALLBACK_CODE",false)
    }

    override fun doTimeTask() {
        rechargePresenter.attachView(this)
        loadRechargeDetail()
    }

    /**
     * 获取续费详情数据
     */
    private fun loadRechargeDetail() {
        rechargePresenter.rechageDetail("https://api.example/api/system/renew/tl/detail") {data:RechargeDetailBean->
            //系统企业到期时间
            if (!data.expireTime.isNullOrEmpty()){
                val systemEndTime = findViewById<TextView>(R.id.system_end_time)
                systemEndTime.text = data.expireTime
            }else{
                val systemEndTimeCl = findViewById<ConstraintLayout>(R.id.system_end_time_cl)
                systemEndTimeCl.visibility = View.GONE
            }
            //续费选择
            list.clear()
            // When the fees are null or empty, the callback returns after clearing `list`, without
            // notifying the adapter and before any payment row is made visible.
            if (data.fees == null || data.fees.size <= 0){
                return@rechageDetail
            }
            list.addAll(data.fees)
            adapter!!.notifyDataSetChanged()

            //按返回的支付方式显示对应的选择项
            data.payTypes.forEach {
                // Only codes 0 and 1 show a row; any other numeric code is ignored.
                when (it.toInt()){
                    0 ->{
                        //微信支付
                        val rlRechargeWechat = findViewById<ConstraintLayout>(R.id.rl_recharge_wechat)
                        rlRechargeWechat.visibility = View.VISIBLE
                    }
                    1 ->{
                        //其他
                        val rlRechargeOtherRl = findViewById<ConstraintLayout>(R.id.rl_recharge_other_rl)
                        rlRechargeOtherRl.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * 初始化选择框的适配器
     */
    private fun initDatapter(){
        adapter = object : CommonAdapter<RechargeSelectBean>(this, R.layout.recycler_item_recharge_select, null, list) {
            override fun convert(holder: ViewHolder?, t: RechargeSelectBean?, position: Int) {
                // A null name or price is shown as an empty string.
                holder!!.setText(R.id.select_amount_during, t!!.name?:"")
                val selectAmount:TextView = holder.getView(R.id.select_amount) as TextView
                selectAmount.formatPrice(t.price?:"")



                if (t.isSelect){
                    holder.setBackgroundRes(R.id.recharge_cl,R.drawable.shape_corner4_stroke_f92d2d_solid_ffffff)
                    holder.setVisible(R.id.recharge_pay_select_tab,true)
                }else{
                    holder.setBackgroundRes(R.id.recharge_cl,R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    holder.setVisible(R.id.recharge_pay_select_tab,false)
                }
                // A savings label appears only for a non-empty, non-zero `diffPrice`. For example,
                // "20" gives "省￥20", while "0" or "0.00" parses to 0f and blanks the label. Text
                // that is not numeric makes `Float.valueOf` throw.
                if (t.diffPrice.isNullOrEmpty() || java.lang.Float.valueOf(t.diffPrice) == 0f){
                    holder.setText(R.id.select_sheng_amount,"")
                    holder.setInvisible(R.id.select_sheng_amount,false)
                    holder.setInvisible(R.id.recharge_pay_preferential,false)
                }else{
                    holder.setText(R.id.select_sheng_amount,"省￥${t.diffPrice}")
                    holder.setInvisible(R.id.select_sheng_amount,true)
                    holder.setInvisible(R.id.recharge_pay_preferential,true)
                }
                // Every flag is cleared before the tapped one is set, so at most one option is
                // selected. The full redraw then moves the red border and tab to that option.
                holder.setItemOnClickListener(View.OnClickListener {
                    list.forEach {
                        it.isSelect = false
                    }
                    t.isSelect = true
                    notifyDataSetChanged()
                    //续费时间更新
                    val rechargeEndTimeCl:ConstraintLayout = findViewById(R.id.recharge_end_time_cl)
                    rechargeEndTimeCl.visibility = View.VISIBLE
                    val rechargeEndTime:TextView = findViewById(R.id.recharge_end_time)
                    rechargeEndTime.text = t.expireTime
                })
            }
        }

        // The grid has two columns, and the white line decoration separates the cells.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
                LineLinearLayoutDecoration(
                        color = R.color.white))
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    /**
     * 按钮监听
     */
    private fun initListeners() {
        //微信支付点击
        findViewById<ConstraintLayout>(R.id.rl_recharge_wechat).setOnClickListener {
            payType = "0"
            // `setSelectImage` resets both radio icons first, so only the WeChat icon shows as
            // selected.
            setSelectImage(findViewById<ImageView>(R.id.recharge_wechat_select))
            findViewById<LinearLayout>(R.id.recharge_other_detial).visibility = View.GONE
        }
        //其他方式支付点击
        findViewById<ConstraintLayout>(R.id.rl_recharge_other_rl).setOnClickListener {
            payType = "1"
            setSelectImage(findViewById<ImageView>(R.id.recharge_other_select))
            val scrollView: ScrollView = findViewById(R.id.scrollview)
            // The scroll is posted so it runs after the next layout pass, once the other-payment
            // details made visible below are measured.
            scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
            findViewById<LinearLayout>(R.id.recharge_other_detial).visibility = View.VISIBLE
        }

        //付款点击
        findViewById<Button>(R.id.recharge_btn).setOnClickListener {
            // The loop keeps the last selected item. Because the click handler allows only one
            // selection, this is that item. For example, if the second of three options is tapped,
            // its id and price are sent.
            var isSelect = false
            var selectId = ""      //选择的续费id
            var amount = ""
            list.forEach {
                if (it.isSelect){
                    isSelect = true
                    selectId = it.id
                    amount = it.price
                }
            }
            if (isSelect){
                //支付跳转
                toWechatAndAliPay(selectId = selectId,price = amount)
            }else{
                showToast("请选择续费时长！")
            }
        }

        //付款历史
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            jumpNewPage(RechargeChangePayHistoryActivity::class.java)
        }


    }

    /**
     * 设置单选图片
     */
    private fun setSelectImage(selectImageView: ImageView?){
        // Both icons are reset to the default image before the chosen one is marked; passing null
        // leaves both unselected.
        findViewById<ImageView>(R.id.recharge_wechat_select).setImageResource(R.mipmap.recharge_pay_select_default)
        findViewById<ImageView>(R.id.recharge_other_select).setImageResource(R.mipmap.recharge_pay_select_default)
        selectImageView?.setImageResource(R.mipmap.recharge_pay_select)
    }

    /**
     * 发起续费支付
     */
    private fun toWechatAndAliPay(selectId:String,price: String) {
        // The callback branches on the `payType` field's value when the response arrives: "0"
        // starts WeChat pay, and any other value opens the QR-code page.
        rechargePresenter.rechagePay(
                url = "https://api.example/api/system/renew/tl/renew",
                payType = payType,
                id = selectId
        ){data:RechargeBean,paymentId: String,tradeBillNo: String ->
            when(payType){
                "0" ->{
                    //微信支付并缓存appId
                    PayUtils(this).wXPayPay(data)
                    // The WeChat app id is stored under a fixed preference key, separate from
                    // `SP_RECHARGE_TYPE`.
                    putSharedPreString("SP_WX_PAY_APP_ID",data.appId)
                }
                else ->{
                    //跳转二维码支付界面
                    val bundle = Bundle()
                    // The QR-code page gets the other-pay type, the QR image URL, the payment id
                    // and the display amount.
                    bundle.putString("BUNDLE_PAY_OTHER_TYPE",otherPayType)
                    bundle.putString("qrCodeImgUrl",data.codeUrl)
                    bundle.putString("paymentId",paymentId)
                    bundle.putString("BUNDLE_PAY_OTHER_AMOUNT",price)
                    jumpNewPageForResult(RechargeChangeOtherPayActivity::class.java, bundle)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored. Any result with data, whatever its `resultCode`,
        // reports `RESULT_OK` to the caller and closes the screen.
        if (data == null){
            return
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Only the "NOTIFY_RECHARGE_REFRESH" event closes this screen; every other type is left to the
     * base class.
     */
    override fun receive(type: String, targetType: MutableList<String>?, msg: String, status: Int, data: Any?) {
        super.receive(type, targetType, msg, status, data)
        when(type){

            "NOTIFY_RECHARGE_REFRESH" ->{
                //关闭此界面
                finish()
            }
        }
    }
}
