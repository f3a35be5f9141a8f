/*
 * Follows a sale return receipt from the sheet list to the entry screen. A scan arrives as a
 * broadcast, and its barcode is checked against sheet SRS1. The typed quantity and cell are then
 * sent for line SRSD1, and the form clears. A second save without a new lookup must be refused
 * with a toast and send nothing. The count of input requests is the state that proves it.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.SaleReturnDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.SaleReturnReceiptList
import com.erp.aiqin.aiqin.clickRow
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SaleReturnReceiptTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A return receipt sheet → entry: a scanned product code is looked up on the sheet, then received into a cell;
     *  saving again without a new lookup sends nothing. */
    @Test
    fun aReturnedProductIsCheckedAgainstItsSheetAndReceivedIntoACell() {
        val sheets = open(SaleReturnReceiptList::class.java)
        rowShowing(sheets, R.id.recycler, "RT20261216001")
        clickRow(sheets, R.id.recycler)
        val entry = AppDriver.next() as SaleReturnDetailActivity

        // The quantity is typed before the scan and is later sent as qty 5.
        entry.findViewById<EditText>(R.id.et_number).setText("5")
        // The scan goes in as an application-wide broadcast with action
        // android.intent.action.SCANRESULT and the barcode in the value extra.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("android.intent.action.SCANRESULT").putExtra("value", "6901234567890"))
        // The product name shows once the check answer is handled, so the check request is
        // recorded by then.
        waitUntil { entry.findViewById<TextView>(R.id.tv_product_name).text.toString() == "维生素C片" }
        val check = server.requestsTo("api/salereturn/receivemanage/check/product").single().params
        assertEquals(mapOf("receiveSheetId" to "SRS1", "barCode" to "6901234567890"), check)
        // TH-01 is shown from the check answer; the test then types that same cell into cell_code.
        assertEquals("TH-01", entry.findViewById<TextView>(R.id.tv_cell_code).text.toString())

        entry.findViewById<EditText>(R.id.cell_code).setText("TH-01")
        entry.findViewById<TextView>(R.id.tv_save).performClick()
        waitUntil { server.requestsTo("api/salereturn/receivemanage/input/product").isNotEmpty() }
        // The exact map checks the line id from the check answer, the typed quantity and the typed
        // cell, and nothing more.
        assertEquals(mapOf("receiveSheetDetailId" to "SRSD1", "qty" to "5", "entryCellCode" to "TH-01"),
            server.requestsTo("api/salereturn/receivemanage/input/product").single().params)
        // An empty product name shows the form cleared after the save.
        waitUntil { entry.findViewById<TextView>(R.id.tv_product_name).text.isEmpty() }

        // The fields are filled again, but there is no new scan, so the screen holds no looked-up
        // product.
        entry.findViewById<EditText>(R.id.et_number).setText("5")
        entry.findViewById<EditText>(R.id.cell_code).setText("TH-01")
        entry.findViewById<TextView>(R.id.tv_save).performClick()
        settle()
        assertEquals("请先查询商品！", lastToast())
        // Still exactly one input request: the second save sent nothing.
        assertEquals(1, server.requestsTo("api/salereturn/receivemanage/input/product").size)
    }
}
