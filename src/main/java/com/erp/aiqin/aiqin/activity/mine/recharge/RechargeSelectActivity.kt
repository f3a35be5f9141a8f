/*
 * Shows a system-renewal picker: a two-column grid of fee plans plus payment-method rows, and
 * turns the chosen plan and method into a renewal payment request. doTimeTask attaches the
 * presenter, then loads the renewal detail (expiry, fees, allowed pay types) and the share data.
 * The detail callback fills the list the adapter renders. Item taps keep one bean selected in that
 * list, the method rows set payType, and the pay button reads both before calling rechagePay. Its
 * callback branches on payType into WeChat pay, sharing a collection page, or the other-pay
 * screen, and this screen closes when that screen returns data or a refresh notice arrives.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeSelectBean
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PayUtils
import com.erp.aiqin.aiqin.util.QwDataBean
import com.erp.aiqin.aiqin.util.createShareRecharge
import com.erp.aiqin.aiqin.util.formatPrice
import kotlinx.android.synthetic.main.activity_recharge_select.*

/**
 * 系统续费页面
 */
class RechargeSelectActivity : BaseActivity() , RechargeView {
    // Created in initDatapter over the still-empty list, so it draws nothing until the detail
    // callback fills the list and notifies it.
    var adapter: CommonAdapter<RechargeSelectBean>? = null
    private var isWechatPaySuccess = false
    // Attached to this view in doTimeTask before either request is sent.
    private val rechargePresenter = RechargePresenter()

    // Share payload from the description request; while it is still null, the QR-collection branch
    // skips sharing.
    var data: QwDataBean? = null
    /**
     * 0:微信支付 1：其他支付 2：二维码收款
     */
    var payType = "0"
    // Passed as BUNDLE_PAY_OTHER_TYPE to the other-pay screen; nothing in this file changes it.
    private var otherPayType = "1"
    // The adapter renders this list, item taps change its isSelect flags, and the pay button scans
    // it for the chosen plan.
    private var list: ArrayList<RechargeSelectBean> = arrayListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_select)
        toolbarStyle(1, "系统续费", "付款记录", null, null, true)
        initData()
        initListeners()
    }

    //todo 初始化控件
    private fun initData() {
        //清空储存的标识
        putSharedPreString("rechage_type", "")
        //选择控件控制隐藏显示
        val recharge_end_time_cl = findViewById<ConstraintLayout>(R.id.recharge_end_time_cl)
        // The post-renewal expiry row stays hidden until a plan is tapped.
        recharge_end_time_cl.visibility = View.GONE
        //加载列表
        initDatapter()
    }

    //todo 续费选择列表
    private fun initDatapter() {
        adapter = object : CommonAdapter<RechargeSelectBean>(
                this,
                R.layout.recycler_item_recharge_select,
                null,
                list
        ) {
            override fun convert(holder: ViewHolder?, t: RechargeSelectBean?, position: Int) {
                //名字
                holder!!.setText(R.id.select_amount_during,t!!.name?:"")
                //金额
                formatPrice(holder!!.getView(R.id.select_amount) as TextView,t!!.price?:"")

                //textview 选中颜色
                if (t!!.isSelect){
                    holder!!.setBackgroundRes(R.id.recharge_cl,R.drawable.shape_corner4_stroke_f92d2d_solid_ffffff);
                    holder!!.setVisible(R.id.recharge_pay_select_tab,true)
                }else{
                    holder!!.setBackgroundRes(R.id.recharge_cl,R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff);
                    holder!!.setVisible(R.id.recharge_pay_select_tab,false)
                }
                //节省金额
                if (t!!.diffPrice.isNullOrEmpty() || t!!.diffPrice.toFloat() == 0f){
                    holder!!.setText(R.id.select_sheng_amount,"")
                    holder!!.setInvisible(R.id.select_sheng_amount,false)
                    holder!!.setInvisible(R.id.recharge_pay_preferential,false)
                }else{
                    holder!!.setText(R.id.select_sheng_amount,"省￥"+t!!.diffPrice)
                    holder!!.setInvisible(R.id.select_sheng_amount,true)
                    holder!!.setInvisible(R.id.recharge_pay_preferential,true)
                }


                // Single select: clear every flag, mark this bean, then redraw all cells so the
                // old highlight goes away; the tapped plan's expireTime then fills the revealed
                // row.
                holder!!.setItemOnClickListener {
                    for (bean in list) {
                        bean.isSelect = false
                    }
                    t!!.isSelect = true
                    notifyDataSetChanged()
                    //选择控件控制隐藏显示
                    val recharge_end_time_cl = findViewById<ConstraintLayout>(R.id.recharge_end_time_cl)
                    recharge_end_time_cl.visibility = View.VISIBLE

                    val recharge_end_time = findViewById<TextView>(R.id.recharge_end_time)
                    recharge_end_time.text = t!!.expireTime
                }
            }
        }

        // Two plans per row.
        recycler.layoutManager = GridLayoutManager(this, 2)
        recycler.addItemDecoration(LineLinearLayoutDecoration(color = R.color.white))
        recycler.adapter = adapter

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The intent must be non-null here, and the flag defaults to false when the extra is
        // absent.
        isWechatPaySuccess = intent!!.getBooleanExtra("ACTIVITY_RECHARGE_CALLBACK_CODE", false)
    }

    // The presenter is attached first so the callbacks of both requests below can reach this view.
    override fun doTimeTask() {
        rechargePresenter.attachView(this)
        loadRechargeDetail()
        getShareRechargeData()

    }


    private fun loadRechargeDetail(){
        rechargePresenter.rechageDetail("https://erp.example/api/system/renew/detail") {
            if (!it.expireTime.isNullOrEmpty()){
                system_end_time.text = "${it.expireTime}"
            }else{
                //选择控件控制隐藏显示
                system_end_time_cl.visibility = View.GONE
            }

            // Clearing before the refill makes a reload replace the plans rather than append to
            // them. When fees is null or empty, the list is cleared but the adapter is not
            // notified, and the pay rows stay hidden.
            list.clear()
            if (it.fees!=null && it.fees.size>0){
                list.addAll(it.fees)
                adapter!!.notifyDataSetChanged()

                // The QR-collection row appears only when this stored flag is true.
                if (getSharedPreBoolean("SP_LOGIN_IS_SHOW_STORE_ALL",false)){
                    findViewById<ConstraintLayout>(R.id.rl_recharge_collection).visibility = View.VISIBLE
                }


                //展示
                for (number in it.payTypes) {
                    // Code 0 reveals the WeChat row and 1 reveals the other-pay row; any other
                    // code is ignored.
                    if(number == 0){
                        rl_recharge_wechat.visibility = View.VISIBLE
                    }

                    if(number == 1){
                        rl_recharge_other_rl.visibility = View.VISIBLE
                    }
                }
            }

        }
    }


    private fun initListeners() {
        //微信支付
        rl_recharge_wechat.setOnClickListener {
            // payType starts as "0", so WeChat is used even when no method row was tapped.
            payType = "0"
            setSelectImage(findViewById(R.id.recharge_wechat_select))
            findViewById<LinearLayout>(R.id.recharge_other_detial).visibility = View.GONE

        }
        //其他支付方式
        rl_recharge_other_rl.setOnClickListener {
            payType = "1"

            setSelectImage(findViewById(R.id.recharge_other_select))
            // Posted so the scroll runs after the detail panel shown below has been laid out.
            findViewById<ScrollView>(R.id.scrollview).post {
                findViewById<ScrollView>(R.id.scrollview).fullScroll(
                        ScrollView.FOCUS_DOWN
                )
            }
            findViewById<LinearLayout>(R.id.recharge_other_detial).visibility = View.VISIBLE

        }
        //二维码收款
        rl_recharge_collection.setOnClickListener {
            payType = "2"

            setSelectImage(findViewById(R.id.recharge_collection_select))
            findViewById<LinearLayout>(R.id.recharge_other_detial).visibility = View.GONE

        }



        recharge_btn.setOnClickListener {
            var select_id = ""
            var select_price = ""
            var isSelect = false
            // With more than one flag set, the last match would win; the tap handler keeps at most
            // one set.
            for (bean in list) {
                if (bean.isSelect) {
                    select_id = bean.id
                    select_price = bean.price
                    isSelect = true
                }
            }
            if (!isSelect) {
                showToast("请选择续费时长！")
                return@setOnClickListener
            }

            toWechatAndAliPay(select_id,select_price)

        }

        toolbar_text.setOnClickListener {
            jumpNewPage(this@RechargeSelectActivity, RechargePayHistoryActivity::class.java)
        }

    }

    private fun getShareRechargeData() {
        rechargePresenter.rechageShareDescription("https://erp.example/api/system/renew/description") {
            data = it
        }
    }


    // Resets all three marks to the default image, then marks the given one; a null argument
    // leaves all three at the default.
    fun setSelectImage(selectImage: ImageView?) {

        findViewById<ImageView>(R.id.recharge_wechat_select).setImageResource(R.mipmap.recharge_pay_select_default)
        findViewById<ImageView>(R.id.recharge_other_select).setImageResource(R.mipmap.recharge_pay_select_default)
        findViewById<ImageView>(R.id.recharge_collection_select).setImageResource(R.mipmap.recharge_pay_select_default)


        selectImage?.setImageResource(R.mipmap.recharge_pay_select)
    }




    private fun toWechatAndAliPay(selectId:String,price:String) {
        rechargePresenter.rechagePay("https://erp.example/api/system/renew/renew", payType, selectId) {
            value, paymentId,orderId ->
            //微信支付
            if (payType == "0") {
                // Records this screen as the payment origin before launching the payment, then
                // stores the returned app id once the call returns.
                putSharedPreString("rechage_type", "RechargeSelectActivity")
                PayUtils(this).wXPayPay(value)
                putSharedPreString("SP_WX_PAY_APP_ID",value.appId)
                //二维码收款
            }else if (payType == "2") {
                putSharedPreString("rechage_type", "")
                if (data != null) {
                    // The order id is appended as a query to the H5 page; for example, h5Url
                    // ending in /pay and orderId A1 gives /pay?orderCode=A1.
                    data!!.shareUrl = data!!.h5Url + "?orderCode="+orderId

                    createShareRecharge(this, data!!)
                }
            }else {
                // The bundle keys match the constants at the end of this file, and the price is
                // the plan price found by the pay button.
                val bundle = Bundle()
                bundle.putString("BUNDLE_PAY_OTHER_TYPE", otherPayType)
                bundle.putString("qrCodeImgUrl", value.codeUrl)
                bundle.putString("paymentId", paymentId)
                bundle.putString("BUNDLE_PAY_OTHER_AMOUNT", price)

                jumpNewPageForResult(this@RechargeSelectActivity, RechargeOtherPayActivity::class.java, bundle)
            }
        }
    }

    // Any non-null result data closes this screen with RESULT_OK, whatever the request or result
    // code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        setResult(RESULT_OK)
        finish()
    }


    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        // A refresh notice closes this screen.
        if (type == "NOTIFY_RECHARGE_REFRESH"){
            finish()
        }
    }


}

/**
 * Intent, bundle and preference keys shared with other screens; several of the literal strings
 * above use these same values.
 */
const val ACTIVITY_RECHARGE = "recharge_money"
const val ACTIVITY_RECHARGE_SELEDT = "RechargeSelectActivity"
const val BUNDLE_PAY_OTHER_TYPE = "BUNDLE_PAY_OTHER_TYPE"
const val BUNDLE_PAY_OTHER_AMOUNT = "BUNDLE_PAY_OTHER_AMOUNT"
const val BUNDLE_PAY_PAYMENT_ID = "paymentId"

const val NOTIFY_RECHARGE_REFRESH = "NOTIFY_RECHARGE_REFRESH"
const val SP_WX_PAY_APP_ID = "SP_WX_PAY_APP_ID"
const val ACTIVITY_RECHARGE_CALLBACK_CODE = "ACTIVITY_RECHARGE_CALLBACK_CODE"
const val BUNDLE_PAY_OTHER_QR = "qrCodeImgUrl"
