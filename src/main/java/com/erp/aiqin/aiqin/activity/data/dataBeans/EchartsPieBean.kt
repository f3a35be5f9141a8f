package com.erp.aiqin.aiqin.activity.data.dataBeans

/**
 * Pie chart data handed to the chart page as JSON: one slice per value, with the legend names
 * and a colour per slice.
 */
class EchartsPieBean {
    var title: String = ""
    var names: Array<out String?> = arrayOf()
    var values: List<Value> = ArrayList()
    var colors: Array<out String?> = arrayOf()

    class Value {
        var value: String? = null
        var name: String? = null
    }
}
