/*
 * Renders monthly sale data as a chart in the WebView, or shows the placeholder image when the
 * list is empty. The activity's saleType shapes both the chart JSON and the unit label.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import com.velvevo.business.erp.SaleDateMonthBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.getAllEchartsLineJson
import com.erp.aiqin.aiqin.util.getMainRotate

class DataMainSaleAnalyseActivityCurveDataHandler(val activity: DataMainSaleAnalyseActivity, private var unit: String) :(List<SaleDateMonthBean>)-> Unit{
    override fun invoke(responseBody: List<SaleDateMonthBean>) {

        if (responseBody.isNullOrEmpty().not()) {
            activity.findViewById<WebView>(R.id.echart_line_show).visibility = View.VISIBLE
            activity.findViewById<ImageView>(R.id.imageView).visibility = View.GONE
            val s = getAllEchartsLineJson(responseBody, activity.saleType)
            // With saleType "2" the label is empty. Otherwise the unit is wrapped in parentheses,
            // so "kg" becomes "(kg)".
            unit = if (activity.saleType == "2") "" else "($unit)"

            val h = Handler()
            // The chart call is posted to this thread's looper and runs 300 ms later, not at once.
            h.postDelayed(object :Runnable{
                override fun run() {
                    // Calls the page's createChart with the chart type, the unit label, the
                    // rotation from getMainRotate and the JSON from getAllEchartsLineJson.
                    activity.findViewById<WebView>(R.id.echart_line_show).loadUrl("javascript:createChart('bar','$unit',${getMainRotate(responseBody ,activity.saleType)},$s);")
                }
            },300)
        } else {
            activity.findViewById<WebView>(R.id.echart_line_show).visibility = View.GONE
            activity.findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
        }
    }
}
