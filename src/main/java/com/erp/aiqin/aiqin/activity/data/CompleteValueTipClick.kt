/*
 * Click handler that opens a message dialog on the activity, titled as a friendly tip.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.pub.util.createMsgDialog

class CompleteValueTipClick(val activity : DataTargetListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The text defines the completion value as indicator data actually reached from the start
        // date until now.
        var message = "达成值：起始日期至此时刻日期内，" +
                "分销机构根据指标的计算规则实际达成的指标数据。"
        createMsgDialog(activity, "温馨提示", message, false)
    }
}
