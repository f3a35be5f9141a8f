package com.erp.aiqin.aiqin.activity.mine

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_coupons.*
import java.util.Timer
import java.util.TimerTask

/**
 * 优惠券
 */
class CouponsActivity : BaseActivity() {

    private var timer: Timer? = null
    private var bussEventDuration: Int = 0
    private var setBuryingPoint: Boolean = false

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
        // Status "0", "1" and "2" feed the unused, used and expired tabs. The titles list must
        // keep the same order as the fragment list.
        val bundle0 = Bundle()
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
        // Timing runs only when the caller passes setBuryingPoint=true. Otherwise no timer exists
        // and onStop reports nothing.
        setBuryingPoint = intent.getBooleanExtra("setBuryingPoint", false)
        if (!setBuryingPoint) return
        try {
            if (timer == null) timer = Timer()
            // The first tick comes after 1 ms and then one every 1000 ms, so bussEventDuration
            // counts whole seconds.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    bussEventDuration += 1
                }
            }, 1, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // The count restarts on every resume, so onStop reports the seconds since the last resume.
        bussEventDuration = 0
    }

    override fun onStop() {
        super.onStop()
        if (setBuryingPoint) setBuryingPoint("9", "1", bussEventDuration, "4") //优惠券
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled here rather than in onStop, so counting continues when the screen
        // is resumed.
        timer?.cancel()
        timer?.purge()
        timer = null
    }
}
