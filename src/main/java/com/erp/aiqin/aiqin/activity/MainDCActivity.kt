/*
 * Builds the distribution center's main screen from a menu fetched from the server. doTimeTask
 * attaches the three presenters to this view, then requests the user menu and the OSS
 * configuration. The menu callback turns menu ids 1–4 into four flags. It then builds two parallel
 * lists, one of fragments and one of radio buttons, in a fixed order and hands them to
 * initViewPager. If the request fails, only the work page is set up. The back key finishes the
 * activity only on a second press within 2000 ms.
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
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DcDeliveryFragment
import com.erp.aiqin.aiqin.fragment.DcDispatchFragment
import com.erp.aiqin.aiqin.fragment.DcTaskFragment
import com.erp.aiqin.aiqin.fragment.DcWorkAllFragment
import kotlinx.android.synthetic.main.activity_all_dc_main.*

/**
 * 配送中心移动端
 *
 */
class MainDCActivity : BaseActivity() , UserCenterView{

    // Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
    // press always show the toast, because the current time minus 0 is far above 2000.
    private var exitTime: Long = 0
    // These four flags are only ever set to true, inside loadUserMenu, one for each menu id from 1
    // to 4. Nothing in this class sets them back to false.
    private var isExisDelivery = false
    private var isExisDispatch = false
    private var isExisTask = false
    private var isExistWork = false
    private val dcAllPresenter=DcAllPresenter()
    private val beAllPresenter=BeAllPresenter()
    private val userCenterPresenter= UserCenterPresenter()
    // Each fragment is created once with the activity and reused every time the page lists are
    // rebuilt.
    private val deliveryFragment = DcDeliveryFragment()
    private val taskFragment = DcTaskFragment()
    private val dispatchFragment= DcDispatchFragment()
    private val workFragment= DcWorkAllFragment()

    // list and rbList are kept parallel: the fragment at index i belongs to the radio button at
    // index i. Both are filled in the same order and passed together to initViewPager.
    private var list: ArrayList<Fragment> = ArrayList()
    private var rbList = ArrayList<RadioButton>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent()
        setContentView(R.layout.activity_all_dc_main)
        initData()
    }

    private fun initData() {
        // Rewritten on every onCreate, so the stored value is replaced each time this screen is
        // created.
        putSharedPreString("store_enter_type", "3")
    }

    override fun doTimeTask() {

        // The pager is configured and the presenters attached before loadUserMenu and getOssConfig
        // issue their requests through those presenters.
        viewPager.setNoScroll(true)
        dcAllPresenter.attachView(this)
        beAllPresenter.attachView(this)
        userCenterPresenter.attachView(this)
        loadUserMenu()
        getOssConfig()

    }

    private fun getOssConfig() {
        val baseUrl="https://android.example/api/user/oss/conf"
        userCenterPresenter.getOSSConfig(baseUrl)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent brings back the first page, which is whichever page was added first to list
        // (delivery if granted).
        viewPager.setCurrentItem(0)
    }


    // Only the "change_store" event is handled, and it closes this screen. Every other type is
    // ignored.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_store" -> {
                this.finish()
            }
        }
    }
    private fun loadUserMenu() {
        val baseUrl= "https://android.example/api/wmsapp/user/menu"
        // The first lambda runs with the menu entries. The second runs when the request fails and
        // sets up a fallback with only the work page.
        beAllPresenter.loadUserMenu(baseUrl,{beAll : List<UserMenuBean>->
            Log.d("loadUserMenu", "======menuList:" + beAll.size)

            // With an empty menu only the toast is shown. The pager is not initialised in this
            // branch.
            if (beAll.size == 0) {
                showToast("您目前没有配送中心移动端系统权限，请与系统管理员联系！")
            } else {
                // Ids other than 1–4 are ignored. A duplicate id just sets the same flag again.
                for (beAllIt in beAll) {
                    when {

                        beAllIt.id == 1 -> {
                            isExisDelivery = true
                        }
                        beAllIt.id == 2 -> {

                            isExisTask = true

                        }
                        beAllIt.id == 3 -> {
                            isExisDispatch = true

                        }
                        beAllIt.id == 4 -> {
                            isExistWork = true

                        }

                    }

                }


                list.clear()
                rbList.clear()
                // The tabs are shown only when the menu grants more than one known page, so a single
                // page opens alone with the bar hidden. This counts distinct known ids, not
                // entries.
                val isShow = listOf(isExisDelivery, isExisTask, isExisDispatch, isExistWork).count { it } > 1

                // All four buttons start hidden, so a button becomes visible only if its page is
                // granted and isShow holds.
                navigation_delivery.visibility = View.GONE
                navigation_task.visibility = View.GONE
                navigation_dispatch.visibility = View.GONE
                navigation_work.visibility = View.GONE
                // The order of these four blocks fixes the page order. For example, menu ids [4,
                // 1] give list = [delivery, work] and rbList = [navigation_delivery,
                // navigation_work], with both buttons shown.
                if (isExisDelivery) {
                    list.add(deliveryFragment)
                    rbList.add(navigation_delivery)
                    if (isShow)
                        navigation_delivery.visibility = View.VISIBLE
                }
                if (isExisTask) {
                    list.add(taskFragment)
                    rbList.add(navigation_task)
                    if (isShow)
                    navigation_task.visibility = View.VISIBLE

                }

                if (isExisDispatch){
                    list.add(dispatchFragment)
                    rbList.add(navigation_dispatch)
                    if (isShow)
                    navigation_dispatch.visibility = View.VISIBLE
                }
                if (isExistWork){
                    list.add(workFragment)
                    rbList.add(navigation_work)
                    if (isShow)
                    navigation_work.visibility = View.VISIBLE
                }

                Log.d("loadUserMenu", "======list:" + list.size)
                // This happens when the menu has entries but none with ids 1–4. The toast is
                // shown, yet initViewPager still runs with empty lists.
                if (list.isEmpty()) {
                    showToast("您目前没有配送中心移动端系统权限，请与系统管理员联系！")
                }

                initViewPager(viewPager, navigation, supportFragmentManager, list,rbList)

            }
        },{
            // On failure every button stays hidden, including navigation_work, and work is the
            // only page.
            navigation_delivery.visibility = View.GONE
            navigation_task.visibility = View.GONE
            navigation_dispatch.visibility = View.GONE
            navigation_work.visibility = View.GONE
            list.clear()
            rbList.clear()
            list.add(workFragment)

            rbList.add(navigation_work)
            initViewPager(viewPager, navigation, supportFragmentManager, list,rbList)
        })




    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Worked example: a press at 10000 ms shows the toast and sets exitTime to 10000.
                // A press at 11500 (difference 1500) finishes. A press at 12500 (difference 2500)
                // shows the toast again. Returning true keeps the default back handling from
                // running.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showToast("再按一次退出程序")
                    exitTime = System.currentTimeMillis()

                } else {
                    finish()
                }
                true
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }


}
