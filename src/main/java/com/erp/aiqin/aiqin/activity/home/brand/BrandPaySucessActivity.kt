/*
 * Shows the confirmation screen after a brand deposit payment. The amount and brand id arrive as
 * the "transferAmount" and "productId" extras, and the total is printed under a tinted toolbar. An
 * order button reopens the brand distribution detail and finishes this screen, while Back returns
 * to MainActivity.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.base.BaseActivity

class BrandPaySucessActivity : BaseActivity() {
    private var taotalPayAmount : String = "0"
    private var brandId : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_pay_sucess)
        toolbarStyle(0, "")
        initData()
    }

    override fun doTimeTask() {
        super.doTimeTask()
        // Both extras are required; !! throws if either is missing.
        taotalPayAmount = intent.getStringExtra("transferAmount")!!
        brandId = intent.getStringExtra("productId")!!
        findViewById<TextView>(R.id.brand_order).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("productId", brandId)
            bundle.putString("brandName","")
            jumpNewPageAndFinish(this, BrandDistributionDetailActivity::class.java, bundle)
        }
    }

    private fun initData() {
        findViewById<View>(R.id.toolbar).setBackgroundColor(
            Color.parseColor("#48C3FF")
        )
    changeToolbarHeight()
        changeTransparent(true)
        taotalPayAmount = intent.getStringExtra("transferAmount")!!
        brandId = intent.getStringExtra("productId")!!
        findViewById<TextView>(R.id.recharge_total).text = "本次共支付"+taotalPayAmount+"元"
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Key code 4 is the Back key, handled by clickBack, after which false is returned.
            4 -> {
                clickBack()
                false
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Starts MainActivity in a new task, then finishes this screen with its exit animation.
     */
    override fun clickBack() {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finishAndAnimation()
    }
}
