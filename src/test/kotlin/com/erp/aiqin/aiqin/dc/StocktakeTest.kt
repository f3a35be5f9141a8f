/*
 * Covers two stocktake-side jobs. In the first, a counter picks a stocktake sheet and cell group
 * from dialogs, unlocks the group with a password, looks up a product in a cell and saves a count.
 * In the second, a cell's stock is searched with the 仓位号 filter and one line's details are opened.
 * Stub replies for the batch and stock-quantity lookups are set just before the search that needs
 * them. Dialog rows are tapped through the pick helper.
 */
package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InventoryActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InventoryDetailActivity
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.StockAnalyActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui.StockAnalyListActivity
import com.velvevo.application.base.view.VelveVoEditText
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StocktakeTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A counter picks the stocktake sheet and his cell group, unlocks it, then counts a product in a cell. */
    @Test
    fun aCounterOpensHisCellGroupAndSavesACount() {
        val start = open(InventoryActivity::class.java)
        start.findViewById<TextView>(R.id.tv_select_inventory_table).performClick()
        // Picking the sheet makes the group dialog's list come from the sublist request that
        // carries the sheet id ST1.
        pick("PD20261216001")
        start.findViewById<TextView>(R.id.tv_select_tally_group).performClick()
        pick("A区一组")
        assertEquals("ST1", server.requestsTo("api/stocktake/input/stocktakesheetsub/list/forpdainput").single().params["dcStockTakeSheetId"])
        // The password field is a VelveVoEditText, so the text goes into its inner editText.
        start.findViewById<VelveVoEditText>(R.id.et_pwd).editText.setText("8888")
        start.findViewById<TextView>(R.id.tv_confirm).performClick()

        val count = AppDriver.next() as InventoryDetailActivity
        // Opening the count screen follows a password check for the sub-sheet STS1 with the typed
        // 8888.
        assertEquals(mapOf("dcStockTakeSheetSubId" to "STS1", "password" to "8888"), server.requestsTo("api/stocktake/input/checkpassword").single().params)
        count.findViewById<EditText>(R.id.inventory_stock_shell_et).setText("A-01-01")
        count.findViewById<EditText>(R.id.inventory_product_et).setText("6901234567890")
        // The replies are set before the search so the lookups it triggers get one batch LOT-1 and
        // a shown stock of 30.
        server.reply("api/stocktake/input/batchcode/list", """{"code":200,"data":[{"batchCode":"LOT-1"}]}""")
        server.reply("api/stocktake/input/stocktake/showstockqty", """{"code":200,"data":{"stockTakeShowStockQty":"30"}}""")
        count.findViewById<TextView>(R.id.search_tv).performClick()
        waitUntil { count.findViewById<TextView>(R.id.inventory_product_name).text.toString() == "维生素C片" }
        // 30 here is the stub's stockTakeShowStockQty, shown as the stored quantity.
        waitUntil { count.findViewById<TextView>(R.id.inventory_store_qty).text.toString() == "30" }
        // The count typed into inventory_batch_num is what the save sends as inputQty 12.
        count.findViewById<EditText>(R.id.inventory_batch_num).setText("12")
        count.findViewById<TextView>(R.id.tv_confirm).performClick()

        // The save toast is awaited before the input request is read.
        waitUntil { lastToast() == "保存成功" }
        val saved = server.requestsTo("api/stocktake/input/stocktakesheetsub/detail/input").single().params
        assertEquals("STS1", saved["stockTakeSheetSubId"])
        assertEquals("A-01-01", saved["stockCellCode"])
        // PR1 is never typed here, so the product id comes from the product lookup answer.
        assertEquals("PR1", saved["productId"])
        assertEquals("12", saved["inputQty"])
    }

    /** The stock of a cell is looked up by its cell code, picked as the filter, and one line opens its details. */
    @Test
    fun theStockOfACellIsLookedUpByItsCode() {
        val stock = open(StockAnalyListActivity::class.java)
        stock.findViewById<TextView>(R.id.pr_first_filter).performClick()
        // The filter choices appear in a popup window, taken as the latest one shown in the
        // application.
        val filters = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        rowWith(filters.findViewById(R.id.recycler), "仓位号").performClick()
        // Tapping the row sets the filter label, and that label maps to searchCondition
        // stockCellCode below.
        assertEquals("仓位号", stock.findViewById<TextView>(R.id.pr_first_filter).text.toString())
        stock.findViewById<EditText>(R.id.pr_first_content).setText("A-01-01")
        stock.findViewById<TextView>(R.id.search_tv).performClick()

        // any() is used because the list may already have been requested before the search; only a
        // request carrying A-01-01 ends the wait.
        waitUntil { server.requestsTo("api/stockmanage/dcstockcelldetail/list").any { it.params["searchValue"] == "A-01-01" } }
        assertEquals("stockCellCode", server.requestsTo("api/stockmanage/dcstockcelldetail/list").last().params["searchCondition"])
        // The row showing 120 is clicked to open the detail screen, which must show the cell, 120
        // and the product name.
        rowShowing(stock, R.id.recycler, "120").performClick()
        val line = AppDriver.next() as StockAnalyActivity
        assertTrue(AppDriver.texts(line).containsAll(listOf("A-01-01", "120", "维生素C片")))
    }

    /** Taps the row showing [text] in the selection dialog now on screen. */
    private fun pick(text: String) {
        // getLatestDialog can be null before the dialog opens, so the wait uses safe calls and
        // compares with true.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.recycler)?.isShown == true }
        rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.recycler), text).performClick()
    }
}
