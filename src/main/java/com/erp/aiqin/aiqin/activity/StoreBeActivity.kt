/*
 * Hosts StoreBeFragment. onCreate passes the roleType extra to it as its sendType argument, and
 * doTimeTask later adds it into R.id.content.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 选择业务单位：按 roleType（1 商家，2 门店，3 仓）列出可进入的单位，列表与切换由 StoreBeFragment 完成
 */
class StoreBeActivity : BaseActivity() {
    private val storeBeFragment = StoreBeFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_be)
        toolbarStyle(0, "选择业务单位")
        val bundle = Bundle()
        // A missing roleType extra defaults to "2". The arguments must be set before the fragment
        // is added.
        bundle.putString("sendType", intent.getStringExtra("roleType") ?: "2")
        storeBeFragment.arguments = bundle
    }

    override fun doTimeTask() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.content, storeBeFragment)
        transaction.commit()
    }
}
