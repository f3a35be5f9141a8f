/*
 * Shows coupons in three tabs, each a CouponsFragment that learns its status from a "status"
 * argument, and can time how long the screen stays visible. When the launching intent carries
 * setBuryingPoint = true, a Timer adds one to bussEventDuration every second. onResume zeroes the
 * count and onStop reports it through setBuryingPoint, so each report covers the time since the
 * last resume. The top-level createCouponsDialog fills a dialog with one coupon's details and
 * grays it out when the coupon is not unused.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_coupons.*
import java.util.Timer
import java.util.TimerTask
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.CouponBean
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.util.formatMoney

/**
 * 优惠券
 */
class CouponsActivity : BaseActivity() {

    /**
     * Created only when the setBuryingPoint extra is true; cancelled and cleared in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * Seconds counted since the last onResume. It is written from the timer thread and read or
     * reset on the main thread, so every access locks the activity.
     */
    private var bussEventDuration: Int = 0
    private var setBuryingPoint: Boolean = false

    /**
     * Created with the activity; doTimeTask gives each one its arguments before they are handed to
     * the pager.
     */
    private val unusedFragment = CouponsFragment()
    private val usedFragment = CouponsFragment()
    private val expiredFragment = CouponsFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)
        toolbarStyle(0, "优惠券")
        initTime()
    }

    override fun doTimeTask() {
        val bundle0 = Bundle()
        // Status values follow tab order: "0", "1" and "2" for the three titles below.
        bundle0.putString("status", "0")
        unusedFragment.arguments = bundle0

        val bundle1 = Bundle()
        bundle1.putString("status", "1")
        usedFragment.arguments = bundle1

        val bundle2 = Bundle()
        bundle2.putString("status", "2")
        expiredFragment.arguments = bundle2

        val titles = arrayListOf("未使用", "已使用", "已过期")
        viewPager.initViewPager(supportFragmentManager, arrayListOf(unusedFragment, usedFragment, expiredFragment), titles)
        setupTabIcons(this, titles, viewPager.tabLayout)
    }

    /**
     * 初始化计时任务
     */
    private fun initTime() {
        // Without the extra no timer starts, and onStop reports nothing.
        setBuryingPoint = intent.getBooleanExtra("setBuryingPoint", false)
        if (!setBuryingPoint) return
        try {
            if (timer == null) timer = Timer()
            // The first tick comes after 1 ms and then every 1000 ms, so the count is in whole
            // seconds, e.g. 5 after five ticks.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@CouponsActivity) { bussEventDuration += 1 }
                }
            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the count on each return to the foreground. The timer keeps ticking while the
        // activity is stopped, so without this reset a report would include time spent off screen.
        synchronized(this) { bussEventDuration = 0 }
    }

    override fun onStop() {
        super.onStop()
        // Reports the seconds counted since the last onResume, read under the same lock the timer
        // uses.
        if (setBuryingPoint) setBuryingPoint("9", "1", synchronized(this) { bussEventDuration }, "4") //优惠券
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and drops the timer; nothing restarts it, so counting ends with the activity.
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}

/**
 * Builds and shows a dialog with one coupon's code, store, category, operator, face value,
 * quantity, amount, range, validity, note and description. Each line is a string-resource prefix
 * followed by the field, and face value and amount go through formatMoney. When isUnused is false,
 * the background and every text switch to the gray style.
 */
fun createCouponsDialog(activity: Activity, coupon: CouponBean, isUnused: Boolean) {
    val dialog = activity
    val view = LayoutInflater.from(dialog).inflate(R.layout.dialog_coupon, null)
    val dialog1 = AlertDialog.Builder(dialog).setView(view).create()
    dialog1.setCustomDialogAttributes()
    dialog1.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val detailRl = view.findViewById<View>(R.id.dialog_coupon_detail_rl) as LinearLayout
    val codeCoupon = view.findViewById<View>(R.id.dialog_coupon_code) as TextView
    val storeName = view.findViewById<View>(R.id.dialog_coupon_store_name) as TextView
    val kind = view.findViewById<View>(R.id.dialog_coupon_king) as TextView
    val operator = view.findViewById<View>(R.id.dialog_coupon_operator) as TextView
    val price = view.findViewById<View>(R.id.dialog_coupon_price) as TextView
    val extendNum = view.findViewById<View>(R.id.dialog_coupon_extend_num) as TextView
    val amount = view.findViewById<View>(R.id.dialog_coupon_amount) as TextView
    val range = view.findViewById<View>(R.id.dialog_coupon_use_range) as TextView
    val time = view.findViewById<View>(R.id.dialog_coupon_use_time) as TextView
    val note = view.findViewById<View>(R.id.dialog_coupon_use_note) as TextView
    val description = view.findViewById<View>(R.id.dialog_coupon_description) as TextView
    (view.findViewById<View>(R.id.dialog_coupon_cancel) as RelativeLayout).setOnClickListener { dialog1.dismiss() }
    if (!isUnused) {
        val grayColor = activity.resources.getColor(R.color.customer_gray)
        detailRl.setBackgroundResource(R.drawable.dialog_coupon_background_gray)
        codeCoupon.setTextColor(grayColor)
        storeName.setTextColor(grayColor)
        kind.setTextColor(grayColor)
        operator.setTextColor(grayColor)
        price.setTextColor(grayColor)
        extendNum.setTextColor(grayColor)
        amount.setTextColor(grayColor)
        range.setTextColor(grayColor)
        time.setTextColor(grayColor)
        note.setTextColor(grayColor)
        description.setTextColor(grayColor)
    }
    codeCoupon.text =
        activity.getString(R.string.dialog_coupon_code) + coupon.code

    storeName.text = activity.getString(R.string.dialog_coupon_store_name) + coupon.franchiseeName
    kind.text = activity.getString(R.string.dialog_coupon_kind) + coupon.categoryName
    operator.text = activity.getString(R.string.dialog_coupon_operator) + coupon.createEmpName
    price.text =
        activity.getString(R.string.dialog_coupon_price) +
                dialog.formatMoney(coupon.faceValue)
    extendNum.text = activity.getString(R.string.dialog_coupon_extend_num) + coupon.qty
    amount.text = activity.getString(R.string.dialog_coupon_amount) +
            dialog.formatMoney(coupon.amount)
    range.text = activity.getString(R.string.dialog_coupon_use_range) + coupon.useRange
    // Validity is shown as begDate, then "至", then endDate.
    time.text = activity.getString(R.string.dialog_coupon_use_time) + coupon.begDate + "至" + coupon.endDate
    note.text = activity.getString(R.string.dialog_coupon_use_note) + coupon.useNote
    description.text =
        activity.getString(R.string.dialog_coupon_description) + coupon.description
    dialog1.show()
}
