/*
 * Walks a DC driver's flows from the main DC screen and its delivery tab: confirming a shipment on
 * his task and recording a cash payment for it, a payment picture whose upload fails, and opening
 * a task from the task list. Screens are reached by clicking rows found by their text and taken
 * with AppDriver.next(), and each step checks the JSON body the app posted. waitFor and waitUntil
 * keep running the main looper, since fragments, lists and dialogs come after network replies.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.MainDCActivity
import com.erp.aiqin.aiqin.activity.dcAll.DcOrderAmountActivity
import com.erp.aiqin.aiqin.activity.dcAll.DcSubOrderRepayActivity
import com.erp.aiqin.aiqin.activity.dcAll.TaskDetailActivity
import com.erp.aiqin.aiqin.fragment.DcDeliveryFragment
import com.erp.aiqin.aiqin.fragment.DcTaskFragment
import com.erp.aiqin.aiqin.fragment.MyDeliveryFragment
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.pictureFailsAndLeavesAnEmptySlot
import com.erp.aiqin.aiqin.uploadsGoNowhere
import android.content.Intent
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.VelveVoTopTabViewPager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DriverDeliveryTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** The driver marks a shipment on his route delivered, opens its payment records and records a cash payment. */
    @Test
    fun aDriverRecordsAPaymentForAShipmentOnHisRoute() {
        val main = Robolectric.buildActivity(MainDCActivity::class.java).setup().get()
        // The delivery tab is a fragment of the main screen, and its route page is a child
        // fragment of that, so each is waited for in turn.
        val delivery = waitFor(main) { it.supportFragmentManager.fragments.filterIsInstance<DcDeliveryFragment>().firstOrNull() }
        val route = waitFor(main) { delivery.childFragmentManager.fragments.filterIsInstance<MyDeliveryFragment>().firstOrNull()?.view }
        // The route page lists the shipments of task T1.
        assertEquals("T1", JSONObject(server.requestsTo("api/deliverytask/manage/app/suborder/list/foraddtask").last().body).getString("taskId"))
        customer(route, R.id.send_address).performClick()
        // Clicking the address confirms the shipment's delivery, and the request body names both
        // the shipment and the task.
        waitUntil { server.requestsTo("api/deliverytask/manage/app/confirm/suborder").isNotEmpty() }
        val sent = JSONObject(server.requestsTo("api/deliverytask/manage/app/confirm/suborder").single().body)
        assertEquals("SUB1", sent.getString("subOrderId"))
        assertEquals("T1", sent.getString("taskId"))
        // After the confirmation the list is asked for again; waiting for that second request
        // keeps the next click on the refreshed list.
        waitUntil { server.requestsTo("api/deliverytask/manage/app/suborder/list/foraddtask").size >= 2 }
        customer(route, R.id.subcustomer_cl).performClick()

        val shipment = AppDriver.next() as DcSubOrderRepayActivity
        // Page 1 of the top tabs holds the payment records; once it is shown, their request goes
        // out and the add button appears.
        shipment.findViewById<VelveVoTopTabViewPager>(R.id.viewPager).viewPager.currentItem = 1
        waitUntil { server.requestsTo("api/deliverytask/manage/app/suborder/payment/list").isNotEmpty() }
        waitUntil { shipment.rechargeImageView.isShown }
        shipment.rechargeImageView.performClick()

        val payment = AppDriver.next() as DcOrderAmountActivity
        payment.findViewById<View>(R.id.recharge_paytype_cl).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wheel)?.isShown == true }
        // The wheel is confirmed on its first item, which the save sends as receiveType 1.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm).performClick()
        payment.findViewById<EditText>(R.id.recharge_amount).setText("50")
        payment.findViewById<TextView>(R.id.amount_confirm).performClick()

        waitUntil { server.requestsTo("api/deliverytask/manage/app/save/suborder/payment").isNotEmpty() }
        val saved = JSONObject(server.requestsTo("api/deliverytask/manage/app/save/suborder/payment").single().body)
        assertEquals("SUB1", saved.getString("subOrderId"))
        assertEquals("1", saved.getString("receiveType"))
        assertEquals("50", saved.getString("receiveAmount"))
        // The payment screen finishes after the save.
        waitUntil { payment.isFinishing }
    }

    /** A payment's picture that fails to upload is told, and leaves an empty slot that offers the photo choice again. */
    @Test
    fun aPaymentPictureThatFailsToUploadIsToldAndLeavesAnEmptySlot() {
        // Set before the screen opens, so the picture picked on it cannot upload.
        uploadsGoNowhere()
        val payment = open(DcOrderAmountActivity::class.java, Intent().putExtra("notReceivedAmount", "50.00").putExtra("subOrderId", "SUB1"))
        pictureFailsAndLeavesAnEmptySlot(payment, payment.findViewById(R.id.attach_gl))
        assertEquals("图片上传失败", lastToast())
    }

    /** From the task list: a task opens its details with the shipments of that task. */
    @Test
    fun aTaskOfTheTaskListOpensWithItsShipments() {
        val main = Robolectric.buildActivity(MainDCActivity::class.java).setup().get()
        var tasks: View? = null
        waitUntil { tasks = main.supportFragmentManager.fragments.filterIsInstance<DcTaskFragment>().firstOrNull()?.view; tasks != null }
        // The task row is found by the code it shows.
        rowShowing(tasks!!, R.id.recycler, "DT20261216001").performClick()

        val task = AppDriver.next() as TaskDetailActivity
        rowShowing(task, R.id.recycler, "仁和大药房")
        // The task's details ask for its shipments with task id T1.
        assertEquals("T1", JSONObject(server.requestsTo("api/deliverytask/manage/app/suborder/list/foraddtask").last().body).getString("taskId"))
    }

    /** The view [id] in the first customer row of the route page [route]. */
    private fun customer(route: View, id: Int): View = rowShowing(route, R.id.recycler, "仁和大药房").findViewById(id)

    /**
     * Returns the first non-null result of find, running the main looper meanwhile. found is
     * non-null when waitUntil returns, since it returns only once done() holds. It fails after its
     * 10 second default when find keeps giving null.
     */
    private fun <T : Any> waitFor(activity: FragmentActivity, find: (FragmentActivity) -> T?): T {
        var found: T? = null
        waitUntil { found = find(activity); found != null }
        return found!!
    }
}
