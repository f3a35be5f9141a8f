/*
 * Shows a sales dashboard in one of two layouts. The choice is made each time: `my_data` shows
 * when `isFromDataActivity` is set or `getSharedPreBoolean("o2oStatus", false)` returns false, and
 * `min_app_data_cl` shows otherwise. The first layout loads current-month store totals for the ids
 * in `soIds` and draws year-on-year and month-on-month arrows. The second loads mini-app figures
 * for the date range chosen in a popup list, plus the counters from `loadAnalyseData`, and sets
 * which shortcut entries show by role. `onActivityCreated`, `receive("change_data_drawable")`,
 * `change()` and swipe-to-refresh each repeat the layout test before loading. The presenter must
 * be attached, and `mDateList` filled by `initPopupWindow`, before `changeDate` or any load runs.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.DataPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.data.DataStoreReportActivity1
import com.erp.aiqin.aiqin.activity.data.DataTargetListActivity
import com.erp.aiqin.aiqin.activity.mine.CollectionFlowActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.child.ChildListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.materials.AllMaterialActivity1
import com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager.GifProjectListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager.GiftListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderCheckListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.proManager.MinAppProManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.returns.MinAppReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.BarcodeUploadActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.ScanCheckActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.seckill.SeckillListActivity
import com.erp.aiqin.aiqin.activity.msg.MessageMainActivity
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.getFirstDayInYear
import kotlinx.android.synthetic.main.activity_data_main.*

class DataFragment : VelveVoFragment() {
    // Set to true at the start of `onActivityCreated`, before the presenter is attached.
    var isInitViewCompleted = false
    // When true, every layout test in this class except the refresh listener in `initListener`
    // picks the store-data layout, whatever the stored "o2oStatus" is.
    var isFromDataActivity = false
    // Assigned only in `initPopupWindow`. The `rb_date_choose` click handler reads it, so that
    // handler must not fire before `initPopupWindow` has run.
    private lateinit var popupWindow: VelveVoPopupWindow
    // Store ids sent to `getCurrentMonthData`. `onActivityCreated` and `receive` each add the
    // stored "sp_store_id"; only `receive` clears the list first.
    private var soIds: ArrayList<String> = ArrayList()
    private val mDataPresenter = DataPresenter()
    // Labels for the date-range popup, copied from `R.array.minAppDataDate`. Each index is one of
    // the `when` cases in `changeDate`.
    val mDateList = ArrayList<String>()
    // The selected date-range index. It starts at 3, which `changeDate` maps to the first day of
    // this month through today, and it also decides which popup row is highlighted.
    var mDateListIndex = 3
    // Date range for `loadData1`, in "yyyy-MM-dd". Both stay empty until `changeDate` runs.
    private var begDate = ""
    private var endDate = ""

    // Inflates without attaching to `container`. The synthetic view properties used below resolve
    // only once this view exists.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_data_main, container, false)
    }

    // Runs the same layout test as the other entry points. Each branch first sets up its own
    // listeners and then starts its loads.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isInitViewCompleted = true
        // Attached before any load, so that presenter callbacks have a view to report to.
        mDataPresenter.attachView(this)
        if (isFromDataActivity || !getSharedPreBoolean("o2oStatus", false)) {
            my_data.visibility = View.VISIBLE
            min_app_data_cl.visibility = View.GONE

            checkShowView()
            initListeners()
            // The store-data load reads `soIds`, so the id is added before `loadData` runs.
            soIds.add(getSharedPreString("sp_store_id",""))
            loadData()
        } else {
            my_data.visibility = View.GONE
            min_app_data_cl.visibility = View.VISIBLE

            initData()
            initListener()
            // `initPopupWindow` fills `mDateList`, which `changeDate` indexes next, so this order
            // must hold.
            initPopupWindow()
            changeDate(mDateListIndex)
            soIds.add(getSharedPreString("sp_store_id",""))
            // Only this first load passes true for `isShowDialog`. Later loads from `change` and
            // refresh pass the default false.
            loadData1(true)
            loadAnalyseData()
        }
    }

    // Only switches the layout and reloads. Listener and popup setup come from `onActivityCreated`
    // or `receive`.
    override fun change() {
        super.change()
        if (isFromDataActivity || !getSharedPreBoolean("o2oStatus", false)) {
            my_data.visibility = View.VISIBLE
            min_app_data_cl.visibility = View.GONE

            checkShowView()
            loadData()
        } else {
            my_data.visibility = View.GONE
            min_app_data_cl.visibility = View.VISIBLE

            checkShowView1()
            loadData1()
            loadAnalyseData()
        }
    }

    // Shows the store-data content and hides its empty view.
    private fun checkShowView(){
        data_show.visibility = View.VISIBLE
        data_empty.visibility = View.GONE
    }
    // Same as `checkShowView`, but for the mini-app content and the `imageView` placeholder.
    private fun checkShowView1(){
        data_show1.visibility = View.VISIBLE
        imageView.visibility = View.GONE
    }

    // Asks the presenter for current-month totals of the stores in `soIds`. It fills the total,
    // online and POS amounts through `formatProductPrice`, then renders the two ratio fields.
    private fun loadData(isShowDialog: Boolean = false) {
        mDataPresenter.getCurrentMonthData(isShowDialog, soIds) {
            // Also serves as the end of a pull-to-refresh, so the spinner stops once data arrives.
            if (swipe_refresh.isRefreshing){
                swipe_refresh.isRefreshing = false
            }
            formatProductPrice(current_month_data, it.taxAmount)
            formatProductPrice(sale_online_data, it.onlineTaxAmount)
            formatProductPrice(sale_outline_data, it.posTaxAmount)
            // The arrow starts hidden and only the nonzero numeric case shows it.
            sale_last_year_iv.visibility = View.GONE
            if (it.ratioYOY.isNullOrEmpty()||it.ratioYOY == "-") {
                sale_last_year_data.text = "-"
                sale_last_year_iv.visibility = View.GONE
            } else {
                it.ratioYOY = if (it.ratioYOY.endsWith("%")){
                    it.ratioYOY.replace("%", "")
                }else{
                    it.ratioYOY
                }
                sale_last_year_data.text = it.ratioYOY + "%"
                sale_last_year_iv.visibility = View.VISIBLE
                if (it.ratioYOY.toDouble() > 0) {
                    sale_last_year_iv.setImageResource(R.mipmap.data_main_sale_up)
                } else if (it.ratioYOY.toDouble() < 0) {
                    sale_last_year_iv.setImageResource(R.mipmap.data_main_sale_down)
                } else {
                    sale_last_year_iv.visibility = View.GONE
                }
            }
            sale_before_iv.visibility = View.GONE
            // Same rules as the year-on-year block. Null, empty or "-" shows "-", and the value's
            // sign picks the up icon, the down icon or no icon.
            if (it.ratioMOM.isNullOrEmpty()||it.ratioMOM == "-") {
                sale_before_data.text = "-"
                sale_before_iv.visibility = View.GONE
            } else {
                it.ratioMOM = if (it.ratioMOM.endsWith("%")){
                    it.ratioMOM.replace("%", "")
                }else{
                    it.ratioMOM
                }

                sale_before_data.text = it.ratioMOM + "%"
                sale_before_iv.visibility = View.VISIBLE
                if (it.ratioMOM.toDouble() > 0) {
                    sale_before_iv.setImageResource(R.mipmap.data_main_sale_up)
                } else if (it.ratioMOM.toDouble() < 0) {
                    sale_before_iv.setImageResource(R.mipmap.data_main_sale_down)
                } else {
                    sale_before_iv.visibility = View.GONE
                }
            }
        }
    }

    // Wiring for the store-data layout: refresh, message icon, report shortcuts, and four analysis
    // entries that only show a toast.
    private fun initListeners() {
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // This refresh branch uses the same view choice as onActivityCreated, so it reloads the
        // data set that is shown.
        swipe_refresh.setOnRefreshListener {
            if (isFromDataActivity || !getSharedPreBoolean("o2oStatus", false)) {
                loadData()
            } else {
                loadData1()
                loadAnalyseData()
            }
        }
        msg_img.setOnClickListener { jumpNewPage(activity!!, MessageMainActivity::class.java) }
        data_store_report.setOnClickListener {
            jumpNewPage(activity!!, DataStoreReportActivity1::class.java) }
        receivables_customer_flow.setOnClickListener {
            jumpNewPage(activity!!, CollectionFlowActivity::class.java)
        }
        data_target_check.setOnClickListener {
            jumpNewPage(activity!!, DataTargetListActivity::class.java) }

        // When `checkTimeIsUp()` returns false, the four entries are hidden. Their click listeners
        // below are set either way.
        if(!checkTimeIsUp()){
            data_fragment_store_state_operation.visibility = View.GONE
            data_fragment_store_kind_sale.visibility = View.GONE
            data_fragment_store_visitor_analyse.visibility = View.GONE
            data_fragment_store_settle_analyse.visibility = View.GONE
        }
        data_fragment_store_state_operation.setOnClickListener {
            showToast("开发中...")
        }
        data_fragment_store_kind_sale.setOnClickListener {
            showToast("开发中...")
        }
        data_fragment_store_visitor_analyse.setOnClickListener { showToast("开发中...")  }
        data_fragment_store_settle_analyse.setOnClickListener { showToast("开发中...") }
    }

    // Writes the unread badge of whichever layout the test picks. For example, 150 shows "99+", 7
    // shows "7", and 0 or a negative count hides the badge.
    fun changeMsgCount(count: Int){
        if (isFromDataActivity || !getSharedPreBoolean("o2oStatus", false)) {
            if (count > 0){
                tv_unread_num.visibility= View.VISIBLE
                if (count > 99){
                    tv_unread_num.text = "99+"
                }else{
                    tv_unread_num.text = count.toString()
                }
            }else{
                tv_unread_num.visibility = View.GONE
            }
        } else {
            if (count > 0){
                tv_unread_num1.visibility= View.VISIBLE
                if (count > 99){
                    tv_unread_num1.text = "99+"
                }else{
                    tv_unread_num1.text = count.toString()
                }
            }else{
                tv_unread_num1.visibility = View.GONE
            }
        }
    }

    // Runs only for the mini-app layout, from `onActivityCreated` and `receive`.
    private fun initData() {
        val isSelling = getSharedPreBoolean("isSelling", false)
        // SO admins see the manager_ll entries. For them, "isSelling" swaps the setting entry for
        // the message icon. Other users get manager_ll1 with the setting entry and no msg_img1.
        if (getSharedPreBoolean("isSOAdmin", false)) {
            if (isSelling) {
                min_app_setting.visibility = View.GONE
                msg_img1.visibility = View.VISIBLE
            } else {
                min_app_setting.visibility = View.VISIBLE
                msg_img1.visibility = View.GONE
            }
            manager_ll.visibility = View.VISIBLE
            manager_ll1.visibility = View.GONE
        } else {
            msg_img1.visibility = View.GONE
            min_app_setting.visibility = View.VISIBLE

            manager_ll.visibility = View.GONE
            manager_ll1.visibility = View.VISIBLE
        }
    }

    // Fetches mini-app sales for `begDate`..`endDate` and fills the amounts. It then attaches hint
    // dialogs to titles whose description the server sent.
    fun loadData1(isShowDialog: Boolean = false) {
        mDataPresenter.getMinAppCurrentMonthData(begDate, endDate,isShowDialog) { bean ->
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }
            formatProductPrice(current_month_data1, bean.saleAmount)
            order_num.text = bean.orderCount.toString()
            return_order_num.text = bean.returnCount.toString()
            // A null amount shows empty text.
            order_amount1.text = bean.orderAmount1 ?: ""
            order_amount2.text = bean.orderAmount3 ?: ""
            order_amount3.text = bean.orderAmount4 ?: ""
            return_amount1.text = bean.returnAmount1 ?: ""
            return_amount2.text = bean.returnAmount3 ?: ""
            return_amount3.text = bean.returnAmount4 ?: ""
            pay_amount_finish.text = bean.remitAmount ?: ""
            wechat_amount.text = bean.chargeAmount ?: ""
            unpay_amount.text = bean.toRemitAmount ?: ""
            un_confirm_amount.text = bean.toCancelAmount ?: ""

            // Each hint dialog is only wired up when the server sent a description
            if (!bean.typeDescription.isNullOrEmpty()) {
                // Listeners are never cleared. If a later load has no description, the listener
                // from an earlier load stays, and it shows that earlier load's text.
                send_type_option.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.typeDescription, false)
                }
            }

            if (!bean.orderAmountDescription.isNullOrEmpty()) {
                order_amount_title_cl.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.orderAmountDescription, false)
                }
            }
            if (!bean.returnAmountDescription.isNullOrEmpty()) {
                return_amount_title_cl.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.returnAmountDescription, false)
                }
            }
            if (!bean.remitAmountDescription.isNullOrEmpty()) {
                pay_amount_finish_tv.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.remitAmountDescription, false)
                }
            }
            if (!bean.chargeAmountDescription.isNullOrEmpty()) {
                wechat_amount_tv.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.chargeAmountDescription, false)
                }
            }
            if (!bean.toRemitAmountDescription.isNullOrEmpty()) {
                unpay_amount_tv.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.toRemitAmountDescription, false)
                }
            }
            if (!bean.toCancelAmountDescription.isNullOrEmpty()) {
                un_confirm_amount_tv.setOnClickListener {
                    createMsgDialog(activity!!, "温馨提示", bean.toCancelAmountDescription, false)
                }
            }
        }
    }

    // Fills today's and overall order, product, member and activity counters. It does not use the
    // date range, so it returns the same figures whichever popup entry is chosen.
    private fun loadAnalyseData(isShowDialog: Boolean = false) {
        mDataPresenter.getAnalyseData(isShowDialog) {
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }

            // Counts are shown with `toString()` as they come; only `waitPayAmount` goes through
            // price formatting.
            current_order_num.text = it.todayOrderCount.toString()
            current_store_order_num.text = it.todaySOOrderCount.toString()
            current_shop_order_num.text = it.todayHOOrderCount.toString()
            formatProductPrice(unpay_amout,it.waitPayAmount)
            un_check_order_num.text = it.waitPickOrderCount.toString()
            un_received_order_num.text = it.waitReceiveOrderCount.toString()
            on_sale_order_num.text = it.returnCount.toString()

            up_batch_total_num.text = it.productCount.toString()
            current_up_batch_num.text = it.todayProductCount.toString()
            current_add_member_num.text = it.todayMemberCount.toString()
            member_total_num.text = it.totalMemberCount.toString()
            valid_item_num.text = it.activityCount.toString()

            // An empty or null member count leaves the text from the previous load in place rather
            // than clearing it.
            if (it.newMemberCountDay.isNullOrEmpty()) {
            } else {
                current_new_member_count.text = it.newMemberCountDay
            }

            if (it.oldMemberCountDay.isNullOrEmpty()) {
            } else {
                current_old_member_count.text = it.oldMemberCountDay
            }

            if (it.newMemberCountMonth.isNullOrEmpty()) {
            } else {
                month_new_member_count.text = it.newMemberCountMonth
            }

            if (it.oldMemberCountMonth.isNullOrEmpty()) {
            } else {
                month_old_member_count.text = it.oldMemberCountMonth
            }
        }
    }

    // Wiring for the mini-app layout. It hides the gift, coupon, new-gift and child-activity
    // entries and shows the "1" variants of service and store-code. It then routes each shortcut
    // to its activity.
    private fun initListener() {
        new_gift_manager_ll.visibility = View.GONE
        coupon_manager_ll.visibility = View.GONE
        min_app_new_gift_ll.visibility = View.GONE
        min_app_child_activity_ll.visibility = View.GONE

        service_manager_ll1.visibility = View.VISIBLE
        store_code_ll1.visibility = View.VISIBLE
        service_manager_ll.visibility = View.GONE
        store_code_ll.visibility = View.GONE

        empty.visibility = View.VISIBLE
        empty1.visibility = View.VISIBLE
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // This check reads only "o2oStatus", not `isFromDataActivity`.
        swipe_refresh.setOnRefreshListener {
            if (!getSharedPreBoolean("o2oStatus", false)) {
                loadData()
            } else {
                loadData1()
                loadAnalyseData()
            }
        }

        rb_date_choose.setOnClickListener {
            // Example: the button at x = 600, y = 200 with height 48, and a popup width of 300,
            // puts the popup's top-left at (300, 251).
            val location = IntArray(2)
            rb_date_choose.getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val width = rb_date_choose.width
            val height = rb_date_choose.height
            // Show the date list just below the button, right-aligned to its left edge
            popupWindow.showAtLocation(rb_date_choose, Gravity.NO_GRAVITY, x - popupWindow.popupWindow.width, y + height + 3)
        }

        msg_img1.setOnClickListener { jumpNewPage(activity!!, MessageMainActivity::class.java) }
        product_manager_ll?.setOnClickListener { jumpNewPage(activity!!, MinAppProManagerActivity::class.java) }
        scan_code_ll?.setOnClickListener { jumpNewPage(activity!!, ScanCheckActivity::class.java) }
        scan_code_ll1?.setOnClickListener { jumpNewPage(activity!!, ScanCheckActivity::class.java) }
        order_manager_ll?.setOnClickListener { jumpNewPage(activity!!, MinAppOrderListActivity::class.java) }
        order_manager_ll1?.setOnClickListener { jumpNewPage(activity!!, MinAppOrderListActivity::class.java) }
        store_code_ll?.setOnClickListener { jumpNewPage(activity!!, BarcodeUploadActivity::class.java) }
        store_code_ll1?.setOnClickListener { jumpNewPage(activity!!, BarcodeUploadActivity::class.java) }
        min_app_material_ll?.setOnClickListener { jumpNewPage(activity!!, AllMaterialActivity1::class.java) }
        min_app_material_ll1?.setOnClickListener { jumpNewPage(activity!!, AllMaterialActivity1::class.java) }
        min_app_exercise_manager_ll?.setOnClickListener { jumpNewPage(activity!!, SeckillListActivity::class.java) }
        min_app_new_gift_ll.setOnClickListener { jumpNewPage(activity!!, GifProjectListActivity::class.java) }
        min_app_order_check_ll.setOnClickListener { jumpNewPage(activity!!, MinAppOrderCheckListActivity::class.java) }
        min_app_order_check_ll1.setOnClickListener { jumpNewPage(activity!!, MinAppOrderCheckListActivity::class.java) }
        new_gift_manager_ll.setOnClickListener { jumpNewPage(activity!!, GiftListActivity::class.java) }
        coupon_manager_ll.setOnClickListener { jumpNewPage(activity!!, CouponManagerActivity::class.java) }
        service_manager_ll?.setOnClickListener { jumpNewPage(activity!!, MinAppReturnListActivity::class.java) }
        service_manager_ll1?.setOnClickListener { jumpNewPage(activity!!, MinAppReturnListActivity::class.java) }
        min_app_child_activity_ll.setOnClickListener { jumpNewPage(activity!!, ChildListActivity::class.java) }
    }

    // Rebuilds `mDateList` from resources and creates a popup of one text row per label.
    // `popupWindow` is reassigned on each call, so `receive` replaces the earlier instance.
    private fun initPopupWindow() {
        val strings = resources.getStringArray(R.array.minAppDataDate)
        mDateList.clear()
        for (i in strings.indices) {
            mDateList.add(strings[i])
        }
        // Dismissing the popup always unchecks the date button, including on a tap outside.
        popupWindow = object : VelveVoPopupWindow(activity!!, R.layout.popup_window_recyclerview1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, PopupWindow.OnDismissListener {
            rb_date_choose.isChecked = false
        }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text_wrap, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String, position: Int) {
                        holder?.setText(R.id.text, t)
                        // Row colour follows `mDateListIndex` when the row is bound, so the
                        // current range is drawn in `colorPrimary`.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener {
                            // Tapping the already-selected row only closes the popup. Any other
                            // row updates the range and reloads both mini-app data sets, the first
                            // with a dialog.
                            if (mDateListIndex != position) {
                                this.notifyDataSetChanged()
                                changeDate(position)
                                loadData1(true)
                                loadAnalyseData()
                            }
                            popupWindow.dismiss()
                        }
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(5f, 5f))
                recyclerView.adapter = adapter
            }
        }
    }

    // Sets `begDate` and `endDate` for `position` from 0 to 5, then updates the button label and
    // `mDateListIndex`.
    fun changeDate(position: Int) {
        // 0 is today only and 1 is yesterday only. 2 runs from `getLastWeek` to today and 3 is
        // month to date. 4 is the whole previous month (offset -1 on both ends), and 5 is year to
        // date. Any other position leaves the dates unchanged.
        when (position) {
            0 -> {
                begDate = parseDateToString(format = "yyyy-MM-dd")
                endDate = parseDateToString(format = "yyyy-MM-dd")
            }
            1 -> {
                begDate = getYesterday("yyyy-MM-dd")
                endDate = getYesterday("yyyy-MM-dd")
            }
            2 -> {
                begDate = getLastWeek("yyyy-MM-dd")
                endDate = parseDateToString(format = "yyyy-MM-dd")
            }
            3 -> {
                begDate = getFirstDayInMonth(0, "yyyy-MM-dd")
                endDate = parseDateToString(format = "yyyy-MM-dd")
            }
            4 -> {
                begDate = getFirstDayInMonth(-1, "yyyy-MM-dd")
                endDate = getLastDayInMonth(-1, "yyyy-MM-dd")
            }
            5 -> {
                begDate = getFirstDayInYear(0, "yyyy-MM-dd")
                endDate = parseDateToString(format = "yyyy-MM-dd")
            }
        }
        // `mDateList` must already hold an entry at `position`, or this indexing throws.
        rb_date_choose.text = mDateList[position]
        mDateListIndex = position
    }

    // Only "change_data_drawable" is handled; other types do nothing. It re-runs the full setup
    // for whichever layout the test now picks, so both the listeners and the popup are rebuilt.
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_data_drawable" -> {
                // Clearing first keeps a single store id in `soIds` after repeated events.
                soIds.clear()
                if (isFromDataActivity || !getSharedPreBoolean("o2oStatus", false)) {
                    my_data.visibility = View.VISIBLE
                    min_app_data_cl.visibility = View.GONE

                    initListeners()
                    soIds.add(getSharedPreString("sp_store_id",""))
                    loadData()
                } else {
                    my_data.visibility = View.GONE
                    min_app_data_cl.visibility = View.VISIBLE

                    initData()
                    initListener()
                    initPopupWindow()
                    changeDate(mDateListIndex)
                    soIds.add(getSharedPreString("sp_store_id",""))
                    loadData1()
                    loadAnalyseData()
                }
            }
        }
    }
}
