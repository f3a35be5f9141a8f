/*
 * Inflates the title layout into this LinearLayout and sets its text; SaleRecommendActivity
 * appends one after the recommended items.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.erp.aiqin.aiqin.R

class SaleRecommendTitleView(context: Context, proTitle: String) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pro_title, this)
        this.findViewById<TextView>(R.id.pro_title).text = proTitle
    }
}
