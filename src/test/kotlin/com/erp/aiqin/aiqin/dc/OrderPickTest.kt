/*
 * Covers two steps of pick-sheet work: taking a sheet and picking from it, and finishing a sheet
 * behind a confirmation dialog. The first case builds the list through Robolectric's controller so
 * the finally block can destroy it. The second opens the detail list with sheet id PS1 in its
 * intent. Both check which endpoints the stub server recorded and with which parameters. The
 * second also checks that nothing is sent before the dialog is answered.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.clickRow
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickDetailListActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickListActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.settle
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
class OrderPickTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** An unassigned pick sheet is taken (auto box), opened, and a scanned product adds the picked quantity. */
    @Test
    fun aPickerTakesASheetAndScansAProductToPickIt() {
        // The controller is kept, not just the activity, because destroy is called on it at the
        // end.
        val list = Robolectric.buildActivity(OrderPickListActivity::class.java).setup()
        val sheets = list.get()
        try {
            rowShowing(sheets, R.id.recycler, "PK20261216001")
            clickRow(sheets, R.id.recycler)
            // With the row selected, confirm sends the bind request for that sheet.
            sheets.findViewById<TextView>(R.id.tv_confirm).performClick()
            // The wait comes first because single() on an empty list of bind requests would fail.
            waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/bind").isNotEmpty() }
            val bind = server.requestsTo("api/saledelivery/pick/pda/picksheet/bind").single().params
            assertEquals("PS1", bind["pickSheetId"])
            // The string "true" is the auto box choice named in the test's description.
            assertEquals("true", bind["autoAssign"])

            // A list request whose status is not 0 shows a reload after binding. Only once that is
            // recorded is the same row clicked again, to open the sheet.
            waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/list").any { it.params["status"] != "0" } }
            clickRow(sheets, R.id.recycler)
            // This time the row click opens the detail screen, which must show the sheet's cell
            // A-01-01.
            val pick = AppDriver.next() as OrderPickDetailActivity
            assertEquals("A-01-01", pick.findViewById<TextView>(R.id.tv_cell_code).text.toString())

            // The quantity is typed before the barcode arrives, and this 2 is the realPickQty the
            // add request must carry.
            pick.findViewById<EditText>(R.id.et_number).setText("2")
            // The barcode goes in through callbackValue. The scan/product request must then carry
            // it together with the screen's cell code.
            pick.callbackValue("6901234567890")

            // The wait is on the add request, and only then are both the scan and add requests
            // read. single() on each checks that each was sent exactly once.
            waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/detail/realpickqty/add").isNotEmpty() }
            val scan = server.requestsTo("api/saledelivery/pick/pda/scan/product").single().params
            assertEquals("6901234567890", scan["productBarCode"])
            assertEquals("A-01-01", scan["cellCode"])
            val add = server.requestsTo("api/saledelivery/pick/pda/picksheet/detail/realpickqty/add").single().params
            assertEquals("PSD1", add["pickSheetDetailId"])
            assertEquals("2", add["realPickQty"])
            // The picked quantity shows 2 once the add answer is handled.
            waitUntil { pick.findViewById<TextView>(R.id.tv_real_pick_qty).text.toString() == "2" }
        } finally {
            list.destroy()  // closed, so the list stops hearing the later cases' notices
        }
    }

    /** 拣货完成 from a sheet's detail list asks first: the sheet is finished only once the picker confirms. */
    @Test
    fun finishingASheetFromItsDetailListAsksBeforeTheSheetIsFinished() {
        // The sheet id travels as the pickSheetId extra and must come back as the finish request's
        // parameter.
        val details = open(OrderPickDetailListActivity::class.java, Intent().putExtra("pickSheetId", "PS1"))
        details.findViewById<View>(R.id.toolbar_more).performClick()
        // The finish item sits in the popup window's content view, not in the activity's layout,
        // so it is found through mPopupWindow.
        details.mPopupWindow.popupWindow.contentView.findViewById<View>(R.id.pick_finish).performClick()
        // Once pending main-thread work has run, there must still be no finish request, because
        // the dialog has not been answered.
        settle()
        assertTrue(server.requestsTo("api/saledelivery/pick/pda/picksheet/finish").isEmpty())

        // Confirming the dialog sends finish and closes the screen; the wait below checks the
        // close and the assertion checks the request.
        confirmDialog()
        waitUntil { details.isFinishing }
        assertEquals("PS1", server.requestsTo("api/saledelivery/pick/pda/picksheet/finish").single().params["pickSheetId"])
    }
}
