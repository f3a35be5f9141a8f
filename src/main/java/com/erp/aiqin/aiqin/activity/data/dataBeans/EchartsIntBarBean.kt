package com.erp.aiqin.aiqin.activity.data.dataBeans

/**
 * Bar chart data with integer series (e.g. 成交笔数), handed to the chart page as JSON.
 */
class EchartsIntBarBean {
    var title: String = ""
    var type1: String = ""
    var type2: String = ""
    var times: Array<out String?> = arrayOf()
    var data1: IntArray = intArrayOf()
    var data2: IntArray = intArrayOf()
    var yoyRate: Array<out String?> = arrayOf()
    var momRate: Array<out String?> = arrayOf()
}
