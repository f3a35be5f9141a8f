package com.erp.aiqin.aiqin.activity.msg

import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_message_main.*

const val TOOLBAR_TITLE_MESSAGE = "MessageMainActivity"

/**
 * The value equals the constant's own name, so string comparisons match it directly.
 */
const val NOTIFY_REFRESH_MSG_MAIN = "NOTIFY_REFRESH_MSG_MAIN"

/**
 * 消息中心: opened by the bell in the home, cart, data and mine pages. Each row opens one of the
 * message lists; the notice/news and OA lists open on the tab given by the int extra "msgType".
 */
class MessageMainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_main)
        toolbarStyle(0, "消息中心", dataComments = TOOLBAR_TITLE_MESSAGE)
        initListeners()
    }

    private fun initListeners() {
        msg_main_system.setOnClickListener { jumpNewPage(this, MsgSystemActivity::class.java) }
        msg_main_o2o_order.setOnClickListener { jumpNewPage(this, Msgo2oOrderActivity::class.java) }
        msg_main_arrive_notice.setOnClickListener { jumpNewPage(this, MsgArriveNoticeActivity::class.java) }
        msg_main_notice.setOnClickListener { jumpNewPage(this, NoticeNewsListActivity::class.java, tabBundle(0)) }
        msg_main_news.setOnClickListener { jumpNewPage(this, NoticeNewsListActivity::class.java, tabBundle(1)) }
        msg_main_wait_work.setOnClickListener { jumpNewPage(this, WaitWorkListActivity::class.java, tabBundle(0)) }
    }

    private fun tabBundle(msgType: Int): Bundle {
        val bundle = Bundle()
        bundle.putInt("msgType", msgType)
        return bundle
    }
}
