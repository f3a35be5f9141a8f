/*
 * Walks the purchase receipt chain of sheet list, line list, one line and registration, each
 * screen taken from AppDriver.next after a row or button click. Each step checks a request
 * parameter or screen text that ties it to the one before: RS1 for the sheet and RSD1 for the
 * line. The saved registration is matched as text in the raw request body. Afterwards the line
 * screen's button is expected to read 修改登记.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.clickRow
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.PRReceiptActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.PRRegistrationActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.PurchaseReceiptActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui.PurchaseReceiptDetailListActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseReceiptTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A receipt sheet → its lines → one line → 登记 → the registration is saved for that line. */
    @Test
    fun aLineOfAReceiptSheetIsRegisteredAndSaved() {
        // Built directly with Robolectric and never destroyed in this test.
        val sheets = Robolectric.buildActivity(PurchaseReceiptActivity::class.java).setup().get()
        rowShowing(sheets, R.id.recycler, "RS20261215001")
        clickRow(sheets, R.id.recycler)
        val lines = AppDriver.next() as PurchaseReceiptDetailListActivity
        // last() reads the newest detail-list request, so repeated loads do not fail the check on
        // the sheet id RS1.
        assertEquals("RS1", server.requestsTo("api/purchase/receivemanage/receivesheet/detail/list").last().params["receiveSheetId"])
        rowShowing(lines, R.id.recycler, "P1001")
        clickRow(lines, R.id.recycler)
        val line = AppDriver.next() as PRReceiptActivity
        assertTrue(AppDriver.texts(line).containsAll(listOf("P1001", "维生素C片", "登记")))

        line.findViewById<TextView>(R.id.tv_register).performClick()
        val registration = AppDriver.next() as PRRegistrationActivity
        // Confirm is clicked only once mChildViewList holds entries.
        waitUntil { registration.mChildViewList.isNotEmpty() }
        registration.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil { registration.isFinishing }
        val saved = server.requestsTo("api/purchase/receivemanage/receivereg").single().body
        // The body is the failure message. It must contain the line id RSD1 as a JSON pair and the
        // text B2026.
        assertTrue(saved, saved.contains("\"receiveSheetDetailId\":\"RSD1\"") && saved.contains("B2026"))
        // The button changing from 登记 to 修改登记 shows the line screen took up the saved
        // registration.
        waitUntil { line.findViewById<TextView>(R.id.tv_register).text == "修改登记" }
    }
}
