package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import com.velvevo.business.erp.StoreUpDto
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pos_store_search_detail.*

/**
 * 寄存退款详情 for a store-up number whose reply has store-up lines; the reply comes in as
 * "store_up_search_bean"; tapping it opens the store-up's refund (jumpStoreUpDeposit).
 */
class PosStoreSearchDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_store_search_detail)
        toolbarStyle(0, "寄存退款")
        val storeUp = intent.getSerializableExtra("store_up_search_bean") as? StoreUpDto
        store_search_detail.text = storeUp?.code ?: ""
        store_search_detail.setOnClickListener { if (storeUp != null) jumpStoreUpDeposit(this, storeUp.code, true) }
    }
}
