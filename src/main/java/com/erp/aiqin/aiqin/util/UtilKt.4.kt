package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.adapter.ArrayWheelAdapter
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.parseCalender
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.util.Calendar

private var dialog: SeriseDialog? = null

fun createWheelDialog(activity: Activity, data: Array<String>, click: OnWheelClickedListener, index: Int = 0, maxVisableItem: Int = 5) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_filter_select, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    // A negative index is clamped to 0, so confirming without scrolling never reports a negative
    // position.
    var lastPosition = index
    if (lastPosition < 0) {
        lastPosition = 0
    }
    dialog.setBottomDialogAttributes()
    view.findViewById<TextView>(R.id.cancel).setOnClickListener { dialog.dismiss() }
    view.findViewById<TextView>(com.erp.qiyu.saas.R.id.confirm).setOnClickListener {
        dialog.dismiss()
        // Confirm passes a null wheel and the last row the change listener recorded, not
        // necessarily a tapped row.
        click.onItemClicked(null, lastPosition)
    }

    view.findViewById<WheelView>(R.id.wheel).let {
        val wheelViewAdapter = ArrayWheelAdapter<String>(activity, data)
        wheelViewAdapter.textColor = Color.parseColor("#029ce2")
        it.viewAdapter = wheelViewAdapter
        it.currentItem = index
        it.visibleItems = maxVisableItem
        it.isCyclic = false
        // Tapping a row closes the dialog and reports that row at once, without needing confirm.
        it.addClickingListener { wheel, position ->
            dialog.dismiss()
            lastPosition = position
            click.onItemClicked(wheel, position)
        }
        it.addChangingListener { _, _, position ->
            lastPosition = position
        }
    }

    // Touches outside are ignored, so only the buttons or the back key close the dialog.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}

fun createDatePickerDialog(activity: Activity, title: String, isMax: Boolean = false, maxDate: String = "", isMin: Boolean = false, minDate: String = "", date: String, dateFormat: String = "yyyy.MM.dd",
                           clickListener: InputClickListener) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_datepicker, null)
    val dp = view.findViewById<DatePicker>(R.id.datePicker)
    val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val dialog = AlertDialog.Builder(activity).setView(view).setTitle(title).create()
    val w = dialog.window
    w!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    // Each bound applies only when its flag is set and its string is non-empty, and it must parse
    // with the same dateFormat as date.
    if (isMax && maxDate.isNotEmpty()) {
        val date = maxDate.parseDate(dateFormat)
        dp.maxDate = date.time
    }
    if (isMin && minDate.isNotEmpty()) {
        val date = minDate.parseDate(dateFormat)
        dp.minDate = date.time
    }
    val showCalendar = date.parseCalender(dateFormat)
    // Calendar.MONTH is 0-based, which is what DatePicker.init expects, so no adjustment is
    // needed.
    dp.init(showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH), showCalendar.get(Calendar.DAY_OF_MONTH), null)
    confirm.setOnClickListener {
        dialog.dismiss()
        val calendar = Calendar.getInstance()
        // Time and milliseconds are zeroed so the result depends only on the picked day, whatever
        // dateFormat includes.
        calendar.set(dp.year, dp.month, dp.dayOfMonth, 0, 0, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        clickListener.onClick(calendar.time.parseDateToString(dateFormat), dialog)
    }
    cancel.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}


fun createDateTimeWheelDialog(activity: Activity, title: String = "", isMax: Boolean = false, maxDate: String = "", isMin: Boolean = false, minDate: String = "", date: String, dateFormat: String = "yyyy/MM/dd HH:mm:ss",
                              clickListener: InputClickListener, isShowCancel: Boolean = true) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_datepicker1, null)
    val dialog = AlertDialog.Builder(activity).setView(view).create()
    val datePicker = view.findViewById<DatePicker>(R.id.datePicker)
    val timePicker = view.findViewById<TimePicker>(R.id.timePicker)

    var isCheckTime = false
    val left_arrow = view.findViewById<ImageView>(R.id.left_arrow)
    val right_arrow = view.findViewById<ImageView>(R.id.right_arrow)
    val confirm = view.findViewById<TextView>(R.id.dialog_confirm)
    val cancel = view.findViewById<TextView>(R.id.dialog_cancel)
    val tvTitle = view.findViewById<TextView>(R.id.dialog_title)
    timePicker.setIs24HourView(true)
    dialog.setBottomDialogAttributes()
    // Limits apply only to the date page; the time page has no bounds, so a picked time on the
    // boundary day can pass maxDate.
    if (isMax && maxDate.isNotEmpty()) {
        val date = maxDate.parseDate(dateFormat)
        datePicker.maxDate = date.time
    }
    if (isMin && minDate.isNotEmpty()) {
        val date = minDate.parseDate(dateFormat)
        datePicker.minDate = date.time

    }
    val showCalendar = date.parseCalender(dateFormat)
    datePicker.init(showCalendar.get(Calendar.YEAR), showCalendar.get(Calendar.MONTH), showCalendar.get(Calendar.DAY_OF_MONTH), null)

    // First confirm switches to the time page; once the time page has been shown, confirm submits
    confirm.setOnClickListener {
        if (isCheckTime) {
            dialog.dismiss()
            val calendar = Calendar.getInstance()
            // TimePicker.hour and minute need API 23, so older devices submit the chosen date at
            // midnight.
            if (Build.VERSION.SDK_INT >= 23) {
                calendar.set(datePicker.year,
                        datePicker.month,
                        datePicker.dayOfMonth,
                        timePicker.hour,
                        timePicker.minute, 0)
            } else {
                calendar.set(datePicker.year,
                        datePicker.month,
                        datePicker.dayOfMonth, 0, 0, 0)
            }
            calendar.set(Calendar.MILLISECOND, 0)
            clickListener.onClick(calendar.time.parseDateToString(dateFormat), dialog)
        } else {
            isCheckTime = true
            // Arrow images and clickability track the visible page: on the time page only the left
            // arrow responds.
            left_arrow.setImageResource(R.mipmap.time_select_left)
            right_arrow.setImageResource(R.mipmap.time_select_right_default)
            left_arrow.isClickable = true
            right_arrow.isClickable = false
            datePicker.visibility = View.GONE
            timePicker.visibility = View.VISIBLE
            tvTitle.text = "选择时间"
        }


    }
    cancel.setOnClickListener { dialog.dismiss() }

    // Going back to the date page does not clear isCheckTime.
    left_arrow.setOnClickListener {
        left_arrow.setImageResource(R.mipmap.time_select_left_default)
        right_arrow.setImageResource(R.mipmap.time_select_right)
        left_arrow.isClickable = false
        right_arrow.isClickable = true
        datePicker.visibility = View.VISIBLE
        timePicker.visibility = View.GONE
        tvTitle.text = "选择日期"

    }

    right_arrow.setOnClickListener {
        isCheckTime = true
        left_arrow.setImageResource(R.mipmap.time_select_left)
        right_arrow.setImageResource(R.mipmap.time_select_right_default)
        left_arrow.isClickable = true
        right_arrow.isClickable = false
        datePicker.visibility = View.GONE
        timePicker.visibility = View.VISIBLE
        tvTitle.text = "选择时间"
    }
    // With cancel hidden, confirm and the back key are the only ways out.
    if (isShowCancel) {
        cancel.visibility = View.VISIBLE
    } else {
        cancel.visibility = View.GONE
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
}
