/*
 * Shows a brand-recharge cashier screen for an amount and brand id taken from the intent. Tapping
 * confirm asks the presenter for an online recharge order, starts the WeChat payment and begins
 * polling the pay status every 3 s through mHandler. Polling continues while mHandlerWork is true.
 * It ends on a non-"0" status, on a NOTIFY_RECHARGE_BRAND message, or on timeout, and only the
 * first two open the success page. Back, clickBack and onDestroy all clear the flag, so any
 * pending message exits without polling.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import com.velvevo.business.erp.RechargeBean
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.PayUtils
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_brand_cash.*

const val BUNDLE_ORDER_AMOUNT = "transferAmount"
const val NOTIFY_RECHARGE_BRAND = "NOTIFY_RECHARGE_BRAND"
class BrandCashActivity : BaseActivity(), RechargeView {
    val rechargePresenter = RechargePresenter()
    private lateinit var mHandler: Handler
    var taotalPayAmount = "0"
    /**
     * The brand id is read from the "productId" extra.
     */
    var brandId = ""
    /**
     * Each poll removes 3 from this count, and polling stops after the poll made when the count is
     * 0. The counts go 60, 57, …, 0, which is 21 polls, the last about 63 s after the start.
     */
    private var mMsgCountDown = 60
    /**
     * stopHandler only clears this flag and leaves any queued message in place. That message then
     * returns at the flag check without polling.
     */
    private var mHandlerWork: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_cash)
        toolbarStyle(0, "收银台")
        initData()
        initListeners()
        initHandler()
    }

    override fun doTimeTask() {
        super.doTimeTask()
        rechargePresenter.attachView(this)
    }

    private fun initListeners() {
        recharge_commit.setOnClickListener {
            // The callback runs once the recharge order comes back. It starts the WeChat payment,
            // sets RESULT_OK before the payment outcome is known, and starts polling the pay status.
            rechargePresenter.rechageBrandOnLine("https://android.erp.example/api/distribution/onlineRecharge/", taotalPayAmount,brandId) { PayUtils(this@BrandCashActivity).wXPayPay(it)
                setResult(Activity.RESULT_OK,intent)
                // The flag guard stops repeated taps from starting a second polling chain.
                if (!mHandlerWork) { mHandlerWork = true; mHandler.sendEmptyMessageDelayed(0, 3000) }
            }
        }
    }

    private fun initData() {
        toolbar.setBackgroundColor(Color.parseColor("#48C3FF"))
        changeToolbarHeight()
        changeTransparent(true)
        // Both extras are required, and the !! throws if either one is missing.
        taotalPayAmount = intent.getStringExtra(BUNDLE_ORDER_AMOUNT)!!
        brandId = intent.getStringExtra("productId")!!
        recharge_total.text = formatMoney(this, taotalPayAmount)
        recharge_commit.text = "确认支付(${formatMoney(this, taotalPayAmount)})"

    }

    private fun initHandler() {
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    if (!mHandlerWork) return
                    if (isFinishing) return
                    if (brandId.isNullOrEmpty()) {
                        stopHandler()
                        return
                    }
                    // The status request is sent before the countdown check, so the final tick
                    // still polls once before the page closes.
                    rechargePresenter.rechageCheckPayStatus("https://android.erp.example/api/transfer/payStatus/", brandId)
                    if (mMsgCountDown <= 0) {//60s后，关闭轮询
                        mHandlerWork = false
                        finish()
                        showToast("充值中，请稍后重新结算！")
                        return
                    }
                    mMsgCountDown -= 3
                    mHandler.sendEmptyMessageDelayed(0, 3000)
                }
            }
        }
    }

    override fun rechargeListSuccess(pageDataBean: PageBean<RechargeBean>) {
        super.rechargeListSuccess(pageDataBean)
    }

    override fun rechargeOnlineSuccess(rechargeBean: RechargeBean) {
        super.rechargeOnlineSuccess(rechargeBean)
    }

    override fun rechargeRiskControlSuccess(rechargeBean: RechargeBean) {
        super.rechargeRiskControlSuccess(rechargeBean)
    }

    override fun rechargeCheckPayStatusSuccess(payStatus: String, mOrderId: String, payAmount: String) {
        // Status "0" keeps the polling going. Any other status stops it and opens the success
        // page.
        if ("0" == payStatus) return
        stopHandler()
        gotoBrandPaySuccessActivity(this, brandId,taotalPayAmount)
        finish()
    }

    override fun rechargeCheckPayStatusError(errorMsg: String) {
        super.rechargeCheckPayStatusError(errorMsg)
    }

    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        when (type) {
            // This message can arrive whether or not polling is still running. It leads to the
            // same success page.
            NOTIFY_RECHARGE_BRAND -> {
                gotoBrandPaySuccessActivity(this, brandId, taotalPayAmount)
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                clickBack()
                // Returning false after clickBack does not fall back to the default back handling.
                // clickBack itself stops polling before delegating.
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun clickBack() {
        stopHandler()
        super.clickBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopHandler()
    }

    private fun stopHandler() {
        mHandlerWork = false
    }
}
