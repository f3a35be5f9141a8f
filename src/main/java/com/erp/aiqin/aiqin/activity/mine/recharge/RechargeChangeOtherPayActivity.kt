/*
 * Shows a QR code that lets another person pay the conditioning-store renewal. The code then polls
 * the payment status until payment succeeds or polling stops. initData reads the payment id, QR
 * content, pay type and amount from the intent and draws the page. While the page is resumed, a
 * Timer asks rechargePresenter for the status every 3 seconds. When the status says paid, the code
 * stores the amount in the shared rechargeMoney and jumps to RechargeChangeCallbackActivity.
 * Polling stops on success, on an error, after 3 failed checks, on stop and on destroy. A
 * NOTIFY_RECHARGE_REFRESH broadcast finishes the page.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.application.zxing.activity.CodeUtils
import com.velvevo.business.erp.RechargePresenter
import com.velvevo.business.erp.RechargeView
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.rechargeMoney
import com.erp.aiqin.aiqin.util.formatPrice
import java.util.Timer
import java.util.TimerTask

/**
 * @Discription 调理型门店 他人代付二维码
 */
class RechargeChangeOtherPayActivity : BaseActivity(), RechargeView {
    /**
     * Null means no polling is running. onResume relies on this to start a new timer only once.
     */
    private var timer: Timer? = null
    private val rechargePresenter = RechargePresenter()

    private var payType = ""
    private var payAmount = ""
    private var payName = ""
    private var qrCodeImgUrl = ""
    private var paymentId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_other)
        toolbarStyle(0, "他人代付", null, null, null, true)
        initData()
    }

    private fun initData() {
        rechargePresenter.attachView(this)
        // All four extras are required, and a missing one throws here.
        paymentId = intent.getStringExtra("paymentId")!!
        qrCodeImgUrl = intent.getStringExtra("qrCodeImgUrl")!!
        payType = intent.getStringExtra("BUNDLE_PAY_OTHER_TYPE")!!
        payAmount = intent.getStringExtra("BUNDLE_PAY_OTHER_AMOUNT")!!


        // Only "1" gives WeChat. Any other value, including "", gives Alipay with a blue title.
        if ("1" == payType) {
            payName = "微信"
        } else {
            findViewById<TextView>(R.id.recharge_other_pay_content).setTextColor(resources.getColor(R.color.customer_blue))
            payName = "支付宝"
        }

        //金额
        val rechargeMoney = findViewById<TextView>(R.id.recharge_money_tv)
        rechargeMoney.formatPrice("${payAmount}")

        //标题
        findViewById<TextView>(R.id.recharge_other_pay_content).text = payName

        findViewById<TextView>(R.id.recharge_other_pay_options1).text = Html.fromHtml("<strong><font size=\"3\" color=\"red\">*</font></strong>" + "<font>" + getString(R.string.recharge_other_pay_options1) + "</font>")
        findViewById<TextView>(R.id.recharge_other_pay_options2).text = Html.fromHtml("<strong><font size=\"3\" color=\"red\">*</font></strong>" + "<font>" + getString(R.string.recharge_other_pay_options3) + "</font>")
        val time = findViewById<TextView>(R.id.recharge_other_pay_time)
        time.text = Html.fromHtml("<font>请在</font>" + "<font size=\"3\" color=\"red\">5分钟</font>" + "<font>内完成支付</font>")
        val qrBitmap = BitmapFactory.decodeResource(resources, R.mipmap.recharge_weixin)
        // Encodes qrCodeImgUrl into a 400 by 400 image, passing the recharge_weixin bitmap for
        // both pay types.
        val bitmap = CodeUtils.createImage(qrCodeImgUrl, 400, 400,qrBitmap)
        findViewById<ImageView>(R.id.recharge_qr_img).setImageBitmap(bitmap)
    }

    private fun startTime() {
        // failed status checks in this polling run; polling stops after 3
        var count = 0
        timer = Timer()
        // Runs on the timer thread and hands each tick to the UI thread. The first tick comes
        // after 1 ms and each later one 3000 ms apart.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                try {
                    runOnUiThread {
                        // A tick already queued when clearTimer ran still executes. This check
                        // stops it from sending another request.
                        if (timer != null) {
                            rechargePresenter.rechageCheckStatus("https://android.pay-service.example/api/system/renew/tl/pay/status", paymentId, {
                                if (it) {
                                    clearTimer()
                                    // The amount shown here comes from the intent, not from the
                                    // server.
                                    rechargeMoney = payAmount
                                    jumpNewPageAndFinish(this@RechargeChangeOtherPayActivity, RechargeChangeCallbackActivity::class.java)
                                }
                            }, {
                                // count belongs to this startTime call, so each restart from
                                // onResume allows 3 more failures. The third failure, about 6
                                // seconds after the first tick, stops polling.
                                count++
                                if (count >= 3) clearTimer()
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1, 3000)
    }

    /**
     * Any status other than "0" counts as paid, and the server's amount is stored for the success
     * page.
     */
    override fun rechargeCheckPayStatusSuccess(payStatus: String, orderId: String, payAmount: String) {
        if ("0" != payStatus) {
            clearTimer()
            rechargeMoney = payAmount
            jumpNewPageAndFinish(this, RechargeChangeCallbackActivity::class.java)
        }
    }

    /**
     * Polling stops and the message is shown. clearTimer nulls the timer, so a later onResume
     * starts polling again.
     */
    override fun rechargeCheckPayStatusError(errorMsg: String) {
        // 关闭定时读取支付状态请求
        clearTimer()
        createMsgDialog(this, "温馨提示", errorMsg, false)
    }

    private fun clearTimer() {
        // cancel stops future ticks, and purge drops cancelled tasks. Setting the property to null
        // lets onResume start a new timer.
        timer?.run {
            cancel()
            purge()
            timer = null
        }
    }

    override fun onDestroy() {
        // Polling is stopped before the presenter is detached, so no tick sends a request through
        // a detached presenter.
        clearTimer()
        super.onDestroy()
        rechargePresenter.detachView()
    }

    override fun onStop() {
        super.onStop()
        // 关闭定时读取支付状态请求
        clearTimer()
    }

    override fun onResume() {
        super.onResume()
        // 启动定时读取支付状态请求
        if (timer == null) {
            startTime()
        }
    }

    override fun doTimeTask() {

    }

    /**
     * Sent by the callback pages, so this QR page closes after the flow ends elsewhere.
     */
    override fun receive(type: String, msgs: MutableList<String>?, msg: String, code: Int, any: Any?) {
        super.receive(type, msgs, msg, code, any)
        when (type) {
            "NOTIFY_RECHARGE_REFRESH" -> finish()
        }
    }
}
