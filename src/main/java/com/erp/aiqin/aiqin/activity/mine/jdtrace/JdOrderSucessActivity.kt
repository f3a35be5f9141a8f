/*
 * Screen that sets its layout and a toolbar titled for booking an order, then makes its image call
 * clickBack when tapped.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.os.Bundle
import android.widget.ImageView

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class JdOrderSucessActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jd_order_sucess)
        toolbarStyle(0, "预约下单")
        // Runs after setContentView so findViewById can find the image.
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.jd_order_sucess).setOnClickListener { clickBack() }
    }
}
