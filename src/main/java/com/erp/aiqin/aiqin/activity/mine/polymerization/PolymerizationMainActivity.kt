/*
 * The entry menu for the aggregated-platform features. Only the order-management entry has a click
 * action, which opens PolyOrderListActivity. When checkTimeIsUp returns false, cl_empty1 and
 * cl_empty2 are shown and every entry except order management is hidden.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.os.Bundle
import android.view.View
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import kotlinx.android.synthetic.main.activity_polymerization_main.*

class PolymerizationMainActivity : BaseActivity() {
    var polymerizationPresenter: PolymerizationPresenter = PolymerizationPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_polymerization_main)
        toolbarStyle(
            0,
            "聚合平台管理"
        )
        initListener()
        initData()
    }

    private fun initListener() {
        // Order management stays visible in both cases, so its entry is always reachable.
        if (!checkTimeIsUp()) {
            cl_empty1.visibility = View.VISIBLE
            cl_empty2.visibility = View.VISIBLE

            poly_product_manager.visibility = View.GONE
            poly_stock_manager.visibility = View.GONE
            poly_setting_manager.visibility = View.GONE
            poly_evaluate_manager.visibility = View.GONE
            poly_msg_manager.visibility = View.GONE
        }

        poly_product_manager.setOnClickListener { }
        poly_stock_manager.setOnClickListener { }
        poly_order_manager.setOnClickListener {
            jumpNewPage(PolyOrderListActivity::class.java)
        }
        poly_setting_manager.setOnClickListener { }
        poly_evaluate_manager.setOnClickListener { }
        poly_msg_manager.setOnClickListener { }
    }

    private fun initData() {
        // Attaches the presenter to this activity before any presenter call is made.
        polymerizationPresenter.attachView(this)
    }
}
