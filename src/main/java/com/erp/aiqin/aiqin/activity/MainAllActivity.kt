/*
 * Hosts two tabs, data and mine, which cannot be swiped and are tied to the bottom navigation in
 * doTimeTask; LoginActivity opens this screen for one fixed store id. A new intent returns to the
 * data tab, a change_store notice closes the screen, and Back must be pressed twice within two
 * seconds to finish.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DataAllFragment
import com.erp.aiqin.aiqin.fragment.MineAllFragment
import kotlinx.android.synthetic.main.activity_all_main.*

class MainAllActivity : BaseActivity() {
    // Time of the last Back press that showed the exit toast; because it starts at 0, the first
    // press always shows it, since now minus 0 exceeds 2000 ms.
    private var exitTime: Long = 0L
    private val dataFragment = DataAllFragment()
    private val mineFragment = MineAllFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent()
        setContentView(R.layout.activity_all_main)
        initData()
    }

    override fun doTimeTask() {
        // With swiping off, pages change only through the navigation buttons.
        viewPager.setNoScroll(true)
        val frameList = arrayListOf<Fragment>(dataFragment, mineFragment)
        val buttonList = arrayListOf(navigation_data, navigation_mine)
        viewPager.initViewPager(navigation, supportFragmentManager, frameList, buttonList)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // When this running instance receives a new intent, it goes back to the data tab at index
        // 0.
        viewPager.currentItem = 0
    }

    override fun receive(
        type: String,
        values: MutableList<String>?,
        orderQty: String,
        code: Int,
        imagePath: Any?
    ) {
        when (type) {
            "change_store" -> {
                finish()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Example: presses at 10,000 ms and 11,500 ms finish the activity; a press at
                // 12,500 ms instead shows the toast again and starts a new two-second window.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showToast("再按一次退出程序")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                // Returning true consumes Back, so the first press only shows the toast and does
                // not close the screen.
                return true
            }
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initData() {
    }

}
