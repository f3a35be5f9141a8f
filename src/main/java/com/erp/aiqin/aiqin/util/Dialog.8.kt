package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.recycler.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.JdDateBean
import com.velvevo.business.erp.PosCollectionPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.setBottomDialogAttributes
import com.velvevo.pub.util.setCustomDialogAttributes
import com.erp.aiqin.aiqin.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 创建京东配置送货时间的dialog
 */
fun createJdgetGoodsTime(
    activity: Activity,
    mJdDateBean: JdDateBean,
    confirm: InputClickListener?,
) {
    val dialogContent =
        LayoutInflater.from(activity).inflate(R.layout.dialog_jd_get_goods_time, null, false)
    val dialog = AlertDialog.Builder(activity).setView(dialogContent).create()
    dialog.setBottomDialogAttributes()
    val recycler = dialogContent.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
    val cancel = dialogContent.findViewById<ImageView>(com.erp.qiyu.saas.R.id.cancle)
    val date1 = dialogContent.findViewById<TextView>(R.id.date1)
    val date2 = dialogContent.findViewById<TextView>(R.id.date2)
    val date3 = dialogContent.findViewById<TextView>(R.id.date3)

    var date1Select = ""
    var date2Select = ""
    var date3Select = ""
    var day = mJdDateBean.showDayNum
    var realDate = mJdDateBean.realDate

    val format = SimpleDateFormat("HH", Locale.CHINA)
    val calendar = Calendar.getInstance()
    val cc = format.format(Date())
    // "HH" yields 0 to 23.
    val nowTime = Integer.parseInt(cc)
    val list = java.util.ArrayList<JdDateBean>()
    val mAllList = com.erp.aiqin.aiqin.util.getDateList()
    val week = listOf("Error", "日", "一", "二", "三", "四", "五", "六")

    val currentDayList = ArrayList<JdDateBean>()

    // Hours 0 to 20 still offer today because the last slot is 20:00-21:00; from 21 onward the
    // tabs move to tomorrow, the day after, and three days out.
    if (nowTime <= 20) {
        date1.text = "今天"
        date2.text = "明天"
        date3.text = "后天"
        date1Select = getCurrentDate()
        date2Select = getTomorrow()
        date3Select = getAfterTomorrow()
        if (realDate.isEmpty()) {
            realDate = getCurrentDate()
        }
        // Before 9 every slot is still ahead. An empty hour defaults to "9", the first slot.
        if (nowTime < 9) {
            if (mJdDateBean.hour.isNullOrEmpty()) {
                mJdDateBean.hour = "9"
            }
            currentDayList.addAll(mAllList)
        } else {
            // the hour list uses unpadded hours ("9", "10", ...)
            val nowHour = nowTime.toString()
            // A stored "一小时内" choice belongs to the hour it was made in, so it is reset to the
            // current hour along with an empty hour.
            if (mJdDateBean.hour.isNullOrEmpty() || mJdDateBean.name == "一小时内") {
                mJdDateBean.hour = nowHour
            }
            // The today list starts at the current hour's slot, relabeled "一小时内". At 14, for
            // example, that gives "一小时内" (hour 14), then 15:00-16:00 through 20:00-21:00, which is
            // 7 items.
            currentDayList.addAll(com.erp.aiqin.aiqin.util.getCurrentDateList(mAllList, nowHour))
        }
    } else {
        //显示后3天
        date1.text = "明天"
        date2.text = "后天"
        date1Select = getTomorrow()
        date2Select = getAfterTomorrow()
        date3Select = getAfter3Tomorrow()

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The "Error" entry at index 0 pads the
        // list so index 1 maps to "日".
        date3.text = getAfter3Tomorrow("MM月dd日") + "[周${week[getAfter3TomorrowCalendar()[Calendar.DAY_OF_WEEK]]}]"
        if (realDate.isEmpty()) {
            realDate = getTomorrow()
        }
        if (mJdDateBean.hour.isNullOrEmpty()) {
            mJdDateBean.hour = "9"
        }
        currentDayList.addAll(mAllList)
    }
    // After 20, currentDayList is the full list for tomorrow, so tab 1 shows every slot either
    // way.
    if (day == "1") {
        list.addAll(currentDayList)
    } else {
        list.addAll(mAllList)
    }
    recycler.layoutManager = LinearLayoutManager(activity)
    val adapter = object : CommonAdapter<JdDateBean>(activity, R.layout.recycler_item_dialog_jd_date_select, null, list) {
        override fun convert(holder: ViewHolder, t: JdDateBean, position: Int) {
            holder.setText(R.id.date_name, t.name)
            holder.itemView.isSelected = t.select
            holder.itemView.setOnClickListener {
                list.forEach { bean -> bean.select = false }
                t.select = true
                notifyDataSetChanged()
                // realDate holds the date of the tab last tapped, so the callback pairs that date
                // with the tapped slot's hour.
                confirm?.inputClick(realDate, t.hour)
                dialog.dismiss()
            }
        }
    }
    recycler.adapter = adapter

    val currentSelectDate = if (mJdDateBean.showDayNum == "1") {
        date1
    } else if (mJdDateBean.showDayNum == "2") {
        date2
    } else {
        date3
    }
    upDateJdView(activity, date1, date2, date3, currentSelectDate, list, recycler, true, mJdDateBean.hour)
    //1.第一天
    date1.setOnClickListener {
        day = "1"
        realDate = date1Select
        // The same list instance backs the adapter, so it is cleared and refilled in place rather
        // than replaced.
        list.clear()
        list.addAll(currentDayList)
        adapter.notifyDataSetChanged()
        // The stored hour is preselected only when this tab matches showDayNum. Otherwise nothing
        // is selected and the list scrolls to the top.
        upDateJdView(activity, date1, date2, date3, date1, list, recycler, mJdDateBean.showDayNum == "1", mJdDateBean.hour)
    }
    //2.第二天
    date2.setOnClickListener {
        day = "2"
        list.clear()
        realDate = date2Select
        list.addAll(mAllList)
        adapter.notifyDataSetChanged()
        upDateJdView(activity, date1, date2, date3, date2, list, recycler, mJdDateBean.showDayNum == "2", mJdDateBean.hour)
    }
    //3.第三天
    date3.setOnClickListener {
        day = "3"
        list.clear()
        realDate = date3Select
        list.addAll(mAllList)
        adapter.notifyDataSetChanged()
        upDateJdView(activity, date1, date2, date3, date3, list, recycler, mJdDateBean.showDayNum == "3", mJdDateBean.hour)
    }
    cancel.setOnClickListener { dialog.dismiss() }
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
}

fun upDateJdView(
    activity: Activity,
    date1: TextView?,
    date2: TextView?,
    date3: TextView?,
    view: TextView?,
    list: ArrayList<JdDateBean>,
    recycler: RecyclerView?,
    isUpdateRecylerView: Boolean,
    hour: String,
) {
    date1!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    date2!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    date3!!.setBackgroundColor(Color.parseColor("#EEEEEE"))
    view!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
    date1.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    date2.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    date3.setTextColor(activity.resources.getColor(R.color.tv_text_3))
    view.setTextColor(activity.resources.getColor(R.color.color_26BBFF))


    LogUtil_d("upDateJdView","====isUpdateRecylerView:${isUpdateRecylerView}")
    // Beans in list may be the same objects as in mAllList. Clearing every flag first stops a
    // selection from one tab showing up on another.
    list.forEach { jjj -> jjj.select = false }
    var isSelectOne = false
    if (isUpdateRecylerView) {
        list.forEachIndexed { index, temp ->
            if (hour == temp.hour) {
                temp.select = true
                recycler!!.scrollToPosition(index)
                isSelectOne = true
            }
        }
    }
    // When no slot matches the hour, the list scrolls back to the top.
    if (!isSelectOne) {
        recycler!!.scrollToPosition(0)
    }
}

fun getCurrentDateList(mAllList: ArrayList<JdDateBean>, hour: String): ArrayList<JdDateBean> {
    var isShow = false
    val list = ArrayList<JdDateBean>()
    val allList = java.util.ArrayList<JdDateBean>()
    allList.addAll(mAllList)
    allList.forEach { temp ->
        if (isShow) {
            list.add(JdDateBean(hour = temp.hour, name = temp.name))
        }
        // isShow is set after the add check, so the matching slot is added once, relabeled, and
        // not again as a plain slot. New beans are created so the relabel never touches mAllList.
        if (hour == temp.hour) {
            isShow = true
            list.add(JdDateBean(hour = temp.hour, name = "一小时内"))
        }
    }
    return list
}

fun getDateList(): java.util.ArrayList<JdDateBean> {
    var start = 0
    var end = 0
    val list = java.util.ArrayList<JdDateBean>()
    for (index in 9..20) {
        start = index
        end = index + 1
        // index 9 gives hour "9" and name "09:00-10:00", and 20 gives "20:00-21:00", for 12 slots.
        // Only 9 is zero-padded in the name; hour stays unpadded.
        list.add(JdDateBean(hour = start.toString(), name = "${if (start == 9) "0$start" else "$start"}:00-${end}:00"))
    }
    return list
}



/**
 * 创建会员绑定的dialog
 */
fun createPosCodeInputDialog(
    activity: Activity,
    posPresenter: PosCollectionPresenter,
    success: (pos: String) -> Unit = {},
) {
    val dialogContent =
        LayoutInflater.from(activity).inflate(R.layout.dialog_pos_member_check, null, false)
    val dialog = AlertDialog.Builder(activity).setView(dialogContent).create()
    dialog.setBottomDialogAttributes()
    dialog.window!!.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val et_code = dialogContent.findViewById<VelveVoEditText>(com.erp.qiyu.saas.R.id.et_code)
    val dialog_cancel = dialogContent.findViewById<ImageView>(R.id.dialog_cancel)
    val pos_search = dialogContent.findViewById<ImageView>(R.id.pos_search)
    dialog_cancel.setOnClickListener {
        val imm = et_code.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_code.editText.windowToken, 0)
        dialog.dismiss()
    }

    // hands the entered code to success and closes the dialog
    val onSearch = {
        val code = et_code.editText.text.toString().trim()
        if (code.isNotEmpty()) {
            // The keyboard is hidden while the dialog window and its token still exist. Blank or
            // whitespace-only input does nothing and keeps the dialog open.
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_code.editText.windowToken, 0)
            dialog.dismiss()
            success(code)
        }
    }
    // The listener sees both key down and key up, so acting only on ACTION_UP searches once per
    // Enter press.
    et_code.editText.setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            onSearch()
            true
        } else {
            false
        }
    }
    pos_search.setOnClickListener { onSearch() }
    et_code.editText.isFocusable = true
    et_code.editText.isFocusableInTouchMode = true
    et_code.editText.requestFocus()
    // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard with the dialog.
    dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
}

/**
 * 普通的2个按钮的文字提示
 */
fun createMsgDialog2(
    context: Context,
    title: String,
    content: String,
    isShowCancel: Boolean = true,
    click1Content: String = "取消",
    click2Content: String = "确定",
    cancel: View.OnClickListener? = null,
    confirm: View.OnClickListener? = null,
): Dialog {

    val dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_title_content1, null, false)
    val dialog = AlertDialog.Builder(context).setView(dialogContent).create()
    dialog.setCustomDialogAttributes()
    dialog.window?.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
    val dialog_title = (dialogContent.findViewById(R.id.dialog_title) as TextView).apply { text = title }
    val dialog_content = (dialogContent.findViewById(R.id.dialog_content) as TextView).apply { text = content }
    val tv1 = (dialogContent.findViewById(R.id.click1) as TextView).apply {
        if (click1Content.isNotEmpty()) {
            text = click1Content
        }
        // When isShowCancel is false the left button is hidden and gets no listener.
        if (!isShowCancel) visibility = View.GONE
    }
    val tv2 = (dialogContent.findViewById(R.id.click2) as TextView).apply {
        if (click2Content.isNotEmpty()) {
            text = click2Content
        }
    }
    if (isShowCancel) {
        tv1.setOnClickListener {
            // Dismissing before the callback lets cancel or confirm open another dialog.
            dialog.dismiss()
            cancel?.onClick(it)
        }
    }
    tv2.setOnClickListener {
        dialog.dismiss()
        confirm?.onClick(it)
    }
    dialog.setCanceledOnTouchOutside(false) //点击外部不消失
    dialog.show()
    return dialog
}
