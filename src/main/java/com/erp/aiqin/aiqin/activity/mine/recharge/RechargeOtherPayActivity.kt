/*
 * Shows a QR code for someone else to pay a recharge and polls the payment status until it is
 * paid. initData reads the intent extras, fills the labels and draws the code. While the screen is
 * visible, a Timer asks RechargePresenter for the status every three seconds. onResume starts the
 * Timer only when none exists, and onStop and onDestroy cancel it. Either a true status callback
 * or a non-"0" status from rechargeCheckPayStatusSuccess stops polling, stores the amount in the
 * shared rechargeMoney and replaces this screen with RechargeCallbackActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.graphics.Bitmap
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

class RechargeOtherPayActivity : BaseActivity(), RechargeView {
    /**
     * Non-null only while polling; onResume checks it so that a second Timer is never started.
     */
    var timer: Timer? = null
    val rechargePresenter = RechargePresenter()
    private var payType = ""
    var payAmount = ""
    private var payName = ""
    private var qrCodeImgUrl = ""
    var paymentId = ""
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_other)
        toolbarStyle(style = 0, title = "他人代付", isShadow = true)
        initData()
    }

    private fun initData() {
        rechargePresenter.attachView(this)
        // Each of these four extras is required: a missing one makes `!!` throw and the screen
        // fails to open.
        paymentId = intent.getStringExtra("paymentId")!!
        qrCodeImgUrl = intent.getStringExtra("qrCodeImgUrl")!!
        payType = intent.getStringExtra("BUNDLE_PAY_OTHER_TYPE")!!
        payAmount = intent.getStringExtra("BUNDLE_PAY_OTHER_AMOUNT")!!
        // Only "1" picks the first label; any other value, including an empty string, gets the
        // second label and blue text.
        if ("1" == payType) {
            payName = "微信"
        } else {
            findViewById<TextView>(R.id.recharge_other_pay_content).setTextColor(resources.getColor(R.color.customer_blue))
            payName = "支付宝"
        }
        formatPrice(findViewById<TextView>(R.id.recharge_money_tv), payAmount)
        findViewById<TextView>(R.id.recharge_other_pay_content).text =  payName
        findViewById<TextView>(R.id.recharge_other_pay_options1).text = Html.fromHtml("<strong><font size=\"3\" color=\"red\">*</font></strong><font>${getString(R.string.recharge_other_pay_options1)}</font>")
        findViewById<TextView>(R.id.recharge_other_pay_options2).text = Html.fromHtml("<strong><font size=\"3\" color=\"red\">*</font></strong><font>${getString(R.string.recharge_other_pay_options2)}</font>")
        findViewById<TextView>(R.id.recharge_other_pay_time).text =Html.fromHtml("<font>请在</font>"+"<font size=\"3\" color=\"red\">5分钟</font>"+"<font>内完成支付</font>")
        // Encodes qrCodeImgUrl into a 400 by 400 bitmap, passing the decoded recharge_weixin
        // mipmap as the extra image argument.
        val bitmap: Bitmap = CodeUtils.createImage(qrCodeImgUrl, 400, 400, BitmapFactory.decodeResource(resources, R.mipmap.recharge_weixin));
        findViewById<ImageView>(R.id.recharge_qr_img).setImageBitmap(bitmap)
    }

    // Polls the payment status every 3 seconds; stops after three failed checks
    private fun startTime() {
        // The TimerTask captures this counter, so it keeps its value across the ticks of one Timer
        // and restarts at 0 on each startTime call.
        var count = 0
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                try {
                    // TimerTask runs on a background thread, so the check is posted to the main
                    // thread; the null test drops ticks that were queued before clearTimer ran.
                    runOnUiThread {
                        if (timer != null) {
                            rechargePresenter.rechageCheckStatus("https://erp.example/api/system/renew/pay/status",paymentId, {
                                // A true result means paid: polling stops first so that no further
                                // tick can navigate a second time.
                                if (it) {
                                    clearTimer()
                                    rechargeMoney = payAmount
                                    jumpNewPageAndFinish(this@RechargeOtherPayActivity, RechargeCallbackActivity::class.java)
                                }
                            },{
                               // Only error callbacks count; for example, errors on three ticks
                               // reach count 3 and stop polling, while ticks that return false do
                               // not add to the count.
                               count++
                                if(count>=3){
                                    clearTimer()
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 1, 3000)
    }


    override fun doTimeTask() {
    }

    override fun rechargeCheckPayStatusSuccess(payStatus: String, orderId: String, payAmount: String) {
        // "0" means not paid yet, so polling continues. Any other status ends it, and the
        // payAmount parameter from the response shadows the field.
        if("0" == payStatus){
            return
        }
        clearTimer()
        rechargeMoney = payAmount
        jumpNewPageAndFinish(this, RechargeCallbackActivity::class.java)
    }

    override fun rechargeCheckPayStatusError(errorMsg: String) {
        // A failed check stops polling for good until the next onResume and shows errorMsg in a
        // dialog.
        clearTimer()
        createMsgDialog(this, "温馨提示", errorMsg,false)
    }
    /**
     * Calling it when timer is already null does nothing. Cancel plus purge drops the scheduled
     * task, and resetting to null lets onResume start a new Timer.
     */
    fun clearTimer(){
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

    override fun onDestroy() {
        clearTimer()
        super.onDestroy()
        rechargePresenter.detachView()
    }

    override fun onStop() {
        super.onStop()
        // Polling pauses when the screen is hidden; onResume restarts it with the error count back
        // at zero.
        clearTimer()
    }

    override fun onResume() {
        super.onResume()
        if (timer == null) {
            startTime()
        }
    }
    override fun receive(
        type: String,
        list: MutableList<String>?,
        str: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, str, index, any)
        // Only NOTIFY_RECHARGE_REFRESH closes this screen; every type is still passed to super
        // first.
        when (type) {
            "NOTIFY_RECHARGE_REFRESH" -> {
                finish()
            }
        }
    }
}
