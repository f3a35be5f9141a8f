package com.erp.aiqin.aiqin.dc

import com.erp.aiqin.aiqin.rowShowing
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.MainDCActivity
import com.erp.aiqin.aiqin.activity.dcAll.DcSubOrderDetailsAllConfirmActivity
import com.erp.aiqin.aiqin.activity.dcAll.DispatchDetailActivity
import com.erp.aiqin.aiqin.fragment.DcDispatchFragment
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DispatchRouteTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** The dispatcher opens a route, selects its shipments and moves them to another route. */
    @Test
    fun theShipmentsOfARouteAreMovedToAnotherRoute() {
        val main = open(MainDCActivity::class.java)
        var routes: View? = null
        // The dispatch fragment's view appears only after the main screen sets up its pages, so
        // the loop keeps asking until the view exists; routes carries it out of the lambda.
        waitUntil { routes = main.supportFragmentManager.fragments.filterIsInstance<DcDispatchFragment>().firstOrNull()?.view; routes != null }
        rowShowing(routes!!, R.id.recycler, "浦东线").performClick()

        val route = AppDriver.next() as DispatchDetailActivity
        // Opening 浦东线 asks for its shipments with route id R1 in the body.
        assertEquals("R1", JSONObject(server.requestsTo("api/deliverytask/manage/app/suborder/list/fordispatch").last().body).getString("routeId"))
        rowShowing(route, R.id.recycler, "仁和大药房")
        route.findViewById<View>(R.id.select_cl).performClick()
        // Tapping select_cl selects the listed shipment, and the count becomes 1.
        assertEquals("1", route.findViewById<TextView>(R.id.select_num).text.toString())
        route.findViewById<TextView>(R.id.dispatch_route).performClick()

        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.recycler)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        rowWith(dialog.findViewById(R.id.recycler), "徐汇线").performClick()
        // 徐汇线 is picked in the dialog's list first, and confirm then sends the move.
        dialog.findViewById<TextView>(R.id.confirm).performClick()

        // The detail screen finishes once the move is done, so its request and toast can be read
        // afterwards.
        waitUntil { route.isFinishing }
        val moved = JSONObject(server.requestsTo("api/deliverytask/manage/app/set/suborderroute").single().body)
        assertEquals("R2", moved.getString("routeId"))
        assertEquals("SUB1", moved.getJSONArray("subOrderIdList").getString(0))
        assertEquals("线路调整成功！", lastToast())
    }

    /** A cell's stock covers only the first shipment of a route's product; confirming the cell saves its spread. */
    @Test
    fun theCellOfARouteProductIsConfirmedAndSavedWhenItsStockRunsOutBeforeTheLastShipment() {
        // The replies are set so the numbers force the case: one product wanting 6, one cell A-01
        // holding 3, and two shipments wanting 4 and 2.
        server.reply("api/deliverytask/manage/app/route/product/list", """{"code":200,"data":{"datas":[{"productId":"P1","productName":"阿莫西林胶囊","orderQty":"6","unit":"盒"}]}}""")
        server.reply("api/deliverytask/manage/app/pickcelldetail/list/mode2", """{"code":200,"data":[{"stockCellDetailId":"C1","stockCellCode":"A-01","stockQty":"3"}]}""")
        server.reply("api/deliverytask/manage/app/route/product/detail/list", """{"code":200,"data":[
            {"subOrderDetailId":"D1","subCustomerName":"仁和大药房","subOrderCode":"SUB1","orderQty":"4"},
            {"subOrderDetailId":"D2","subCustomerName":"百姓大药房","subOrderCode":"SUB2","orderQty":"2"}]}""")
        val main = open(MainDCActivity::class.java)
        var routes: View? = null
        waitUntil { routes = main.supportFragmentManager.fragments.filterIsInstance<DcDispatchFragment>().firstOrNull()?.view; routes != null }
        rowShowing(routes!!, R.id.recycler, "浦东线").performClick()
        (AppDriver.next() as DispatchDetailActivity).findViewById<View>(R.id.product_info).performClick()

        val products = AppDriver.next() as DcSubOrderDetailsAllConfirmActivity
        // Tapping the product row's sent quantity opens the cell dialog for that product.
        rowShowing(products, R.id.recycler, "阿莫西林胶囊").findViewById<View>(R.id.send_qty).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cell_stock_qty)?.isShown == true }
        // The cell is confirmed as offered. Its 3 units go to D1 first, which wants 4, so they run
        // out before D2 and D1's packedQty is 3.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm).performClick()

        waitUntil { server.requestsTo("api/deliverytask/manage/app/save/periodcache/mode2").isNotEmpty() }
        // settle lets the save reply be handled, so the success toast is up before it is read.
        settle()
        val saved = JSONObject(server.requestsTo("api/deliverytask/manage/app/save/periodcache/mode2").single().body)
            .getJSONArray("savePeriodCacheVOList").getJSONObject(0)
        assertEquals("D1", saved.getString("subOrderDetailId"))
        assertEquals("3", saved.getJSONArray("detailVOList").getJSONObject(0).getString("packedQty"))
        assertEquals("保存成功", lastToast())
    }
}
