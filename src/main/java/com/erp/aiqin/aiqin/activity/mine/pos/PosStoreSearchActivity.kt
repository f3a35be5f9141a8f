package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pos_store_search.*

/**
 * 寄存退款查询结果 for a store-up number that has no store-up lines ("store_up_search_bean" holds
 * the reply without store_up_pr_dtos): shows the empty state.
 */
class PosStoreSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_store_search)
        toolbarStyle(0, "寄存退款")
        store_search_empty.text = "未查询到该寄存单的寄存商品"
    }
}
