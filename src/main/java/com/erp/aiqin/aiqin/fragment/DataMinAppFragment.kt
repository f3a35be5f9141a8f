/*
 * Shows a store's mini-program dashboard: sales figures for a chosen period, today's analysis
 * counts, and a grid of entries that open management screens. onActivityCreated binds the view to
 * a DataPresenter, sets visibility from stored role flags, builds the date-range popup, applies
 * the default range and then requests both data sets. Each presenter callback writes its response
 * into the views and stops the pull-to-refresh spinner. The range lives in begDate/endDate and
 * mDateListIndex, which the popup reads to highlight the selection and changes through changeDate
 * followed by loadData. Only the period data depends on the range; the analysis request takes no
 * dates.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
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
import com.erp.aiqin.aiqin.R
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
import com.erp.aiqin.aiqin.activity.msg.MsgActivity2
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.getFirstDayInYear
import kotlinx.android.synthetic.main.activity_data_min_app_main.*

class DataMinAppFragment : VelveVoFragment() {

    // Set true once onActivityCreated has bound the views; it is public so outside code can read
    // it, and nothing here resets it.
    var isInitViewCompleted = false
    private var soIds = arrayListOf<String>()

    // Index into mDateList of the selected range. The default 3 makes changeDate use the first day
    // of the current month, offset 0, up to parseDateToString's date. DataMinAppPopupWindow reads
    // it to colour the selected row.
    var mDateListIndex = 3

    // Attached to this fragment in onActivityCreated before any request, so its callbacks can
    // reach the views.
    private val mDataPresenter: DataPresenter = DataPresenter()

    // Assigned in initPopupWindow. The date button's listener, set earlier in initListeners, uses
    // it; this works only because clicks arrive after onActivityCreated has finished.
    private lateinit var popupWindow: VelveVoPopupWindow

    // Range bounds as yyyy-MM-dd strings. They stay empty until changeDate runs and are passed
    // unchanged to the period-data request.
    private var begDate: String = ""
    private var endDate: String = ""

    // Labels from the minAppDataDate string array, in the same order as the cases of changeDate.
    // The popup renders this same list, so row positions and range indexes match.
    val mDateList = arrayListOf<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_data_min_app_main, container, false)
    }

    // Order matters here. initPopupWindow must fill mDateList before changeDate reads
    // mDateList[index], and changeDate must set the dates before loadData sends them. The first
    // period load shows a dialog; the analysis load does not.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isInitViewCompleted = true
        mDataPresenter.attachView(this)
        initData()
        initListeners()
        initPopupWindow()
        changeDate(mDateListIndex)
        soIds.add(getSharedPreString("sp_store_id", ""))
        loadData(true)
        loadAnalyseData()
    }

    // Chooses which header and entry rows show from two booleans stored in shared preferences.
    // Both default to false, so a store with neither flag set gets the non-admin layout.
    private fun initData() {
        // FLAVOR is the constant in the companion object, so this test is fixed at compile time.
        // The title text is cleared for any flavor outside the three listed.
        if (FLAVOR != "jms" && FLAVOR != "jmsBate" && FLAVOR != "mbs") {
            tv_title.text = ""
        }
        val isSelling = getSharedPreBoolean("isSelling", false)
        val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
        // Admins get manager_ll and see the message icon only while isSelling is true; non-admins
        // get manager_ll1 and never see the icon. INVISIBLE keeps the icon's space in the layout,
        // while GONE on the rows removes theirs.
        if (isSOAdmin) {
            if (isSelling) {
                msg_img.visibility = View.VISIBLE
            } else {
                msg_img.visibility = View.INVISIBLE
            }

            manager_ll.visibility = View.VISIBLE
            manager_ll1.visibility = View.GONE
        } else {
            msg_img.visibility = View.INVISIBLE
            manager_ll.visibility = View.GONE
            manager_ll1.visibility = View.VISIBLE
        }
    }

    // Unread-message badge: 0 or a negative count hides it, 1 to 99 show the number, and anything
    // larger, e.g. 150, shows "99+".
    fun changeMsgCount(count: Int) {
        if (count > 0) {
            tv_unread_num.visibility = View.VISIBLE
            if (count > 99) {
                tv_unread_num.text = "99+"
            } else {
                tv_unread_num.text = count.toString()
            }
        } else {
            tv_unread_num.visibility = View.GONE
        }
    }

    // Requests sales figures for begDate to endDate and fills the period section in the callback.
    // Nullable amount strings fall back to empty text, so a null replaces the old value instead of
    // leaving it.
    fun loadData(isShowDialog:Boolean=false) {
        mDataPresenter.getMinAppCurrentMonthData(begDate, endDate, isShowDialog) {
            // This callback and the analysis callback both stop the spinner, so a pull-to-refresh
            // ends as soon as the first of the two returns.
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }

            // formatProductPrice writes the sale amount into the view itself, unlike the plain
            // text assignments below.
            formatProductPrice(current_month_data, it.saleAmount)
            order_num.text = it.orderCount.toString()
            return_order_num.text = it.returnCount.toString()

            order_amount1.text = it.orderAmount1 ?: ""
            order_amount2.text = it.orderAmount3 ?: ""
            order_amount3.text = it.orderAmount4 ?: ""

            return_amount1.text = it.returnAmount1 ?: ""
            return_amount2.text = it.returnAmount3 ?: ""
            return_amount3.text = it.returnAmount4 ?: ""

            pay_amount_finish.text = it.remitAmount ?: ""
            wechat_amount.text = it.chargeAmount ?: ""
            unpay_amount.text = it.toRemitAmount ?: ""
            un_confirm_amount.text = it.toCancelAmount ?: ""

            // Each info title becomes clickable only when the response carries a description, and
            // the dialog shows the text captured from that response. A listener set by an earlier
            // load stays in place if a later load returns no description, and it keeps showing the
            // earlier text.
            if (!it.typeDescription.isNullOrEmpty()) {
                send_type_option.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.typeDescription, false)
                }
            }

            if (!it.orderAmountDescription.isNullOrEmpty()) {
                order_amount_title_cl.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.orderAmountDescription, false)
                }
            }

            if (!it.returnAmountDescription.isNullOrEmpty()) {
                return_amount_title_cl.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.returnAmountDescription, false)
                }
            }

            if (!it.remitAmountDescription.isNullOrEmpty()) {
                pay_amount_finish_tv.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.remitAmountDescription, false)
                }
            }

            if (!it.chargeAmountDescription.isNullOrEmpty()) {
                wechat_amount_tv.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.chargeAmountDescription, false)
                }
            }

            if (!it.toRemitAmountDescription.isNullOrEmpty()) {
                unpay_amount_tv.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.toRemitAmountDescription, false)
                }
            }

            if (!it.toCancelAmountDescription.isNullOrEmpty()) {
                un_confirm_amount_tv.setOnClickListener { _ ->
                    createMsgDialog(activity, "温馨提示", it.toCancelAmountDescription, false)
                }
            }
        }
    }

    // Fetches today's counts and running totals, which do not depend on the selected range, so a
    // range change does not call this.
    private fun loadAnalyseData(isShowDialog:Boolean=false) {
        mDataPresenter.getAnalyseData(isShowDialog) {
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }
            current_order_num.text = it.todayOrderCount.toString()
            current_store_order_num.text = it.todaySOOrderCount.toString()
            current_shop_order_num.text = it.todayHOOrderCount.toString()
            formatProductPrice(unpay_amout, it.waitPayAmount)
            un_check_order_num.text = it.waitPickOrderCount.toString()
            un_received_order_num.text = it.waitReceiveOrderCount.toString()
            on_sale_order_num.text = it.returnCount.toString()
            up_batch_total_num.text = it.productCount.toString()
            current_up_batch_num.text = it.todayProductCount.toString()
            current_add_member_num.text = it.todayMemberCount.toString()
            member_total_num.text = it.totalMemberCount.toString()
            valid_item_num.text = it.activityCount.toString()
            // The four member-count strings are written only when non-empty, so a null or empty
            // value leaves whatever the view already shows rather than blanking it.
            if(!it.newMemberCountDay.isNullOrEmpty()){
                current_new_member_count.text = it.newMemberCountDay
            }
            if(!it.oldMemberCountDay.isNullOrEmpty()){
                current_old_member_count.text = it.oldMemberCountDay
            }
            if(!it.newMemberCountMonth.isNullOrEmpty()){
                month_new_member_count.text = it.newMemberCountMonth
            }
            if(!it.oldMemberCountMonth.isNullOrEmpty()){
                month_old_member_count.text = it.oldMemberCountMonth
            }
        }
    }

    // Wires pull-to-refresh, the date button and the navigation entries. Several entries exist
    // twice, as a plain id and one ending in 1, because initData shows either manager_ll or
    // manager_ll1; both copies open the same screen. Safe-call entries tolerate ids missing from
    // the inflated layout.
    private fun initListeners() {
        // the "store" flavor hides the gift, coupon and child-activity entries
        if (FLAVOR == "store") {
            new_gift_manager_ll.visibility = View.GONE
            coupon_manager_ll.visibility = View.GONE
            min_app_new_gift_ll.visibility = View.GONE
            min_app_new_gift_ll1.visibility = View.GONE
            min_app_child_activity_ll.visibility = View.GONE
            service_manager_ll1.visibility = View.VISIBLE
            store_code_ll1.visibility = View.VISIBLE
            service_manager_ll.visibility = View.GONE
            store_code_ll.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty1.visibility = View.VISIBLE
        }

        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // A manual refresh reloads both sections without a blocking dialog, since the spinner
        // already shows progress.
        swipe_refresh.setOnRefreshListener {
            loadData()
            loadAnalyseData()
        }

        rb_date_choose.setOnClickListener {
            // Opens the range list under the button; the popup's dismiss listener unchecks the
            // button afterwards.
            popupWindow.showAsDropDown(it, 0, 0)
        }
        //消息
        msg_img.setOnClickListener {
            jumpNewPage(activity, MsgActivity2::class.java)
        }
        //商品管理
        product_manager_ll?.setOnClickListener {
            jumpNewPage(activity, MinAppProManagerActivity::class.java)
        }
        //扫码核对

        scan_code_ll?.setOnClickListener {
            jumpNewPage(activity, ScanCheckActivity::class.java)
        }

        scan_code_ll1?.setOnClickListener {
            jumpNewPage(activity, ScanCheckActivity::class.java)
        }
        //拣货发货
        order_manager_ll?.setOnClickListener {
            jumpNewPage(activity, MinAppOrderListActivity::class.java)
        }
        order_manager_ll1?.setOnClickListener {
            jumpNewPage(activity, MinAppOrderListActivity::class.java)
        }
        //退单管理
        service_manager_ll?.setOnClickListener {
            jumpNewPage(activity, MinAppReturnListActivity::class.java)
        }
        service_manager_ll1?.setOnClickListener {
            jumpNewPage(activity, MinAppReturnListActivity::class.java)
        }
        //商品编码
        store_code_ll?.setOnClickListener {
            jumpNewPage(activity, BarcodeUploadActivity::class.java)
        }
        store_code_ll1?.setOnClickListener {
            jumpNewPage(activity, BarcodeUploadActivity::class.java)
        }
        //素材管理
        min_app_material_ll?.setOnClickListener {
            jumpNewPage(activity, AllMaterialActivity1::class.java)
        }
        min_app_material_ll1?.setOnClickListener {
            jumpNewPage(activity, AllMaterialActivity1::class.java)
        }
        min_app_exercise_manager_ll?.setOnClickListener {
            jumpNewPage(activity, SeckillListActivity::class.java)
        }
        min_app_new_gift_ll.setOnClickListener {
            jumpNewPage(activity, GifProjectListActivity::class.java)
        }

        min_app_new_gift_ll1.setOnClickListener {
            jumpNewPage(activity, GifProjectListActivity::class.java)
        }
        min_app_order_check_ll.setOnClickListener {
            jumpNewPage(activity, MinAppOrderCheckListActivity::class.java)
        }
        min_app_order_check_ll1.setOnClickListener {
            jumpNewPage(activity, MinAppOrderCheckListActivity::class.java)
        }
        new_gift_manager_ll.setOnClickListener {
            jumpNewPage(activity, GiftListActivity::class.java)
        }
        coupon_manager_ll.setOnClickListener {
            jumpNewPage(activity, CouponManagerActivity::class.java)
        }
        min_app_child_activity_ll.setOnClickListener {
            jumpNewPage(activity, ChildListActivity::class.java)
        }
    }

    // Fills mDateList from resources, then creates the popup. The popup reads mDateList and
    // mDateListIndex from this fragment while it is built, so the list must be filled first.
    private fun initPopupWindow() {
        val dateList = resources.getStringArray(R.array.minAppDataDate)
        dateList.forEach {
            mDateList.add(it)
        }
        popupWindow = DataMinAppPopupWindow(
            this,
            activity, R.layout.popup_window_recyclerview, PopupWindow.OnDismissListener {
                rb_date_choose.isChecked = false
            })
    }

    // Maps a list index to begDate and endDate, then updates the button label and the stored
    // index. Case 0 takes both ends from parseDateToString with only a format, and case 1 takes
    // both from getYesterday. Cases 2, 3 and 5 run from getLastWeek, the first day of the month
    // (offset 0) or the first day of the year (offset 0) up to parseDateToString. Case 4 uses the
    // first and last day with month offset -1. Any other index keeps the previous dates, and
    // mDateList must hold an entry at that index or the label line throws. This method does not
    // reload; callers call loadData.
    fun changeDate(index: Int) {
        when (index) {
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
        rb_date_choose.text = mDateList[index]
        mDateListIndex = index
    }

    companion object {
        /**
         * Flavor name tested by initData and initListeners. Because it is const, it fixes which
         * branch those tests take.
         */
        private const val FLAVOR = "qiyu"
    }
}
