/*
 * Handles a click by passing the activity's current mJdDateBean, or a fresh JdDateBean if none is
 * set yet, to createJdgetGoodsTime together with a listener. When onClick2 delivers a chosen bean,
 * the listener stores it back on the activity and writes its label into jd_trace_get_time.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.view.View
import android.widget.TextView
import com.velvevo.business.erp.JdDateBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createJdgetGoodsTime

private class JdGoodsTimeClickListener(private val activity: JdOrderDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // fall back to an empty bean until a time has been chosen
        val jdDateBean = try {
            activity.mJdDateBean
        } catch (e: UninitializedPropertyAccessException) {
            JdDateBean()
        }
        createJdgetGoodsTime(activity, jdDateBean,
            object : InputClickListener {
                override fun onClick2(mJdDateBean: JdDateBean) {
                    super.onClick2(mJdDateBean)
                    activity.mJdDateBean = (mJdDateBean)
                    // The option with exactly this literal name shows only its name; any other
                    // bean shows showTime followed by name.
                    if(mJdDateBean.name=="一小时内"){
                        activity.findViewById<TextView>(R.id.jd_trace_get_time).text = mJdDateBean.name
                    }else{
                        activity.findViewById<TextView>(R.id.jd_trace_get_time).text = mJdDateBean.showTime+mJdDateBean.name
                    }

                }
            })

    }
}
