package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_msg2.*

/**
 * 消息: the message lists of the mini-mall pages, one MessageFragment per tab. Its "msgType"
 * argument picks the list: "1" all messages, "2" notifications, "3" arrival notices. Pulling down
 * reloads the first page of the visible tab; the fragment calls stopSwipRefresh when it is loaded.
 */
class MsgActivity2 : BaseActivity() {

    private val allFragment = MessageFragment()
    private val noticeFragment = MessageFragment()
    private val arriveFragment = MessageFragment()
    private val fragmentList = arrayListOf<Fragment>(allFragment, noticeFragment, arriveFragment)
    val titleList = arrayListOf("全部消息", "消息通知", "到货通知")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_msg2)
        toolbarStyle(0, "消息")
    }

    override fun doTimeTask() {
        fragmentList.forEachIndexed { index, fragment ->
            val bundle = Bundle()
            bundle.putString("msgType", (index + 1).toString())
            fragment.arguments = bundle
        }
        viewPager.initViewPager(supportFragmentManager, fragmentList, titleList)
        setupTabIcons(this, titleList, viewPager.tabLayout)
        swipe_refresh.setOnRefreshListener {
            (fragmentList[viewPager.viewPager.currentItem] as MessageFragment).loadList(false, 0)
        }
    }

    fun stopSwipRefresh() {
        swipe_refresh.isRefreshing = false
    }
}
