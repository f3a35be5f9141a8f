/*
 * Click handler that opens a message dialog explaining the theoretical completion value and the
 * completion difference.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.pub.util.createMsgDialog

class TheoryCompleteValueTipClick(val activity : DataTargetListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Worked example of the formula: a target of 300 over a 30-day period, viewed on day 10,
        // gives 300/30*10 = 100 as the theoretical value.
        var message = "理论达成值：起始日期至此时刻日期，" +
                "将目标值分摊到此时间段的目标值数据表示为该时间段的理论达成值。" +
                "\n计算公式：[目标值/（结束日期-起始日期+1）]*（此时刻日期-起始日期+1）。" +
                "\n\n达成差值=达成值-理论达成值，可以很好的反应" +
                "分销机构指标完成的快慢情况，如：" +
                " \n     大于0：表示超额完成。" +
                " \n     等于0：表示达成目标。" +
                " \n     小于0：表示进度较慢。" +
                "\n\n备注：图表的进度条也可更直观的展示指标完成的快慢情况。"
        createMsgDialog(activity, "温馨提示", message, false)
    }
}
