/*
 * Validates the order detail screen's sender, receiver and goods fields, works out the pickup time
 * window, and sends the booking request through the activity's presenter. Names, phones, addresses
 * and description come from activity properties, while package count, weight, volume and insured
 * value are read straight from EditTexts. The first failed check ends the click: missing text
 * shows a toast, bad numbers return silently. Pickup times are written back to the activity before
 * the request reads them, and the presenter's callback runs SubmitOrderCallback with this
 * listener.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.getNextHour
import com.erp.aiqin.aiqin.util.getTomorrow

class SubmitOrderClickListener internal constructor(val activity: JdOrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // Checks run in screen order, so only the first missing field is reported.
        if (activity.senderName.isEmpty()) {
            showToast("寄件人姓名不能为空！")
            return
        }
        if (activity.senderMobile.isEmpty()) {
            showToast("寄件人手机号不能为空！")
            return
        }
        if (activity.senderRegionDescription.isEmpty() || activity.senderAddress.isEmpty()) {
            showToast("寄件人地址不能为空！")
            return
        }
        if (activity.receiveName.isEmpty()) {
            showToast("收件人姓名不能为空！")
            return
        }
        if (activity.receiveMobile.isEmpty()) {
            showToast("收件人手机号不能为空！")
            return
        }
        if (activity.receiveAddress.isEmpty()) {
            showToast("收件人地址不能为空！")
            return
        }
        if (activity.productdescription.isEmpty()) {
            showToast("商品描述不能为空！")
            return
        }
        // The numeric checks below cancel without a toast. Package count and weight must be at
        // least 1. Volume must be at least 0.001 while the volume switch is on.
        if (activity.findViewById<EditText>(R.id.package_count_tv).text.toString().isEmpty())
            return
        // The elvis return makes text that is not a number, such as "abc", cancel as well; "0.5"
        // parses but is below 1.
        if ((activity.findViewById<EditText>(R.id.package_count_tv).text.toString().toDoubleOrNull() ?: return) < 1)
            return

        if (activity.findViewById<EditText>(R.id.weight_tv).text.toString().isEmpty())
            return
        if ((activity.findViewById<EditText>(R.id.weight_tv).text.toString().toDoubleOrNull() ?: return) < 1)
            return

        if (activity.findViewById<VelveVoImageState>(R.id.volume_switch).isIsCheck) {
            if (activity.findViewById<EditText>(R.id.volume_tv).text.toString().isEmpty())
                return
            // For example 0.0005 cancels, while 0.001 passes.
            if ((activity.findViewById<EditText>(R.id.volume_tv).text.toString().toDoubleOrNull() ?: return) < 0.001)
                return
        }

        // Stays empty; it is what the request sends as volume when the volume switch is off.
        var volume = ""
        // With insurance off the insured value field is cleared, so the request sends an empty
        // amount next to the flag "0".
        if (!activity.findViewById<VelveVoImageState>(R.id.insure_switch).isIsCheck) {
            activity.findViewById<EditText>(R.id.insure_count_tv).setText("")
        } else {
            val insureCountStr = activity.findViewById<EditText>(R.id.insure_count_tv).text.toString()
            if (insureCountStr.isEmpty())
                return
            // Parses the same text again; the empty case was already ruled out above.
            if ((activity.findViewById<EditText>(R.id.insure_count_tv).text.toString().toDoubleOrNull() ?: return) < 1)
                return
        }
        // 根据所选取件时间计算取件起止时间
        if (activity.findViewById<TextView>(R.id.jd_trace_get_time).text.toString().contains("一小时内")) {
            activity.pickUpStartTime = getCurrentDate("yyyy-MM-dd HH:mm:ss")
            activity.pickUpEndTime = getNextHour("yyyy-MM-dd HH:mm:ss")
        } else if (activity.findViewById<TextView>(R.id.jd_trace_get_time).text.toString().contains("明天 9：00-10：00")) {
            activity.pickUpStartTime = getTomorrow() + " 09:00:00"
            activity.pickUpEndTime = getTomorrow() + " 10:00:00"
        } else {
            // A time not yet chosen leaves mJdDateBean uninitialized, and reading it throws.
            if (try { activity.mJdDateBean; true } catch (e: UninitializedPropertyAccessException) { false }) {
                // A name of the form HH:mm-HH:mm, such as "14:00-15:00", on realDate D gives a
                // window from D 14:00:00 to D 15:00:00.
                val array = activity.mJdDateBean!!.name.split("-")
                LogUtil_d("pre_order", "====array:$array")
                // A name with no dash leaves the earlier start and end times in place.
                if (array.size > 1) {
                    activity.pickUpStartTime = activity.mJdDateBean!!.realDate + " " + array[0] + ":00"
                    activity.pickUpEndTime = activity.mJdDateBean!!.realDate + " " + array[1] + ":00"
                }
            }
        }

        // 提交预约下单
        activity.mJdTracePresenter.jsTraceOrder("https://api.shop.example/api/jd/delivery/add",
                activity.senderName,
                activity.senderMobile,
                activity.senderRegionId,
                activity.senderAddress,
                activity.receiveName,
                activity.receiveMobile,
                activity.receiveRegionId,
                activity.receiveAddress,
                activity.productdescription,
                activity.pickMethod,
                activity.findViewById<EditText>(R.id.package_count_tv).text.toString(),
                activity.findViewById<EditText>(R.id.weight_tv).text.toString(),
                if (activity.findViewById<VelveVoImageState>(R.id.volume_switch).isIsCheck) activity.findViewById<EditText>(R.id.volume_tv).text.toString() else volume,
                activity.findViewById<EditText>(R.id.jd_trace_option).text.toString(),
                activity.pickUpStartTime,
                activity.pickUpEndTime,
                if (activity.findViewById<VelveVoImageState>(R.id.insure_switch).isIsCheck) "1" else "0",
                activity.findViewById<EditText>(R.id.insure_count_tv).text.toString()) { SubmitOrderCallback(this).invoke() }
    }
}
