package com.erp.aiqin.aiqin.activity.data.dataBeans

/**
 * Bar chart data handed to the chart page as JSON (see util/DateUtil.kt): one x label per entry
 * in times, and up to three series named type1..type3 with values data1..data3.
 */
class EchartsBarBean {
    var title: String = ""
    var type1: String = ""
    var type2: String = ""
    var type3: String = ""
    var times: Array<out String?> = arrayOf()
    var data1: Array<out String?> = arrayOf()
    var data2: Array<out String?> = arrayOf()
    var data3: Array<out String?> = arrayOf()
    var yoyRate: Array<out String?> = arrayOf()
    var momRate: Array<out String?> = arrayOf()
}
