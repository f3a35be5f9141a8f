/*
 * Drives the store's buying flows (product detail, barcode lookup, delivery orders, package
 * traces, the three-tab cart and the cashier) against a stub ERP server. Each case opens a real
 * screen, clicks its views, waits until the server has recorded the expected request, and then
 * asserts that request's parameters and the screen, dialog or toast that follows. Cases that need
 * a different reply override one path with server.reply before the screen loads it, or start a
 * second server of their own. openCarts and the cart<T>() extension hold the setup of the cart
 * screen and the lookup of one of its three child carts. Cases that create the cart activity
 * themselves destroy it in a finally block.
 */
package com.erp.aiqin.aiqin.entry

import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.recyclerIn
import com.erp.aiqin.aiqin.settle
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.CartActivity
import com.erp.aiqin.aiqin.activity.Product1Activity
import com.erp.aiqin.aiqin.activity.SearchActivity
import com.erp.aiqin.aiqin.activity.home.CollectListActivity
import com.erp.aiqin.aiqin.activity.home.ProCodeScanActivity
import com.erp.aiqin.aiqin.activity.home.ShortageGoodsActivity
import com.erp.aiqin.aiqin.activity.home.StockCheckActivity
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity
import com.erp.aiqin.aiqin.activity.mine.DeliveryDeliveryOrderFragment
import com.erp.aiqin.aiqin.activity.mine.DeliveryOrderActivity
import com.erp.aiqin.aiqin.activity.mine.delorder.DeliveryOrderDetailActivity
import com.erp.aiqin.aiqin.activity.mine.trace.BUNDLE_ODA_IS_FROM_TYPE
import com.erp.aiqin.aiqin.activity.mine.trace.TraceListActivity
import com.erp.aiqin.aiqin.fragment.cart.CartFragment
import com.erp.aiqin.aiqin.fragment.cart.DeliveryCartFragment
import com.erp.aiqin.aiqin.fragment.cart.DirectSendCartFragment
import com.erp.aiqin.aiqin.fragment.cart.SpecialCartFragment
import com.erp.aiqin.aiqin.activity.OrderActivity
import com.erp.aiqin.aiqin.rowsOf
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import kotlinx.android.synthetic.main.activity_order_detail.order_detail_code
import kotlinx.android.synthetic.main.activity_order_detail.detail_receiver
import kotlinx.android.synthetic.main.activity_order_detail.detail_message_edit
import kotlinx.android.synthetic.main.activity_order_detail.network_fail
import kotlinx.android.synthetic.main.activity_order_detail.order_detail_submit
import kotlinx.android.synthetic.main.activity_product1.product_code
import kotlinx.android.synthetic.main.activity_product1.pro_name
import kotlinx.android.synthetic.main.activity_product1.pro_unit
import kotlinx.android.synthetic.main.activity_product1.stock_detail_order_save
import kotlinx.android.synthetic.main.activity_product1.stock_detail_carr_tv
import kotlinx.android.synthetic.main.activity_search.toolbar_search1
import kotlinx.android.synthetic.main.activity_search.search_tv
import kotlinx.android.synthetic.main.activity_search.recycler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store's buying jobs (search, product, cart, delivery order), through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class ProductCartJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each case gets its own server and its
     * own request log. Every requestsTo check below reads only what that case's screens sent.
     */
    private val server = startServer()

    /**
     * Runs after every test, failed ones included, so one case's server never outlives it.
     */
    @After
    fun tearDown() = server.stop()

    /** The product screen shows the product, collects it, and its cart button opens the cart. */
    @Test
    fun theProductScreenShowsTheProductAndCollectsIt() {
        // The productId extra is the screen's only input, and the detail request below must carry
        // it.
        val product = open(Product1Activity::class.java, Intent().putExtra("productId", "P1001"))
        // Waiting on the shown barcode rather than on the request means the reply is already bound
        // to the views when the name and unit are read.
        waitUntil { product.product_code.text.toString() == "6901001" }
        // single() also fails if the detail was requested more than once.
        assertEquals("P1001", server.requestsTo("api/product/new/newProductDetail").single().params["productId"])
        assertTrue(product.pro_name.text.toString().contains("感冒灵颗粒"))
        assertEquals("盒", product.pro_unit.text.toString())

        product.stock_detail_order_save.performClick()
        waitUntil { server.requestsTo("api/product/collection").isNotEmpty() }
        // The whole parameter map is compared, so an extra parameter fails the case just as a
        // missing one does.
        assertEquals(mapOf("productId" to "P1001", "dcId" to "DC01"), server.requestsTo("api/product/collection").single().params)

        product.stock_detail_carr_tv.performClick()
        // The cart button only starts CartActivity. The case checks the started class and does not
        // open it.
        assertEquals(CartActivity::class.java.name, nextScreen())
    }

    /** A scanned barcode is looked up and the product it names is listed for ordering. */
    @Test
    fun aScannedBarcodeListsItsProduct() {
        // The barcode comes in through the intent extra, so the lookup starts without any camera
        // read.
        val scan = open(ProCodeScanActivity::class.java, Intent().putExtra("scan_pro_barcode_list", "6901001"))
        waitUntil { server.requestsTo("api/product/barcode/search").isNotEmpty() }
        assertEquals("6901001", server.requestsTo("api/product/barcode/search").single().params["barCode"])
        val list = scan.findViewById<VelveVoRecyclerView>(R.id.recycler)
        // The list fills after the search reply arrives, so the product name is polled for rather
        // than read once.
        waitUntil { textsUnder(list).any { it.contains("感冒灵颗粒") } }
    }

    /** The delivery-order screen lists unsent and sent orders, and a tapped order opens its detail. */
    @Test
    fun theOrderListsShowUnsentAndSentOrdersAndOpenTheirDetail() {
        val orders = open(DeliveryOrderActivity::class.java)
        // The screen issues one list request per order tab. Waiting for both keeps the map below
        // from seeing only one of them.
        waitUntil { server.requestsTo("api/order/list").size == 2 }
        // associate keeps the last request for each sendType. If both requests had the same type,
        // byType["1"]!! would throw.
        val byType = server.requestsTo("api/order/list").associate { it.params["sendType"] to it.params }
        assertEquals(null, byType["2"]!!["status"])
        assertEquals("-1", byType["1"]!!["status"])

        // The tab fragments differ only by their sendType argument. first throws if no fragment
        // carries "2".
        val unsent = orders.supportFragmentManager.fragments.filterIsInstance<DeliveryDeliveryOrderFragment>().first { it.arguments!!.getString("sendType") == "2" }
        val list = unsent.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
        // Seeing one order number only proves the list has loaded. The row tapped next is a
        // different order.
        waitUntil { textsUnder(list).contains("订单号:DO20261215002") }
        rowWith(list.recyclerView, "订单号:DO20261216001").performClick()

        // nextStartedActivity removes the intent it returns, so a later read in this case sees
        // only later starts.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeliveryOrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals("O1001", next.getStringExtra("id"))
        // send_type is passed on from the tab's sendType "2".
        assertEquals("2", next.getStringExtra("send_type"))
    }
    /** The cart screen with its three carts created and loaded. */
    /** An order's trace list opened with the from-type "1" shows its packages without their group. */
    @Test
    fun aTraceListFromTypeOneHidesEachPackagesGroup() {
        // Each package is one template with three %s slots. format(1, 1, 1) gives id SO1,
        // logisticsNo SF1 and subOrderCode SO1.
        val pkg = """{"id":"SO%s","dcName":"华东仓","logisticsName":"顺丰","logisticsNo":"SF%s","productCount":2,"status":"运输中","subOrderCode":"SO%s","details":[{"msg":"已发货","traceTime":"2026-12-10 10:00"}]}"""
        // isSub is true and two packages are listed, so the screen builds two package rows.
        server.reply("api/order/trace", """{"code":200,"data":{"isSub":true,"dataList":[${pkg.format(1, 1, 1)},${pkg.format(2, 2, 2)}]}}""")
        val trace = open(TraceListActivity::class.java, Intent().putExtra("id", "O1").putExtra(BUNDLE_ODA_IS_FROM_TYPE, "1"))
        // The row is found by SF1, the logistics number of the first package.
        val row = rowWith(recyclerIn(trace.findViewById(R.id.recycler)), "SF1")
        assertEquals(android.view.View.GONE, row.findViewById<android.view.View>(R.id.group).visibility)
    }

    /**
     * Opens the cart screen and waits on two things: its CartFragment holding three child carts,
     * and all three cart list requests having been made. The case relies on neither happening
     * during open. settle() then lets the replies reach the lists before the returned fragment is
     * used.
     */
    private fun openCarts(): CartFragment {
        val cart = open(CartActivity::class.java)
        val carts = cart.supportFragmentManager.fragments.filterIsInstance<CartFragment>().single()
        waitUntil { carts.childFragmentManager.fragments.size == 3 }
        waitUntil { server.requestsTo("api/cart/listProduct").isNotEmpty() && server.requestsTo("api/cart/supplier/list").isNotEmpty() && server.requestsTo("api/cart/special/list").isNotEmpty() }
        settle()
        return carts
    }

    /**
     * single() throws when the CartFragment holds no child of type T or more than one.
     */
    private inline fun <reified T : Fragment> CartFragment.cart(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

    /** The cart screen shows the delivery, direct and special carts; an unticked delivery line is unselected on the server and leaves the order. */
    @Test
    fun theCartShowsItsThreeCartsAndUnticksALine() {
        val carts = openCarts()
        val tabs = carts.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Each tab label carries its cart's line count from the stub replies: two delivery, two
        // direct and one special.
        assertEquals(listOf("配送(2)", "直送(2)", "特卖(1)"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The delivery rows are kept, so the same lines can be searched again after their tick
        // changes.
        val delivery = rowsOf(carts.cart<DeliveryCartFragment>().requireView(), R.id.recycler, 2)
        assertTrue(textsUnder(rowsOf(carts.cart<DirectSendCartFragment>().requireView(), R.id.recycler)).any { it.contains("直送口罩") })
        assertTrue(textsUnder(rowsOf(carts.cart<SpecialCartFragment>().requireView(), R.id.recycler)).any { it.contains("特卖棉签") })

        // Tapping the tick of a ticked line unselects it on the server instead of only changing
        // the view.
        rowWith(delivery, "感冒灵颗粒").findViewById<android.view.View>(R.id.pro_select).performClick()
        waitUntil { server.requestsTo("api/cart/select/cancel").isNotEmpty() }
        // ids is sent as JSON array text. The generate request in the settling case instead sends
        // a comma list, "C1,C2".
        assertEquals("[\"C1\"]", server.requestsTo("api/cart/select/cancel").single().params["ids"])
        // The order button counts only the lines still ticked, one here.
        waitUntil { carts.cart<DeliveryCartFragment>().requireView().findViewById<android.widget.TextView>(R.id.cart_list_account).text.toString() == "下单(1)" }

        // in edit mode every line starts ticked; the line unticked there is kept when the rest is deleted
        carts.requireView().findViewById<android.view.View>(R.id.cart_edit).performClick()
        // Edit mode starts with every line ticked, so this tap leaves only C2 ticked for deletion.
        rowWith(delivery, "感冒灵颗粒").findViewById<android.view.View>(R.id.pro_select).performClick()
        carts.cart<DeliveryCartFragment>().requireView().findViewById<android.view.View>(R.id.cart_list_delete).performClick()
        com.erp.aiqin.aiqin.confirmDialog()
        waitUntil { server.requestsTo("api/cart/delete").isNotEmpty() }
        // delIds holds just C2, the line still ticked; the unticked C1 is kept.
        assertEquals("C2", server.requestsTo("api/cart/delete").single().params["delIds"])
    }

    /** Raising an out-of-stock delivery line leaves it unticked, so the order count and amount stay as they were. */
    @Test
    fun raisingAnOutOfStockLineLeavesTheOrderCountAndAmount() {
        // The reply below is made by exact text replacement in the stub file. If the file stops
        // containing "distQty": "50" or "minOrderQty" in that form, the reply is the unchanged
        // stub and this case's expectations no longer hold.
        putSharedPreBoolean("allowCheckEntryPrice", false)
        // 维生素C片 has no stock; both lines are sold by the piece (fragQty 1), so + saves at once without the quantity dialog
        server.reply("api/cart/listProduct", java.io.File("stubs/erp-server/data/api/cart/listProduct.json").readText()
            .replace("\"distQty\": \"50\"", "\"distQty\": \"0\"").replace("\"minOrderQty\"", "\"fragQty\": \"1\", \"minOrderQty\"")
            .let { """{"code":200,"data":$it}""" })
        // the cart screen is closed at the end, so its carts stop hearing the later cases' cart broadcasts
        val screen = org.robolectric.Robolectric.buildActivity(CartActivity::class.java).setup()
        // try/finally destroys the screen even when an assertion fails.
        try {
            val carts = screen.get().supportFragmentManager.fragments.filterIsInstance<CartFragment>().single()
            // Only the delivery cart is used here, so only its list request is waited for.
            waitUntil { carts.childFragmentManager.fragments.size == 3 && server.requestsTo("api/cart/listProduct").isNotEmpty() }
            settle()
            val delivery = carts.cart<DeliveryCartFragment>().requireView()
            val account = delivery.findViewById<TextView>(R.id.cart_list_account)
            val amount = delivery.findViewById<TextView>(R.id.cart_amount)
            assertEquals("下单(1)", account.text.toString())
            // The amount text is passed as the failure message, so a mismatch shows what was
            // displayed.
            assertTrue(amount.text.toString(), amount.text.toString().contains("25.00"))
            // The exact text is kept, so any later change to the amount fails the case, not only a
            // change away from 25.00.
            val shown = amount.text.toString()

            val lines = rowsOf(delivery, R.id.recycler, 2)
            // The + button is tapped on the out-of-stock line, not the ticked one.
            rowWith(lines, "维生素C片").findViewById<android.view.View>(R.id.tv_add_click).performClick()
            waitUntil { server.requestsTo("api/cart/save").isNotEmpty() }
            val save = server.requestsTo("api/cart/save").single().params
            // Comparing a Pair checks both values in one assertion. One + tap yields exactly one
            // save request.
            assertEquals("P1002" to "4", save["productId"] to save["orderQty"])
            // Waiting for the row to show 4 proves the save reply was applied before the totals
            // are compared.
            waitUntil { rowWith(lines, "维生素C片").findViewById<TextView>(R.id.tv_num).text.toString() == "4" }
            assertEquals("下单(1)", account.text.toString())
            // The raised line stays unticked, so neither the count nor the amount may move.
            assertEquals(shown, amount.text.toString())
        } finally {
            // Destroying the screen ends its carts' broadcast listening before the next case runs.
            screen.destroy()
        }
    }

    /** A decimal quantity typed into a special-cart line is refused with a toast, and nothing is saved. */
    @Test
    fun aDecimalQuantityInTheSpecialCartIsRefusedWithAToast() {
        // the cart screen is closed at the end, so its carts stop hearing the later cases' cart broadcasts
        val screen = org.robolectric.Robolectric.buildActivity(CartActivity::class.java).setup()
        // The try block holds the case, and finally destroys the screen on success and failure
        // alike.
        try {
            val carts = screen.get().supportFragmentManager.fragments.filterIsInstance<CartFragment>().single()
            // The special cart is the one tested, so its list request is the one awaited.
            waitUntil { carts.childFragmentManager.fragments.size == 3 && server.requestsTo("api/cart/special/list").isNotEmpty() }
            settle()
            val line = rowWith(rowsOf(carts.cart<SpecialCartFragment>().requireView(), R.id.recycler), "特卖棉签")
            // Tapping the quantity opens the input dialog whose field is filled next.
            line.findViewById<TextView>(R.id.tv_num).performClick()
            // The field is set directly, so the quantity check that follows sees the text 1.5
            // exactly.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<android.widget.EditText>(R.id.dialog_input).setText("1.5")
            com.erp.aiqin.aiqin.confirmDialog()

            assertEquals("数量格式不正确", com.erp.aiqin.aiqin.lastToast())
            // The condition holds at once. The empty check below covers only the save requests
            // made up to this point.
            waitUntil { true }
            assertTrue(server.requestsTo("api/cart/special/save").isEmpty())
        } finally {
            screen.destroy()
        }
    }

    /** Settling the delivery cart checks and generates the order, whose detail goes to the cashier, which pays it. */
    @Test
    fun settlingTheDeliveryCartPlacesAndPaysTheOrder() {
        // This preference is set before openCarts, so it is already stored when the cart screen
        // starts.
        putSharedPreBoolean("allowCheckEntryPrice", false)
        val carts = openCarts()
        // With every delivery line ticked, the order button runs the check and then the generate
        // request.
        carts.cart<DeliveryCartFragment>().requireView().findViewById<android.view.View>(R.id.cart_list_account).performClick()
        waitUntil { server.requestsTo("api/order/generate").isNotEmpty() }
        // Both delivery lines from the stub are ticked, so ids lists both, comma-separated.
        assertEquals("C1,C2", server.requestsTo("api/order/generate").single().params["ids"])
        // peekNextStartedActivity does not remove the intent, so the nextStartedActivity read
        // below still gets it.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val toDetail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeliveryOrderDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("O1001", toDetail.getStringExtra("id"))

        // The detail is opened with the very intent the cart started, so it carries id O1001.
        val detail = open(DeliveryOrderDetailActivity::class.java, toDetail)
        waitUntil { detail.order_detail_code.text.toString().contains("DO20261216001") }
        // A hidden failure view means the detail reply loaded without the error state.
        assertEquals(android.view.View.GONE, detail.network_fail.visibility)
        // The message field must accept typing before text is set into it.
        assertTrue(detail.detail_message_edit.onCheckIsTextEditor())
        detail.detail_message_edit.setText("请上午送达")
        detail.order_detail_submit.performClick()
        val toCashier = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, toCashier.component!!.className)
        // The typed message reaches the cashier as the description extra.
        assertEquals("请上午送达", toCashier.getStringExtra("description"))

        val cashier = open(OrderActivity::class.java, toCashier)
        // Confirming before the settle types have loaded would leave nothing to pay with.
        waitUntil { server.requestsTo("api/order/settletypes").isNotEmpty() }
        cashier.findViewById<android.view.View>(R.id.confirm_order).performClick()
        waitUntil { server.requestsTo("api/order/send").isNotEmpty() }
        val pay = server.requestsTo("api/order/send").single().params
        assertEquals("O1001", pay["id"])
        // The settles text is the failure message, so a wrong amount shows the whole settles value
        // sent.
        assertTrue(pay["settles"]!!, pay["settles"]!!.contains("\"payAmount\":\"49.00\""))
        waitUntil { cashier.isFinishing }
        // The cashier finishes with RESULT_OK for whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).resultCode)
    }

    /** A settle check that refuses some cart lines shows its message with the choice to delete them, and generates nothing. */
    @Test
    fun aCheckRefusingCartLinesOffersToDeleteThem() {
        // A 500 reply with detailIds marks C1 as the refused line.
        server.reply("api/order/check", """{"code":500,"message":"感冒灵颗粒已下架","data":{"detailIds":["C1"]}}""")
        val carts = openCarts()
        carts.cart<DeliveryCartFragment>().requireView().findViewById<android.view.View>(R.id.cart_list_account).performClick()
        // No request follows the refusal, so there is nothing to wait on. settle() only lets the
        // dialog appear.
        settle()

        val shown = textsUnder(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)
        // The shown texts are the failure message, so a missing entry shows what the dialog held.
        assertTrue(shown.toString(), shown.containsAll(listOf("感冒灵颗粒已下架", "删除问题商品并下单")))
        // A refused check must not go on to generate the order.
        assertTrue(server.requestsTo("api/order/generate").isEmpty())
    }

    /** Settling the special-sale cart generates a special order and opens its detail. */
    @Test
    fun settlingTheSpecialCartOpensTheNewOrder() {
        val carts = openCarts()
        carts.cart<SpecialCartFragment>().requireView().findViewById<android.view.View>(R.id.cart_list_account).performClick()
        waitUntil { server.requestsTo("api/order/special/generate").isNotEmpty() }
        // SC1 is the one special line in the stub, and it is ticked, so it is the only id sent.
        assertEquals("SC1", server.requestsTo("api/order/special/generate").single().params["ids"])
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeliveryOrderDetailActivity::class.java.name, next.component!!.className)
        // The special order opens the same detail screen as a delivery order, with its own id.
        assertEquals("O2001", next.getStringExtra("id"))
    }

    /** The cashier refuses to pay when the amounts entered fall short of the order total, and sends nothing. */
    @Test
    fun theCashierRefusesAmountsBelowTheOrderTotal() {
        // These extras stand in for the ones the order detail would pass, so the cashier can open
        // alone. totalPay 49.00 is the total that the entered amounts are checked against.
        val extras = mapOf("totalPay" to "49.00", "deliveryFeeAmount" to "0.00", "orderType" to "1", "id" to "O1001",
            "distFeeReduceRatio" to "0", "distFeeReduceRuleId" to "R1", "description" to "", "from" to "DeliveryCartFragment")
        val cashier = open(OrderActivity::class.java, Intent().apply { extras.forEach { (k, v) -> putExtra(k, v) } })
        val rows = rowsOf(cashier.window.decorView, R.id.recycler_order)
        // Clearing the first payment row's amount leaves the entered total short of 49.00.
        rows.getChildAt(0).findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.ed_number).editText.setText("")

        cashier.findViewById<android.view.View>(R.id.confirm_order).performClick()
        // The refusal comes as a dialog, not a toast, so its texts are searched.
        assertTrue(textsUnder(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView).contains("录入金额小于订单合计金额"))
        // The condition holds at once. The empty check below covers only the send requests made up
        // to this point.
        waitUntil { true }
        assertTrue(server.requestsTo("api/order/send").isEmpty())
    }

    /** Settling a delivery or special cart with no line ticked is refused on the spot, and nothing is generated. */
    @Test
    fun settlingWithNoLineTickedIsRefused() {
        // Every "isSelect": 0 in a stub file becomes 1, which this case relies on to leave no line
        // ticked.
        val untick = { path: String -> java.io.File("stubs/erp-server/data/$path.json").readText().replace("\"isSelect\": 0", "\"isSelect\": 1") }
        // A second server with both list replies replaced is started for this case alone, and is
        // stopped in finally.
        val unticked = com.erp.aiqin.aiqin.startServerWith("api/cart/listProduct" to untick("api/cart/listProduct"), "api/cart/special/list" to untick("api/cart/special/list"))
        try {
            val carts = open(CartActivity::class.java).supportFragmentManager.fragments.filterIsInstance<CartFragment>().single()
            // Only the special list request is awaited. settle() then gives the remaining replies
            // time to arrive.
            waitUntil { carts.childFragmentManager.fragments.size == 3 && unticked.requestsTo("api/cart/special/list").isNotEmpty() }
            settle()
            // The same tap and the same toast are checked on both carts, one after the other.
            for (cart in listOf(carts.cart<DeliveryCartFragment>(), carts.cart<SpecialCartFragment>())) {
                cart.requireView().findViewById<android.view.View>(R.id.cart_list_account).performClick()
                // The refusal happens before any request, so the toast is read right after the
                // tap.
                assertEquals("您还未选择商品哦！", com.erp.aiqin.aiqin.lastToast())
            }
            waitUntil { true }
            // Neither the delivery check nor the special generate may have been requested.
            assertTrue(unticked.requestsTo("api/order/check").isEmpty() && unticked.requestsTo("api/order/special/generate").isEmpty())
        } finally {
            // This server belongs to the case, so it is stopped here and not in tearDown.
            unticked.stop()
        }
    }
}
