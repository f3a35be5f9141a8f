package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.parseCalender
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.setBottomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.util.Calendar

private var dialog: SeriseDialog? = null

/**
 * Shows a bottom dialog with start and end date pickers. If no end date is given, the first
 * confirm only moves to the end picker, and a later confirm reports both dates in dateFormat.
 */
fun createTrillDateTimeWheelDialog(
    activity: Activity, dateStart: String, dateEnd: String, dateFormat: String,
    clickListener: InputClickListener,isShowCancel:Boolean
) {
    val view = LayoutInflater.from(activity).inflate(R.layout.dialog_trill_datepicker, null)
    val alertDialog = AlertDialog.Builder(activity)
        .setView(view).create()
    val datePickerStart = view.findViewById(R.id.datePickerStart) as DatePicker
    val datePickerEnd = view.findViewById(R.id.datePickerEnd) as DatePicker
    val timeStart = view.findViewById(R.id.time_start) as TextView
    val timeEnd = view.findViewById(R.id.time_end) as TextView
    val leftArrow = view.findViewById(R.id.left_arrow) as ImageView
    val rightArrow = view.findViewById(R.id.right_arrow) as ImageView
    val confirm = view.findViewById(R.id.dialog_confirm) as TextView
    val cancel = view.findViewById(R.id.dialog_cancel) as TextView
    // Becomes true once the end side has been shown or preset. Nothing sets it back, so going back
    // to the start picker still lets confirm submit.
    var isCheckEnd = false
    setBottomDialogAttributes(alertDialog)
    //这里是设置最大时间的，返回小于当前时间
    datePickerStart.maxDate = parseDate(getCurrentDate(), dateFormat).time
    datePickerEnd.maxDate = parseDate(getCurrentDate(), dateFormat).time
    if (dateStart.length > 0) {
        timeStart.text = dateStart
    }
    if (dateEnd.length > 0) {
        timeEnd.text = dateEnd
        // A given end date counts as already chosen, so the first confirm submits at once.
        isCheckEnd = true

    }

    if (dateStart.length == 0) {
        // The label always uses yyyy.MM.dd, while a preset dateStart is shown in dateFormat as
        // passed.
        timeStart.text = getCurrentDate("yyyy.MM.dd")
    }
    timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))

    val end = if (dateEnd.length > 0) dateEnd else getCurrentDate()
    val c = parseCalender(end, dateFormat)
    //开始时间格式化
    val start = if (dateStart.length > 0) dateStart else getCurrentDate()
    val c1 = parseCalender(start, dateFormat)
    //结束时间初始化
    datePickerEnd.init(
        c.get(Calendar.YEAR),
        c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH)
    ) { datePicker, year, month, day ->
        val monthTemp = month + 1
        // month is zero-based. month 2, day 5 gives the label "….03.05".
        val mo = if (month + 1 < 10) "0${monthTemp}" else (monthTemp).toString()
        val da = if (day < 10) "0${day}" else (day).toString()
        timeEnd.text = "${year}.${mo}.${da}"

    }
    datePickerStart.init(
        c1.get(Calendar.YEAR),
        c1.get(Calendar.MONTH),
        c1.get(Calendar.DAY_OF_MONTH)
    ) { datePicker, year, month, day ->
        val monthTemp = month + 1
        val mo = if (month + 1 < 10) "0${monthTemp}" else (monthTemp).toString()
        val da = if (day < 10) "0${day}" else (day).toString()
        timeStart.text = "${year}.${mo}.${da}"

    }
    confirm.setOnClickListener {
        if (isCheckEnd) {
            val calendarStart = Calendar.getInstance()
            val calendarEnd = Calendar.getInstance()
            // Hours, minutes and seconds are zeroed so the result depends only on the chosen day.
            calendarStart
                .set(
                    datePickerStart.year,
                    datePickerStart.month, datePickerStart
                        .dayOfMonth, 0, 0, 0
                )

            calendarEnd.set(datePickerEnd.year, datePickerEnd.month, datePickerEnd.dayOfMonth, 0, 0, 0)


            // set(y, m, d, h, m, s) leaves the milliseconds from getInstance(), so they are
            // cleared here.
            calendarStart.set(Calendar.MILLISECOND, 0);
            calendarEnd.set(Calendar.MILLISECOND, 0);
            val start = parseDateToString(calendarStart.time, dateFormat)
            val end = parseDateToString(calendarEnd.time, dateFormat)
            // Reads the pickers, not the labels. The dialog is passed on and not dismissed here,
            // so the listener decides when to close it.
            clickListener.onClick(start, end, alertDialog)
        } else {
            isCheckEnd = true
            leftArrow.setImageResource(R.mipmap.time_select_left)
            rightArrow.setImageResource(R.mipmap.time_select_right_default)
            // Only the arrow leading to the other picker stays clickable.
            leftArrow.isClickable = true
            rightArrow.isClickable = false
            datePickerStart.visibility = View.GONE
            datePickerEnd.visibility = View.VISIBLE

            if (timeEnd.text.toString().length == 0) {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            } else {
                // When the end label still shows the end-time prompt, it is replaced with today,
                // like an empty label.
                if (timeEnd.text.toString() == "结束时间") {
                    timeEnd.text = getCurrentDate("yyyy.MM.dd")
                }
            }


            timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
            timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        }
    }
    cancel.setOnClickListener {
        alertDialog.dismiss()
    }
    // The left arrow and the start label switch back to the start picker and enlarge the start
    // label.
    leftArrow.setOnClickListener {
        leftArrow.setImageResource(R.mipmap.time_select_left_default)
        rightArrow.setImageResource(R.mipmap.time_select_right)
        leftArrow.isClickable = false
        rightArrow.isClickable = true
        datePickerStart.visibility = View.VISIBLE
        datePickerEnd.visibility = View.GONE
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    }
    rightArrow.setOnClickListener {
        isCheckEnd = true
        leftArrow.setImageResource(R.mipmap.time_select_left)
        rightArrow.setImageResource(R.mipmap.time_select_right_default)
        leftArrow.isClickable = true
        rightArrow.isClickable = false
        datePickerStart.visibility = View.GONE
        datePickerEnd.visibility = View.VISIBLE
        if (timeEnd.text.toString().length == 0) {
            timeEnd.text = getCurrentDate("yyyy.MM.dd")
        } else {
            if (timeEnd.text.toString() == "结束时间") {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            }
        }
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
    }
    timeStart.setOnClickListener {
        leftArrow.setImageResource(R.mipmap.time_select_left_default)
        rightArrow.setImageResource(R.mipmap.time_select_right)
        leftArrow.isClickable = false
        rightArrow.isClickable = true
        datePickerStart.visibility = View.VISIBLE
        datePickerEnd.visibility = View.GONE
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_6))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    }

    timeEnd.setOnClickListener {
        isCheckEnd = true
        leftArrow.setImageResource(R.mipmap.time_select_left)
        rightArrow.setImageResource(R.mipmap.time_select_right_default)
        leftArrow.isClickable = true
        rightArrow.isClickable = false
        datePickerStart.visibility = View.GONE
        datePickerEnd.visibility = View.VISIBLE
        if (timeEnd.text.toString().length == 0) {
            timeEnd.text = getCurrentDate("yyyy.MM.dd")
        } else {
            if (timeEnd.text.toString() == "结束时间") {
                timeEnd.text = getCurrentDate("yyyy.MM.dd")
            }
        }
        timeEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        timeEnd.setTextColor(activity.resources.getColor(R.color.tv_text_3))
        timeStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        timeStart.setTextColor(activity.resources.getColor(R.color.tv_text_6))
    }
    if(isShowCancel){
        cancel.visibility=View.VISIBLE
    }else{
        cancel.visibility=View.GONE
    }
    // Outside touches are ignored. When cancel is hidden, the listener's handling of confirm is
    // the only button path that closes the dialog.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.show()

}
