/*
 * Shows a filtered list of POS sales-return orders and routes a tapped order to its confirm or
 * detail screen. The start and end date fields are filled either by a preset range chosen from a
 * popup (changeDate) or by date pickers, and the popup's selected index lives in mDateListIndex,
 * where -1 means a custom range. loadList reads the member, order and date fields, asks
 * PosCashPresenter for orders and refills the shared list in place, which the recycler adapter
 * displays. In onCreate, initListener runs before initDate, so code run at that point must not
 * read popupWindow or mDateList.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosReturnOrderBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_pos_order_return_list.*

class PosOrderReturnListActivity : BaseActivity() {


    private lateinit var popupWindow: VelveVoPopupWindow
    // Mutated in place by loadList because the adapter built in initData holds this same instance.
    private val list = ArrayList<PosReturnOrderBean>()
    val posCashPresenter = PosCashPresenter()
    // Index into mDateList of the active preset range; -1 means no preset is active, so no popup
    // row is highlighted.
    var mDateListIndex = -1
    // Preset labels copied from R.array.date; the position of each label is passed to changeDate,
    // so their order must match its cases 0 to 8.
    val mDateList = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_return_list)
        toolbarStyle(0, "销售退货")

        initListener()
        initDate()
        initData()
    }


    private fun initListener() {
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }
        // With the initial -1 this only sets the label to custom and does not index mDateList,
        // which is still empty here.
        changeDate(mDateListIndex)

        pos_time_start.setOnClickListener {
            // The start picker is capped by the current end text, so the start cannot be chosen
            // after the end.
            createDatePickerDialog(
                this@PosOrderReturnListActivity,
                "开始日期",
                isMax = true,
                maxDate = "${pos_time_end.text}",
                date = "${pos_time_start.text}",
                dateFormat = "yyyy-MM-dd",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // Only a changed date counts as a custom choice; picking the same date
                        // keeps any active preset.
                        if (pos_time_start.text != msg) {
                            pos_time_start.setText(msg)
                            rb_date_choose.setText("自定义")
                            mDateListIndex = -1
                            // A start with no end would leave an open range, so the end is filled
                            // with the current date.
                            if ("${pos_time_end.text}".isEmpty()) {
                                pos_time_end.setText(getCurrentDate())
                            }
                        }
                    }
                }
            )
        }
        pos_time_end.setOnClickListener {
            // The end is bounded from below by the start and from above by today.
            createDatePickerDialog(
                this@PosOrderReturnListActivity,
                "结束日期",
                isMax = true,
                maxDate = getCurrentDate(),
                isMin = true,
                minDate = "${pos_time_start.text}",
                date = "${pos_time_end.text}",
                dateFormat = "yyyy-MM-dd",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        if (pos_time_end.text != msg) {
                            pos_time_end.setText(msg)
                            rb_date_choose.setText("自定义")
                            mDateListIndex = -1
                        }
                    }
                }
            )
        }
        // The member or order filter is required only on this confirm path; choosing a preset in
        // the popup calls loadList directly.
        check_confirm.setOnClickListener {
            val pos_member = pos_member.editText!!.text.toString()
            val pos_order = pos_order.editText!!.text.toString()
            if (pos_member.isEmpty() && pos_order.isEmpty()) {
                showToast("“会员、发货单号”至少要指定一个条件。")
                return@setOnClickListener
            } else {
                loadList()
            }
        }
    }


    private fun initData() {
        // Attached before the adapter is set up, so the presenter is bound before any of its calls
        // are made from this screen.
        posCashPresenter.attachView(this)
        val adapter =
            object : CommonAdapter<PosReturnOrderBean>(
                this,
                R.layout.recycler_item_pos_order_return_item, PUBLIC_IMAGE_LOADER,
                list
            ) {

                // Fields are shown through toString(), so a null value appears as the text null;
                // the !! calls throw if the holder or item is missing.
                override fun convert(holder: ViewHolder?, t: PosReturnOrderBean?, position: Int) {
                    holder!!.setText(R.id.deposit_sale_order_code, t!!.code.toString())
                    holder.setText(R.id.pos_amount, "￥${t.totalAmount}")
                    holder.setText(R.id.pos_member_name, t.memberName.toString())
                    holder.setText(R.id.pos_member_code, t.memberCode.toString())
                    holder.setText(R.id.pos_total_kind, t.orderDetailNum.toString())
                    holder.setText(R.id.pos_biz_category, t.bizTypeStr.toString())
                    holder.setText(R.id.pos_create_name, t.createEmpName.toString())
                    holder.setText(R.id.pos_sale_name, t.saleEmpName.toString())
                    holder.setText(R.id.pos_create_time, t.createTime.toString())
                    holder.setOnClickListener(R.id.deposit_confirm) {
                        // Navigation sits in the callback given to checkReturnValid, so it happens
                        // only if the presenter invokes that callback for this order id.
                        posCashPresenter.checkReturnValid(t.id) {
                            // bizType "1" opens the standard return confirm screen; any other
                            // value, including null, opens the pickup variant.
                            if (t.bizType == "1") {
                                val bundle = Bundle()
                                bundle.putString("orderId", t.id)
                                jumpNewPage(
                                    this@PosOrderReturnListActivity,
                                    PosOrderReturnConfirmActivity::class.java, bundle
                                )
                            } else {
                                val bundle = Bundle()
                                bundle.putString("orderId", t.id)
                                jumpNewPage(
                                    this@PosOrderReturnListActivity,
                                    PosOrderReturnPickupConfirmActivity::class.java, bundle
                                )
                            }
                        }
                    }
                    // A tap on the row itself opens a detail screen instead, split by bizType "1"
                    // in the same way as the confirm button.
                    holder.setItemOnClickListener {
                        if (t.bizType == "1") {
                            val bundle = Bundle()
                            bundle.putString("orderId", t.id)
                            jumpNewPage(
                                this@PosOrderReturnListActivity,
                                PosOrderReturnDetailActivity::class.java, bundle
                            )
                        } else {
                            val bundle = Bundle()
                            bundle.putString("orderId", t.id)
                            jumpNewPage(
                                this@PosOrderReturnListActivity,
                                PosOrderReturnPickupDetailActivity::class.java, bundle
                            )
                        }
                    }
                }
            }
        // A grid with a span count of 1 gives a single column of cards.
        recycler.recyclerView.layoutManager =
            GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false))
        recycler.isShowReturnTop = false
        recycler.setAdapter(adapter)
        recycler.updateData()
    }

    // Builds the preset-range popup once; it is shown later from the rb_date_choose click
    // listener.
    private fun initDate() {
        val mStrings = resources.getStringArray(R.array.date)
        for (j in mStrings.indices) {
            mDateList.add(mStrings[j])
        }
        popupWindow =
            object : VelveVoPopupWindow(this, R.layout.popup_window_recyclerview, dismissListener = PopupWindow.OnDismissListener {
                // Unchecks the date button on every dismissal, whether a row was picked or the
                // popup was closed another way.
                rb_date_choose.isChecked = false
            }) {
                override fun initView(view: View) {
                    val recycler = view.findViewById<RecyclerView>(R.id.recycler)
                    val adapter = object : CommonAdapter<String>(
                        context,
                        R.layout.popup_window_recycler_item_text,
                        null,
                        mDateList
                    ) {
                        //筛选时间
                        override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                            holder?.setText(R.id.text, t)
                            //选中的Item颜色变化
                            if (mDateListIndex == position) {
                                holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                            } else {
                                holder?.setTextColorRes(R.id.text, R.color.label_text)
                            }
                            holder?.setItemOnClickListener {
                                // Re-tapping the active preset does no reload and only closes the
                                // popup.
                                if (mDateListIndex != position) {
                                    changeDate(position)
                                    loadList()
                                    // Rebinds all rows so the highlight moves from the old preset
                                    // to the new one.
                                    notifyDataSetChanged()
                                }
                                popupWindow.dismiss()
                            }
                        }
                    }
                    recycler.layoutManager = LinearLayoutManager(this@PosOrderReturnListActivity)
                    recycler.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                    recycler.adapter = adapter
                }
            }
    }

    // Sets both date fields as yyyy.MM.dd text for a preset position and records that position;
    // for example, position 7 puts getFirstDayInMonth(-1) in the start field and
    // getLastDayInMonth(-1) in the end field.
    fun changeDate(position: Int) {
        when (position) {
            0 -> {
                // Cases 0 to 2 give a single-day range, with the same date in both fields.
                pos_time_start.setText(parseDateToString(pattern = "yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(pattern = "yyyy.MM.dd"))
            }
            1 -> {
                pos_time_start.setText(getYesterday("yyyy.MM.dd"))
                pos_time_end.setText(getYesterday("yyyy.MM.dd"))
            }
            2 -> {
                pos_time_start.setText(getDayBeforeYesterday("yyyy.MM.dd"))
                pos_time_end.setText(getDayBeforeYesterday("yyyy.MM.dd"))
            }
            3 -> {
                // Cases 3 to 6 run from a computed start up to today.
                pos_time_start.setText(getLastWeek("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(pattern = "yyyy.MM.dd"))
            }
            4 -> {
                pos_time_start.setText(getLastMonth("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(pattern = "yyyy.MM.dd"))
            }
            5 -> {
                pos_time_start.setText(getLastThreeMonths("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(pattern = "yyyy.MM.dd"))
            }
            6 -> {
                pos_time_start.setText(getFirstDayInMonth(0, "yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(pattern = "yyyy.MM.dd"))
            }
            7 -> {
                pos_time_start.setText(getFirstDayInMonth(-1, "yyyy.MM.dd"))
                pos_time_end.setText(getLastDayInMonth(-1, "yyyy.MM.dd"))
            }
            8 -> {
                pos_time_start.setText(getFirstDayInMonth(-2, "yyyy.MM.dd"))
                pos_time_end.setText(getLastDayInMonth(-2, "yyyy.MM.dd"))
            }
        }
        // -1 sets no dates and leaves mDateListIndex unchanged, keeping whatever range is already
        // in the fields.
        if (position == -1) {
            rb_date_choose.setText("自定义")
        } else {
            // Any position other than -1 is used directly as an index into mDateList and becomes
            // the active preset.
            rb_date_choose.setText(mDateList[position])
            mDateListIndex = position
        }
    }

    // Sends the order code, member and dotted or dashed date range to the presenter, and replaces
    // the list contents when results arrive.
    fun loadList() {
        // The !! calls throw if either input layout has no EditText.
        val pos_order = pos_order.editText!!.text.toString()
        val pos_member = pos_member.editText!!.text.toString()
        val time_start = pos_time_start.text.toString()
        val time_end = pos_time_end.text.toString()
        var start = time_start
        var end = time_end
        // Only dot-separated dates are rewritten, so yyyy.MM.dd becomes yyyy-MM-dd. Text without a
        // dot is passed as it is.
        if (time_start.contains(".")) {
            start = time_start.replace(".", "-")
        }
        if (time_end.contains(".")) {
            end = time_end.replace(".", "-")
        }

        posCashPresenter.getPosOrderList(pos_order, pos_member, start, end) {
            // Cleared inside the callback, so the old rows stay visible until the new results
            // arrive.
            list.clear()
            list.addAll(it)
            recycler.updateData()
        }
    }
}
