/*
 * Screen that reads the Config.BUNDLE extra, chooses its toolbar title from the type and shows the
 * suit id.
 */
package com.erp.aiqin.aiqin.util

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_trade_suit.*

/**
 * 规格分类及套装集合页：initMuchSpecsAndSuit 以 Config.BUNDLE 传入类型（套装 NORMAL / 规格分类 SPECS）、配送中心和套装id
 */
class TradeSuitActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_suit)
        val bundle = intent.getBundleExtra(Config.BUNDLE)
        // A missing bundle, or any type other than Config.SPECS, gives the 套装 title.
        toolbarStyle(0, if (bundle?.getString(Config.TYPE) == Config.SPECS) "规格分类" else "套装")
        // A missing bundle or id shows empty text, not null.
        trade_suit_id.text = bundle?.getString(Config.SUITID).orEmpty()
    }
}
