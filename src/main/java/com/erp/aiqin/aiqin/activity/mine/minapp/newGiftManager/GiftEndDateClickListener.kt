/*
 * Opens a date-time wheel for the end date. Its lower bound is the later of now and the chosen
 * start time, and the pick is written back through EndDateInputListener.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.view.View
import android.widget.TextView

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.parseDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog

import java.util.Date

internal class GiftEndDateClickListener(val activity: GiftProjectCreateActivity) : View.OnClickListener {
    override fun onClick(view: View) {
      // Example: a start time after now gives false, so the minimum is the start text. An empty
      // start, or one already past, gives true, so the minimum is getCurrentDate().
      val isCurrentDate =  when{
            activity.findViewById<TextView>(R.id.get_start_date).text.toString().isNotEmpty()->{
                //判断开始时间是否早于当前时间
                parseDate(activity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                    "yyyy-MM-dd HH:mm:ss").before(Date())
            }
            else->true
        }
        LogUtil_d("isCurrentDate","============isCurrentDate:$isCurrentDate")
        createDateTimeWheelDialog(
            activity,
            isMin =true,
            minDate = when {
                isCurrentDate-> getCurrentDate()
                else ->activity.findViewById<TextView>(R.id.get_start_date).text.toString()
            },
            maxDate = activity.findViewById<TextView>(R.id.get_end_date).text.toString(),
            date = activity.findViewById<TextView>(R.id.get_end_date).text.toString(),
            dateFormat = "yyyy-MM-dd HH:mm:ss", clickListener =  EndDateInputListener(this)
        )


    }

}
