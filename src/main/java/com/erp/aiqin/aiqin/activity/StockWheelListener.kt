/*
 * Click handler that shows a wheel dialog of stockMap's display values; on selection it stores the
 * matching key in havingStock and shows the value in the stock TextView.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createWheelDialog

internal class StockWheelListener(private val filterActivity: ProFilterActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The starting position, passed last, is the index of the stock field's current text among
        // the values, or -1 when no value matches.
        createWheelDialog(filterActivity, filterActivity.stockMap.values.toTypedArray(), object : OnWheelClickedListener {

            override fun onItemClicked(view: WheelView, i: Int) {

                // Index i lines up with the values shown in the dialog because values and toList
                // follow the same map iteration order.
                val entry = filterActivity.stockMap.toList()[i]

                filterActivity.havingStock = entry.first
                filterActivity.findViewById<TextView>(R.id.stock).text = entry.second

            }
        }, filterActivity.stockMap.values.indexOf(filterActivity.findViewById<TextView>(R.id.stock).text))
    }
}
