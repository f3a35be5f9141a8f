/*
 * Robolectric tests that drive mini-app and message screens and check two kinds of rules. Blank or
 * missing input must be stopped before any request reaches the stub server. A filter chosen on the
 * filter screen must reach the backend query. Each test builds or opens a screen, clicks its views
 * the way a user would, then checks the server's log of requests by path, the last toast, and any
 * screen that was started. The server is created with each test instance and stopped after each
 * test.
 */
package com.erp.aiqin.aiqin.msg

import android.app.Activity
import android.content.Intent
import android.view.View
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.returns.MinAppReturnProListActivity
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowsOf
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppChangeActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.ScanCheckActivity
import com.erp.aiqin.aiqin.activity.msg.MessageFilterActivity
import com.erp.aiqin.aiqin.activity.msg.WaitWorkListActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the mall and message jobs rest on: input checks and filters. */
@RunWith(RobolectricTestRunner::class)
class MsgRulesTest {
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * server with an empty request log; the isEmpty checks below depend on that.
     */
    private val server = startServer()

    /**
     * Stopping the server after every test frees it before the next instance starts another one.
     */
    @After
    fun tearDown() = server.stop()

    @Test
    fun aBlankPickupCodeIsRefusedWithoutAskingTheServer() {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked; the empty Intent carries no extras.
        val scan = Robolectric.buildActivity(ScanCheckActivity::class.java, Intent()).setup().get()
        // Three spaces only: the test expects whitespace to count as a blank code, not as a code
        // to look up.
        scan.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.code_edit).editText!!.setText("   ")
        scan.findViewById<android.view.View>(R.id.code_search).performClick()
        waitUntil { true }
        // An empty log for the validation path means the check was refused on the device, with no
        // round trip to the server.
        assertTrue(server.requestsTo("api/miniapp/order/verification/validation").isEmpty())
        // peekNextStartedActivity is null, so a refused code also opens no result screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    @Test
    fun aFilterFromTheFilterScreenReloadsThePendingApprovalsWithOnlyTheFilledFields() {
        val list = Robolectric.buildActivity(WaitWorkListActivity::class.java, Intent()).setup().get()
        // Waiting for the first page load means the reload can later be told apart by a count of
        // two.
        waitUntil { server.requestsTo("api/oa/collaborate/approve/todo/page").isNotEmpty() }
        val filterButton = list.findViewById<TextView>(R.id.toolbar_text)
        filterButton.performClick()
        // The filter screen must be opened for a result, or receiveResult below would have no
        // request to answer.
        val toFilter = shadowOf(list).nextStartedActivityForResult
        assertEquals(MessageFilterActivity::class.java.name, toFilter.intent.component!!.className)

        val result = Intent()
        // Every key the filter screen returns is first set to an empty string, so the screen sees
        // a full result in which most fields are blank.
        listOf("title", "createEmpName", "department", "departmentId", "duty", "dutyId", "start", "end", "content",
            "cecret_level", "cecret_level_name", "urgent_level", "urgent_level_name").forEach { result.putExtra(it, "") }
        // Only three fields are filled. title reaches the query as subject and urgent_level as
        // urgentLevel; urgent_level_name only names the level.
        result.putExtra("title", "采购").putExtra("urgent_level", "2").putExtra("urgent_level_name", "紧急")
        shadowOf(list).receiveResult(toFilter.intent, Activity.RESULT_OK, result)
        waitUntil { server.requestsTo("api/oa/collaborate/approve/todo/page").size >= 2 }

        val sent = server.requestsTo("api/oa/collaborate/approve/todo/page").last().params
        assertEquals("采购", sent["subject"])
        assertEquals("2", sent["urgentLevel"])
        // pageIndex is back at 1: a new filter starts the list again from its first page.
        assertEquals("1", sent["pageIndex"])
        // Empty fields are left out of the query entirely, rather than being sent as empty
        // strings.
        assertFalse(sent.containsKey("createEmpName"))
        // The toolbar text changes to show that a filter is in force.
        assertEquals("已筛选", filterButton.text.toString())
    }

    @Test
    fun theMallIsNotToggledWithoutAPassword() {
        val change = Robolectric.buildActivity(MinAppChangeActivity::class.java, Intent()).setup().get()
        val confirm = change.findViewById<TextView>(R.id.confirm)
        // The button's text shows the screen is offering to turn the mall on.
        assertEquals("确定开通", confirm.text.toString())
        confirm.performClick()
        waitUntil { true }
        assertTrue(server.requestsTo("api/user/upate/online/mall").isEmpty())
        // With no password the screen stays open and the toggle request is never sent.
        assertFalse(change.isFinishing)
    }

    @Test
    fun aBatchStopWithNoCouponChosenAsksForOneAndSendsNothing() {
        val screen = open(CouponManagerActivity::class.java)
        // page finds the pager fragment whose status argument is "0" and takes its view, which
        // holds the list and the batch-stop button.
        val inUse = page(screen, "status", "0").requireView()
        rowsOf(inUse, R.id.recycler)
        screen.findViewById<View>(R.id.toolbar_text).performClick()
        inUse.findViewById<View>(R.id.select_stop).performClick()
        // Tapping stop with nothing chosen only raises this toast; the disable path below stays
        // empty.
        assertEquals("请选择优惠券", lastToast())
        assertTrue(server.requestsTo("api/member/coupon/fcbapp/disable").isEmpty())
    }

    @Test
    fun aReturnNeedsGoodsAndAReason() {
        // The return goods screen is opened for order id MO9.
        val pick = open(MinAppReturnProListActivity::class.java, Intent().putExtra("id", "MO9"))
        // mList filling means the order's goods have been loaded.
        waitUntil { pick.mList.isNotEmpty() }
        val apply = pick.findViewById<View>(R.id.order_return_apply)
        // With no goods chosen, apply does not even ask for the reason list.
        apply.performClick()
        waitUntil { true }
        assertTrue(server.requestsTo("api/miniapp/return/returnreason").isEmpty())

        pick.findViewById<View>(R.id.list_select).performClick()
        apply.performClick()
        // The reasons dialog counts as shown once its cancle view can be found.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cancle) != null }
        val reasons = ShadowDialog.getLatestDialog()!!
        // Confirming without picking a reason keeps the dialog open, shows the toast, and saves no
        // return.
        reasons.findViewById<View>(R.id.confirm).performClick()
        assertEquals("请选择售后原因！", lastToast())
        assertTrue(reasons.isShowing)
        assertTrue(server.requestsTo("api/miniapp/return/savereturn").isEmpty())
    }
}
