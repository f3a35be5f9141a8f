/*
 * The booking management home screen: it sets the layout and toolbar, shows a configurable banner,
 * and turns eight tiles into links to the order and analysis pages. The banner is chosen once in
 * onCreate, while the tile listeners are attached only in doTimeTask, so the tiles do nothing
 * until that call has run. Each tile opens its page through jumpNewPage with no arguments and
 * expects no result back.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.adMap

/**
 * @类描述：预订主界面
 *
 */
class PreAllMainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_all_main)
        toolbarStyle(0, "预订管理", null, null, null, true, null, 0, false, false)
        // Runs after setContentView, so the banner ImageView already exists when it is looked up.
        initAdImage()
    }

    // Ad image under key 3; falls back to the default picture when none is configured
    private fun initAdImage(){
        // isNullOrEmpty covers both a missing entry and an empty value, and either one uses the
        // bundled drawable without starting a load.
        if (adMap[3].isNullOrEmpty()) {
            findViewById<ImageView>(R.id.pre_order_kind_img)
                    .setImageResource(R.drawable.pre_order_bg_img)
        } else {
            // Passes the bundled drawable in both trailing slots, the same picture that the empty
            // branch shows.
            PUBLIC_IMAGE_LOADER.showImage(this@PreAllMainActivity,
                    findViewById<ImageView>(R.id.pre_order_kind_img),
                    adMap[3]!!,
                    R.drawable.pre_order_bg_img, R.drawable.pre_order_bg_img)
        }
    }

    /**
     * Each listener below names this@PreAllMainActivity explicitly, because inside the anonymous
     * object a bare this is the listener, not the activity.
     */
    override fun doTimeTask() {
        findViewById<RelativeLayout>(R.id.pre_order_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllOrderListActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_store_cart_analyse_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllStoreCartAnalyseActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_order_analyse)
                .setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllOrderAnalyseActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_store_analyse_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllStoreOrderAnalyseActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_manager_execution_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllManagerExecutionActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_parent_execution_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllParentExecutionActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_onsite_order_area_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllOnSiteOrderAreaActivity::class.java)
            }
        })
        findViewById<RelativeLayout>(R.id.pre_all_onsite_order_store_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(this@PreAllMainActivity, PreAllOnSiteOrderStoreActivity::class.java)
            }
        })
    }
}
