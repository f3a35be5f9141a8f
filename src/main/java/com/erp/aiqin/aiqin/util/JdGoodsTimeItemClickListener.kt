/*
 * Copies the adapter's current day choice into a row's bean and reports it through onClick2.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.business.erp.JdDateBean

class JdGoodsTimeItemClickListener(
    private val adapter: JdGoodsTimeAdapter,
    private val mJdDateBean: JdDateBean
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.dialogConfirm.dismiss()
        // An empty day falls back to "1". The fallback is written into the shared Ref, so later
        // clicks also see "1".
        if (adapter.day.element.isEmpty()) {
            adapter.day.element = "1"
        }
        mJdDateBean.showDayNum = adapter.day.element
        mJdDateBean.realDate = adapter.realDate.element
        // For example, day "2" takes date2's text. Any value other than "1" or "2", such as "3",
        // takes date3's text.
        mJdDateBean.showTime = when (adapter.day.element) {
            "1" -> adapter.date1.text.toString()
            "2" -> adapter.date2.text.toString()
            else -> adapter.date3.text.toString()
        }
        // A null confirm skips the report. The dialog is already dismissed either way.
        adapter.confirm?.onClick2(mJdDateBean)
    }
}
