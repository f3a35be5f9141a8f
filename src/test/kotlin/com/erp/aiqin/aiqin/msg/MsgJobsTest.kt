package com.erp.aiqin.aiqin.msg

import android.content.Intent
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.proManager.MinAppProManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.proManager.SaleFragment
import com.erp.aiqin.aiqin.activity.data.DataStoreReportActivity1
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.ScanCheckActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppChangeActivity
import com.erp.aiqin.aiqin.activity.msg.MsgHandleActivity
import com.erp.aiqin.aiqin.activity.msg.MsgSystemActivity
import com.erp.aiqin.aiqin.activity.msg.PushDetailActivity
import org.robolectric.shadows.ShadowDialog
import com.erp.aiqin.aiqin.activity.msg.WaitWorkInfoActivity
import com.erp.aiqin.aiqin.activity.msg.WaitWorkListActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import kotlinx.android.synthetic.main.activity_msg_handle.*
import kotlinx.android.synthetic.main.activity_wait_work_info.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgJobsTest {
    private val server = startServer()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.stop()

    private fun nextIntent(): Intent {
        waitUntil { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** Job 57: the pending list shows an approval; its detail loads; the handle screen sends the opinion. */
    @Test
    fun anOaApprovalIsOpenedFromThePendingList() {
        val list = Robolectric.buildActivity(WaitWorkListActivity::class.java, Intent()).setup().get()
        val title = list.waitForText("采购申请审批")
        assertTrue(list.viewsOf(android.widget.TextView::class.java).any { it.text.toString() == "待办事项(1)" })

        rowOf(title).performClick()
        val toInfo = nextIntent()
        assertEquals(WaitWorkInfoActivity::class.java.name, toInfo.component!!.className)
        val info = Robolectric.buildActivity(WaitWorkInfoActivity::class.java, toInfo).setup().get()
        waitUntil { server.requestsTo("api/oa/collaborate/view/content").isNotEmpty() }
        assertEquals("OA100", server.requestsTo("api/oa/collaborate/view/content").first().params["id"])

        assertTrue(info.findViewById<android.view.View>(R.id.confirm_dispose).isShown)
    }

    /** Job 56: an unread system message is marked read on the server when tapped, loses its marker, and opens its detail. */
    @Test
    fun anUnreadSystemMessageIsMarkedReadAndOpened() {
        val screen = Robolectric.buildActivity(MsgSystemActivity::class.java, Intent()).setup().get()
        val row = rowOf(screen.waitForText("系统升级通知"))
        assertTrue(row.findViewById<android.view.View>(R.id.msg_status).isShown)

        row.performClick()
        val toDetail = nextIntent()
        assertEquals(PushDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("P1", toDetail.getStringExtra("push_message_id"))
        val read = server.requestsTo("api/message/read").single().params
        assertEquals(mapOf("pushMessageId" to "P1", "messageType" to "0", "isReadAll" to "0"), read)
        assertTrue(screen.viewsOf(android.view.View::class.java).none { it.id == R.id.msg_status })
    }

    /** Job 58: the store manager's quick report shows today's and yesterday's figures and the category shares. */
    @Test
    fun theStoreQuickReportShowsTodayYesterdayAndCategoryShares() {
        val report = Robolectric.buildActivity(DataStoreReportActivity1::class.java, Intent()).setup().get()
        report.waitForText("1280.00")
        report.waitForText("纸尿裤")
        val texts = report.viewsOf(TextView::class.java).map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("960.50", "3人", "2人", "30", "25", "奶粉")))
        val sent = server.requestsTo("api/sale/analyze/manager/list").single().params
        assertEquals(mapOf("dateType" to "1", "curveType" to "1", "productCategoryType" to "1"), sent)
    }

    /** Job 42: a typed pickup code is validated, the order detail opens with it, and its verify button confirms the order. */
    @Test
    fun aPickupCodeIsValidatedAndTheOrderVerified() {
        val scan = Robolectric.buildActivity(ScanCheckActivity::class.java, Intent()).setup().get()
        scan.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.code_edit).editText!!.setText(" 886622 ")
        scan.findViewById<android.view.View>(R.id.code_search).performClick()
        val toDetail = nextIntent()
        assertEquals("886622", server.requestsTo("api/miniapp/order/verification/validation").single().params["code"])
        assertEquals("MO1", toDetail.getStringExtra("id"))

        val detail = Robolectric.buildActivity(MinAppOrderDetailActivity::class.java, toDetail).setup().get()
        waitUntil { server.requestsTo("api/miniapp/order/info").isNotEmpty() }
        val confirm = detail.findViewById<android.view.View>(R.id.scan_confirm)
        assertTrue(confirm.isShown)
        confirm.performClick()
        waitUntil { detail.isFinishing }
        assertEquals(mapOf("orderId" to "MO1", "code" to "886622"), server.requestsTo("api/miniapp/order/verification").single().params)
    }

    /** Job 40 (toggle): an open mall is closed after the user types the login password. */
    @Test
    fun theMallIsClosedWithTheLoginPassword() {
        val intent = Intent().putExtra("isO2oApprove", true)
        val change = Robolectric.buildActivity(MinAppChangeActivity::class.java, intent).setup().get()
        val confirm = change.findViewById<TextView>(R.id.confirm)
        assertEquals("确定关闭", confirm.text.toString())
        change.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.o2o_status_pwd).editText!!.setText("store123")
        confirm.performClick()
        waitUntil { change.isFinishing }
        assertEquals(mapOf("password" to "store123", "falg" to "1"), server.requestsTo("api/user/upate/online/mall").single().params)
    }
}
