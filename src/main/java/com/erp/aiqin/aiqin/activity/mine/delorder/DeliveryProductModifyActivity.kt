/*
 * Shows the "调整商品" screen, setting its layout and a toolbar with that title and adding no further
 * behaviour.
 */
package com.erp.aiqin.aiqin.activity.mine.delorder

import android.os.Bundle

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 调整商品
 */

class DeliveryProductModifyActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_order_delay)
        toolbarStyle(0,"调整商品", null,null,null,true,null,0,false, false)
    }
}
