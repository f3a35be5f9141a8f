/*
 * Shows the pre-order hub screen: onCreate sets the layout and toolbar title, then fills the
 * banner image either from the shared adMap entry at key 3 or from a bundled drawable. The five
 * navigation rows get their click handlers in doTimeTask, and each handler opens a different
 * pre-order screen through jumpNewPage without passing any extras.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.adMap

class PreOrderKindActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order_kind)

        //toolbar背景色
        toolbarStyle(0, "预订管理", null, null, null, true)


        initAdImage()
    }

    private fun initAdImage() {
        // Key 3 selects this screen's banner entry in the shared adMap.
        val index = 3
        // A missing or empty entry skips the image loader and sets the local drawable directly;
        // otherwise the URL goes to showImage, which also receives that same drawable in both of
        // its resource slots.
        if (adMap[index] == null || adMap[index]!!.isEmpty()) {
            findViewById<ImageView>(R.id.pre_order_kind_img).setImageResource(R.drawable.pre_order_bg_img)
        } else {
            PUBLIC_IMAGE_LOADER.showImage(this, findViewById<ImageView>(R.id.pre_order_kind_img), adMap[index]!!, R.drawable.pre_order_bg_img, R.drawable.pre_order_bg_img)
        }
    }

    /**
     * The rows have no click handler until this override runs, so nothing here needs to be
     * repeated in onCreate.
     */
    override fun doTimeTask() {

        //预订商品新增
        findViewById<RelativeLayout>(R.id.pre_order_list_rl).setOnClickListener {
            jumpNewPage(this@PreOrderKindActivity, PreOrdProductActivity::class.java)
        }

        //预订购物车
        findViewById<RelativeLayout>(R.id.pre_order_cart_rl).setOnClickListener {
            jumpNewPage(this@PreOrderKindActivity, PreOrdCartActivity::class.java)
        }
        //预订单申请
        findViewById<RelativeLayout>(R.id.pre_order_apply_rl).setOnClickListener {
            jumpNewPage(this@PreOrderKindActivity, PreOrdApplyActivity::class.java)
        }

        //商品催发
        findViewById<RelativeLayout>(R.id.pre_order_send_note_rl).setOnClickListener {
            jumpNewPage(this@PreOrderKindActivity, PreOrdSendActivity::class.java)
        }

        //历史预订商品新增
        findViewById<RelativeLayout>(R.id.pre_order_top_rl).setOnClickListener {
            jumpNewPage(this@PreOrderKindActivity, PreOrdTopActivity::class.java)
        }
    }
}
