/*
 * Runs a recharge screen where the user types an amount or taps a preset tile, then pays it
 * through an Alipay mini app, a WeChat mini app, the other account's balance, or the balance plus
 * a mini app for the remainder. onCreate builds the tiles and listeners, and doTimeTask attaches
 * both presenters before requesting risk-control limits and the current balance.
 * rechargeRiskControlSuccess shows the allowed payment methods and stores their limits, then
 * checkSelectType turns payType into the cap applied to the input. clickConfrim checks the inputs
 * and picks the payment route. The handlers share payType, balance, rechargeHintAmount,
 * amountViewMap and the global isSupplierRecharge and rechargeMoney values.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isSupplierRecharge
import com.erp.aiqin.aiqin.base.rechargeMoney
import com.erp.aiqin.aiqin.base.isShowAllBalanceRecharge
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.startZhiFubaoMinApp
import com.erp.aiqin.aiqin.util.toWXMiniAppPay
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_recharge_select2.*
import kotlinx.android.synthetic.main.layout_recharge_amount_select.view.*

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 描述：充值页面
 */
class RechargeSelectActivity2 : BaseActivity(), RechargeView, UserCenterView {
    /**
     * Sends the risk-control and balance-payment requests; doTimeTask attaches it to this view, so
     * its calls belong after that point.
     */
    private val rechargePresenter = RechargePresenter()
    private val userCenterPresenter = UserCenterPresenter()

    /**
     * Set from the callback extra in onNewIntent; nothing else in this class reads it.
     */
    private var isWechatPaySuccess = false// 微信支付结果

    private var etRecharge = ""// 编辑的金额
    /**
     * Holds the previous trimmed input so the text watcher can tell a direct switch between 2000
     * and 20000 apart from a tile tap.
     */
    private var et1000or10000 = ""//记录上次输入金额,2000,10000
    /**
     * "2" selects Alipay and "4" the mini program; the checkbox listeners set it to "" when their
     * box is unchecked, and rechargeRiskControlSuccess sets it from the allowed methods.
     */
    private var payType = "4"// 支付方式  2 支付宝，4小程序
    private var otherPayType = "1"

    // 获取充值风控相关参数
    private var maxRransferAmount = ""  //银行转账最高充值金额
    /**
     * This and the next limit stay empty until rechargeRiskControlSuccess copies them from the
     * risk bean.
     */
    private var onlineMaxRechargeAmount = ""//华商小程序最高充值金额
    private var onlineAliMaxRechargeAmount = ""//支付宝最高充值金额
    /**
     * The cap checkSelectType chose for the current payType; when it is empty,
     * inputAmountMoreRechargeToast falls back to 200000.
     */
    private var rechargeHintAmount = ""//充值提示
    private val format = DecimalFormat("0.00")

    /**
     * The layout must be set before initData, because initData writes to the synthetic views and
     * adds tiles to amount_ag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_select2)
        toolbarStyle(1, "充值", "充值记录", null, null, true)
        initData()
        initFocus()
        initListeners()
    }

    /**
     * Balance of the account that pays; starts at "0.00" so the numeric comparisons in
     * clickConfrim work before checkRechargeType answers, and only non-empty server values replace
     * it.
     */
    private var balance = "0.00"

    private fun initData() {
        isShowAllBalanceRecharge = true
        // True means the platform account is recharged and the self-operated account pays, so the
        // title and balance label swap.
        isSupplierRecharge = intent.getBooleanExtra("isSupplierRecharge", false)
        if (isSupplierRecharge) {
            toolbar_title.text = "平台账户充值"
            balance_recharge.text = "自营账户支付"
        } else {
            toolbar_title.text = "自营账户充值"
            balance_recharge.text = "平台账户支付"
        }
        // Clears the stored recharge type; clickConfrim writes it again before each mini-app
        // launch.
        putSharedPreString("rechage_type","")
        // Tiles are added to amount_ag in this order, and the LinkedHashMap keeps that same order
        // for clearState.
        amountViewMap["2000"] = addSelectAmountView("2000")
        amountViewMap["4000"] = addSelectAmountView("4000")
        amountViewMap["8000"] = addSelectAmountView("8000")
        amountViewMap["10000"] = addSelectAmountView("10000")
        amountViewMap["15000"] = addSelectAmountView("15000")
        amountViewMap["20000"] = addSelectAmountView("20000")
    }

    /**
     * 初始化焦点
     */
    private fun initFocus() {
        recharge_money.setFocusable(true)
        recharge_money.setFocusableInTouchMode(true)
        recharge_money.requestFocus()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reads the mini-app callback flag when the screen is brought back, then empties the
        // amount and all tile selections.
        isWechatPaySuccess = intent!!.getBooleanExtra("ACTIVITY_RECHARGE_CALLBACK_CODE", false)
        // 清除输入的金额
        setTextRecharge("")
        clearState()
    }

    override fun doTimeTask() {
        rechargePresenter.attachView(this)
        userCenterPresenter.attachView(this)
        rechargePresenter.rechageriskControl("https://api.erp.example/api/user/recharge/riskcontrol")
        checkRechargeType()
    }

    private fun initListeners() {
        // 金额输入处理
        recharge_money.addTextChangedListener(
                DecimalInputTextWatcher(recharge_money,
                        7, 2, object : OnChangedListener {
                    // Also runs when setTextRecharge fills a tile amount; such text equals a
                    // preset, so that tile's selection is kept.
                    override fun onAfterChanged(editable: Editable) {
                        val etContent = recharge_money.text.trim().toString()
                        try {
                            // 用户输入的金额是否大于设置的金额
                            if (etContent.isNotEmpty()) {
                                inputAmountMoreRechargeToast()
                            }

                            // Tiles stay selected only if the text equals a preset and is not a
                            // jump between 2000 and 20000; for example, typing a zero after "2000"
                            // gives "20000", which matches a preset but was not tapped, so
                            // clearState runs.
                            if (((etContent == "2000" || etContent == "4000" || etContent == "8000" || etContent == "10000" || etContent == "15000" || etContent == "20000") && !(et1000or10000 == "2000" && etContent == "20000")) && !(et1000or10000 == "20000" && etContent == "2000")) {
                            } else {
                                clearState()
                            }
                            // Saved after the check so the next change is compared with this one.
                            et1000or10000 = recharge_money.text.trim().toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }))
        /**点击软键盘回车键 提交充值*/
        recharge_money.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //按键按下时触发响应
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    clickConfrim()
                    return@OnKeyListener true
                }
            }
            false
        })
        recharge_btn.setOnClickListener {
            LogUtil_d("dispatchTouchEvent", "===========点击保存按钮了：$recharge_btn")
            clickConfrim()
        }
        /**点击支付宝支付*/
        recharge_ali_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // payType is set to "2" before checkSelectType so the hint shows the Alipay limit
            // whichever way the box changed; it becomes "" when unchecked.
            override fun onCheckedChanged(isChecked: Boolean) {
                payType = "2"
                checkSelectType()
                if (isChecked) {
                    recharge_min_app_select.setCheck(false)
                    payType = "2"
                } else {
                    payType = ""
                }
            }
        })
        recharge_min_app_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // Same steps as the Alipay listener, with "4" and the mini-program limit.
            override fun onCheckedChanged(isChecked: Boolean) {
                payType = "4"
                checkSelectType()
                if (isChecked) {
                    recharge_ali_select.setCheck(false)
                    payType = "4"
                } else {
                    payType = ""
                }
            }
        })
        // The history screen depends on which account is being recharged.
        toolbar_text.setOnClickListener {
            if (isSupplierRecharge) {
                jumpNewPage(this, RechargePayHistoryActivity2::class.java)
            } else {
                jumpNewPage(this, RechargePayHistoryActivity1::class.java)
            }
        }
    }

    /**
     * Checks run in this order: a method is ticked, the amount is non-empty and above zero, then
     * payType picks the route; with no mini-app box ticked the key is "" and only the balance
     * pays.
     */
    private fun clickConfrim() {
        if (recharge_min_app_select.isIsCheck || recharge_ali_select.isIsCheck || balance_recharge_select.isIsCheck) {
            val et = recharge_money.text.trim().toString()
            if (et.isNotEmpty() && et.toDouble() > 0) {
                when (if (recharge_min_app_select.isIsCheck || recharge_ali_select.isIsCheck) payType else "") {
                    "2" -> {
                        if (balance_recharge_select.isIsCheck) {
                            // 余额不足时先用余额支付，差额走支付宝
                            if (et.toDouble() <= balance.toDouble()) {
                                showToast("账户余额充足，请取消勾选支付宝！")
                                return
                            }
                            // The full balance is paid first, and the callback sends only the
                            // difference to Alipay; for example, amount 5000 and balance 1200.50
                            // give 3799.50, and BigDecimal avoids binary rounding.
                            val balancebg = BigDecimal(balance)
                            rechargePresenter.rechageForBalance(
                                "https://api.erp.example/api/user/recharge/account",
                                if (isSupplierRecharge) "2" else "1",
                                balance
                            ) {
                                putSharedPreString("rechage_type", "rechargeAliChongZhi")
                                rechargeMoney = BigDecimal(et).subtract(balancebg).toString()
                                startZhiFubaoMinApp(
                                    this,
                                    rechargeMoney,
                                    if (isSupplierRecharge) "2" else "1"
                                )
                                // Refreshes the balance after the balance part is spent, and the
                                // broadcast clears the input through receive.
                                checkRechargeType()
                                notifyReceivers("balance_account")
                            }
                        } else {
                            putSharedPreString("rechage_type", "rechargeAliChongZhi")
                            rechargeMoney = recharge_money.text.trim().toString()
                            startZhiFubaoMinApp(
                                this,
                                rechargeMoney,
                                if (isSupplierRecharge) "2" else "1"
                            )
                        }
                    }
                    "4" -> {
                        if (balance_recharge_select.isIsCheck) {
                            // 余额不足时先用余额支付，差额走小程序
                            if (et.toDouble() <= balance.toDouble()) {
                                showToast("账户余额充足，请取消勾选微信！")
                                return
                            }
                            val balancebg = BigDecimal(balance)
                            rechargePresenter.rechageForBalance(
                                "https://api.erp.example/api/user/recharge/account",
                                if (isSupplierRecharge) "2" else "1",
                                balance
                            ) {
                                // Same split as the Alipay branch, but the remainder goes to the
                                // WeChat mini app under its own stored type.
                                rechargeMoney = BigDecimal(et).subtract(balancebg).toString()
                                putSharedPreString("rechage_type", "RechargeSelectActivity1")
                                toWXMiniAppPay(
                                    "1", rechargeMoney, if (isSupplierRecharge) "2" else "1"
                                )
                                checkRechargeType()
                                notifyReceivers("balance_account")
                            }
                        } else {
                            putSharedPreString("rechage_type", "RechargeSelectActivity1")
                            rechargeMoney = recharge_money.text.trim().toString()
                            toWXMiniAppPay(
                                "1", rechargeMoney, if (isSupplierRecharge) "2" else "1"
                            )
                        }
                    }
                    else -> {
                        // 仅使用账户余额支付
                        if (et.toDouble() > balance.toDouble()) {
                            showToast("充值金额不能高于账户余额！")
                        } else {
                            rechargePresenter.rechageForBalance(
                                "https://api.erp.example/api/user/recharge/account",
                                if (isSupplierRecharge) "2" else "1",
                                et
                            ) {
                                notifyReceivers("balance_account")
                                clickBack()
                            }
                        }
                    }
                }
            } else {
                showToast("充值金额不能为空！")
            }
        } else {
            showToast("请选择充值方式！")
        }
    }

    /**
     * Keyed by preset amount string; the values are the inflated tile views that clearState goes
     * through.
     */
    val amountViewMap = LinkedHashMap<String, View>()

    /**
     * 清除金额选择
     */
    private fun clearState() {
        amountViewMap.values.forEach {
            // Unchecks every tile so at most one is selected after a tile handler sets its own.
            it.amount_select.setCheck(false)
        }
    }

    /**
     * 输入金额大于指定金额的提示
     */
    private fun inputAmountMoreRechargeToast() {
        // Example: with no limit loaded the cap is 200000, so typing 250000 resets the text to
        // 200000; that second watcher pass is not above the cap, so it does not repeat.
        val etContent = recharge_money.text.trim().toString()
        if (etContent.isNotEmpty()) {
            val amountTxt = etContent.toDouble()
            val maxAmount = rechargeHintAmount.ifEmpty { "200000" }
            if (amountTxt > maxAmount.toDouble()) {
                setTextRecharge(maxAmount)
                showToast("单笔金额不能超过${maxAmount}元")
            }
        }
    }

    private fun checkSelectType() {
        // "2" takes the Alipay limit and "3" or "4" take the mini-program limit; any other value,
        // including "", keeps the previous cap.
        rechargeHintAmount = when (payType) {
            "0" -> maxRransferAmount
            "1" -> onlineMaxRechargeAmount
            "2" -> onlineAliMaxRechargeAmount
            "3" -> {
                onlineMaxRechargeAmount
            }
            "4" -> {
                onlineMaxRechargeAmount
            }
            else -> {
                rechargeHintAmount
            }
        }

        recharge_money.hint = "单笔金额不能超过${rechargeHintAmount}元"
        // Checks the current input against the new cap right away.
        inputAmountMoreRechargeToast()
    }

    private fun checkRechargeType() {
        userCenterPresenter.checkRechargeType(
            "https://api.erp.example/api/user/supply/account/type"
        ) {
            if (isSupplierRecharge) {
                if (!it.availableBalance.isNullOrEmpty()) {
                    balance = it.availableBalance
                }
            } else {
                if (!it.supplyAvailableBalance.isNullOrEmpty()) {
                    balance = it.supplyAvailableBalance
                }
            }
            balance_recharge_content.text = "账户余额：￥${balance}"
            // A zero or negative balance shows the "none" icon for both states, unchecks the
            // balance option and disables it.
            if (balance.toDouble() <= 0) {
                balance_recharge_select.setCheckedDrawable(R.mipmap.recharge_pay_select_none)
                balance_recharge_select.setNoCheckedDrawable(R.mipmap.recharge_pay_select_none)
                balance_recharge_select.setCheck(false)
                balance_recharge_select.isEnabled = false
            }
        }
    }

    /**
     * 设置充值的金额
     */
    private fun setTextRecharge(rechargeText: String) {
        recharge_money.setText(rechargeText)
        // Puts the cursor after the new text.
        recharge_money.setSelection(rechargeText.length)
    }

    /**
     * 添加金额选择布局
     */
    private fun addSelectAmountView(amountStr: String): View {
        // Inflated without a parent, then placed in amount_ag with a width of the screen minus
        // 16dp.
        val amountView = LayoutInflater.from(this).inflate(R.layout.layout_recharge_amount_select, null)
        val amountSelect = amountView.amount_select
        val amountCl = amountView.amount_cl
        amountView.amount_tv.text = "${amountStr}元"
        amountCl.setOnClickListener {
            // The old state is read before clearState unchecks everything; tapping an already
            // checked 4000 tile leaves all tiles unchecked and the amount empty.
            val isCheck = amountSelect.isIsCheck
            clearState()
            amountSelect.setCheck(!isCheck)
            updateSelectAmount(amountSelect.isIsCheck, amountStr)
        }
        amountSelect.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // Tapping the checkbox itself also clears the other tiles and syncs the amount text.
            override fun onCheckedChanged(isChecked: Boolean) {
                clearState()
                amountSelect.setCheck(isChecked)
                updateSelectAmount(isChecked, amountStr)
            }
        })
        amount_ag!!.addCommonView(amountView, retScreenWidthPx() - dip2px(16f))
        return amountView
    }

    /**
     * 更新选中的金额
     */
    private fun updateSelectAmount(isCheck: Boolean, amountStr: String) {
        if (isCheck) {
            setTextRecharge(amountStr)
        } else {
            setTextRecharge("")
        }
    }

    /**
     * "balance_account" is broadcast after balance payments; it empties the amount and the tile
     * selections.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "balance_account" -> {
                recharge_money.setText("")
                clearState()
            }
        }
    }

    /**
     * 风险控制结果
     */
    override fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {
        // Both methods are hidden first and then shown one by one if allowed; when both are
        // allowed, payType ends as "4" because the mini program is checked last.
        wechat_select_cl.visibility = View.GONE
        rl_recharge_ali.visibility = View.GONE

        // 两种支付方式都被风控时隐藏充值相关布局
        if (rechargeBean.riskControlHs && rechargeBean.riskControlZfb) {
            rl_rechaege_amount.visibility = View.GONE
            amount_ag.visibility = View.GONE
            recharge_btn.visibility = View.GONE
            wechat_select_cl.visibility = View.GONE
            rl_recharge_ali.visibility = View.GONE
            warning_cl.visibility = View.GONE
        } else {
            if (!rechargeBean.riskControlZfb) {
                rl_recharge_ali.visibility = View.VISIBLE
                payType = "2"
            }
            if (!rechargeBean.riskControlHs) {
                wechat_select_cl.visibility = View.VISIBLE
                payType = "4"
            }
        }
        // Limits are stored after visibility is set, then checkSelectType applies the one that
        // matches payType.
        maxRransferAmount = rechargeBean.maxRransferAmount
        onlineMaxRechargeAmount = rechargeBean.hsMaxRechargeAmount
        onlineAliMaxRechargeAmount = rechargeBean.zfbMaxRechargeAmount
        checkSelectType()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored; any result with data marks this screen RESULT_OK and
        // closes it.
        if (null == data) {
            return
        }
        setResult(RESULT_OK)
        finish()
    }
}
