/*
 * Lets the user enter or pick a recharge amount and pay it through the WeChat or Alipay mini
 * program. onCreate inflates the layout, initData adds six preset amount views to amount_ag, and
 * initListeners wires the input, the preset rows, the channel rows and the confirm button.
 * doTimeTask requests risk control data, and rechargeRiskControlSuccess decides which channels to
 * show, sets payType and stores each channel's limit. checkSelectType turns payType into
 * rechargeHintAmount, which the text watcher uses to clamp the input. clickConfrim then sends the
 * amount to the channel that payType names.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isSupplierRecharge
import com.erp.aiqin.aiqin.base.rechargeMoney
import com.erp.aiqin.aiqin.base.isShowAllBalanceRecharge
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.startZhiFubaoMinApp
import com.erp.aiqin.aiqin.util.toWXMiniAppPay
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_recharge_select1.*

class RechargeSelectActivity1 : BaseActivity() ,RechargeView{

    private var isShowBalanceRecharge = false
    private var isWechatPaySuccess = false
    private val rechargePresenter = RechargePresenter()
    private var etRecharge = ""//输入文字
    private var et1000or10000 = ""//输入文字记录
    // checkSelectType maps "0" to the transfer limit, "2" to the Alipay limit and "1", "3" and "4"
    // to the online limit, but only "2" and "4" are set here and handled by clickConfrim.
    private var payType = "4"  //默认微信支付 2:支付宝 4:微信支付
    private var otherPayType = "1"
    // These limits stay empty strings until rechargeRiskControlSuccess copies them from the
    // RechargeBean.
    private var maxRransferAmount = ""//线下最大值
    private var onlineMaxRechargeAmount = ""//在线支付最大值
    private var onlineAliMaxRechargeAmount = ""//支付宝最大值
    /**
     * 充值金额view
     */
    val amountViewMap = LinkedHashMap<String,View>()
    /**
     * 充值提示金额 与上面的金额的单位相同
     */
    private var rechargeHintAmount = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_select1)
        toolbarStyle(1,"充值","充值记录",null,null,true)
        // initData must run after setContentView, because addSelectAmountView adds each preset to
        // amount_ag from that layout.
        initData()
        initFocus()
        initListeners()
    }

    private fun initData(){
        // Both are shared top-level properties, so they are reset here; isSupplierRecharge
        // defaults to false when the intent lacks the extra.
        isShowAllBalanceRecharge = false
        isSupplierRecharge = intent.getBooleanExtra("isSupplierRecharge",false)
        if(isSupplierRecharge){
            toolbar_title.text = "平台账户充值"
            balance_recharge.text = "自营账户支付"
        }else{
            toolbar_title.text = "自营账户充值"
            balance_recharge.text = "平台账户支付"
        }
        // Clears the stored channel marker; clickConfrim writes it again just before launching a
        // payment.
        putSharedPreString("rechage_type","")
        // Each call also adds the view to amount_ag, so the map order matches the on-screen order.
        amountViewMap["2000"] = addSelectAmountView("2000")
        amountViewMap["4000"] = addSelectAmountView("4000")
        amountViewMap["8000"] = addSelectAmountView("8000")
        amountViewMap["10000"] = addSelectAmountView("10000")
        amountViewMap["15000"] = addSelectAmountView("15000")
        amountViewMap["20000"] = addSelectAmountView("20000")

    }

    private fun initFocus(){
        recharge_money.isFocusable = true
        recharge_money.isFocusableInTouchMode = true
        recharge_money.requestFocus()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isWechatPaySuccess = intent!!.getBooleanExtra("ACTIVITY_RECHARGE_CALLBACK_CODE",false)
        // Returning to this instance empties the input and unchecks all presets.
        setTextRecharge("")
        clearState()
    }

    override fun doTimeTask() {
        // The activity is attached as the presenter's view before the request; the RechargeBean
        // result is applied in rechargeRiskControlSuccess.
        rechargePresenter.attachView(this)
        rechargePresenter.rechageriskControl("https://android.example/api/user/recharge/riskcontrol")
    }

    /**
     * 点击事件
     */
    private fun initListeners(){
        recharge_money.addTextChangedListener(DecimalInputTextWatcher(recharge_money,7,2,object : OnChangedListener {

            override fun onAfterChanged(editable: Editable){
                try {
                    val input = recharge_money.text.trim().toString()
                    // 有输入时检查单笔金额上限
                    if(input.isNotEmpty()){
                        // This may call setTextRecharge with the limit, which fires this watcher
                        // again with the clamped text.
                        inputAmountMoreRechargeToast()
                    }
                    // 非预设金额，或在2000与20000之间切换时，清除选中状态
                    if ((input != "2000" && input != "4000"&& input != "8000"&& input != "10000"
                                &&input != "15000"&&input != "20000") || (et1000or10000 == "2000" && input == "20000")
                        || (et1000or10000 == "20000" && input == "2000")){
                        clearState()
                    }
                    // Stored after the check so that the next callback compares against the
                    // previous text.
                    et1000or10000 = recharge_money.text.trim().toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }))
        // Enter submits on ACTION_DOWN and consumes the event; the Enter ACTION_UP and all other
        // keys return false, so default handling continues.
        recharge_money.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    clickConfrim()
                    return@setOnKeyListener true
                }
            }
            false
        }
        recharge_btn.setOnClickListener {
            clickConfrim()
        }
        rl_recharge_ali.setOnClickListener {
            // payType is set before setSelectImage because checkSelectType reads it to pick the
            // limit.
            payType = "2"
            setSelectImage(recharge_ali_select)
        }
        wechat_select_cl.setOnClickListener {
            payType = "4"
            setSelectImage(recharge_min_app_select)
        }
        toolbar_text.setOnClickListener{
            jumpNewPage(this,RechargePayHistoryActivity1::class.java)
        }

    }

    private fun clickConfrim(){
        val one = recharge_money.text.trim().toString()
        // Example: "0.00" is not empty but 0.0 is not greater than 0, so the "must be greater than
        // 0.01" toast is shown.
        if (one.isNotEmpty() && one.toDouble() > 0){
            // Any other payType falls through with no action.
            when(payType){
                "4" -> {
                    // The channel marker and the shared rechargeMoney are stored before the mini
                    // program is launched.
                    putSharedPreString("rechage_type", "RechargeSelectActivity1")
                    rechargeMoney = recharge_money.text.trim().toString()
                    toWXMiniAppPay("1",one)
                }
                "2" ->{
                    putSharedPreString("rechage_type","rechargeAliChongZhi")
                    rechargeMoney = recharge_money.text.trim().toString()
                    startZhiFubaoMinApp(this,one)
                }
            }
        }else{
            if (one.isEmpty()) {
                showToast("充值金额不能为空！")
            } else {
                showToast("充值金额必须大于0.01")
            }
        }
    }

    private fun clearState(){
        amountViewMap.values.forEach{
            it.findViewById<VelveVoImageState>(R.id.amount_select).setCheck(false)
        }
    }

    /**
     * 输入金额超过单笔上限时提示
     */
    private fun inputAmountMoreRechargeToast(){
        val amount = recharge_money.text.trim().toString()
        if(amount.isNotEmpty()){
            // Compared as doubles. Example: with no limit loaded, "250000" exceeds 200000, so the
            // text becomes "200000" and a toast shows that limit.
            if(amount.toDouble() > ((if(rechargeHintAmount.isEmpty()) "200000" else rechargeHintAmount).toDouble())){
                setTextRecharge(if(rechargeHintAmount.isEmpty()) "200000" else rechargeHintAmount)
                showToast("单笔金额不能超过${if(rechargeHintAmount.isEmpty()) "200000" else rechargeHintAmount}元")
            }
        }
    }

    private fun setSelectImage(selectImage: ImageView?){
        // Runs first so the hint and the clamp follow the new payType; then both icons are reset
        // and only selectImage is marked, and a null leaves both unmarked.
        checkSelectType()
        recharge_ali_select.setImageResource(R.mipmap.recharge_pay_select_default)
        recharge_min_app_select.setImageResource(R.mipmap.recharge_pay_select_default)
        selectImage?.setImageResource(R.mipmap.recharge_pay_select)
    }

    /**
     * 选择充值方式，提示充值金额
     */
    private fun checkSelectType(){
        // An unknown code leaves rechargeHintAmount unchanged.
        when(payType){
            "0" -> rechargeHintAmount = maxRransferAmount
            "1" -> rechargeHintAmount = onlineMaxRechargeAmount
            "2" -> rechargeHintAmount = onlineAliMaxRechargeAmount
            "3" -> rechargeHintAmount = onlineMaxRechargeAmount
            "4" -> rechargeHintAmount = onlineMaxRechargeAmount
        }
        // If no limit is loaded yet, the hint shows an empty amount.
        recharge_money.hint = "单笔金额不能超过${rechargeHintAmount}元"
        inputAmountMoreRechargeToast()
    }

    override fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {


        // Both channel rows are hidden first and shown again only for channels whose flag is
        // false; if both flags are true, the whole amount and payment area is hidden.
        wechat_select_cl.visibility = View.GONE
        rl_recharge_ali.visibility = View.GONE
        if(rechargeBean.riskControlHs && rechargeBean.riskControlZfb){
            rl_rechaege_amount.visibility = View.GONE
            amount_ag.visibility = View.GONE
            recharge_btn.visibility = View.GONE
            wechat_select_cl.visibility = View.GONE
            rl_recharge_ali.visibility = View.GONE
            warning_cl.visibility = View.GONE

        }else{
            if(!rechargeBean.riskControlZfb){
                rl_recharge_ali.visibility = View.VISIBLE
                payType = "2"
            }
            // This check runs after the Alipay one, so when both channels are allowed payType ends
            // as "4".
            if(!rechargeBean.riskControlHs){
                wechat_select_cl.visibility = View.VISIBLE
                payType = "4"
            }
        }

        // The limits are stored in every case; checkSelectType then applies the one for the
        // resulting payType and clamps any input already present.
        maxRransferAmount = rechargeBean.maxRransferAmount
        onlineMaxRechargeAmount = rechargeBean.hsMaxRechargeAmount
        onlineAliMaxRechargeAmount = rechargeBean.zfbMaxRechargeAmount
        checkSelectType()
    }

    /**
     * 设置充值金额
     */
    private fun setTextRecharge(recharge: String){
        recharge_money.setText(recharge)
        // Moves the cursor to the end of the new text.
        recharge_money.setSelection(recharge.length) //将光标移至文字末尾
    }

    /**
     *创建充值金额
     */
    private fun addSelectAmountView(content: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_recharge_amount_select,null) //获取View对象
        val amountSelect = view.findViewById<VelveVoImageState>(R.id.amount_select)
        val amountLayout = view.findViewById<ConstraintLayout>(com.erp.qiyu.saas.R.id.amount_cl)
        view.findViewById<TextView>(R.id.amount_tv).text = "$content"+"元"
        // The state is read before clearState, so tapping the checked preset unchecks it and
        // empties the input, while tapping another checks only that one and fills in its amount.
        amountLayout.setOnClickListener{
            val check = amountSelect.isIsCheck()
            clearState()
            amountSelect.setCheck(!check)
            updateSelectAmount(amountSelect.isIsCheck(),content)
        }
        amountSelect.setListener(object : VelveVoImageState.OnCheckedChangeListener{
            // A change reported by the check image applies the same exclusive selection using the
            // reported state.
            override fun onCheckedChanged(isChecked: Boolean) {
                clearState()
                amountSelect.setCheck(isChecked)
                updateSelectAmount(isChecked,content)
            }
        })
        amount_ag.addCommonView(view,retScreenWidthPx() - dip2px(16f))
        return view
    }

    /**
     * 更新充值金额
     */
    private fun updateSelectAmount(isSelect: Boolean,content: String){
        // Either branch changes the text and so runs the text watcher.
        if(isSelect){
            setTextRecharge(content)
        }else{
            setTextRecharge("")
        }
    }

    override fun rechargeOnlineSuccess(rechargeBean: RechargeBean) {
        super.rechargeOnlineSuccess(rechargeBean)
    }



    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // Only "balance_account" is handled: it empties the input and unchecks the presets; other
        // types are ignored.
        when(type){
            "balance_account" ->{
                recharge_money.setText("")
                clearState()
            }
        }
    }

    override fun rechargeCheckPayStatusSuccess(payStatus: String, orderId: String, payAmount: String) {
        super.rechargeCheckPayStatusSuccess(payStatus, orderId, payAmount)
    }

    override fun rechargeCheckPayStatusError(errorMsg: String) {
        super.rechargeCheckPayStatusError(errorMsg)
    }

    override fun rechargeListSuccess(pageDataBean: PageBean<RechargeBean>) {
        super.rechargeListSuccess(pageDataBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result data sets RESULT_OK and closes this screen, whatever the request or
        // result code.
        if (data == null) return
        setResult(RESULT_OK)
        finish()
    }
}
