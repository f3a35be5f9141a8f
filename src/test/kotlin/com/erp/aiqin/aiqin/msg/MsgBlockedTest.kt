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
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 41, 44 and the answer step of 57 reach screens whose placeholder layouts lack the ids the code binds
 * (see @Ignore); they pass once those ids exist. layOutLists works round the 0 px list height of the placeholders.
 */
@RunWith(RobolectricTestRunner::class)
class MsgBlockedTest {
    private val server = startServer()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.stop()

    private fun nextIntent(): Intent {
        waitUntil { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    @Ignore("recycler_item_min_app_order.xml lacks order_detail, order_code_copy, get_pay_check")
    /** Job 41: a store-delivery mall order is shipped from the pending tab, the list reloads, and its detail opens. */
    @Test
    fun aMallOrderIsShippedFromThePendingTabAndItsDetailOpens() {
        val list = Robolectric.buildActivity(MinAppOrderListActivity::class.java, Intent()).setup().get()
        waitUntil { server.requestsTo("api/miniapp/order/list").size >= 2 }
        waitUntil { true }
        layOutLists(list.window.decorView)
        list.waitForText("MO20261215001")
        val loads = server.requestsTo("api/miniapp/order/list").size

        list.waitForText("发货处理").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定进行发货处理？", dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
        dialog.findViewById<TextView>(R.id.dialog_confirm).performClick()
        waitUntil { server.requestsTo("api/miniapp/order/list").size > loads }
        assertEquals("MO1", server.requestsTo("api/miniapp/order/send").single().params["orderId"])

        layOutLists(list.window.decorView)
        rowOf(list.waitForText("MO20261215001")).performClick()
        val toDetail = nextIntent()
        assertEquals(MinAppOrderDetailActivity::class.java.name, toDetail.component!!.className)
        val detail = Robolectric.buildActivity(MinAppOrderDetailActivity::class.java, toDetail).setup().get()
        detail.waitForText("北京市 北京市 朝阳区 建国路1号")
        assertEquals("MO1", server.requestsTo("api/miniapp/order/info").single().params["orderId"])
    }

    @Ignore("recycler_item_min_app_pro_manager.xml is empty (pro_select, pro_name, pro_up_down_cl, ... missing)")
    /** Job 44: a product on the 已上架 tab is taken off the mall with its own button, and a second tap sends nothing. */
    @Test
    fun aListedProductIsTakenOffTheMallOnce() {
        val screen = Robolectric.buildActivity(MinAppProManagerActivity::class.java, Intent()).setup().get()
        waitUntil { server.requestsTo("api/miniapp/product/productlist").size >= 3 }
        waitUntil { true }
        layOutLists(screen.window.decorView)
        val selling = screen.supportFragmentManager.fragments.filterIsInstance<SaleFragment>().single { it.productType == "1" }
        fun button(): android.view.View {
            layOutLists(selling.requireView())
            waitUntil { selling.requireView().viewsOf(TextView::class.java).any { it.text.toString() == "纸尿裤L码" } }
            val name = selling.requireView().viewsOf(TextView::class.java).first { it.text.toString() == "纸尿裤L码" }
            return rowOf(name).findViewById(R.id.pro_up_down_cl)
        }

        button().performClick()
        waitUntil { server.requestsTo("api/miniapp/product/stopsaleproduct").isNotEmpty() }
        waitUntil { true }
        assertEquals("P100", server.requestsTo("api/miniapp/product/stopsaleproduct").single().params["productId"])
        button().performClick()
        waitUntil { true }
        assertEquals(1, server.requestsTo("api/miniapp/product/stopsaleproduct").size)
        assertTrue(server.requestsTo("api/miniapp/product/onsaleproduct").isEmpty())
    }

    /** Job 57 (answer): the handle screen sends the typed opinion for the approval and closes. */
    @Ignore("layout_upload_msg_photo_item.xml is empty (upload_photo and the upload group/progress ids missing)")
    @Test
    fun anOaApprovalIsAnswered() {
        val handle = Robolectric.buildActivity(MsgHandleActivity::class.java, Intent().putExtra("id", "OA100")).setup().get()
        handle.sugession_et.setText("同意")
        handle.confirm.performClick()
        waitUntil { handle.isFinishing }
        val sent = server.requestsTo("api/oa/collaborate/view/process").single().params
        assertEquals(mapOf("opinion" to "同意", "showFlag" to "1", "id" to "OA100", "opinionType" to "0"), sent)
    }
}
