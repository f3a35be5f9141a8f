/*
 * Drives the valet order and return screens end to end under Robolectric against a stub server,
 * then reads back the requests those screens posted. Each test opens a screen and taps through it,
 * partly with shared helpers. It then waits for an asynchronous sign, such as the screen finishing
 * or a request appearing, and only after that parses the recorded request bodies, so every wait
 * must come before the single() lookups that follow it. Some tests change a path's reply, often by
 * editing the default fixture text, before the screen that calls it opens. Lists such as
 * returnAddList live outside the test class and can carry state from one test to the next.
 */
package com.erp.aiqin.aiqin.valet

import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.rowsOf
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.fragment.SeriseSubReturnPeriodFragment
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.HelpCustomerMainActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.ProCategoryActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.ReturnProCategoryActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.activity.beALl.order.SubOrderListActivity
import com.erp.aiqin.aiqin.activity.beALl.order.SubOrderSaveDetailActivity
import com.erp.aiqin.aiqin.activity.beALl.order.SubReturnOrderListActivity
import com.erp.aiqin.aiqin.activity.beALl.order.SubReturnOrderSaveDetailActivity
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.util.SeriseSubPeriodDialog
import com.erp.aiqin.aiqin.util.SeriseSubReturnPeriodDialog
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.VelveVoEditText
import erpserver.ErpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Valet orders and returns for a sub-customer (代客下单), through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class ValetOrderJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, and tearDown
     * stops it so it does not outlive the test.
     */
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** 代客下单: pick the ordering unit, category, a product and delivery, then 保存并发货; the order is posted and the order list opens. */
    @Test
    fun aSalesmanPlacesAnOrderForASubCustomerAndTheOrderListOpens() {
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        fillOrder(main)

        main.findViewById<View>(R.id.save_send).performClick()
        // The save-and-send tap raises a dialog, and click2 on the latest dialog is the confirm
        // that lets the order go out.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.click2).performClick()
        // Waiting for the screen to finish gives the asynchronous post time to land before its
        // body is read. single() below then also fails if the order was posted more than once.
        waitUntil { main.isFinishing }

        val order = JSONObject(server.requestsTo("api/besapp/order/oc/dc/add").single().body)
        // isDraft is "0" for save-and-send, against "1" for a plain save in
        // aSavedOrderKeepsTheOtherSidesOrderNumber.
        assertEquals(listOf("C1", "CP1", "0"), listOf("subCustomerId", "subCustomerProductId", "isDraft").map { order.getString(it) })
        val line = order.getJSONArray("subOrderProductDetailVOs").getJSONObject(0)
        // Values are compared through getString. The price has to arrive with two decimals as
        // "12.50", because a number 12.5 would read back as "12.5".
        assertEquals(listOf("P1", "1", "12.50"), listOf("productId", "orderQty", "price").map { line.getString(it) })
        // nextScreen gives the class name of the screen started next, here the order list opened
        // after sending.
        assertEquals(SubOrderListActivity::class.java.name, nextScreen())
    }

    /** 代客下单's product picker: a period product's picker is open when the screen turns; the screen comes back, without it. */
    @Test
    fun thePeriodPickerOfAValetOrderClosesWhenTheScreenTurns() {
        // Inserts productType 2 ahead of every periodKey key in the default product fixture, which
        // turns its products into period products whose + opens the period picker.
        val products = File(ErpServer.defaultDataDir(), "api/besapp/order/oc/dc/get/products.json").readText().replace("\"periodKey\"", "\"productType\": \"2\", \"periodKey\"")
        server.reply("api/besapp/order/oc/dc/get/products", """{"code":200,"data":$products}""")
        // One period for P1, so the picker has a row to show.
        server.reply("api/besapp/product/subcustomer/period/price/list", """{"code":200,"data":[{"productId":"P1","productName":"感冒灵颗粒","productType":"2","periodId":"PD1","periodKey":"2026-01","taxPrice":"12.50"}]}""")
        // Built through a controller rather than open, so that the same activity can be recreated
        // below.
        val screen = Robolectric.buildActivity(ProCategoryActivity::class.java, Intent().putExtra("subCustomerId", "C1")
            .putExtra("categoryId", "").putExtra("scanCode", "")).setup()
        rowShowing(screen.get(), R.id.recycler, "感冒灵颗粒").findViewById<View>(R.id.tv_add_click).performClick()
        // The picker is a dialog fragment added under the tag "tag", and its presence there is the
        // only sign the test has that it opened.
        waitUntil { screen.get().supportFragmentManager.findFragmentByTag("tag") is SeriseSubPeriodDialog }

        // recreate destroys and rebuilds the activity as a configuration change would. settle lets
        // the rebuilt screen run its pending work, so a restored picker would be found by the
        // lookup.
        screen.recreate()
        settle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("tag"))
    }

    /** 代客下单 保存 with the other side's order number: the order is saved as a draft, then that number is written onto it. */
    @Test
    fun aSavedOrderKeepsTheOtherSidesOrderNumber() {
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        fillOrder(main)
        main.findViewById<VelveVoEditText>(R.id.other_order_code).editText.setText("EXT-77")

        // A plain save posts the order as a draft and then sends a separate updateorder request
        // with the number. Waiting on that second request means both have been recorded.
        main.findViewById<View>(R.id.save_order).performClick()
        waitUntil { server.requestsTo("api/besapp/order/oc/dc/updateorder").isNotEmpty() }

        assertEquals("1", JSONObject(server.requestsTo("api/besapp/order/oc/dc/add").single().body).getString("isDraft"))
        val written = JSONObject(server.requestsTo("api/besapp/order/oc/dc/updateorder").single().body)
        // SO100 is the id in the stub's reply to add, so updateorder has to take its id from that
        // reply.
        assertEquals(listOf("SO100", "EXT-77"), listOf(written.getString("orderId"), written.getString("soOrderNo")))
    }

    /** 订单列表 → an unsent order → 订单详情 提交: the fee rule is fetched, the order checked, then sent under that rule, and the screen closes. */
    @Test
    fun anUnsentOrderFromTheListIsCheckedAndSentUnderItsFeeRule() {
        val orders = open(SubOrderListActivity::class.java)
        // The list row DD20261215009 belongs to the fixture order SO9, which is the id the detail
        // request carries.
        rowShowing(orders, R.id.recycler, "DD20261215009").performClick()
        // AppDriver.next() hands back the activity that the row tap started.
        val detail = AppDriver.next() as SubOrderSaveDetailActivity
        assertEquals("SO9", server.requestsTo("api/besapp/order/oc/dc/unsend/detail").single().params["id"])
        // 共1种 shows once the order's product lines are loaded, so the submit below acts on a
        // filled detail.
        waitUntil { detail.findViewById<TextView>(R.id.product_show_num).text.toString() == "共1种" }

        detail.findViewById<View>(R.id.confirm).performClick()
        waitUntil { detail.isFinishing }

        val check = JSONObject(server.requestsTo("api/besapp/order/oc/dc/order/check").single().body)
        val send = JSONObject(server.requestsTo("api/besapp/order/oc/dc/order/send").single().body)
        // Check and send must carry the same values: order SO9, fee rule R1, pickup send type 1,
        // the receiver, and a line quantity of 2.
        for (sent in listOf(check, send)) {
            assertEquals(listOf("SO9", "R1", "1", "李四", "13900000002"),
                listOf("orderId", "distFeeReduceRuleId", "sendType", "receiveName", "mobilePhone").map { sent.getString(it) })
            assertEquals("2", sent.getJSONArray("products").getJSONObject(0).getString("orderQty"))
        }
        // indexOfFirst returns -1 when nothing matches, but the single() calls above already prove
        // both requests exist. This line therefore compares real positions and fails if send went
        // out first.
        assertTrue(server.requests.indexOfFirst { it.path.endsWith("order/check") } < server.requests.indexOfFirst { it.path.endsWith("order/send") })
    }

    /** 订单详情 保存 on an unsent order: the edited order is saved under its own id (not sent), and the screen closes. */
    @Test
    fun anUnsentOrderIsSavedUnderItsOwnId() {
        val detail = open(SubOrderSaveDetailActivity::class.java, Intent().putExtra("orderId", "SO9"))
        // The customerproduct request is the sign that the order has loaded and can be saved.
        waitUntil { server.requestsTo("api/besapp/order/oc/dc/customerproduct").isNotEmpty() }

        detail.findViewById<View>(R.id.save_order).performClick()
        waitUntil { detail.isFinishing }

        val saved = JSONObject(server.requestsTo("api/besapp/order/oc/dc/order/update").single().body)
        // categoryId K1 and sendType 1 are the loaded order's own values, sent back under its id
        // SO9.
        assertEquals(listOf("SO9", "C1", "K1", "1"), listOf("orderId", "subCustomerId", "categoryId", "sendType").map { saved.getString(it) })
        assertEquals("2", saved.getJSONArray("products").getJSONObject(0).getString("orderQty"))
        // Saving must not go on to send the order.
        assertTrue(server.requestsTo("api/besapp/order/oc/dc/order/send").isEmpty())
    }

    /** 订单详情 保存 on an unsent order delivered by head office: its receiver's region id and region name go back with it. */
    @Test
    fun anUnsentDeliveryOrderIsSavedWithItsRegion() {
        // JSONObject.put replaces the fixture's existing keys, so the result is the default detail
        // switched to head-office delivery (sendType 0) with a region added.
        val order = JSONObject(File(ErpServer.defaultDataDir(), "api/besapp/order/oc/dc/unsend/detail.json").readText())
            .put("sendType", 0).put("sendTypeName", "总部配送").put("regionId", "RG1").put("regionName", "上海市浦东新区").put("fullAddress", "上海市浦东新区世纪大道1号")
        // The edited detail replaces the default reply for this path before the screen asks for
        // it.
        server.reply("api/besapp/order/oc/dc/unsend/detail", JSONObject().put("code", 200).put("data", order).toString())
        val detail = open(SubOrderSaveDetailActivity::class.java, Intent().putExtra("orderId", "SO9"))
        waitUntil { server.requestsTo("api/besapp/order/oc/dc/customerproduct").isNotEmpty() }

        detail.findViewById<View>(R.id.save_order).performClick()
        waitUntil { detail.isFinishing }

        val saved = JSONObject(server.requestsTo("api/besapp/order/oc/dc/order/update").single().body)
        // The region id and name must travel from the loaded detail into the update request
        // unchanged.
        assertEquals(listOf("0", "RG1", "上海市浦东新区"), listOf("sendType", "regionId", "regionName").map { saved.getString(it) })
    }

    /** 销售退单 tab: pick the ordering unit and distribution centre, add a product to return, 提交; the return is sent and the return list opens. */
    @Test
    fun aSalesmanReturnsGoodsForASubCustomerAndTheReturnListOpens() {
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        // toolbar_rb_right switches the main screen to the return tab, whose views use the ids
        // ending in 1 below.
        main.findViewById<View>(R.id.toolbar_rb_right).performClick()
        main.findViewById<View>(R.id.customer_cl1).performClick()
        // The row 华东分销商 chosen here becomes subCustomerId C1 in the request.
        chooseIn(main) { rowShowing(it, R.id.recycler, "华东分销商").performClick() }
        main.findViewById<View>(R.id.delivery_dc_name_cl).performClick()
        // The wheel choice becomes dcId DC1 in the request.
        pickInWheel()
        main.findViewById<View>(R.id.add_product1).performClick()
        // The add tap opens the return product screen, and addFirstProduct works on that screen.
        addFirstProduct(AppDriver.next())

        main.findViewById<View>(R.id.confirm1).performClick()
        waitUntil { main.isFinishing }

        // A new return goes out through redirectsend. A draft opened from the list uses
        // return/send instead, as in aDraftReturnFromTheListIsSent.
        val sent = JSONObject(server.requestsTo("api/besapp/order/return/oc/dc/return/redirectsend").single().body)
        assertEquals(listOf("C1", "DC1"), listOf(sent.getString("subCustomerId"), sent.getString("dcId")))
        val line = sent.getJSONArray("products").getJSONObject(0)
        // A freshly added line has returnType 1 and returnQty 1, against 3 and 2 for the draft
        // fixture's line below.
        assertEquals(listOf("P1", "1", "1", "12.50"), listOf("productId", "returnQty", "returnType", "returnPrice").map { line.getString(it) })
        assertEquals(SubReturnOrderListActivity::class.java.name, nextScreen())
    }

    /** 销售退单's product picker: + on a period product opens its period picker, which lists the product's periods. */
    @Test
    fun thePeriodPickerOfAReturnListsTheProductsPeriods() {
        // Same change as for the order picker, but the return fixture is keyed on periodId, so
        // productType 2 goes in ahead of that key.
        val products = File(ErpServer.defaultDataDir(), "api/besapp/order/return/oc/dc/products/search.json").readText().replace("\"periodId\"", "\"productType\": \"2\", \"periodId\"")
        server.reply("api/besapp/order/return/oc/dc/products/search", """{"code":200,"data":$products}""")
        server.reply("api/besapp/product/subcustomer/period/price/list", """{"code":200,"data":[{"productId":"P1","productName":"感冒灵颗粒","productType":"2","periodId":"PD1","periodKey":"2026-01","returnPrice":"12.50"}]}""")
        val screen = open(ReturnProCategoryActivity::class.java, Intent().putExtra("subCustomerId", "C1").putExtra("dcId", "DC1"))
        rowShowing(screen, R.id.recycler, "感冒灵颗粒").findViewById<View>(R.id.tv_add_click).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("tag") is SeriseSubReturnPeriodDialog }

        // The result is unused: the call itself is the check that the picker lists the 2026-01
        // period.
        rowShowing((screen.supportFragmentManager.findFragmentByTag("tag") as SeriseSubReturnPeriodDialog).requireView(), R.id.recycler, "2026-01")
    }

    /** The return period picker reusing the first period's row for the second leaves the first period's price as it was. */
    @Test
    fun aReusedRowOfTheReturnPeriodPickerKeepsEachPeriodsPrice() {
        // returnAddList is a top-level list shared across tests, so it is emptied first to keep
        // lines from earlier tests out.
        returnAddList.clear()
        val products = File(ErpServer.defaultDataDir(), "api/besapp/order/return/oc/dc/products/search.json").readText().replace("\"periodId\"", "\"productType\": \"2\", \"periodId\"")
        server.reply("api/besapp/order/return/oc/dc/products/search", """{"code":200,"data":$products}""")
        // The three %s slots fill periodId, periodKey and returnPrice. format(1, 1, "12.50") gives
        // PD1 and 2026-01 at 12.50, and format(2, 2, "9.00") gives PD2 and 2026-02 at 9.00.
        val period = """{"productId":"P1","productName":"感冒灵颗粒","productType":"2","periodId":"PD%s","periodKey":"2026-0%s","returnPrice":"%s"}"""
        server.reply("api/besapp/product/subcustomer/period/price/list", """{"code":200,"data":[${period.format(1, 1, "12.50")},${period.format(2, 2, "9.00")}]}""")
        val screen = open(ReturnProCategoryActivity::class.java, Intent().putExtra("subCustomerId", "C1").putExtra("dcId", "DC1"))
        rowShowing(screen, R.id.recycler, "感冒灵颗粒").findViewById<View>(R.id.tv_add_click).performClick()
        waitUntil { screen.supportFragmentManager.findFragmentByTag("tag") is SeriseSubReturnPeriodDialog }
        val picker = screen.supportFragmentManager.findFragmentByTag("tag") as SeriseSubReturnPeriodDialog
        // The picker's recycler, expected to hold two rows, one for each period.
        val rows = rowsOf(picker.requireView(), R.id.recycler, 2)

        // Binding row 0's holder to position 1 mimics the recycler reusing the first row for the
        // second period. The cast lets bindViewHolder accept the holder.
        @Suppress("UNCHECKED_CAST")
        (rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(rows.findViewHolderForAdapterPosition(0)!!, 1)
        // Reads the period list from the single SeriseSubReturnPeriodFragment inside the picker.
        // Both prices still in order means the rebinding wrote nothing from period 2 into period
        // 1.
        val periods = picker.childFragmentManager.fragments.filterIsInstance<SeriseSubReturnPeriodFragment>().single().list!!
        assertEquals(listOf("12.50", "9.00"), periods.map { it.returnPrice })
    }

    /** 退单列表 → a return not yet sent → 订单详情 提交: the return is sent with its lines, under its own id, and the screen closes. */
    @Test
    fun aDraftReturnFromTheListIsSent() {
        val returns = open(SubReturnOrderListActivity::class.java)
        // The row TH20261215007 opens the fixture return RT7.
        rowShowing(returns, R.id.recycler, "TH20261215007").performClick()
        val detail = AppDriver.next() as SubReturnOrderSaveDetailActivity
        // The 共1种 count shows once the return's line has loaded.
        waitUntil { detail.findViewById<TextView>(R.id.gift_show_num1).text.toString() == "共1种" }

        detail.findViewById<View>(R.id.confirm1).performClick()
        waitUntil { detail.isFinishing }

        val sent = JSONObject(server.requestsTo("api/besapp/order/return/oc/dc/return/send").single().body)
        assertEquals(listOf("RT7", "C1", "DC1", "包装破损"), listOf("id", "subCustomerId", "dcId", "description").map { sent.getString(it) })
        val line = sent.getJSONArray("products").getJSONObject(0)
        // returnType 3 and returnQty 2 are the draft line's own values, sent back as they were
        // loaded.
        assertEquals(listOf("P1", "2", "3", "12.50"), listOf("productId", "returnQty", "returnType", "returnPrice").map { line.getString(it) })
    }
}
