/*
 * Runs a shipment-order screen whose tab pager shows a detail fragment and, when the intent's
 * isShowPayment extra is true, a receipt-record fragment as well. doTimeTask reads the intent
 * extras, gives each fragment its own arguments with a different sendType, and wires the pager and
 * tab listeners. A draggable floating button opens DcOrderAmountActivity with the sub-order id and
 * the outstanding amount. The button shows only on the second page and only for a positive amount.
 * showImageView and changeTabText are public hooks that update the button and the second tab's
 * title.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.view.VelveVoTopTabViewPager
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import com.erp.aiqin.aiqin.view.FloatDragView
import com.google.android.material.tabs.TabLayout
import java.math.BigDecimal

class DcSubOrderRepayActivity : BaseActivity() {

    var isShowRecharge = false
    private val orderFragment = DcSubOrderDetailFragment()
    private val payFragment = DcReceivePayFragment()
    /**
     * Page and tab selected at setup; nothing here changes it from 0.
     */
    private var selectItem = 0
    private var subOrderId = ""
    /**
     * Outstanding amount as a decimal string. Only showImageView sets it; the button click and the
     * page listener read it.
     */
    private var notReceivedAmount = ""
    var titleList = arrayListOf("发货单详情", "收款记录")

    lateinit var rechargeImageView : ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dc_suborder_receivepay)
        toolbarStyle(0, "发货单")
        initListener()
    }

    private fun initListener() {

        val rootLayout = this.findViewById<RelativeLayout>(R.id.relativeLayout)
        // The click builds its bundle when tapped, so it sends the latest subOrderId and
        // notReceivedAmount. The button starts hidden.
        rechargeImageView = FloatDragView.addFloatDragView(this, rootLayout, R.mipmap.dc_recharge_pay, false, object:View.OnClickListener{
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString("notReceivedAmount", notReceivedAmount)
                bundle.putString("subOrderId", subOrderId)

                jumpNewPage(this@DcSubOrderRepayActivity, DcOrderAmountActivity::class.java, bundle)
            }
        })

        rechargeImageView.visibility = View.GONE
    }


    /**
     * Stores the amount, then shows the button only if isShowSort is true and page 1 is current.
     * For example, showImageView(true, "12.5") on page 0 stores the amount but keeps the button
     * hidden; swiping to page 1 then shows it. Calling it without an amount clears the stored
     * value.
     */
    fun showImageView(isShowSort:Boolean, notReceivedAmountl : String = ""){
        notReceivedAmount = notReceivedAmountl
        if(isShowSort && findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem == 1){
            rechargeImageView.visibility = View.VISIBLE
        }else{
            rechargeImageView.visibility = View.GONE
        }
    }

    override fun doTimeTask() {
        // The !! throws if the launching intent has no subOrderId extra.
        subOrderId = intent.getStringExtra("subOrderId")!!
        val isShadePackQty = intent.getBooleanExtra("isShadePackQty", false)
        val isShowPayment = intent.getBooleanExtra("isShowPayment", false)

        val orderBundle = Bundle()
        orderBundle.putString("sendType", "1")
        orderBundle.putString("subOrderId", subOrderId)
        orderBundle.putBoolean("isShadePackQty", isShadePackQty)
        orderFragment.arguments = orderBundle

        val paymentBundle = Bundle()
        paymentBundle.putString("sendType", "2")
        paymentBundle.putString("subOrderId", subOrderId)

        payFragment.arguments = paymentBundle

        // With one page, position 1 is never reached, so the recharge button stays hidden.
        val fragmentList: ArrayList<Fragment> = if(isShowPayment){
            arrayListOf(orderFragment, payFragment)
        }else{
            arrayListOf(orderFragment)
        }

        if(isShowPayment){
            titleList = arrayListOf("发货单详情", "收款记录")
        }else{
            titleList = arrayListOf("发货单详情")
        }

        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).initViewPager(supportFragmentManager, fragmentList, titleList)
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem = selectItem

        if(isShowPayment){
            // The tabs use custom views with a tab_title text. The listener below sets the
            // selected title to 16sp and the others to 14sp.
            setupTabIcons(this, titleList, findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout, selectItem)

            findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab!!.customView != null && tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                16f)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab!!.customView != null && tab.customView!!.findViewById<View>(R.id.tab_title) != null) {
                        tab.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP,
                                14f)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }
            })
        }else{
            // A single page needs no tab strip.
            findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout.visibility = View.GONE
        }



        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                Log.d("addOnPageChangeListener", "=======position:" + position)
                if(position == 1){
                    if(rechargeImageView != null) {
                        // compareTo returning 1 means the amount is strictly greater than zero, so
                        // "0" or "-3" hide the button. A non-numeric string makes BigDecimal throw
                        // NumberFormatException.
                        if(!notReceivedAmount.isNullOrEmpty() && BigDecimal(notReceivedAmount).compareTo(BigDecimal.ZERO) == 1){//大于0
                            rechargeImageView.visibility = View.VISIBLE
                        }else{
                            rechargeImageView.visibility = View.GONE
                        }
                    }
                }else{
                    rechargeImageView.visibility = View.GONE
                }

            }
        })
    }

    /**
     * This needs the second tab and its custom view. Without the payment page, getTabAt(1) is null
     * and the !! throws. A count of 3 gives "收款记录(3)".
     */
    fun changeTabText(count:Int){
        findViewById<VelveVoTopTabViewPager>(R.id.viewPager).tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tab_title).text = "收款记录(" + count + ")"
    }
}
