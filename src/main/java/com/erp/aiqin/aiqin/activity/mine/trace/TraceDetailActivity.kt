/*
 * Hosts the trace detail fragment that its layout puts in the content container, and copies the
 * trace bean, package index and two origin flags from the launching intent onto it.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

import android.os.Bundle
import com.velvevo.business.common.TraceBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class TraceDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trace_detail)
        toolbarStyle(0, "物流详情", null, null, null, true)
        initView()
    }

    private fun initView() {
        // Throws if the caller left out the bean extra; the index defaults to 1.
        val traceBean: TraceBean = intent.getParcelableExtra(BUNDLE_TDA_TRACE_BEAN)!!
        val traceIndex: Int = intent.getIntExtra(BUNDLE_TAD_TRACE_INDEX, 1)
        // These two flags are read with literal keys, so senders must use exactly these strings;
        // both default to false.
        val isFromMinAppOrder: Boolean= intent.getBooleanExtra("BUNDLE_ODA_IS_FROM_MIN_APP_ORDER",false)
        val isFromSupplyOrder: Boolean= intent.getBooleanExtra("BUNDLE_ODA_IS_FROM_ORDER_TYPE",false)
        // Only a TraceDetailFragment in the content container gets the values; any other fragment
        // or none leaves them unset.
        if (supportFragmentManager.findFragmentById(R.id.content) is TraceDetailFragment) {
            (supportFragmentManager.findFragmentById(R.id.content) as TraceDetailFragment).traceBean = traceBean
            (supportFragmentManager.findFragmentById(R.id.content) as TraceDetailFragment).index = traceIndex
            (supportFragmentManager.findFragmentById(R.id.content) as TraceDetailFragment).isFromMinAppOrder = isFromMinAppOrder
            (supportFragmentManager.findFragmentById(R.id.content) as TraceDetailFragment).isFromSupplyOrder = isFromSupplyOrder
        }
    }

}
