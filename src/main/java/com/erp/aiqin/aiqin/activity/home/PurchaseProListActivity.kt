/*
 * Shows the products of one flash-sale event with a live countdown for the event and a status for
 * each row. onCreate reads the event id. doTimeTask attaches the three presenters and builds the
 * adapter. It also wires refresh and load-more, then requests the server time and the product
 * list. The two success callbacks keep startTimeStr, endTimeStr and currentTimeStr up to date.
 * Each countdown is a TimerTask on the shared timer that copies a start clock, adds one second per
 * tick and redraws its views. receive() updates row quantities through the productId-to-position
 * map, and onDestroy detaches the presenters and stops the timer.
 */
package com.erp.aiqin.aiqin.activity.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.FlashSaleBean
import com.velvevo.business.erp.HomeProductPresenter
import com.velvevo.business.erp.HomeProductView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.*
import kotlinx.android.synthetic.main.activity_purchase_pro_list.*

import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 每日必抢详情
 */

class PurchaseProListActivity : BaseActivity(), ProductView, CartView, HomeProductView {

    /**
     * Created in doTimeTask, so any use before that call throws.
     */
    private lateinit var proAdapter: CommonAdapter<ProductBean>
    private val productPresenter = ProductPresenter()
    val cartPresenter = CartPresenter()
    private val homeProductPresenter = HomeProductPresenter()

    private val proList = mutableListOf<ProductBean>()
    /**
     * Shared by the clock task, the header countdown task and every per-row task. Cancelling it
     * stops all of them at once.
     */
    var timer: Timer? = null
    /**
     * Maps productId to its index in proList. It is rebuilt on each list success so that receive()
     * can find a row without searching.
     */
    private val map = SimpleArrayMap<String, Int>()

    /**
     * Set by pull-to-refresh and cleared on list success. While set, loadProductList restarts
     * paging, the next success replaces the list, and onActivityResult reloads.
     */
    private var isClickOther = false
    private var firstVisiblePosition = -1
    /**
     * Holds 0 before the first success and 1 after it. Requests send pageIndex + 1, so the first
     * load asks for page 1 and later loads ask for page 2.
     */
    private var pageIndex = 0
    private var productType = 0

    private var flashSaleId = ""//秒杀活动id

    /**
     * Written by the per-row tasks on each tick and read by convert to pick a row's label before
     * its first tick.
     */
    var isOver = false //每日必抢是否结束

    /**
     * Holds the server time, or the device time if the server returned nothing. The clock task
     * adds one second to it each tick.
     */
    private var currentTime = Date()//当前时间

    var startTimeStr = ""//开始时间
    var endTimeStr = ""//结束时间
    /**
     * Stored as yyyy-MM-dd HH:mm:ss. currentTimeStr is a snapshot of currentTime taken on each
     * success and used as the start clock for new tasks.
     */
    var currentTimeStr = "" //当前时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_pro_list)
        toolbarStyle(style = 0, title = "每日必抢")
        // The !! throws if the intent has no BUNDLE_EVENT_ID extra.
        flashSaleId = intent.getStringExtra("BUNDLE_EVENT_ID")!!
        initTitleBgColor()
        initListener()
    }

    private fun initTitleBgColor() {
        changeStatusBar(Color.parseColor("#FFFFFF"))
        initToolBarColor()
        toolbar.setBackgroundColor(resources.getColor(R.color.white))
        toolbar_back.setImageResource(R.drawable.toolbar_back_black)
        toolbar_title.setTextColor(resources.getColor(R.color.tv_text_3))
    }

    @SuppressLint("SetTextI18n")
    override fun doTimeTask() {
        // A fresh timer is created each time doTimeTask runs.
        timer = Timer()
        productPresenter.attachView(this)
        homeProductPresenter.attachView(this)
        cartPresenter.attachView(this)

        proAdapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_purchase_linear,
                PUBLIC_IMAGE_LOADER,
                proList) {
            @SuppressLint("SetTextI18n")
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                val constraintLayout = holder!!.getView<ConstraintLayout>(R.id.constraintlayout)
                val prepareTv = holder.getView<TextView>(R.id.purchase_prepare)
                val cartCl = holder.getView<ConstraintLayout>(R.id.cl_cart)
                holder.checkBrandRestriction(product!!)
                holder.showProduct(product, cartPresenter)

                // The preference defaults to true when it is unset, and in that case the price
                // view is hidden.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(com.erp.qiyu.saas.R.id.pro_price, false)
                }

                // Sets the row's label from the last known event state so it shows the right text
                // before the first tick.
                if (isOver) {
                    prepareTv!!.setBackgroundResource(R.drawable.shape_corner2_solid_gray)
                    prepareTv.text = "已结束"
                } else {
                    prepareTv!!.setBackgroundResource(R.drawable.shape_corner2_solid_green)
                    prepareTv.text = "即将开始"
                }

                val startTime = parseDate(startTimeStr, "yyyy-MM-dd HH:mm:ss")
                val endTime = parseDate(endTimeStr, "yyyy-MM-dd HH:mm:ss")
                var currentDate = parseDate(currentTimeStr, "yyyy-MM-dd HH:mm:ss")
                try {
                    // Runs after 1 ms and then every 1000 ms on the timer thread. View changes are
                    // posted to the UI thread through the row's view.
                    timer?.schedule(object : TimerTask() {
                        override fun run() {
                            currentDate = getNextSeconds(currentDate)
                            if (isFinishing) {
                                timer?.cancel()
                            } else {
                                constraintLayout!!.post {
                                    // Both bounds are strict. For example, with start 10:00:00,
                                    // end 12:00:00 and current 11:00:00, the cart is shown. At
                                    // exactly 10:00:00 the row shows 即将开始, and at 12:00:01 it
                                    // shows 已结束.
                                    if (startTime.before(currentDate) && endTime.after(currentDate)) {
                                        cartCl!!.visibility = View.VISIBLE
                                        prepareTv.visibility = View.GONE
                                        isOver = false
                                    } else {
                                        cartCl!!.visibility = View.GONE
                                        prepareTv.visibility = View.VISIBLE
                                        prepareTv.setBackgroundResource(R.drawable.shape_corner2_solid_green)
                                        prepareTv.text = "即将开始"
                                        isOver = false
                                        if (endTime.before(currentDate)) {
                                            prepareTv.setBackgroundResource(R.drawable.shape_corner2_solid_gray)
                                            prepareTv.text = "已结束"
                                            isOver = true
                                        }
                                    }
                                }
                            }
                        }
                    }, 1,  1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(12f, 12f))
        recycler.setAdapter(proAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(isShowDialog = false)
            }
        })
        recycler.changeLoadMoreViewBg(R.color.transparent)
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(isShowDialog = false)
            }
        })
        // The time and the list are requested together, and either reply may arrive first. Both
        // success handlers restart the countdowns so either order ends in a running timer.
        loadCurrentTime()
        loadProductList(isShowDialog = true)
    }

    private fun setRefreshAndOnReload() {
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadProductList(isShowDialog = true)
            }
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(isShowDialog = false)
            }
        })
    }

    private fun initListener() {

    }

    /**
     * 获取当前时间
     */
    private fun loadCurrentTime() {
        homeProductPresenter.getCurrentTime("https://android.mall.example/api/product/currentTime/")
    }

    /**
     * 商品列表
     */
    private fun loadProductList(isShowDialog: Boolean) {
        // After a refresh, the next request asks for page 1 again.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // Uses Int.MAX_VALUE as the page size so the whole event arrives in one page.
        productPresenter.proPurchaseList("https://android.mall.example/api/product/flashSale/", pageIndex + 1, Int.MAX_VALUE, flashSaleId, isShowDialog)
    }

    /**
     * 获取当前时间成功
     * @param currentTimeStr 当前时间
     */
    override fun loadCureentTimeSuccess(currentTimeStr: String) {
        // Falls back to the device clock when the server string is empty.
        currentTime = Date()
        if(!currentTimeStr.isNullOrEmpty()){
            currentTime = parseDate(currentTimeStr, "yyyy-MM-dd HH:mm:ss")
        }
        try {
            // Runs only once the list has loaded. It cancels the old timer, which drops every
            // task, and creates a new one. It then restarts the header countdown and rebinds the
            // rows so each schedules a task that starts from the server time. If the list has not
            // loaded yet, proPurchaseListSuccess starts the header countdown later.
            if (startTimeStr.isNotEmpty() && timer != null) {
                timer!!.cancel()
                timer = Timer()
                this.currentTimeStr = parseDateToString(currentTime, "yyyy-MM-dd HH:mm:ss")
                initTimer()
                recycler.notifyDataSetChanged()
            }
            // The clock task only advances currentTime, which later successes copy into
            // currentTimeStr.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    currentTime = getNextSeconds(currentTime)
                }
            }, 1, 1000)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * 商品列表成功
     */
    override fun proPurchaseListSuccess(flashSaleBean: FlashSaleBean ) {
        // The first page or a refresh replaces the whole list, a later page appends, and any pending refresh ends.
        val isFirstPage = pageIndex == 0 || isClickOther
        // Fixed at 1 after any success, so a later load-more asks for page 2.
        pageIndex = 1
        isClickOther = false
        if (isFirstPage) {
            proList.clear()
        }
        // The map is rebuilt over the whole list so its indices stay right after items are
        // appended.
        map.clear()
        // The !! throws if the response has no product list.
        proList.addAll(flashSaleBean.flashSaleProduct!!)
        for ((index, value) in proList.withIndex()) {
            map.put(value.productId, index)
        }
        startTimeStr = flashSaleBean.startTime
        endTimeStr = flashSaleBean.endTime
        // Takes a snapshot of the ticking currentTime as the start clock for the new countdown
        // tasks.
        currentTimeStr = parseDateToString(currentTime, "yyyy-MM-dd HH:mm:ss")
        // Adds a header task without cancelling those already scheduled on the timer.
        initTimer()
        recycler.notifyDataSetChanged()
    }

    /**
     * 初始化倒计时
     */
    private fun initTimer() {
        var startDate = parseDate(startTimeStr, "yyyy-MM-dd HH:mm:ss")
        var endDate = parseDate(endTimeStr, "yyyy-MM-dd HH:mm:ss")
        var currentDate = parseDate(currentTimeStr, "yyyy-MM-dd HH:mm:ss")
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The whole tick runs on the UI thread, including the one-second advance.
                runOnUiThread {
                    currentDate = getNextSeconds(currentDate)
                    // For example, with end 12:00:00 and current 10:30:00, this gives 5400
                    // seconds.
                    val secondsLeft = (endDate.time - currentDate.time) / 1000
                    if (isFinishing) {
                        timer?.cancel()
                    } else {
                        if (startDate.before(currentDate) && endDate.after(currentDate)) {
                            date_tv.visibility = View.GONE
                            date_ll.visibility = View.VISIBLE


                            val hour = Integer.parseInt(getHoursForSecond(secondsLeft))
                            // The day box is shown only when the value returned by
                            // getHoursForSecond is 24 or more.
                            if (hour >= 24) {
                                day_cl.visibility = View.VISIBLE
                                day_content.text = getDaysForSecond(secondsLeft)
                            } else {
                                day_cl.visibility = View.GONE
                            }

                            date_hour.text = getHoursOfDayForSecond(secondsLeft)
                            date_minute.text = getMinutesForSecond(secondsLeft)
                            date_second.text = getSecondsForSecond(secondsLeft)
                        } else {
                            date_tv.visibility = View.VISIBLE
                            date_ll.visibility = View.GONE
                            // Before the start time, the header shows the start's hour and minute
                            // followed by 开抢. After the end time, it shows 已结束.
                            if (endDate.before(currentDate)) {
                                date_tv.text = "已结束"
                            } else {
                                date_tv.text = "${getHours(startDate)}:${getMinute(startDate)}开抢"
                            }
                        }
                    }
                }
            }
        }, 1, 1000)
    }

    /**
     * 商品列表失败
     */
    override fun productListFailure() {
        // Passes isClickOther so the recycler can tell a failed refresh from a failed first load
        // or load-more.
        recycler.failure(isClickOther)
    }

    /**
     * 事件接收处理
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_delivery" -> {
                // Only the first id in the list is used, and ids not in the map are ignored.
                val position = map[list?.get(0)]
                if (position != null) {
                    proList[position].orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
            }
            "delete_pro_delivery" -> {
                // The !! means a delete event must carry a list of ids. Each id found has its
                // quantity set to "0" and its row redrawn.
                list!!.forEach { t ->
                    val s = map[t]
                    if (s != null) {
                        val product = proList[s]
                        product.orderQty = "0"
                        recycler.notifyItemChanged(s)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data causes no reload.
        if (data == null)
            return
        if (isClickOther) {
            loadProductList(isShowDialog = true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
        cartPresenter.detachView()
        homeProductPresenter.detachView()
        // Cancels and purges the timer, then sets it to null so later timer?.schedule calls do
        // nothing.
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }

}
