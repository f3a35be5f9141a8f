/*
 * Pays an order from cash balance plus credit, WeChat or Alipay. initData reads the order from the
 * intent and attaches the three presenters. It then asks whether the supply account allows online
 * payment and, if so, queries risk control. For order types "1" and "2" that chain ends in
 * initRechargeType, which picks the default option, the amount due online and the commit label,
 * and wires the option listeners. The commit button passes the chosen type and amount to recharge,
 * which settles the order and then opens a payment mini program or closes the page.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.DirectSendOrderPresenter
import com.velvevo.business.erp.DirectSendOrderView
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.startZhiFubaoMinApp
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.toWXMiniAppPay
import kotlinx.android.synthetic.main.activity_order_cash.*
import java.math.BigDecimal

//充值订单类型
const val BUNDLE_RECHARGE_ORDER_TYPE = "order_type"

//关闭页面通知
const val NOTIFY_REBACK_ORDER_FINISH = "reback_order_finish"

//商品退货单列表  跳转
const val NOTIFY_REBACK_ORDER_LIST = "reback_order_list"

class OrderCashActivity : BaseActivity(), RechargeView, UserCenterView, DirectSendOrderView {
    private val rechargePresenter = RechargePresenter()
    private val userCenterPresenter = UserCenterPresenter()
    private val directSendOrderPresenter = DirectSendOrderPresenter()
    private var dialog: Dialog? = null
    var maxRechargeAmount = "20000"
    /**
     * These are the per-channel caps and transfer limit copied from the risk-control result. Only
     * onlineMaxRechargeAmount is passed on, as the cap that initRechargeType compares the order
     * total against.
     */
    private var onlineMaxRechargeAmount: String = ""
    private var orderId = ""
    /**
     * Amounts are kept as decimal strings and parsed with BigDecimal in initRechargeType. Each one
     * must be numeric, or that parse throws.
     */
    private var taotalPayAmount = "0"
    private var availableRealBalance = "0"
    private var availableBalance = "0"
    /**
     * This is the credit line from the supply-account check. It stays "0" if that request fails,
     * so the usable funds are then the cash balance alone.
     */
    private var sendOrderLimitAmount = "0"
    private var maxRransferAmount = ""
    private var onlineAliMaxRechargeAmount = ""
    private var orderType = ""
    private var supplyCode = ""
    private var supplyOption = ""
    private var deliveryFeeAmount = ""
    /**
     * checkRechargeType sets this asynchronously. Until it answers, a payment goes out with
     * account type "1".
     */
    private var supplyAccountType = 1
    private var allowOnlinePay = false
    private var allowSupplyOrderOnlinePay = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_cash)
        initData()
        initListeners()
    }

    private fun initListeners() {
        cart_back.setOnClickListener { clickBack() }
    }

    private fun initData() {
        changeTransparent()
        rechargePresenter.attachView(this)
        userCenterPresenter.attachView(this)
        directSendOrderPresenter.attachView(this)
        // Each extra read with !! is required and throws if missing. supply_code and supply_option
        // are read only for order type "2", the only type recharge settles.
        taotalPayAmount = intent.getStringExtra("transferAmount")!!
        availableRealBalance = intent.getStringExtra("availableBalance")!!
        orderId = intent.getStringExtra("id")!!
        orderType = intent.getStringExtra("order_type")!!
        deliveryFeeAmount = intent.getStringExtra("deliveryFeeAmount")!!
        delivery_fee_amount.setText("包含物流费：￥$deliveryFeeAmount")
        if (orderType == "2") {
            supplyCode = intent.getStringExtra("supply_code")!!
            supplyOption = intent.getStringExtra("supply_option")!!
        }
        formatProductPrice(recharge_total, taotalPayAmount)
        dialog = createNetworkDialog(this)
        // Online setup runs only when the stored flag is "1", which is also its default. Otherwise
        // the success callback goes straight to initRechargeType with its defaults, leaving both
        // online channels closed.
        val onlineRechargeConfStatus = getSharedPreString("onlineRechargeConfStatus", "1")
        if (onlineRechargeConfStatus == "1") {
            checkRechargeType()
        }
        // For order type "2" the supplier-order flag decides whether risk control is queried, and
        // for "1" the general flag does. When online pay is not allowed, the WeChat and Alipay
        // rows are hidden and payment is set up for balance only.
        rechargePresenter.checkOnlineRecharge("https://app.example/api/user/supply/account/type", {
            sendOrderLimitAmount = it.sendOrderLimitAmount
            if (onlineRechargeConfStatus == "1") {
                if (orderType == "2") {
                    if (it.allowSupplyOrderOnlinePay) {//支持在线支付,去查询风控
                        checkRechargeRiskControl()
                    } else {//不支持在线支付
                        initRechargeType()
                        rl_recharge_wechat!!.visibility = View.GONE
                        rl_recharge_ali!!.visibility = View.GONE
                    }
                } else if (orderType == "1") {
                    if (it.allowOnlinePay) {//支持在线支付,去查询风控
                        checkRechargeRiskControl()
                    } else {//不支持在线支付
                        initRechargeType()
                        rl_recharge_wechat!!.visibility = View.GONE
                        rl_recharge_ali!!.visibility = View.GONE
                    }
                }
            } else {
                initRechargeType()
            }
        }, {
            // On failure the progress dialog is closed and the page still becomes usable with
            // default options: no online channel and zero credit.
            if (dialog != null) {
                dialog!!.dismiss()
                initRechargeType()
            }
        })
    }

    private fun checkRechargeType() {
        // This only updates supplyAccountType, which recharge reads later. It does not hold up the
        // rest of the setup chain.
        userCenterPresenter.checkRechargeType("https://app.example/api/user/supply/account/type", { rechargeTypeCheckBean ->
            supplyAccountType = rechargeTypeCheckBean.supplyAccountType
        })

    }

    /**
     * 获取风控接口
     */
    private fun checkRechargeRiskControl() {
        // The lambda is the failure path, which falls back to default options. A successful answer
        // arrives in rechargeRiskControlSuccess instead.
        rechargePresenter.rechageriskControl("https://app.example/api/user/recharge/riskcontrol") {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            initRechargeType()
        }
    }

    /**
     * 查询风控信息成功
     */
    override fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {
        // A true risk-control flag blocks that channel. When both are blocked, both rows are
        // hidden; otherwise each unblocked row is shown.
        if (rechargeBean.riskControlHs && rechargeBean.riskControlZfb) {
            rl_recharge_wechat!!.visibility = View.GONE
            rl_recharge_ali!!.visibility = View.GONE
        } else {
            if (!rechargeBean.riskControlZfb) {//开通支付宝
                rl_recharge_ali!!.visibility = View.VISIBLE
            }
            if (!rechargeBean.riskControlHs) {//开通微信
                rl_recharge_wechat!!.visibility = View.VISIBLE
            }
        }
        maxRransferAmount = rechargeBean.maxRransferAmount
        onlineMaxRechargeAmount = rechargeBean.hsMaxRechargeAmount
        onlineAliMaxRechargeAmount = rechargeBean.zfbMaxRechargeAmount
        // The flags are negated so that initRechargeType receives "channel open" values. The
        // WeChat cap serves as the single limit for the whole order.
        initRechargeType(onlineMaxRechargeAmount, !rechargeBean.riskControlHs, !rechargeBean.riskControlZfb)
    }

    /**
     * 初始化支付
     */
    fun initRechargeType(maxRechargeAmount: String = "20000", riskControlHs: Boolean = false, riskControlZfb: Boolean = false) {
        // Usable funds are the cash balance plus credit. Example: balance 30, credit 20, total 80
        // gives 50 < 80, so the shortfall of 30 is paid online, through WeChat (payType "1") if
        // open, else Alipay ("2"). With a total of 40 the funds cover it: payType is "0" and the
        // button shows 0.00. payType and payAmount are captured by the listeners below and read by
        // the commit click.
        var payAmount = BigDecimal("0")
        var payType = ""//充值方式
        var availableMoreThanTotal = false//可用余额不小于订单应付总额
        val availableBalance = (BigDecimal(availableRealBalance).add(BigDecimal(sendOrderLimitAmount)))//可用余额
        val availableRealDecimal = BigDecimal(availableRealBalance)//货款
        val sendOrderLimitDecimal = BigDecimal(sendOrderLimitAmount)//授信
        val totalPay = BigDecimal(taotalPayAmount)//订单应付总额
        // With no usable funds, the balance option is unchecked, locked and greyed.
        if (availableBalance.toString().toFloat() <= 0.toFloat()) {
            recharge_amount_select.setNoCheckedDrawable(R.mipmap.recharge_pay_select_none)
            recharge_amount_select.setCheck(false)
            recharge_amount_select.isEnabled = false
            recharge_amount_img.setImageResource(R.mipmap.amount_pay_default)
            recharge_amount.setTextColor(resources.getColor(R.color.tv_text_9))
            recharge_amount_tv.setTextColor(resources.getColor(R.color.tv_text_9))
            recharge_use_tv.setTextColor(resources.getColor(R.color.tv_text_9))
            recharge_amount.setTextColor(resources.getColor(R.color.tv_text_9))
        }

        // BigDecimal comparison ignores scale, so 50.00 and 50 count as equal here.
        if (availableBalance >= totalPay) {//可用余额不小于订单应付总额
            availableMoreThanTotal = true
            //单选货款
            if (totalPay.toString().toFloat() > maxRechargeAmount.toFloat() || (!riskControlHs && !riskControlZfb)) {//1直接充余额。2超出充值上限。
                recharge_amount_select.setCheck(true)
                recharge_amount_select.isEnabled = false
                recharge_wechat_select.setCheck(false)
                recharge_wechat_select.isEnabled = false
                recharge_wechat_img.setImageResource(R.mipmap.weixin_pay_default)
                recharge_wechat.setTextColor(resources.getColor(R.color.tv_text_9))
                recharge_ali_select.setCheck(false)
                recharge_ali_select.isEnabled = false
                recharge_ali_img.setImageResource(R.mipmap.zhifubao_pay_default)
                recharge_ali.setTextColor(resources.getColor(R.color.tv_text_9))
            }
            payType = "0"
            payAmount = totalPay
            recharge_commit.text = "确认支付" + formatMoney(this, "0.00")
        } else {
            availableMoreThanTotal = false
            //优先选择微信
            if (riskControlHs) {
                payType = "1"
                recharge_wechat_select.setCheck(true)
            } else if (riskControlZfb) {//微信没开通，之后支付宝
                payType = "2"
                recharge_ali_select.setCheck(true)
            } else {
                // With no online channel, the balance option is preselected only if the funds are
                // positive, and it is locked in both cases.
                if (availableBalance.toString().toFloat() > 0.toFloat()) {
                    recharge_amount_select.setCheck(true)
                }
                recharge_amount_select.isEnabled = false
            }
            // Above the cap, the balance option is forced on and locked so that it counts toward
            // the payment.
            if (totalPay.toString().toFloat() > maxRechargeAmount.toFloat()) {//应付大于充值上限
                recharge_amount_select.setCheck(true)
                recharge_amount_select.isEnabled = false
            }
            // This is the shortfall, for example 80 − 50 = 30.
            payAmount = totalPay.subtract(availableBalance)
            // The shortfall is shown on the button only when an online channel is open; otherwise
            // the label has no amount.
            if (riskControlHs || riskControlZfb) {
                recharge_commit.text = "确认支付" + formatMoney(this, payAmount.toString())
            } else {
                recharge_commit.text = "确认支付"
            }
        }
        // Cash balance and credit are shown separately even though they are spent as one sum.
        recharge_amount.text = formatMoney(this, availableRealDecimal.toString())
        recharge_credit_amount.text = formatMoney(this, sendOrderLimitDecimal.toString())
        // When funds cover the total, each option is exclusive. Balance pays everything with
        // nothing due online (button 0.00), while WeChat or Alipay pays the whole total online.
        // When there is a shortfall, balance is combinable: checked, it leaves only the shortfall
        // online; unchecked, the full total.
        recharge_amount_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                if (availableMoreThanTotal) {
                    payType = "0"
                    checkSingleSelect(recharge_amount_select, recharge_wechat_select, recharge_ali_select)
                    payAmount = totalPay
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, "0.00")
                } else {
                    payAmount = if (isChecked) totalPay.subtract(availableBalance) else totalPay
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, payAmount.toString())
                }
            }
        })
        recharge_wechat_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                if (availableMoreThanTotal) {
                    payType = "1"
                    checkSingleSelect(recharge_wechat_select, recharge_amount_select, recharge_ali_select)
                    payAmount = totalPay
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, payAmount.toString())
                } else {
                    payType = "1"
                    // With a shortfall, WeChat and Alipay exclude each other but leave the balance
                    // choice alone. The amount follows the balance option's current state.
                    payAmount = if (recharge_amount_select.isIsCheck) totalPay.subtract(availableBalance) else totalPay
                    checkWechatAndAliSingleSelect(recharge_wechat_select, recharge_ali_select)
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, payAmount.toString())
                }
            }
        })
        recharge_ali_select.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                if (availableMoreThanTotal) {
                    payType = "2"
                    checkSingleSelect(recharge_ali_select, recharge_amount_select, recharge_wechat_select)
                    payAmount = totalPay
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, payAmount.toString())
                } else {
                    payType = "2"
                    payAmount = if (recharge_amount_select.isIsCheck) totalPay.subtract(availableBalance) else totalPay
                    checkWechatAndAliSingleSelect(recharge_ali_select, recharge_wechat_select)
                    recharge_commit.text = "确认支付" + formatMoney(this@OrderCashActivity, payAmount.toString())
                }
            }
        })
        // Sends whatever payType and payAmount the last selection left.
        recharge_commit.setOnClickListener {
            recharge(payType, payAmount.toString())
        }
    }

    /**
     * Unchecks the other two options first, then checks select and gives it the selected drawable.
     */
    fun checkSingleSelect(select: VelveVoImageState?, unSelect1: VelveVoImageState?, unSelect2: VelveVoImageState?) {
        unSelect1!!.setCheck(false)
        unSelect2!!.setCheck(false)
        select!!.setCheckedDrawable(R.mipmap.recharge_pay_select)
        select.setCheck(true)
    }

    fun checkWechatAndAliSingleSelect(select: VelveVoImageState?, unSelect: VelveVoImageState?) {
        select!!.setCheck(true)
        unSelect!!.setCheck(false)
    }

    private fun recharge(payType: String, amount: String) {
        if (orderType == "2") {
            // Only order type "2" settles here. The boolean tells the settlement call whether an
            // online channel was chosen. After settlement, WeChat and Alipay receive the amount
            // and order id, with account type "2" only when supplyAccountType is 2. Balance
            // payment instead broadcasts refreshes and closes the page.
            directSendOrderPresenter.orderSettlement("https://app.example/api/order/supplier/send/", orderId, "", supplyCode, supplyOption, "1" == payType || "2" == payType, {
                if ("1" == payType) {//微信
                    // The chosen channel is stored under "rechage_type" before the payment app
                    // opens.
                    putSharedPreString("rechage_type", "rechargePay")
                    toWXMiniAppPay("1", amount, if (supplyAccountType != 2) "1" else "2", orderId)
                } else if ("2" == payType) {//支付宝
                    putSharedPreString("rechage_type", "rechargeAliPay")
                    startZhiFubaoMinApp(this, amount, if (supplyAccountType == 2) "2" else "1", orderId)
                } else {//额度支付
                    notifyReceivers("change_order_direct")
                    notifyReceivers("balance_account")
                    notifyReceivers("reback_order_list")
                    finishAndAnimation(this)
                }
            })
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // reback_order_list closes this page with the exit animation, and reback_order_finish with
        // a plain finish. The finish broadcast also closes DirectSendOrderActivity.
        when (type) {
            "reback_order_list" -> {
                finishAndAnimation(this)
            }
            "reback_order_finish" -> {
                finish()
            }
        }
    }
}
