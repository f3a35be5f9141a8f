/*
 * Follows putaway from an entry sheet to one line and onto its shelf cell. Row clicks move between
 * screens taken from AppDriver.next. The line screen's cell is prefilled, the test types only a
 * quantity, and confirm must send a PUT whose parameters are exactly the line id, that cell and
 * the quantity. The last toast is the success message.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui.PutawayActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui.PutawayDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui.PutawayDetailListActivity
import com.erp.aiqin.aiqin.clickRow
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PutawayTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** An entry sheet → its lines → one line, put on its shelf cell with a quantity → the upshelf is sent. */
    @Test
    fun aLineOfAnEntrySheetIsPutOnItsShelf() {
        val sheets = open(PutawayActivity::class.java)
        rowShowing(sheets, R.id.recycler, "ES20261216001")
        clickRow(sheets, R.id.recycler)
        val lines = AppDriver.next() as PutawayDetailListActivity
        // The line list must ask for the lines of sheet ES1; last() takes the newest such request.
        assertEquals("ES1", server.requestsTo("api/stockoperate/entryshelf/entrysheet/detail/list").last().params["entrySheetId"])
        rowShowing(lines, R.id.recycler, "维生素C片")
        clickRow(lines, R.id.recycler)
        val line = AppDriver.next() as PutawayDetailActivity
        // A-01-01 is never typed here, so the cell field is filled from the loaded line, and that
        // value is what the upshelf sends.
        assertEquals("A-01-01", line.findViewById<EditText>(R.id.et_shelves_positions).text.toString())

        // 20 is the shelfQty the request must carry.
        line.findViewById<EditText>(R.id.et_shelves_numbers).setText("20")
        line.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil { line.isFinishing }
        val shelf = server.requestsTo("api/stockoperate/entryshelf/entrysheetdetail/upshelf").single()
        // The upshelf goes out as PUT, so the method is checked on its own.
        assertEquals("PUT", shelf.method)
        // Comparing the whole map fails on any missing or extra parameter, not only on wrong
        // values.
        assertEquals(mapOf("dcEntrySheetDetailId" to "ESD1", "shelfCellCode" to "A-01-01", "shelfQty" to "20"), shelf.params)
        // The success toast is read only after the screen finished.
        assertEquals("上架完毕！", lastToast())
    }
}
