/*
 * Hosts the member screen. It sets the toolbar, adds MemberFragment to R.id.content, and opens
 * WriteMemberInfoActivity from the toolbar's add button.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.os.Bundle
import android.widget.TextView

import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity

class MemberActivity : PreloadActivity() {
    override fun getLayoutId(): Int = R.layout.activity_member

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(4, "我的会员")
        // This is skipped on restore, when the fragment manager brings back the earlier fragment
        // and a second add would stack a copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            add(R.id.content, memberFragment)
            commit()
        }
        findViewById<TextView>(R.id.toolbar_member_add).setOnClickListener { jumpNewPage(this, WriteMemberInfoActivity::class.java) }
    }

    private val memberFragment = MemberFragment()
}
