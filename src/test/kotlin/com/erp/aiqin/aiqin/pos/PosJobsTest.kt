/*
 * End-to-end Robolectric tests of the POS cart, returns, deposits, order lists, members and
 * prescriptions, each driven through the app's own screens against a stub server. The cart tests
 * share two global lists, posCartList and posParamsOrderDetail, which outlive a test. For that
 * reason they are cleared first, and carts and lists are destroyed in finally blocks so they stop
 * reacting to the scans and broadcasts of later tests. Canned replies are changed per test with
 * server.reply, or a second server is started from an edited stub file with startServerWith.
 * AppDriver.next and nextScreen give the next started screen, and each test then checks the
 * request parameters and the texts shown.
 */
package com.erp.aiqin.aiqin.pos

import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.row
import android.view.KeyEvent
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.member.MemberActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.member.MemberInfoActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.member.SearchMemberActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import android.widget.EditText
import com.erp.aiqin.aiqin.activity.mine.pos.PosCartActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosCategoryActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosAccountActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosAllOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList
import com.erp.aiqin.aiqin.activity.mine.pos.StoreUpUseActivity
import com.velvevo.business.erp.StoreUpDto
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderFragment
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnFragment
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderDepositFragment
import com.google.android.material.tabs.TabLayout
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnDetailActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.MemberPrescriptionActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.PrescriptionDetailActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.PrescriptionMainActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.PatientInformationActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.PrescriptionSheetInfoActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.valetorder.ValetOrderListActivity
import android.widget.RadioButton
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowsOf
import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.layOut
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.startServerWith
import com.erp.aiqin.aiqin.activity.mine.pos.PosSalerList
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.erp.aiqin.aiqin.activity.mine.pos.PosAccountReturnActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnConfirmActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosScanActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosCartPackageList
import com.erp.aiqin.aiqin.activity.mine.pos.PosPackageView
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The POS and member jobs, each driven through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PosJobsTest {
    /**
     * A new server per test instance, so requestsTo(...).single() sees only this test's calls.
     */
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /**
     * With the POS cart open, the cashier types a barcode on the scan screen, twice; the product the backend
     * finds goes into the cart, and at two the backend's promotion (9折 from 2) prices the line. 结账 then runs the
     * cart's checkout (negative-stock check, gift save, settle check) and opens the account screen with the promoted total.
     */
    @Test
    fun aCashierScansAProductIntoTheCartAndChecksOut() {
        // Both lists are global and keep lines from earlier tests; clearing them lets single()
        // below see only this test's line.
        posCartList.clear(); posParamsOrderDetail.clear()
        val cart = Robolectric.buildActivity(PosCartActivity::class.java).setup().get()
        waitUntil { !cart.IsEnterSaleEmp }  // the store's POS settings have come back: no salesman needed
        // scan builds a fresh scan screen and searches the barcode, as a cashier would.
        scan()
        // an added product is one object in both lists until the promotion reply replaces each list's lines
        waitUntil { posCartList.isNotEmpty() && posCartList.single() !== posParamsOrderDetail.single() }
        assertEquals(null, posCartList.single().promotionId)  // one alone has no promotion
        scan()
        // The second scan of the same barcode raises the line to two, which qualifies it for
        // promotion PR1.
        waitUntil { posCartList.single().promotionId == "PR1" }
        // Each scan sends its own addproduct request; the first one is checked for the barcode and
        // input type.
        val sent = server.requestsTo("api/pos/stock/addproduct").first().params
        assertEquals("6901234567890", sent["barCode"])
        assertEquals("all", sent["inputType"])
        // Two scans of one barcode make one line with qty 2, not two lines; single() proves that
        // no second line was added.
        assertEquals("2", posCartList.single().posOrderDetailVOList.single().qty)

        val row = cart.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.row(0)
        // The message argument prints the row's texts if the check fails. The total is 2 × 12.50 =
        // 25.00, at 9折 = 22.50.
        assertTrue(textsUnder(row).toString(), textsUnder(row).containsAll(listOf("感冒灵颗粒满2件9折", "22.50")))
        assertEquals("应收款金额：￥22.50", cart.findViewById<TextView>(R.id.real_pay_amount).text.toString())

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()  // the scan screen's camera request
        cart.findViewById<TextView>(R.id.pos_recharge).performClick()
        // The cast fails the test unless 结账 opened the account screen next.
        val account = AppDriver.next() as PosAccountActivity
        // The negative-stock check carries the cart's lines as text, which includes product id
        // PID1.
        assertTrue(server.requestsTo("api/pos/stock/checknegative").single().params["posOrderDetail"]!!.contains("PID1"))
        // posOrder is sent as a JSON string, so it is parsed to read the total the settle check
        // was asked about.
        assertEquals("22.50", server.requestsTo("api/pos/stock/settlecheck").single().params["posOrder"]!!
            .let { org.json.JSONObject(it).getString("totalCashAmount") })
        // The promoted total is handed to the account screen as the needPayAmount extra.
        assertEquals("22.50", account.intent.getStringExtra("needPayAmount"))
        assertTrue(AppDriver.texts(account).toString(), AppDriver.texts(account).contains("¥22.50"))

        val settleRows = account.findViewById<LinearLayout>(R.id.container)
        waitUntil { settleRows.childCount == 1 }  // the cash row of api/pos/stock/settle
        settleRows.getChildAt(0)
            .findViewById<VelveVoEditText>(R.id.total_amount).editText.setText("22.50")
        account.findViewById<View>(R.id.confirm_cl).performClick()
        // Saving happens off the click, so the test waits for the request to show up in the log.
        waitUntil { server.requestsTo("api/pos/posorder/save").isNotEmpty() }
        val saved = server.requestsTo("api/pos/posorder/save").single().params
        // settleTypeList is a JSON array with one entry per payment row; the single cash row
        // carries the full amount.
        assertEquals("22.50", org.json.JSONArray(saved["settleTypeList"]).getJSONObject(0).getString("settleAmount"))
        assertEquals("22.50", org.json.JSONObject(saved["posOrder"]).getString("totalCashAmount"))
    }

    /** The cashier types a line's total for a scanned product; its price and rate follow, and so does the amount due. */
    @Test
    fun aCashierTypesALineTotalAndThePriceAndRateFollowIt() {
        // The global cart lists are cleared again, since the first test leaves its lines in them.
        posCartList.clear(); posParamsOrderDetail.clear()
        // the cart is closed at the end, so it stops hearing the later cases' scans
        val screen = Robolectric.buildActivity(PosCartActivity::class.java).setup()
        // try/finally makes sure the cart is destroyed even when an assertion fails.
        try {
            val cart = screen.get()
            waitUntil { !cart.IsEnterSaleEmp }
            scan()
            waitUntil { posCartList.isNotEmpty() && posCartList.single() !== posParamsOrderDetail.single() }

            val row = cart.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.row(0)
            val total = row.findViewById<EditText>(R.id.total_amount)
            assertTrue(total.isEnabled)  // one at 12.50, and the store allows discounts
            // For one unit priced 12.50, a typed total of 10 gives a price of 10 / 1 = 10.00 and a
            // rate of 10 / 12.50 × 100 = 80.00.
            total.setText("10")
            assertEquals("10", total.text.toString())
            assertEquals("10.00", row.findViewById<EditText>(R.id.current_price).text.toString())
            assertEquals("80.00", row.findViewById<EditText>(R.id.price_rate).text.toString())
            // The amount due follows the edited line total straight away, with no request in
            // between.
            assertEquals("应收款金额：￥10.00", cart.findViewById<TextView>(R.id.real_pay_amount).text.toString())
        } finally {
            screen.destroy()
        }
    }

    /**
     * 套餐: the cart's 套餐 lists the store's packages; opening one shows each of its products with its own
     * barcode, and the unique-code product with its 唯一码 row.
     */
    @Test
    fun aCashierOpensAPackageAndEachProductShowsItsOwnBarcode() {
        // The shortcut reply has a single key, 套餐, so the cart shows the package button.
        server.reply("api/pos/posshortcut/list", """{"code":200,"data":{"result":"success","shortcutList":[
            {"isCombinationkey":"0","isMorekey":"0","name":"套餐","shortcutkey1":"","shortcutkey2":"","shortcutkeyNumber":"36"}]}}""")
        // One package, whose ruleId RU1 is what its detail request must carry.
        server.reply("api/pos/getpromotionflag/getcombo", """{"code":200,"data":[{"qualification":"1","orderNo":1,"code":"TC001",
            "name":"感冒止咳套餐","benefit":"30.00","ruleId":"RU1","begTime":"2026-12-01","endTime":"2026-12-31","promotionId":"PR2","status":1}]}""")
        // Two products: PID1 with manageType 1 and PID2 with manageType 3, each with its own
        // barcode. Only the second is expected to show the 唯一码 row.
        server.reply("api/pos/getpromotionflag/getcombo/detail", """{"code":200,"data":[{"name":"感冒止咳","type":1,"totalNumber":2,"totalQty":2,
            "productList":[
             {"id":"PP1","productId":"PID1","productCode":"P001","productName":"感冒灵颗粒","promotionPrice":"12.50","promotionQty":"1",
              "dataList":[{"productId":"PID1","productCode":"P001","productName":"感冒灵颗粒","barCode":"6901234567890","manageType":1,"current":true}]},
             {"id":"PP2","productId":"PID2","productCode":"P002","productName":"止咳糖浆","promotionPrice":"17.50","promotionQty":"1",
              "dataList":[{"productId":"PID2","productCode":"P002","productName":"止咳糖浆","barCode":"6901234567906","manageType":3,"current":true}]}]}]}""")
        // The cart lists are cleared so this cart starts empty.
        posCartList.clear(); posParamsOrderDetail.clear()
        // Every screen built is kept here so the finally block can destroy each one.
        val screens = ArrayList<org.robolectric.android.controller.ActivityController<*>>()
        try {
            val cart = Robolectric.buildActivity(PosCartActivity::class.java).setup().also { screens.add(it) }.get()
            waitUntil { server.requestsTo("api/pos/posshortcut/list").isNotEmpty() }
            settle()  // the store's shortcut keys have come back: 套餐 is on
            cart.findViewById<TextView>(R.id.pos_select_package).performClick()
            // Robolectric only records a started activity; the list screen is built by hand from
            // that same intent.
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(PosCartPackageList::class.java.name, opened.component?.className)
            val packages = Robolectric.buildActivity(PosCartPackageList::class.java, opened).setup().also { screens.add(it) }.get()

            // Expanding the package row is what sends the detail request for its rule.
            rowShowing(packages, R.id.recycler, "感冒止咳套餐").findViewById<TextView>(R.id.show_more).performClick()
            val row = rowShowing(packages, R.id.recycler, "止咳糖浆")
            assertEquals("RU1", server.requestsTo("api/pos/getpromotionflag/getcombo/detail").single().params["ruleId"])
            // The row's container holds one PosPackageView, and its container holds the products
            // in reply order, granules first.
            val products = (row.findViewById<LinearLayout>(R.id.container).getChildAt(0) as PosPackageView).container
            val (granules, syrup) = products.getChildAt(0) to products.getChildAt(1)
            assertEquals("6901234567890", granules.findViewById<TextView>(R.id.product_barcode).text.toString())
            // The granules product, manageType 1, has its 唯一码 row hidden.
            assertEquals(View.GONE, granules.findViewById<TextView>(R.id.product_unicode).visibility)
            assertEquals("6901234567906", syrup.findViewById<TextView>(R.id.product_barcode).text.toString())
            // The syrup product, manageType 3, shows its 唯一码 row.
            assertEquals(View.VISIBLE, syrup.findViewById<TextView>(R.id.product_unicode).visibility)
        } finally {
            screens.forEach { it.destroy() }  // closed, so the cart and the list stop hearing the later cases' broadcasts
        }
    }

    /** Find the sale by its number, 退货, return one of two, and the return goes to settlement. */
    @Test
    fun aCashierReturnsOneItemOfASaleAndTheReturnIsSettled() {
        val orders = Robolectric.buildActivity(PosOrderReturnListActivity::class.java).setup().get()
        // The sale number typed here is sent as the code parameter of the bycode lookup.
        orders.findViewById<VelveVoEditText>(R.id.pos_order).editText.setText("XS20261201001")
        orders.findViewById<TextView>(R.id.check_confirm).performClick()
        val list = orders.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("XS20261201001", server.requestsTo("api/pos/posreturn/list/bycode").single().params["code"])

        // The row's deposit_confirm button starts the return for that sale.
        list.row(0).findViewById<TextView>(R.id.deposit_confirm).performClick()
        val confirm = AppDriver.next() as PosOrderReturnConfirmActivity
        // Opening the return first checks the sale by its id, SO1, before any lines are shown.
        assertEquals("SO1", server.requestsTo("api/pos/dy/valid/return").single().params["posOrderId"])
        val lines = confirm.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { lines.adapter?.itemCount == 1 }
        // One unit of the sale's two is returned.
        lines.row(0).findViewById<EditText>(R.id.return_qty).setText("1")
        confirm.findViewById<TextView>(R.id.deposit_confirm).performClick()

        // The cast only checks that the return-settlement screen opened next.
        AppDriver.next() as PosAccountReturnActivity
        val saved = server.requestsTo("api/pos/posreturn/save").single().params
        // The save carries the uuid that the stub sends back.
        assertEquals("U-42", saved["uuid"])
        assertTrue(saved["returnDetail"], saved["returnDetail"]!!.contains("\"returnQty\":\"1\""))
        // The return amount covers one unit at 12.50, not the whole line.
        assertTrue(saved["returnDetail"], saved["returnDetail"]!!.contains("\"returnAmount\":\"12.50\""))
        // Settling follows the save asynchronously and is keyed by the same order id.
        waitUntil { server.requestsTo("api/pos/posreturn/settle").isNotEmpty() }
        assertEquals("SO1", server.requestsTo("api/pos/posreturn/settle").single().params["orderId"])
    }

    /** 我的会员 → search by phone → tap the hit → the member's card. */
    @Test
    fun aStoreFindsAMemberByPhoneAndOpensTheMemberCard() {
        val members = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        waitUntil { true }
        members.findViewById<TextView>(R.id.tv_search).performClick()
        val search = AppDriver.next() as SearchMemberActivity

        val input = search.findViewById<VelveVoEditText>(R.id.et_input).editText
        input.setText("1380")
        // The search runs on the Enter key, with no button to press.
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val list = search.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { list.adapter?.itemCount == 1 }
        // The typed digits are sent as the search parameter unchanged.
        assertEquals("1380", server.requestsTo("api/member/search").single().params["search"])

        list.row(0).performClick()
        val card = AppDriver.next() as MemberInfoActivity
        // The card counts as loaded once 350 appears among its texts.
        waitUntil { AppDriver.texts(card).contains("350") }
        assertEquals("M100", server.requestsTo("api/member/info").single().params["memberId"])
        assertTrue(AppDriver.texts(card).contains("张三 (13800000001)"))
    }
    /**
     * Checkout's guards: with an empty cart 结账 only asks for goods; where the store requires a salesman, it stops at
     * 请录入销售员 and the prompt's 确定 opens the salesman list, before any stock check is sent.
     */
    @Test
    fun checkoutAsksForGoodsAndThenForTheSalesmanFirst() {
        // The stub file is read and edited to make a store that requires a salesman.
        val info = java.io.File("stubs/erp-server/data/api/pos/user/pos/info.json").readText()
        // The replacement needs exact spacing; if the text differs, the flag stays false and the
        // salesman prompt never appears.
        val store = startServerWith("api/pos/user/pos/info" to info.replace("\"isEnterSaleEmp\": false", "\"isEnterSaleEmp\": true"))
        val carts = ArrayList<org.robolectric.android.controller.ActivityController<PosCartActivity>>()
        try {
            posCartList.clear(); posParamsOrderDetail.clear()
            // An empty cart stops at the toast before anything else is checked.
            val empty = Robolectric.buildActivity(PosCartActivity::class.java).setup().also { carts.add(it) }.get()
            empty.findViewById<TextView>(R.id.pos_recharge).performClick()
            assertEquals("请选择商品！", lastToast())

            scan()
            waitUntil { posCartList.isNotEmpty() }
            // A second cart is built after the scan, so it opens with the scanned line.
            val cart = Robolectric.buildActivity(PosCartActivity::class.java).setup().also { carts.add(it) }.get()
            // Two info requests, one per cart, mean the second cart has the store's salesman flag.
            waitUntil { store.requestsTo("api/pos/user/pos/info").size >= 2 }
            // The scan screen's camera request is cleared, so nextScreen reads the salesman list.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            cart.findViewById<TextView>(R.id.pos_recharge).performClick()
            // confirmDialog presses the salesman prompt's 确定.
            confirmDialog()
            assertEquals(PosSalerList::class.java.name, nextScreen())
            // The salesman step comes before the stock check, so checknegative is never sent.
            assertTrue(store.requestsTo("api/pos/stock/checknegative").isEmpty())
        } finally {
            carts.forEach { it.destroy() }  // closed, so the carts stop hearing the later cases' scans
            // The second server is stopped here because @After only stops the field's server.
            store.stop()
        }
    }

    /** Ship deposited goods: a store-up chosen in 寄存发货 opens its deposits; open the deposit, type how many go out now, 确认发货. */
    @Test
    fun aCashierShipsPartOfAMembersDepositedGoods() {
        // The store-up is passed in the cartItems extra and identified only by its code.
        val use = open(StoreUpUseActivity::class.java, Intent().putExtra("cartItems", arrayListOf(StoreUpDto(code = "JC20261201001"))))
        use.findViewById<LinearLayout>(R.id.store_up_container).getChildAt(0).performClick()
        val deposits = AppDriver.next() as PosDepositingList
        val list = rowsOf(deposits.window.decorView, R.id.recycler)
        // The chosen store-up's code is sent as depositCode.
        assertEquals("JC20261201001", server.requestsTo("api/pos/pospickup/byorder/depositlist").single().params["depositCode"])
        assertTrue(AppDriver.texts(deposits).contains("张三(M100)"))

        // show_more expands the deposit row and shows its quantity field and buttons.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.show_more).performClick()
        // The list is laid out again after expanding, so the view holder is read with its new
        // content.
        val row = layOut(list).findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<TextView>(R.id.deposit_confirm).performClick()  // nothing typed: nothing ships
        assertEquals("寄存发货数量必须大于0！", lastToast())
        assertTrue(server.requestsTo("api/pos/pospickup/save/byorder").isEmpty())
        row.findViewById<EditText>(R.id.pos_send_qty).setText("1")
        row.findViewById<TextView>(R.id.deposit_confirm).performClick()

        // A successful ship closes the deposits screen.
        waitUntil { deposits.isFinishing }
        val sent = server.requestsTo("api/pos/pospickup/save/byorder").single().params
        assertEquals("D1", sent["depositId"])
        // depositDetailList is JSON text holding the typed quantity as nowPickUpQty.
        assertTrue(sent["depositDetailList"], sent["depositDetailList"]!!.contains("\"nowPickUpQty\":\"1\""))
        assertEquals("操作成功！", lastToast())
    }

    /** 订单管理 opens on the POS sales tab; tapping an order opens its read-only detail with its lines. */
    @Test
    fun aStoreReviewsAPosSaleFromTheOrderList() {
        val orders = open(PosAllOrderListActivity::class.java)
        // The screen opens on the sales tab, so exactly one PosOrderFragment exists.
        val sales = orders.supportFragmentManager.fragments.filterIsInstance<PosOrderFragment>().single()
        rowShowing(sales.requireView(), R.id.recycler, "XS20261201001").performClick()
        val detail = AppDriver.next() as PosOrderReturnDetailActivity
        waitUntil { AppDriver.texts(detail).contains("XS20261201001") }
        // The detail is asked for by the sale's id, SO1.
        assertEquals("SO1", server.requestsTo("api/pos/posorder/empsaleorderdetail/list").single().params["orderId"])
        // The detail is read-only: deposit_confirm is hidden.
        assertEquals(View.GONE, detail.findViewById<TextView>(R.id.deposit_confirm).visibility)
        // rowShowing fails unless a line showing 感冒灵颗粒 is in the list.
        rowShowing(detail, R.id.recycler, "感冒灵颗粒")
    }

    /**
     * In 订单管理 the POS退单 and 寄存订单 tabs settle on an empty page too (the backend has none of either and sends
     * no totals with it): each tab's total reads ￥0.00.
     */
    @Test
    fun theOrderListsEmptyReturnAndDepositTabsShowZeroTotals() {
        val screen = Robolectric.buildActivity(PosAllOrderListActivity::class.java).setup()
        try {
            val orders = screen.get()
            val tabs = orders.findViewById<TabLayout>(R.id.mTabLayout)
            tabs.getTabAt(1)!!.view.performClick()  // POS退单
            val returns = orders.supportFragmentManager.fragments.filterIsInstance<PosOrderReturnFragment>().single()
            // The return tab loads its page only after it is chosen.
            waitUntil { server.requestsTo("api/pos/posreturn/return/list").isNotEmpty() }
            // settle lets the empty reply be applied before the total is read.
            settle()
            // With no totals in the reply, the total reads zero rather than staying blank.
            assertEquals("￥0.00", returns.requireView().findViewById<TextView>(R.id.order_total_amount).text.toString())

            tabs.getTabAt(2)!!.view.performClick()  // 寄存订单
            val deposits = orders.supportFragmentManager.fragments.filterIsInstance<PosOrderDepositFragment>().single()
            // The deposit tab sends its own list request when it is chosen.
            waitUntil { server.requestsTo("api/pos/depositorder/deposit/list").isNotEmpty() }
            settle()
            assertEquals("￥0.00", deposits.requireView().findViewById<TextView>(R.id.order_total_amount).text.toString())
        } finally {
            // Destroying the screen stops its tabs from reacting in later tests.
            screen.destroy()
        }
    }

    /** 处方 → 处方列表 → a saved prescription's detail → 发送 sends it to the doctor. */
    @Test
    fun aStoreSendsASavedPrescriptionFromThePrescriptionList() {
        val main = open(PrescriptionMainActivity::class.java)
        main.findViewById<LinearLayout>(R.id.home_prescription).performClick()
        val prescriptions = AppDriver.next() as MemberPrescriptionActivity
        val list = rowsOf(prescriptions.window.decorView, R.id.recycler)
        // The prescription list starts from page 1.
        assertEquals("1", server.requestsTo("api/recipe/list").first().params["pageIndex"])

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = AppDriver.next() as PrescriptionDetailActivity
        waitUntil { AppDriver.texts(detail).contains("上呼吸道感染") }
        // The detail is asked for by the id of the first row, R1.
        assertEquals("R1", server.requestsTo("api/recipe/detail").single().params["recipeId"])

        detail.findViewById<TextView>(R.id.tv_send).performClick()
        // A successful send closes the detail screen.
        waitUntil { detail.isFinishing }
        assertEquals("R1", server.requestsTo("api/recipe/send").single().params["recipeId"])
        assertEquals("发送成功", lastToast())
    }
    /** A prescription's dispenser signature is shown as a picture, not as its address. */
    @Test
    fun aPrescriptionShowsTheDispenserSignatureNotItsAddress() {
        // The stub detail is edited so the prescription has a dispenser signature URL.
        val data = java.io.File("stubs/erp-server/data/api/recipe/detail.json").readText()
        val store = startServerWith("api/recipe/detail" to data.replace("\"deployerSignUrl\": \"\"", "\"deployerSignUrl\": \"http://127.0.0.1:1/sign.png\""))
        try {
            val detail = open(PrescriptionDetailActivity::class.java, Intent().putExtra("recipeId", "R1"))
            waitUntil { AppDriver.texts(detail).contains("上呼吸道感染") }
            // No text on the screen contains the signature's file name, so the URL is never shown
            // as text.
            assertTrue(AppDriver.texts(detail).none { it.contains("sign.png") })
        } finally {
            // The edited server is stopped here because @After does not know it.
            store.stop()
        }
    }
    /** Valet orders: 解挂 a hung order holding a prescription drug → 处方登记: the patient, then the prescription sheet is saved. */
    @Test
    fun aValetOrderWithAPrescriptionDrugIsRegisteredBeforeCheckout() {
        val hangs = open(ValetOrderListActivity::class.java)
        val list = rowsOf(hangs.window.decorView, R.id.recycler)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_unlock).performClick()
        // pressHintConfirm asserts that the hint is shown before it presses 确认.
        pressHintConfirm("是否确认解挂此挂单？")
        // Unlocking must be sent and the prescription hint must appear before the test goes on.
        waitUntil { server.requestsTo("api/pos/hang/unlock").isNotEmpty() && hintShown("结账商品包含处方药,需要进行处方登记！") }
        assertEquals("H1", server.requestsTo("api/pos/hang/unlock").single().params["hangId"])
        pressHintConfirm("结账商品包含处方药,需要进行处方登记！")

        val patient = AppDriver.next() as PatientInformationActivity
        waitUntil { AppDriver.texts(patient).contains("张三") }
        // The patient screen loads the registration of prescription R2.
        assertEquals("R2", server.requestsTo("api/recipe/register/detail").single().params["recipeId"])
        patient.findViewById<RadioButton>(R.id.rb_disease_no).isChecked = true
        patient.findViewById<RadioButton>(R.id.rb_allergy_no).isChecked = true
        // Answering both disease and allergy questions enables 下一步.
        assertTrue(patient.findViewById<TextView>(R.id.tv_next).isEnabled)
        patient.findViewById<TextView>(R.id.tv_next).performClick()

        val sheet = AppDriver.next() as PrescriptionSheetInfoActivity
        sheet.findViewById<TextView>(R.id.tv_save).performClick()
        // Saving the sheet closes both the sheet and the patient screen.
        waitUntil { sheet.isFinishing && patient.isFinishing }
        // The registration is sent as a JSON body, not as form parameters.
        val registered = org.json.JSONObject(server.requestsTo("api/recipe/register").single().body)
        assertEquals("R2", registered.getString("recipeId"))
        assertEquals("张三", registered.getString("patientName"))
        // recipeStatus 1 is the status the save is sent with.
        assertEquals(1, registered.getInt("recipeStatus"))
        assertEquals("保存成功", lastToast())
    }

    /** 商品分类: the products asked for are the selected category's, first the first one, then the one tapped on the left. */
    @Test
    fun aCashierTapsACategoryAndItsProductsAreAskedFor() {
        // Two categories are returned; the first, code 01, is selected at start.
        server.reply("api/tree/productCategory", """{"code":200,"data":[{"id":"C1","code":"01","name":"感冒用药"},{"id":"C2","code":"02","name":"维生素"}]}""")
        val screen = Robolectric.buildActivity(PosCategoryActivity::class.java).setup()
        try {
            waitUntil { server.requestsTo("api/product/promotionProduct").isNotEmpty() }
            // Opening the screen asks for the first category's products.
            assertEquals("01", server.requestsTo("api/product/promotionProduct").single().params["productCategoryCode"])
            rowShowing(screen.get(), R.id.recycler_left, "维生素").performClick()
            // Tapping 维生素 sends a second request for its own code.
            waitUntil { server.requestsTo("api/product/promotionProduct").size == 2 }
            assertEquals("02", server.requestsTo("api/product/promotionProduct").last().params["productCategoryCode"])
        } finally {
            screen.destroy()
        }
    }

    /** 抖音核销 with a code that holds two vouchers: the picker shows each voucher's own tick, one picked, then 全选. */
    @Test
    fun theDouyinVoucherPickerTicksTheVouchersPicked() {
        // The settle reply has a single payment type, so the account screen builds exactly one
        // row.
        server.reply("api/pos/stock/settle", """{"code":200,"data":{"result":"success","posRoundType":0,"posRoundScale":0,"memberPoints":0,
            "pointsCashCoefficient":0.01,"dataList":[{"code":"80","name":"抖音","id":1,"amount":"","num":"","ref":"","ref2":""}]}}""")
        // The code maps to two vouchers, so the picker shows two rows.
        server.reply("api/pos/dy/certificate/prepare", """{"code":200,"data":{"verifyToken":"VT1","orderId":"O1","certificatePrepareDetails":[
            {"encrypted_code":"E1","title":"双人套餐","skuId":"S1","marketPrice":"9900"},
            {"encrypted_code":"E2","title":"单人套餐","skuId":"S2","marketPrice":"4900"}]}}""")
        // The extras the cart normally passes are given by hand here.
        val account = open(PosAccountActivity::class.java, Intent().putExtra("needPayAmount", "99.00").putExtra("totalPayAmount", "99.00")
            .putExtra("totalPointAmount", "0").putExtra("totalDisCountAmount", "0").putExtra("totalPoints", "0"))
        val settleRows = account.findViewById<LinearLayout>(R.id.container)
        waitUntil { settleRows.childCount == 1 }
        // Tapping the amount field of this payment row opens the code input dialog rather than
        // taking a typed amount.
        settleRows.getChildAt(0).findViewById<VelveVoEditText>(R.id.total_amount).editText.performClick()
        val check = ShadowDialog.getLatestDialog()
        check.findViewById<VelveVoEditText>(R.id.pos_settle_input).editText.setText("DY123")
        check.findViewById<TextView>(R.id.confirm).performClick()

        // The picker counts as shown once its select-all view exists.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.coupon_select_all) != null }
        val picker = ShadowDialog.getLatestDialog()
        val list = rowsOf(picker.window!!.decorView, R.id.recycler, 2)
        // ticks lays out the list and reads the tick state of rows 0 and 1.
        fun ticks() = layOut(list).let { (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<VelveVoImageState>(R.id.coupon_select).isIsCheck } }
        assertEquals(listOf(false, false), ticks())
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.coupon_cl).performClick()
        assertEquals(listOf(true, false), ticks())
        picker.findViewById<View>(R.id.pos_select_cl).performClick()  // 全选
        // 全选 ticks both rows, including the one already ticked.
        assertEquals(listOf(true, true), ticks())
    }

    /** Types the product's barcode on a new scan screen and searches it, as the cashier does. */
    private fun scan() = Robolectric.buildActivity(PosScanActivity::class.java).setup().get().apply {
        findViewById<EditText>(R.id.input_code).setText("6901234567890")
        findViewById<TextView>(R.id.input_search).performClick()
    }

    /**
     * True only when the latest dialog is showing with exactly this text; with no dialog, == true
     * turns null into false.
     */
    private fun hintShown(text: String) = ShadowDialog.getLatestDialog()?.let {
        it.isShowing && it.findViewById<TextView>(R.id.tv_content)?.text == text } == true

    /**
     * Asserting first means the wrong dialog is never pressed.
     */
    private fun pressHintConfirm(text: String) {
        assertTrue(hintShown(text))
        ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.tv_confirm).performClick()
    }
}
