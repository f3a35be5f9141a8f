/*
 * Covers three stock moves against a stub server: taking a restock task off its source cell,
 * moving a locked stock line, and refusing a move to the waiting area before a box is searched.
 * Each case opens its screen with the extras it needs and types quantities or cells. It then
 * checks the exact parameters of the one request sent, or that none was sent, and the toast.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.WaitingAreaActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui.RestockingTheShelvesActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui.RestockingTheShelvesDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui.ShiftingParkingActivity
import com.erp.aiqin.aiqin.clickRow
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RestockTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A restock task taken off its source cell: list → task → real quantity → downshelf is sent. */
    @Test
    fun aRestockTaskIsTakenOffItsSourceCell() {
        // The status extra 0 is expected back as the status parameter of the list request.
        val tasks = open(RestockingTheShelvesActivity::class.java, Intent().putExtra("status", "0"))
        assertEquals("0", server.requestsTo("api/stockoperate/replenishmentshelf/replenishment/list").last().params["status"])
        rowShowing(tasks, R.id.recycler, "B-02-01")
        clickRow(tasks, R.id.recycler)
        val task = AppDriver.next() as RestockingTheShelvesDetailActivity
        // The task screen shows the source cell B-02-01 of the row that was clicked.
        assertEquals("B-02-01", task.findViewById<TextView>(R.id.tv_source_positions).text.toString())

        // 10 is the realQty the downshelf must carry.
        task.findViewById<EditText>(R.id.et_actual_replenishment_quantity).setText("10")
        task.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil { task.isFinishing }
        val down = server.requestsTo("api/stockoperate/replenishmentshelf/replenishment/downshelf").single()
        // toCellCode A-01-01 is never typed in this test, so it must come from the task the screen
        // loaded. The exact map also rules out extra parameters.
        assertEquals(mapOf("replenishmentId" to "RP1", "toCellCode" to "A-01-01", "realQty" to "10"), down.params)
        assertEquals("操作成功！", lastToast())
    }

    /** A locked stock line is moved: target cell and typed quantity are sent with its lock id. */
    @Test
    fun aStockLineIsMovedToAnotherCell() {
        // The lock id LK1 and the available quantity 40 arrive as extras. Only 15 of the 40 is
        // moved, and the quantity is not checked against the 40 here.
        val move = open(ShiftingParkingActivity::class.java, Intent().putExtra("stockLockId", "LK1").putExtra("stockQty", "40"))
        move.findViewById<EditText>(R.id.et_to_positions).setText("D-02-07")
        move.findViewById<EditText>(R.id.et_numbers).setText("15")
        move.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil { move.isFinishing }
        // The lock id comes from the intent, while the target cell and quantity come from the
        // typed fields.
        assertEquals(mapOf("fromStockLockId" to "LK1", "toStockCellCode" to "D-02-07", "shiftQty" to "15"),
            server.requestsTo("api/stockoperate/stockshift/dcstocklock/shift").single().params)
    }

    /** 移至发货待验区: confirm before any turnover box is searched moves no sheet and asks for the box. */
    @Test
    fun confirmBeforeABoxIsSearchedMovesNothing() {
        val area = open(WaitingAreaActivity::class.java)
        // Confirm is clicked with no turnover box searched.
        area.findViewById<TextView>(R.id.tv_confirm).performClick()
        // Pending work is run so the toast is shown before it is read.
        settle()
        assertEquals("请先查询周转箱号！", lastToast())
        // No move request may be recorded, since confirm stopped at the missing box.
        assertTrue(server.requestsTo("api/saledelivery/pick/dcpicksheet/move").isEmpty())
    }
}
