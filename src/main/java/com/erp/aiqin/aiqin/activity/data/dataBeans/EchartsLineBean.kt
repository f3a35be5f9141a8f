package com.erp.aiqin.aiqin.activity.data.dataBeans

/**
 * Line chart data handed to the chart page as JSON: x labels in times, one series named type
 * with its values in steps.
 */
class EchartsLineBean {
    var title: String = ""
    var type: String = ""
    var times: Array<out String?> = arrayOf()
    var steps: Array<out String?> = arrayOf()
}
