package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pos.*

/**
 * 收银 entry opened from the 寄存发货 dialog's order button: starts a POS sale (PosCartActivity)
 * or opens the POS order list (PosAllOrderListActivity).
 */
class PosActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos)
        toolbarStyle(0, "收银")
        pos_cart_entry.setOnClickListener {
            jumpNewPage(this, PosCartActivity::class.java)
        }
        pos_order_entry.setOnClickListener {
            jumpNewPage(this, PosAllOrderListActivity::class.java)
        }
    }
}
