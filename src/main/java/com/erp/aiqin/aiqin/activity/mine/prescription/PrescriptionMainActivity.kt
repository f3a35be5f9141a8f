/*
 * Entry screen for the prescription section. After setting its layout, it calls changeTransparent
 * and wires two tiles: hang_up_ll opens ValetOrderListActivity and home_prescription opens
 * MemberPrescriptionActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription

import android.os.Bundle
import android.widget.LinearLayout
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.valetorder.ValetOrderListActivity
import com.erp.aiqin.aiqin.base.BaseActivity

class PrescriptionMainActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_prescription_main)
    // Must follow setContentView, since findViewById needs the inflated layout.
    initListener()
  }

  private fun initListener() {
    changeTransparent()
    findViewById<LinearLayout>(R.id.hang_up_ll).setOnClickListener {
      jumpNewPage(this, ValetOrderListActivity::class.java)
    }

    findViewById<LinearLayout>(R.id.home_prescription).setOnClickListener {
      jumpNewPage(this, MemberPrescriptionActivity::class.java)
    }
  }
}
