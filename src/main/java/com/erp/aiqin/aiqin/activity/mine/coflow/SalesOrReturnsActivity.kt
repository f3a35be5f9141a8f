/*
 * Hosts the sales list and the returns list as two pages of a view pager, switched by two toolbar
 * radio buttons. Both fragments receive the activity's intent extras as their arguments, which is
 * where SalesFragment finds its date.
 */
package com.erp.aiqin.aiqin.activity.mine.coflow

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.velvevo.application.base.helper.viewpager.initViewPager
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sales_or_return.*

class SalesOrReturnsActivity : BaseActivity() {
    private val returnsFragment: ReturnsFragment = ReturnsFragment()
    private val salesFragment: SalesFragment = SalesFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_or_return)
        toolbarStyle(6, rbLeft = "销售单", rbRight = "退货单")
    }

    override fun doTimeTask() {
        // Arguments are set before initViewPager adds the fragments, because SalesFragment reads
        // them in onAttach.
        salesFragment.arguments = intent.extras
        returnsFragment.arguments = intent.extras

        // The fragment order matches the button order: the left button shows sales and the right
        // button shows returns.
        initViewPager(viewPager, toolbar_rg, supportFragmentManager, arrayListOf<Fragment>(
                salesFragment,
                returnsFragment
        ), arrayListOf(toolbar_rb_left, toolbar_rb_right))
    }
}

/**
 * Same key string as the order id extra, which SalesFragment writes and SalesDetailActivity reads
 * as a literal.
 */
const val BUNDLE_FRAGMENT_ID = "id"
