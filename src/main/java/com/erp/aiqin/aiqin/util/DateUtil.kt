/*
 * Builds chart JSON for sales reports, picks axis label rotation values, and produces date strings
 * and countdown text. Each chart builder fills an Echarts bean from report beans and serializes it
 * with Gson. The rotation helpers take the largest value a chart would plot and map it to 30, 45,
 * 60 or 70 by order of magnitude. They return 60 when anything throws. The date helpers rely on
 * getCalendar, parseDate and parseDateToString, and the countdown text switches units by how far a
 * timestamp is from now.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.CurveBean
import com.velvevo.business.erp.SaleBrandBean
import com.velvevo.business.erp.SaleDateMonthBean
import com.velvevo.business.erp.SaleReportBean
import com.velvevo.pub.util.getCalendar
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.activity.data.dataBeans.EchartsBarBean
import com.erp.aiqin.aiqin.activity.data.dataBeans.EchartsIntBarBean
import com.erp.aiqin.aiqin.activity.data.dataBeans.EchartsLineBean
import com.erp.aiqin.aiqin.activity.data.dataBeans.EchartsPieBean
import com.google.gson.Gson

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlin.math.abs

const val DATE_FORMAT_ONE1 = "MM.dd"
const val DATE_FORMAT_TWO1 = "yyyy/MM/dd HH:mm:ss"
const val DATE_FORMAT_TWO2 = "yyyy-MM-dd HH:mm"

/**
 * 经营报表坐标轴倾斜角度取角
 *
 * @param chartType    1.销售额 2.毛利额 3.成交笔数
 */

fun getRotate(list: List<SaleReportBean>, chartType: Int): Int {
    // Only indices 0 to 2 are read. A list with fewer than three entries throws
    // IndexOutOfBoundsException, which is caught here, so the function returns 60. A chartType
    // other than 1, 2 or 3 also falls through to 60.
    try {
        if (chartType == 1) {
            // The maximum covers the current amounts and the year-ago amounts, so that axis labels
            // fit whichever bar is taller. A null year-ago value counts as "0".
            val max = Collections.max(
                listOf<Float>(
                    list[2].saleAmount.toFloat(),
                    list[1].saleAmount.toFloat(),
                    list[0].saleAmount.toFloat(),
                    (list[2].saleAmountYOY ?: "0").toFloat(),
                    (list[1].saleAmountYOY ?: "0").toFloat(),
                    (list[0].saleAmountYOY ?: "0").toFloat()
                )
            )
            // Tiers: a max of 850.5 gives 30, 2500 gives 45, and 12000 gives 60. This overload has
            // no 70 tier.
            if (max < 1000) {
                return 30
            }
            if (max < 10000 && max >= 1000) {
                return 45
            } else {
                return 60
            }
        } else if (chartType == 2) {
            val max = Collections.max(
                listOf(
                    list[2].saleNetAmount.toFloat(),
                    list[1].saleNetAmount.toFloat(),
                    list[0].saleNetAmount.toFloat(),
                    (list[2].saleNetAmountYOY ?: "0").toFloat(),
                    (list[1].saleNetAmountYOY ?: "0").toFloat(),
                    (list[0].saleNetAmountYOY ?: "0").toFloat()
                )
            )
            if (max < 1000) {
                return 30
            } else {
                if (max < 10000 && max >= 1000) {
                    return 45
                } else {
                    return 60
                }
            }
        } else if (chartType == 3) {
            // Ridership values are already Ints, and only the current-period counts are compared,
            // not the year-ago counts.
            val max = Collections.max(
                listOf(
                    list[2].riderShip,
                    list[1].riderShip,
                    list[0].riderShip
                )
            )
            if (max < 1000) {
                return 30
            } else {
                if (max < 10000 && max >= 1000) {
                    return 45
                } else {
                    return 60
                }
            }
        }

    } catch (e: Exception) {
    }
    return 60
}


/**
 * 销售详情坐标轴倾斜角度取角
 *
 */

fun getRotate(list: List<CurveBean>): Int {
    // An empty list makes Collections.max throw, and an amount that is not a number throws too;
    // both yield 60.
    try {
        val data = ArrayList<Int>()
        list.forEach {
            // Truncating through Double drops the fraction, so "1999.9" becomes 1999 and falls in
            // the 45 tier.
            data.add(it.memberSaleAmount.toDouble().toInt())
        }
        val max = Collections.max(data)
        if (max < 1000) {
            return 30
        } else {
            if (max < 10000 && max >= 1000) {
                return 45
            } else {
                // Values from 10000 to 99999 give 60, and anything at or above 100000 gives 70.
                if (max < 100000 && max >= 10000) {
                    return 60
                } else {
                    return 70
                }
            }
        }
    } catch (e: Exception) {
    }
    return 60
}

/**
 * 按销售类型取坐标轴倾斜角度
 *
 */

fun getMainRotate(list: List<SaleDateMonthBean>, saleType: String): Int {
    try {
        val data = ArrayList<Int>()
        list.forEach {
            // saleType "1" selects tax amount, "2" selects quantity, and any other value selects
            // profit. abs ranks negative values by magnitude, so a profit of "-15000" counts as
            // 15000 and gives 60.
            data.add(abs((if (saleType == "1") it.saleTaxAmount else if (saleType == "2") it.saleQty else it.profitTaxAmount).toDouble().toInt()))
        }
        val max = Collections.max(data)
        if (max < 1000) {
            return 30
        } else {
            if (max < 10000 && max >= 1000) {
                return 45
            } else {
                if (max < 100000 && max >= 10000) {
                    return 60
                } else {
                    return 70
                }
            }
        }
    } catch (e: Exception) {
    }
    return 60
}

/**
 * 品牌数据坐标轴倾斜角度取角
 *
 */

fun getDataAllRotate(list: List<SaleBrandBean>, saleType: String = ""): Int {
    try {
        val data = ArrayList<Int>()
        list.forEach {
            // With the default empty saleType, quantity is used; only "1" switches to tax amount.
            data.add(abs((if (saleType == "1") it.saleTaxAmount else it.saleQty).toDouble().toInt()))
        }
        val max = Collections.max(data)
        if (max < 1000) {
            return 30
        } else {
            if (max < 10000 && max >= 1000) {
                return 45
            } else {
                if (max < 100000 && max >= 10000) {
                    return 60
                } else {
                    return 70
                }
            }
        }
    } catch (e: Exception) {
    }
    return 60
}


fun analysisChartData(list: List<SaleReportBean>, chartType: Int): String {


    // Types 1 and 2 chart string amounts; any other type charts integer ridership through
    // EchartsIntBarBean. Fewer than three entries throw here, since nothing is caught.
    if (chartType == 1 || chartType == 2) {
        val mEchartsBarBean = EchartsBarBean()
        // Only types 1 and 2 reach this branch, so the title is either 销售额 or 毛利额.
        mEchartsBarBean.title = if (chartType == 1) "销售额" else if (chartType == 2) "毛利额" else "成交笔数"
        mEchartsBarBean.type1 = if (chartType == 1) "本期销售额" else "本期毛利额"
        mEchartsBarBean.type2 = "去年同期"
        // The three axis labels are the analyzeDate values of the first three entries, in list
        // order.
        mEchartsBarBean.times = arrayOf(
            list[0].analyzeDate,
            list[1].analyzeDate, list[2].analyzeDate
        )
        return getChartInfo(list, mEchartsBarBean, chartType)
    } else {
        val mEchartsBarBean = EchartsIntBarBean()
        mEchartsBarBean.title = if (chartType == 1) "销售额" else if (chartType == 2) "毛利额" else "成交笔数"
        mEchartsBarBean.type1 = "本期成交笔数"
        mEchartsBarBean.type2 = "去年同期"
        mEchartsBarBean.times = arrayOf(
            list[0].analyzeDate,
            list[1].analyzeDate, list[2].analyzeDate
        )
        return getChart3Info(list, mEchartsBarBean)
    }


}


fun getChartInfo(
    list: List<SaleReportBean>, mEchartsBarBean: EchartsBarBean, chartType: Int
): String {
    val df = java.text.DecimalFormat("0.00")
    // data2 holds current-period values and data1 holds year-ago values. The "0" default binds
    // only to the net-amount operand, so for chartType 1 a null saleAmount is not replaced. Any
    // chartType other than 1 uses the net-amount fields.
    mEchartsBarBean.data2 =
        arrayOf(
            (if (chartType == 1) list[0].saleAmount else list[0].saleNetAmount ?: "0"),
            (if (chartType == 1) list[1].saleAmount else list[1].saleNetAmount ?: "0"),
            (if (chartType == 1) list[2].saleAmount else list[2].saleNetAmount ?: "0")
        )

    mEchartsBarBean.data1 = arrayOf(
        (if (chartType == 1) list[0].saleAmountYOY ?: "0" else list[0].saleNetAmountYOY ?: "0"),
        (if (chartType == 1) list[1].saleAmountYOY ?: "0" else list[1].saleNetAmountYOY ?: "0"),
        (if (chartType == 1) list[2].saleAmountYOY ?: "0" else list[2].saleNetAmountYOY ?: "0")
    )

    // Growth rates are passed through as strings, and a null rate becomes "0".
    mEchartsBarBean.yoyRate = arrayOf(
        (if (chartType == 1) list[0].saleAmountYOYGrow ?: "0" else list[0].saleNetAmountYOYGrow
            ?: "0"),
        (if (chartType == 1) list[1].saleAmountYOYGrow ?: "0" else list[1].saleNetAmountYOYGrow
            ?: "0"),
        (if (chartType == 1) list[2].saleAmountYOYGrow ?: "0" else list[2].saleNetAmountYOYGrow
            ?: "0")
    )

    mEchartsBarBean.momRate = arrayOf(
        (if (chartType == 1) list[0].saleAmountMOMGrow ?: "0" else list[0].saleNetAmountMOMGrow
            ?: "0"),
        (if (chartType == 1) list[1].saleAmountMOMGrow ?: "0" else list[1].saleNetAmountMOMGrow
            ?: "0"),
        (if (chartType == 1) list[2].saleAmountMOMGrow ?: "0" else list[2].saleNetAmountMOMGrow
            ?: "0")
    )

    return Gson().toJson(mEchartsBarBean).toString()
}

fun getChart3Info(
    list: List<SaleReportBean>, mEchartsBarBean: EchartsIntBarBean
): String {

    // Ridership counts are Ints and go into IntArrays, so no defaults are applied. Year-ago counts
    // go to data1 and current counts to data2, matching the layout of the string chart.
    mEchartsBarBean.data2 = intArrayOf(
        (list[0].riderShip),
        (list[1].riderShip),
        (list[2].riderShip)
    )
    mEchartsBarBean.data1 = intArrayOf(
        (list[0].riderShipYOY),
        (list[1].riderShipYOY),
        (list[2].riderShipYOY)
    )

    mEchartsBarBean.yoyRate = arrayOf(
        (list[0].ridershipYOYGrow ?: "0"),
        (list[1].ridershipYOYGrow ?: "0"),
        (list[2].ridershipYOYGrow ?: "0")
    )

    mEchartsBarBean.momRate = arrayOf(
        (list[0].ridershipMOMGrow ?: "0"),
        (list[1].ridershipMOMGrow ?: "0"),
        (list[2].ridershipMOMGrow ?: "0")
    )

    return Gson().toJson(mEchartsBarBean).toString()
}


//销售详情折线图
fun getEchartsLineJson(list: List<CurveBean>): String {
    val mEchartsLineBean = EchartsLineBean()
    mEchartsLineBean.title = ""
    mEchartsLineBean.type = "销售业绩"
    // Both arrays are sized to the list, so an empty list serializes with empty times and steps.
    val times = Array(list.size) { "" }
    val steps = Array(list.size) { "" }
    list.forEachIndexed { index, curveBeans ->
        times[index] = curveBeans.analyzeDate
        steps[index] = curveBeans.memberSaleAmount
    }
    mEchartsLineBean.times = times
    mEchartsLineBean.steps = steps
    return Gson().toJson(mEchartsLineBean).toString()

}

//按销售类型的销售详情折线图
fun getAllEchartsLineJson(list: List<SaleDateMonthBean>,saleType:String): String {
    val mEchartsLineBean = EchartsLineBean()
    mEchartsLineBean.title = ""
    mEchartsLineBean.type = "销售业绩"
    val times = Array(list.size) { "" }
    val steps = Array(list.size) { "" }
    list.forEachIndexed { index, curveBeans ->
        times[index] = curveBeans.bizDate ?: curveBeans.saleMonth ?: ""
        // This uses the same saleType selector as getMainRotate, so the plotted values match the
        // values used to choose the rotation.
        steps[index] = if (saleType == "1") curveBeans.saleTaxAmount else if (saleType == "2") curveBeans.saleQty else curveBeans.profitTaxAmount
    }
    mEchartsLineBean.times = times
    mEchartsLineBean.steps = steps
    return Gson().toJson(mEchartsLineBean).toString()

}

//品牌销售额、销量图表数据
fun getBrandChartData(list: List<SaleBrandBean>): String {
    val mEchartsBarBean = EchartsBarBean()
    mEchartsBarBean.title = "本月各品牌销售额、销量情况"
    mEchartsBarBean.type1 = "销售额"
    mEchartsBarBean.type2 = "销量"
    mEchartsBarBean.type3 = "毛利额"
    val times = Array(list.size) { "" }
    val data1 = Array(list.size) { "" }
    val data2 = Array(list.size) { "" }
    val data3 = Array(list.size) { "" }
    list.forEachIndexed { index, income ->
        times[index] = income.brandName ?: ""
        data1[index] = income.saleTaxAmount ?: "0.00"
        data2[index] = income.saleQty ?: "0"
        // data3 is half of the sales amount, with a null amount treated as 0. For example,
        // "250.00" becomes 125.0, serialized as "125.0".
        data3[index] = ((income.saleTaxAmount?:"0.00").toDouble() / 2).toString()
    }
    mEchartsBarBean.times = times
    // data1 receives the quantity array and data2 receives the amount array, crossing the local
    // variable names.
    mEchartsBarBean.data1 = data2
    mEchartsBarBean.data2 = data1
    mEchartsBarBean.data3 = data3

    return Gson().toJson(mEchartsBarBean).toString()

}


//新增用户占比TOP10
fun getPieChartData(list: List<SaleDateMonthBean>,saleType:String="1"): String {
    val bean = EchartsPieBean()
    bean.title = "新增会员占比TOP10"
    val names = arrayOfNulls<String>(list.size)
    val colors = Array(list.size) { "" }
    // There are ten fixed colors. The first ten slices use them in order.
    val color1 = arrayOf(
        "#5DADFF",
        "#00D8FF",
        "#A384FF",
        "#99B751",
        "#FFD453",
        "#FFAF5A",
        "#FF7E61",
        "#EB5151",
        "#FB91F2",
        "#BBBBBB"
    )
    var i = 0
    val values = ArrayList<EchartsPieBean.Value>()
    list.forEach {
        val data = EchartsPieBean.Value()
        // The value uses the same saleType selection as the line chart: "1" for tax amount, "2"
        // for quantity, otherwise profit.
        data.value = if (saleType=="1") it.saleTaxAmount else if(saleType=="2") it.saleQty else it.profitTaxAmount
        data.name == if (it.bizDate.isNullOrEmpty()) it.saleMonth else it.bizDate

        values.add(data)
        names[i] = if (it.bizDate.isNullOrEmpty()) it.saleMonth else it.bizDate
        // From index 10 on, every slice reuses the first color, so i = 12 gets "#5DADFF".
        colors[i] = if (10 > i) color1[i] else "#5DADFF"
        i += 1
    }
    // values was filled one entry per list item in the same order, so index n here refers to
    // list[n]. Each name uses the same bizDate-or-saleMonth choice as names, except that an empty
    // bizDate also falls back to saleMonth.
    values.forEachIndexed { index, value ->
        value.name = if (list[index].bizDate.isNullOrEmpty()) list[index].saleMonth else list[index].bizDate

    }
    bean.names = names
    bean.values = values
    bean.colors = colors

    return Gson().toJson(bean).toString()

}


/**
 * Get first day in the year with offset
 */
fun getFirstDayInYear(step: Int, format: String = "yyyy-MM-dd") = getCalendar().run {
    // The step moves the year first; the day of the year is then set to its minimum. A step of 0
    // gives January 1 of the current year, and -1 gives January 1 of the previous year.
    add(Calendar.YEAR, step)
    set(Calendar.DAY_OF_YEAR, getActualMinimum(Calendar.DAY_OF_YEAR))
    parseDateToString(time, format)
}

fun getLastTwentyYears(format: String = "yyyy-MM-dd") = getCalendar().run {

    // The calendar goes back twenty years, then forward one month and one day. These steps are
    // applied in sequence, so month-end carries depend on this order.
    add(Calendar.YEAR, -20)
    add(Calendar.MONTH, 1)
    add(Calendar.DATE, 1)
    parseDateToString(time, format)

}

/**
 * 判断创建时间是否晚于当前时间
 */
fun checkTime(createTime: String): Boolean {
    // createTime must use the yyyy-MM-dd HH:mm:ss pattern.
    val c: Date = parseDate(createTime, "yyyy-MM-dd HH:mm:ss")
    // The reference time is formatted and reparsed with the same pattern as createTime, so both
    // sides are compared at that pattern's precision.
    val date = parseDate(parseDateToString(Date().getNextSeconds(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
    // This is true only when createTime is strictly later; an equal time gives false.
    return c.after(date)
}


fun updateTime(createTime: String): String {
    val c: Date = parseDate(createTime, "yyyy-MM-dd HH:mm:ss")
    val date = parseDate(parseDateToString(Date().getNextSeconds(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss")
    if (c.after(date)) {
        // The difference is in whole seconds, because integer division drops leftover
        // milliseconds. The branches pick units from the helper results: at least 24 hours shows
        // days, hours and minutes; at least 1 hour shows hours and minutes; at least 3 minutes
        // shows minutes only; below that it shows minutes and seconds.
        val second = (c.time - date.time) / 1000
        if (second.getHoursForSecond().toInt() >= 24) {
            return "剩余${second.getDaysForSecond()}天${second.getHoursOfDayForSecond()}小时${second.getMinutesForSecond()}分钟"
        } else if (second.getHoursForSecond().toInt() >= 1) {
            return "剩余${second.getHoursForSecond()}小时${second.getMinutesForSecond()}分钟"
        } else if (second.getMinutesForSecond().toInt() >= 3) {
            return "剩余${second.getMinutesForSecond()}分钟"
        } else {
            return "剩余${second.getMinutesForSecond()}分钟${second.getSecondsForSecond()}秒"
        }
    } else {

        // Equal times land here, so a zero difference is reported with the 超时 prefix rather than
        // 剩余. The unit branches mirror the ones above.
        val second = (date.time - c.time) / 1000
        if (second.getHoursForSecond().toInt() >= 24) {
            return "超时${second.getDaysForSecond()}天${second.getHoursOfDayForSecond()}小时${second.getMinutesForSecond()}分钟"
        } else if (second.getHoursForSecond().toInt() >= 1) {
            return "超时${second.getHoursForSecond()}小时${second.getMinutesForSecond()}分钟"
        } else if (second.getMinutesForSecond().toInt() >= 3) {
            return "超时${second.getMinutesForSecond()}分钟"
        } else {
            return "超时${second.getMinutesForSecond()}分钟${second.getSecondsForSecond()}秒"
        }
    }
}
