/*
 * Shows the account-cancellation application screen, where next opens LogoutReasonSelectActivity.
 * The screen finishes itself when the shared receive callback delivers LOGOUT_SUCESS, so it does
 * not stay behind a completed cancellation.
 */
package com.erp.aiqin.aiqin.activity.home.shangjia

import android.os.Bundle
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class LogoutApplyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_apply)
        toolbarStyle(0, "注销申请", isShadow = true)
        initListeners()
        initData()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.next).setOnClickListener {
            jumpNewPage(
                this@LogoutApplyActivity,
                LogoutReasonSelectActivity::class.java
            )
        }
    }

    private fun initData() {
    }

    /**
     * Every type other than LOGOUT_SUCESS is ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            LOGOUT_SUCESS -> {
                finish()
            }
        }
    }
}
