/*
 * Builds a tabbed main screen whose pages come from a user menu list loaded through
 * BeAllPresenter. doTimeTask attaches the presenter and then starts the menu load. On success,
 * menu ids 1 to 4 set ownership flags. Owned modules are then added, in a fixed order, to parallel
 * lists of fragments and tab buttons that feed initViewPager. On failure, only the mine page is
 * built. The back key has to be pressed twice within 2000 ms to close the screen.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.BeDataAllFragment
import com.erp.aiqin.aiqin.fragment.BeHomeAllFragment
import com.erp.aiqin.aiqin.fragment.BeMineAllFragment
import com.erp.aiqin.aiqin.fragment.BeWorkAllFragment
import kotlinx.android.synthetic.main.activity_all_be_main.*

class MainBEActivity : BaseActivity() {

    // 共有四个功能模块，值为true说明用户拥有该模块
    private var isExistHome = false
    private var isExistData = false
    private var isExistWork = false
    private var isExistMine = false
    // Attached to this activity in doTimeTask, before any menu request is sent.
    private val beAllPresenter = BeAllPresenter()
    private val homeFragment = BeHomeAllFragment()
    private val dataFragment = BeDataAllFragment()
    private val workFragment = BeWorkAllFragment()
    private val mineFragment = BeMineAllFragment()
    // list and rbList stay parallel, so fragment i pairs with tab button i. Both are cleared
    // before each rebuild so pages are not duplicated.
    private var list = arrayListOf<Fragment>()
    private var rbList = arrayListOf<RadioButton>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent()
        setContentView(R.layout.activity_all_be_main)
        initData()
    }

    private fun initData() {
        putSharedPreString("store_enter_type", "2")
    }

    override fun doTimeTask() {
        viewPager.setNoScroll(true)

        // Attaching must happen before loadUserMenu below, so the presenter has its view when the
        // callbacks run.
        beAllPresenter.attachView(this)

        loadUserMenu()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A re-delivered intent jumps to the first page, which is whichever owned module was added
        // first.
        viewPager.currentItem = 0
    }

    // Only "change_store" is handled, by closing this screen. Other types are ignored.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, `object`: Any?) {
        when (type) {
            "change_store" -> {
                finish()
            }
        }
    }

    private fun loadUserMenu() {
        beAllPresenter.loadUserMenu("https://android.erp.example/api/besapp/user/menu", {
            Log.d("loadUserMenu", "======menuList:" + it.size)
            // An empty menu shows a toast and leaves the pager without pages.
            if (it.size == 0) {
                showToast("\u60a8\u76ee\u524d\u6ca1\u6709\u5546\u52a1\u4e3b\u4f53\u79fb\u52a8\u7aef\u7cfb\u7edf\u6743\u9650\uff0c\u8bf7\u4e0e\u7cfb\u7edf\u7ba1\u7406\u5458\u8054\u7cfb\uff01")
            } else {
                // Ids outside 1 to 4 are ignored, and duplicate ids just set the same flag again.
                // Flags are only ever set to true here.
                for (item: UserMenuBean in it) {
                    if (item.id == 1) {
                        isExistHome = true
                    } else if (item.id == 2) {
                        isExistData = true
                    } else if (item.id == 3) {
                        isExistWork = true
                    } else if (item.id == 4) {
                        isExistMine = true
                    }
                }

                list.clear()
                rbList.clear()

                // All tabs are hidden first, so that only owned modules can be shown again below.
                navigation_home.visibility = View.GONE
                navigation_data.visibility = View.GONE
                navigation_work.visibility = View.GONE
                navigation_mine.visibility = View.GONE
                // Counts owned modules, so one module gives a single page with no
                // visible tab bar.
                var isToolbarExist = when {
                    // Example: menu ids [4, 1] set two flags, the count is 2, and the tab bar is
                    // shown. Ids [3] give a count of 1, so the single page shows with every tab
                    // hidden.
                    listOf(isExistHome, isExistData, isExistWork, isExistMine).count { owned -> owned } > 1 -> {
                        true
                    }
                    else -> {
                        false
                    }
                }

                // Pages are added in the order home, data, work, mine, whatever the menu order.
                // Ids [4, 1] give home first, then mine.
                if (isExistHome == true) {
                    list.add(homeFragment)
                    rbList.add(navigation_home)
                    //如果功能模块大于1个显示底部栏目标签
                    if (isToolbarExist == true) {
                        navigation_home.visibility = View.VISIBLE
                    }
                }

                if (isExistData == true) {
                    list.add(dataFragment)
                    rbList.add(navigation_data)
                    //如果功能模块大于1个显示底部栏目标签
                    if (isToolbarExist == true) {
                        navigation_data.visibility = View.VISIBLE
                    }
                }

                if (isExistWork == true) {
                    list.add(workFragment)
                    rbList.add(navigation_work)
                    //如果功能模块大于1个显示底部栏目标签
                    if (isToolbarExist == true) {
                        navigation_work.visibility = View.VISIBLE
                    }
                }

                if (isExistMine == true) {
                    list.add(mineFragment)
                    rbList.add(navigation_mine)
                    //如果功能模块大于1个显示底部栏目标签
                    if (isToolbarExist == true) {
                        navigation_mine.visibility = View.VISIBLE
                    }
                }

                Log.d("loadUserMenu", "======list:" + list.size)
                viewPager.initViewPager(
                    navigation,
                    supportFragmentManager, list,rbList
                )
            }
        }, {
            // The failure path falls back to the mine page alone, with its tab hidden like the
            // others.
            navigation_home.visibility = View.GONE
            navigation_data.visibility = View.GONE
            navigation_work.visibility = View.GONE
            navigation_mine.visibility = View.GONE

            list.clear()
            rbList.clear()
            list.add(mineFragment)
            rbList.add(navigation_mine)

            viewPager.initViewPager(
                navigation,
                supportFragmentManager, list,rbList
            )
        })
    }

    // Time in milliseconds of the last prompting back press. It starts at 0, so the first press
    // always prompts.
    private var exitTime: Long = 0

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Example: a press at t and another at t+1500 gives 1500, which is not over 2000,
                // so the screen finishes. A second press at t+2500 prompts again and resets the
                // timer.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showToast("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f")
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                // The back key is consumed in both branches, so super never handles it.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
