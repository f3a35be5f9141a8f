package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.clickRow
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui.OrderPickListActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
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
        val sheets = Robolectric.buildActivity(OrderPickListActivity::class.java).setup().get()
        rowShowing(sheets, R.id.recycler, "PK20261216001")
        clickRow(sheets, R.id.recycler)
        sheets.findViewById<TextView>(R.id.tv_confirm).performClick()
        waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/bind").isNotEmpty() }
        val bind = server.requestsTo("api/saledelivery/pick/pda/picksheet/bind").single().params
        assertEquals("PS1", bind["pickSheetId"])
        assertEquals("true", bind["autoAssign"])

        waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/list").any { it.params["status"] != "0" } }
        clickRow(sheets, R.id.recycler)
        val pick = AppDriver.next() as OrderPickDetailActivity
        assertEquals("A-01-01", pick.findViewById<TextView>(R.id.tv_cell_code).text.toString())

        pick.findViewById<EditText>(R.id.et_number).setText("2")
        pick.callbackValue("6901234567890")

        waitUntil { server.requestsTo("api/saledelivery/pick/pda/picksheet/detail/realpickqty/add").isNotEmpty() }
        val scan = server.requestsTo("api/saledelivery/pick/pda/scan/product").single().params
        assertEquals("6901234567890", scan["productBarCode"])
        assertEquals("A-01-01", scan["cellCode"])
        val add = server.requestsTo("api/saledelivery/pick/pda/picksheet/detail/realpickqty/add").single().params
        assertEquals("PSD1", add["pickSheetDetailId"])
        assertEquals("2", add["realPickQty"])
        waitUntil { pick.findViewById<TextView>(R.id.tv_real_pick_qty).text.toString() == "2" }
    }
}
