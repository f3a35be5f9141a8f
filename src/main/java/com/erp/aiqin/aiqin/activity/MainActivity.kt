package com.erp.aiqin.aiqin.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velvevo.application.base.helper.viewpager.initViewPager
import com.velvevo.business.erp.HomeProductPresenter
import com.velvevo.business.erp.HomeProductView
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosterBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.velvevo.push.registerPush
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.gotoADDetail2Activity
import com.erp.aiqin.aiqin.activity.home.gotoProDirectDetailActivity
import com.erp.aiqin.aiqin.activity.mine.CouponsActivity
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import com.erp.aiqin.aiqin.activity.msg.jumpPushMsgDetail
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.DataFragment
import com.erp.aiqin.aiqin.fragment.DataMinAppFragment
import com.erp.aiqin.aiqin.fragment.Home2Fragment
import com.erp.aiqin.aiqin.fragment.MineFragment
import com.erp.aiqin.aiqin.fragment.TypeFragment
import com.erp.aiqin.aiqin.fragment.cart.CartFragment
import com.erp.aiqin.aiqin.util.createHomeDialog
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.getCartNum
import com.erp.aiqin.aiqin.util.setBuryingPoint
import com.tencent.android.tpush.XGPushShowedResult

class MainActivity : BaseActivity(), HomeProductView, UserCenterView {


    private val homeProductPresenter = HomeProductPresenter()
    private val userCenterPresenter = UserCenterPresenter()
    private val posCashPresenter = PosCashPresenter()
    private val mMessagePresenter = MessagePresenter()
    private var exitTime = 0L
    private var mIsCompleted = false
    private var mPushMsgCount = 0
    private var o2oStatus = false
    private val homeFragment = Home2Fragment()
    private val typeFragment = TypeFragment()
    private val cartFragment = CartFragment()
    private val mineFragment = MineFragment()
    private lateinit var dataFragment: DataFragment
    private lateinit var minAppFragment: DataMinAppFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent()
        setContentView(R.layout.activity_main)
        mainActivityIsActive = true
        initData()
        initCartNum()
        homeProductPresenter?.attachView(this)
        mMessagePresenter.attachView(this)
        posCashPresenter?.attachView(this)
        userCenterPresenter?.attachView(this)
        if (savedInstanceState != null) {
            val eventTag = savedInstanceState!!.getString("eventTag", "")
            if (eventTag != "loadEvent"){
                loadHomeDialogEvent()
            }
        } else {
            loadHomeDialogEvent()
        }

        setBuryingPoint("1", "3", 0, "")
        getOssConfig()
    }

    private fun getOssConfig() {
        userCenterPresenter.getOSSConfig("https://api.app.example/api/user/oss/conf")
    }

    private lateinit var mDialog: Dialog

    private fun initData() {
        putSharedPreString("store_enter_type", "1")
        o2oStatus = getSharedPreBoolean("o2oStatus", false)
        val rbList: ArrayList<RadioButton> = if (o2oStatus) {
            arrayListOf(
                findViewById(R.id.navigation_home),
                findViewById(R.id.navigation_type),
                findViewById(R.id.navigation_cart),
                findViewById(R.id.navigation_data),
                findViewById(R.id.navigation_mine)
            )
        } else {
            arrayListOf(
                findViewById(R.id.navigation_home),
                findViewById(R.id.navigation_type),
                findViewById(R.id.navigation_cart),
                findViewById(R.id.navigation_data),
                findViewById(R.id.navigation_mine)
            )
        }
        dataFragment = DataFragment()
        minAppFragment = DataMinAppFragment()
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                //重新加载消息数量
                loadPushMsgCount()
                findViewById<ConstraintLayout>(R.id.translation_cl)
                    .visibility = if (position == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

        })
        supportFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentActivityCreated(
                fm: FragmentManager,
                f: Fragment,
                savedInstanceState: Bundle?
            ) {
                super.onFragmentActivityCreated(fm, f, savedInstanceState)
                if (homeFragment.isInitViewCompleted && typeFragment.isInitViewCompleted && cartFragment.isInitViewCompleted &&
                    (if (o2oStatus) dataFragment.isInitViewCompleted else dataFragment.isInitViewCompleted && mineFragment.isInitViewCompleted) && !mIsCompleted
                ) {
                    mIsCompleted = true
                    loadPushMsgCount()
                    registPush()
                }
            }
        }, false)
    }

    private fun registPush() {
        //注册信鸽推送
        Thread(Runnable {
            LogUtil_d("TPush", "===========registerPush：")
            registerPush(getSharedPreString("sp_store_id", ""))
        }).start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("eventTag", "loadEvent")
    }

    override fun doTimeTask() {
        //根据o2oStatus更新优选/报表文字
        if (o2oStatus) {
            findViewById<RadioButton>(R.id.navigation_data).text = "优选"
        } else {
            findViewById<RadioButton>(R.id.navigation_data).text = "报表"
        }
        val mFragments: ArrayList<Fragment> = if (o2oStatus) {
            arrayListOf(
                homeFragment,
                typeFragment,
                cartFragment,
                dataFragment,
                mineFragment
            )
        } else {
            arrayListOf(
                homeFragment,
                typeFragment,
                cartFragment,
                dataFragment,
                mineFragment
            )
        }
        val rbList: ArrayList<RadioButton> = if (o2oStatus) {
            arrayListOf(
                findViewById(R.id.navigation_home),
                findViewById(R.id.navigation_type),
                findViewById(R.id.navigation_cart),
                findViewById(R.id.navigation_data),
                findViewById(R.id.navigation_mine)
            )
        } else {
            arrayListOf(
                findViewById(R.id.navigation_home),
                findViewById(R.id.navigation_type),
                findViewById(R.id.navigation_cart),
                findViewById(R.id.navigation_data),
                findViewById(R.id.navigation_mine)
            )
        }
        initViewPager(
            findViewById(R.id.viewPager),
            findViewById(R.id.navigation),
            supportFragmentManager,
            mFragments,
            rbList
        )
        initRadioButton(
            rbList
        )
        intent.getStringExtra("message_page")?.run {
            if ("1" == this) {
                val id = intent.getStringExtra("push_message_id")!!
                val type = intent.getStringExtra("message_type")!!
                mMessagePresenter!!.changeMsgReadStatus(msgId = id, msgType = type)
            } else {
                jumpPushMsgDetail(
                    this@MainActivity,
                    intent.getStringExtra("push_message_id")!!,
                    intent.getStringExtra("message_type")!!,
                    this,
                    intent.getStringExtra("message_page_id")!!,
                    intent.getStringExtra("message_supplier_id")!!,
                    intent.extras!!
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager?.currentItem = 0
        homeFragment.loadHomeProduct()
    }


    /**加载首页弹框*/
    private fun loadHomeDialogEvent() {
        homeProductPresenter?.getMainEvent("https://api.app.example/api/poster/all/", "Version1")
    }

    override fun loadMainEventSuccess(posterBean: PosterBean) {
        if (posterBean.imageUrl.isNullOrEmpty() || posterBean.status.isNullOrEmpty() || "0" != posterBean.status) {//为空时不显示
            return
        }
        if (::mDialog.isInitialized && mDialog.isShowing) {
            return
        }
        mDialog = createHomeDialog(this@MainActivity, posterBean.imageUrl, object : InputClickListener {
            override fun onClick(msg: String, dialog: Dialog) {
                if ("DIALOG_CONFIRM" == msg) {//去详情
                    if (2 == posterBean.jumpType) {//商品详情
                        gotoProductActivity(
                            this@MainActivity,
                            posterBean.jumpUrl,
                            "4"
                        )
                    } else if (3 == posterBean.jumpType) {//活动详情
                        gotoADDetail2Activity(
                            this@MainActivity,
                            posterBean.jumpUrl,
                            pageId = "4"
                        )
                    } else if (4 == posterBean.jumpType) {//外链
                        gotoWebviewActivity(
                            this@MainActivity,
                            posterBean.jumpUrl,
                            "4"
                        )
                    } else if (5 == posterBean.jumpType) {//优惠券
                        val bundle = Bundle()
                        bundle.putBoolean("setBuryingPoint", true)
                        jumpNewPage(this@MainActivity, CouponsActivity::class.java, bundle)
                    } else if (6 == posterBean.jumpType) {//直送商品详情
                        gotoProDirectDetailActivity(
                            this@MainActivity,
                            posterBean.jumpUrl,
                            posterBean.supplierId,
                            pageId = "4"
                        )
                    }
                    setBuryingPoint("4", "3", 0, "0")
                    val cancelList = posterBean.cancelList
                    if (!cancelList.isNullOrEmpty() && cancelList.contains("1")) {
                        homeProductPresenter?.closePoster("https://api.app.example/api/poster/closePoster/", posterBean.posterId)
                    }
                } else {
                    val cancelList = posterBean.cancelList
                    if (!cancelList.isNullOrEmpty() && cancelList.contains("2")) {
                        homeProductPresenter?.closePoster("https://api.app.example/api/poster/closePoster/", posterBean.posterId)
                    }
                }
            }
        })
    }
    /**
     * 初始化购物车数量
     */
    private fun initCartNum() {
        val carNum = getCartNum()
        if ("0" == carNum) {
            findViewById<TextView>(R.id.tv_cart_num)?.visibility = View.GONE
        } else {
            if (findViewById<TextView>(R.id.tv_cart_num)?.visibility == View.GONE) {
                findViewById<TextView>(R.id.tv_cart_num).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_cart_num).text = carNum
        }
    }


    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        when (type) {
            "add_cart_num", "change_store","refresh_cart_list_num" -> {
                // 购物车数量刷新
                initCartNum()
                registPush()
            }
            "change_data_drawable" -> {//改变数据按钮图标，文字
                val view = findViewById<View>(com.erp.qiyu.saas.R.id.navigation_data) as RadioButton
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null, resources.getDrawable(
                        R.drawable.selector_navigation_youxuan
                    ), null, null
                )
                view.compoundDrawablePadding = 5
                if (index == 1) {
                    findViewById<RadioButton>(R.id.navigation_data).text = "报表"
                } else {
                    findViewById<RadioButton>(R.id.navigation_data).text = "优选"
                }
            }
            "change_all_store" -> {
                finish()
            }
            "msg_notification" -> {//推送消息弹框
                any?.let {
                    if (it is XGPushShowedResult) {
                        createNotificationDialogs(it)
                    }
                }
            }
            "push_refresh_all_unread_size", "push_refresh_unread_size", "push_refresh_unread_notice_size" -> {//刷新未读消息数量
                loadPushMsgCount()
            }
        }
    }

    private fun loadPushMsgCount() {
        mMessagePresenter.getUnreadMsgTotalCount { type, list, orderQty, index, any, unCartNum, check ->
            //显示消息数量
            mPushMsgCount = type
            changeMsgUi()
        }
    }

    private fun changeMsgUi() {
        if (mIsCompleted) {
            homeFragment.changeMsgCount(mPushMsgCount)
            typeFragment.changeMsgCount(mPushMsgCount)
            cartFragment.changeMsgCount(mPushMsgCount)
            if (o2oStatus) {
                dataFragment.changeMsgCount(mPushMsgCount)
            } else {
                dataFragment.changeMsgCount(mPushMsgCount)
            }
            mineFragment.changeMsgCount(mPushMsgCount)
        }
    }

    fun translationY(istranslateUp: Boolean = false) {
        val guide_1 =
            findViewById<Guideline>(R.id.guide0).y
        val guide_2 =
            findViewById<Guideline>(R.id.guide1).y
        val translationY = if (istranslateUp) guide_2 else guide_1
        if (!isTranslating) return
        findViewById<ConstraintLayout>(R.id.main_transfer_cl)
            .animate()
            .translationY(-translationY)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .withLayer()
            .start()
        isTranslating = false
        //动画结束后允许再次平移
        Handler().postDelayed({ isTranslating = true }, 200)
    }

    var isTranslating = true
    private fun initRadioButton(rbList: ArrayList<RadioButton>) {
        findViewById<ConstraintLayout>(R.id.main_transfer_cl)
            .setOnClickListener {
                if (homeFragment.isInitViewCompleted) {
                    translationY()
                    if (-homeFragment.scrollHeight <= 10) {
                        homeFragment.setSwipeRefresh()
                    } else {
                        homeFragment.setScrollTop()
                    }
                }
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showToast("再按一次退出程序")
                    exitTime = System.currentTimeMillis()
                } else {
                    mainActivityIsActive = false
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
