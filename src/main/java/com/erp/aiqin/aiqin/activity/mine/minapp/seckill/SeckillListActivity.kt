/*
 * Shows seckill activities in three tabs (not started, in progress, ended), each a SeckillFragment
 * told its status by a string "sendType" argument of "1", "2" or "3". The tab to open first comes
 * from an int "sendType" extra that onCreate reads and doTimeTask applies, so onCreate must set it
 * before doTimeTask runs. The confirm button opens SeckillAddActivity. A
 * NOTIFY_REFRESH_SECKILL_ADD_ACTIVITY message makes receive switch to the first tab and reload the
 * first two lists.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.seckill

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_seckill_item.*

const val BUNDLE_SECKILL_ACTIVITY_ID = "activity_id"//活动单id
const val BUNDLE_SECKILL_ACTIVITY_IS_COPY = "activity_is_copy"//活动单 是复制
const val NOTIFY_REFRESH_SECKILL_ADD_ACTIVITY = "NOTIFY_REFRESH_SECKILL_ADD_ACTIVITY"//刷新秒杀添加单 下标0
const val NOTIFY_REFRESH_SECKILL_STOP_LIST = "NOTIFY_REFRESH_SECKILL_STOP_LIST"//刷新秒杀终止列表 中单
//秒杀活动
class SeckillListActivity:BaseActivity(){
    /**
     * Tab index in the range 0 to 2. It sets both the pager's start page and the tab icon
     * highlight.
     */
    private var selectItem = 0
    private val unBeganFragment: SeckillFragment = SeckillFragment() //未开始 0
    private val goOningFragment: SeckillFragment = SeckillFragment() //进行中 1
    private val overFragment: SeckillFragment = SeckillFragment() //已结束 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seckill_item)
        toolbarStyle(0, "秒杀活动")
        // The intent extra is an int tab index, while the fragments get string codes under the
        // same key, so index 0 corresponds to code "1".
        selectItem = intent.getIntExtra("sendType",0)
    }

    override fun doTimeTask() {
        val tabTitles = arrayListOf("未开始","进行中","已结束")
        val bundle = Bundle().apply {
            putString("sendType","1")
        }
        unBeganFragment.arguments = bundle //未开始
        val  bundle1 = Bundle().apply {
            putString("sendType","2")
        }
        goOningFragment.arguments = bundle1 //进行中
        val  bundle2 = Bundle().apply {
            putString("sendType","3")
        }
        overFragment.arguments = bundle2 //已结束
        // This order must match tabTitles and the 0 to 2 meaning of selectItem.
        val fragmentList:ArrayList<Fragment> = arrayListOf(unBeganFragment, goOningFragment, overFragment)
        viewPager.initViewPager(supportFragmentManager, fragmentList, tabTitles)
        viewPager.viewPager.currentItem = selectItem
        setupTabIcons(this@SeckillListActivity,tabTitles,viewPager.tabLayout,selectItem)
        confirm.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(BUNDLE_SECKILL_ACTIVITY_ID,"")
            jumpNewPage(this@SeckillListActivity,SeckillAddActivity::class.java,bundle)
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            // Only the not-started and in-progress lists are reloaded, and isClickOther is set on
            // each fragment before its loadList call. The ended list is left unchanged.
            NOTIFY_REFRESH_SECKILL_ADD_ACTIVITY -> {
                viewPager.viewPager.currentItem = 0
                unBeganFragment.isClickOther = true
                unBeganFragment.loadList()
                goOningFragment.isClickOther = true
                goOningFragment.loadList(false)
            }
        }

    }
}
