/*
 * Drives the home-page flows (supplier direct-ship goods, campaign pages, brand deposits and
 * pre-orders) against a stub ERP server, through the app's own screens. Each case moves from
 * screen to screen either with AppDriver.next() or by opening the started intent, and asserts the
 * parameters of each request the screens send. enterQuantity and listIn share two steps: filling
 * the latest quantity dialog, and reaching the RecyclerView inside a VelveVoRecyclerView. Cases
 * that need other data replace one reply with server.reply, built from the default data files by
 * text replacement, before the screen loads it.
 */
package com.erp.aiqin.aiqin.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.Product1Activity
import com.erp.aiqin.aiqin.activity.home.ADDetail2Activity
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.activity.home.ProDirectDetailActivity
import com.erp.aiqin.aiqin.activity.home.SpecialProDetailActivity
import com.erp.aiqin.aiqin.activity.home.brand.BrandCashActivity
import com.erp.aiqin.aiqin.activity.home.brand.BrandPaySucessActivity
import com.erp.aiqin.aiqin.activity.home.brand.PaySaleAmountActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllMainActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllOrderDetailActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllOrderFragment
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllOrderListActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PerOrdProDetailActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdAddProductActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdApplyActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdCartActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrdProductActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreOrderKindActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.recyclerIn
import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.util.SeriseDialog
import com.erp.aiqin.aiqin.util.SerisePreDialog
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.util.getSharedPreString
import erpserver.ErpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The jobs of the home, brand and pre-order screens, through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * JUnit creates one instance per test method, so this server and its request log belong to a
     * single case.
     */
    private val server = startServer()

    /**
     * Stops the case's server after it runs, whether the case passed or failed.
     */
    @After
    fun tearDown() = server.stop()

    /** The latest dialog's quantity field takes [qty] and its confirm button is pressed. */
    private fun enterQuantity(qty: String) {
        // The dialog must already be showing. With none shown, the !! throws before anything is
        // typed.
        val dialog = ShadowDialog.getLatestDialog()!!
        // The text is set before confirm is pressed, so the dialog reads this quantity.
        dialog.findViewById<EditText>(R.id.dialog_input).setText(qty)
        dialog.findViewById<View>(R.id.dialog_confirm).performClick()
    }

    /**
     * A VelveVoRecyclerView holds the RecyclerView that owns the adapter and rows. A view without
     * R.id.recycler of that type makes this throw.
     */
    private fun listIn(view: View): RecyclerView = view.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView

    /** A supplier's direct-ship goods are listed, one opens its detail, and an amount goes into the direct cart. */
    @Test
    fun job14_aDirectShipProductGoesIntoTheDirectCart() {
        // The extra names are used as the screen reads them, suppilerId included.
        val list = open(DirectProductActivity::class.java, Intent().putExtra("suppilerId", "S01").putExtra("suppilerName", "示例厂商"))
        // A missing adapter counts as zero items, so the wait keeps polling until the list has
        // loaded.
        waitUntil { (listIn(list.window.decorView).adapter?.itemCount ?: 0) > 1 }
        assertEquals("S01", server.requestsTo("api/product/supplier/list").single().params["supplierId"])
        rowWith(listIn(list.window.decorView), "维C泡腾片").performClick()

        // The cast fails if the tapped row started any other screen.
        val detail = AppDriver.next() as ProDirectDetailActivity
        waitUntil { detail.findViewById<TextView>(R.id.pro_name).text.contains("维C泡腾片") }
        // The detail request must carry both the product and the supplier it came from.
        assertEquals(mapOf("productId" to "P2001", "supplierId" to "S01"), server.requestsTo("api/product/new/supplier/detail").single().params)
        Thread.sleep(450) // the quantity dialog ignores a second tap within 400 ms
        detail.findViewById<View>(R.id.stock_detail_carr_tv).performClick()
        // The quantity dialog opened by the cart tap receives 3.
        enterQuantity("3")

        // The save is asynchronous, so the stored direct-cart count is polled until it reaches 3.
        waitUntil { getSharedPreString("sp_cart_ds_num", "") == "3" }
        assertEquals(mapOf("orderQty" to "3", "productId" to "P2001", "supplierId" to "S01"), server.requestsTo("api/cart/supplier/save").single().params)
        // The screen's own cart count shows the same 3.
        assertEquals("3", detail.findViewById<TextView>(R.id.stock_detail_car_num).text.toString())
    }

    /** A direct-ship series product's picker is open when the screen turns: the screen comes back, without the picker. */
    @Test
    fun theSeriesPickerOfADirectShipProductClosesWhenTheScreenTurns() {
        // Changing productSetId from "0" to SET1 turns the stub product into a series product.
        // This is an exact text match on the data file.
        val product = File(ErpServer.defaultDataDir(), "api/product/new/supplier/detail.json").readText().replace("\"productSetId\": \"0\"", "\"productSetId\": \"SET1\"")
        server.reply("api/product/new/supplier/detail", """{"code":200,"data":$product}""")
        // The series list has one attribute group, 10粒, holding that same product.
        server.reply("api/product/supplier/productSet", """{"code":200,"data":{"attrCount":1,"setOrderPrompt":"","list":{"10粒":[$product]}}}""")
        // A controller is built instead of using open(), so the activity can be recreated below.
        val screen = Robolectric.buildActivity(ProDirectDetailActivity::class.java, Intent().putExtra("productId", "P2001")
            .putExtra("supplierId", "S01").putExtra("supplyOrderType", "").putExtra("setBuryingPoint", "")).setup()
        waitUntil { screen.get().findViewById<TextView>(R.id.pro_name).text.contains("维C泡腾片") }
        screen.get().findViewById<View>(R.id.stock_detail_carr_tv).performClick()
        // The series picker is added under the tag "tag".
        waitUntil { screen.get().supportFragmentManager.findFragmentByTag("tag") is SeriseDialog }

        // Recreation destroys the activity and builds a new one. screen.get() then returns the new
        // instance.
        screen.recreate()
        settle()
        // No fragment under "tag" means the picker was not restored with the new activity.
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("tag"))
    }

    /** A campaign page shows its floors and opens a product; a special-sale product goes into the special cart. */
    @Test
    fun job15_aCampaignShowsItsGoodsAndASpecialSaleGoesIntoTheSpecialCart() {
        val campaign = open(ADDetail2Activity::class.java, Intent().putExtra("BUNDLE_EVENT_ID", "M01").putExtra("BUNDLE_EVENT_TITLE", "活动").putExtra("setBuryingPoint", ""))
        // The title changes from the extra's 活动 to the campaign name, which shows that the reply
        // has arrived.
        waitUntil { campaign.findViewById<TextView>(R.id.toolbar_title).text.toString() == "双十二专场" }
        assertEquals("M01", server.requestsTo("api/material/second/product").single().params["materialId"])
        val floors = campaign.findViewById<LinearLayout>(R.id.container)
        assertTrue(textsUnder(floors).containsAll(listOf("爆款专区", "感冒灵颗粒")))
        (floors.findViewById<TextView>(R.id.pro_name).parent as View).performClick()
        assertEquals(Product1Activity::class.java.name, nextScreen())

        val special = open(SpecialProDetailActivity::class.java, Intent().putExtra("productId", "P3001").putExtra("dcId", "DC01")
            .putExtra("periodId", "PD1").putExtra("saleAttributeId", "SA1"))
        waitUntil { special.findViewById<TextView>(R.id.product_code).text.toString() == "6903001" }
        assertEquals(mapOf("productId" to "P3001", "dcId" to "DC01", "periodId" to "PD1", "saleAttributeId" to "SA1"),
            server.requestsTo("api/product/new/special/detail").single().params)
        // The wait keeps this tap out of the quantity dialog's 400 ms guard.
        Thread.sleep(450)
        special.findViewById<View>(R.id.stock_detail_carr_tv).performClick()
        enterQuantity("2")

        // The stored special-cart count shows that the save reply was handled.
        waitUntil { getSharedPreString("sp_cart_sc_num", "") == "2" }
        assertEquals(mapOf("orderQty" to "2", "productId" to "P3001", "dcId" to "DC01", "periodId" to "PD1", "saleAttributeId" to "SA1"),
            server.requestsTo("api/cart/special/save").single().params)
    }

    /** A monthly amount is picked, its deposit is paid at the checkout, and once paid the success page shows it. */
    @Test
    fun job16_aBrandDepositIsPaidAndItsSuccessShown() {
        // Set before the screens open, so every status poll gets a paid reply of 500.00.
        server.reply("api/transfer/payStatus", """{"code":200,"data":{"payStatus":"1","orderId":"","payAmount":"500.00"}}""")
        val amounts = open(PaySaleAmountActivity::class.java, Intent().putExtra("productId", "B01"))
        val list = amounts.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("B01", server.requestsTo("api/distribution/monthly/amount/list").single().params["brandId"])
        assertFalse(amounts.findViewById<View>(R.id.confirm).isEnabled)  // no amount picked yet
        // The row is found by the listed amount 50000.00.
        rowWith(list, "50000.00").performClick()
        amounts.findViewById<View>(R.id.confirm).performClick()

        val cash = AppDriver.next() as BrandCashActivity
        cash.findViewById<View>(R.id.recharge_commit).performClick()
        waitUntil { server.requestsTo("api/distribution/onlineRecharge").isNotEmpty() }
        val sent = server.requestsTo("api/distribution/onlineRecharge").single().params
        // The transferAmount sent is 500.00, not the 50000.00 of the row picked.
        assertEquals(listOf("B01", "500.00"), listOf(sent["brandId"], sent["transferAmount"]))

        waitUntil { shadowOf(cash).resultCode == android.app.Activity.RESULT_OK }  // the recharge reply starts the polling
        // The paused main looper's clock moves three seconds ahead, which runs any poll posted to
        // it within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitUntil { server.requestsTo("api/transfer/payStatus").isNotEmpty() }
        // first() is used because polling may repeat. The logId sent is the brand id, B01.
        assertEquals("B01", server.requestsTo("api/transfer/payStatus").first().params["logId"])
        val done = AppDriver.next() as BrandPaySucessActivity
        // The success page shows the payAmount of the status reply.
        assertEquals("本次共支付500.00元", done.findViewById<TextView>(R.id.recharge_total).text.toString())
    }

    /** From the pre-order tiles a product of the running campaign is opened and reserved, and the reserve list is saved as an order. */
    @Test
    fun job23_aReservedProductIsSavedAsAPreOrder() {
        val kinds = open(PreOrderKindActivity::class.java)
        // This tile opens the reserve product list with no extras set by the test.
        kinds.findViewById<View>(R.id.pre_order_list_rl).performClick()
        val products = AppDriver.next() as PreOrdProductActivity
        waitUntil { (listIn(products.window.decorView).adapter?.itemCount ?: 0) > 1 }
        // R01 is not passed by this case, yet it is the reserveId the list request must carry.
        assertEquals("R01", server.requestsTo("api/reserve/productList").single().params["reserveId"])
        rowWith(listIn(products.window.decorView), "预订保温杯").performClick()
        val detail = AppDriver.next() as PerOrdProDetailActivity
        waitUntil { server.requestsTo("api/reserve/new/productDetail").isNotEmpty() && detail.findViewById<TextView>(R.id.product_code).text.toString() == "6904001" }
        detail.findViewById<View>(R.id.stock_detail_carr_tv).performClick()
        // The pre-order cart dialog has its own field and commit button ids, so enterQuantity does
        // not fit it.
        ShadowDialog.getLatestDialog()!!.findViewById<EditText>(R.id.dialog_pre_cart_num_et).setText("1")
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_pre_cart_commit).performClick()
        waitUntil { server.requestsTo("api/reserve/save").isNotEmpty() }
        // The save carries only the quantity and the reserve product id, not reserveId.
        assertEquals(mapOf("orderQty" to "1", "reserveProductId" to "RP1"), server.requestsTo("api/reserve/save").single().params)

        // The products screen is still alive, so its toolbar cart opens the reserve cart.
        products.findViewById<View>(R.id.toolbar_cart).performClick()
        val cart = AppDriver.next() as PreOrdCartActivity
        waitUntil { cart.findViewById<TextView>(R.id.pre_cart_kind_num).text.toString() == "(共1种)" }
        // The cart list is asked for with the same campaign R01.
        assertEquals("R01", server.requestsTo("api/reserve/productOrderList").single().params["reserveId"])
        // the deposit is price × quantity × deposit rate: 40.00 × 1 × 20 %
        assertEquals(listOf("¥8.00", "¥40.00"), listOf(R.id.pre_cart_amount_percent, R.id.stock_detail_cart_amount_all).map { cart.findViewById<TextView>(it).text.toString() })
        cart.findViewById<View>(R.id.cart_list_account).performClick()
        // Pressing this dialog button lets the generate request go out.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_confirm_stock_bt_off).performClick()

        waitUntil { server.requestsTo("api/reserve/generate").isNotEmpty() }
        assertEquals("R01", server.requestsTo("api/reserve/generate").single().params["reserveId"])
        // After generate, the cart closes and the apply screen is started.
        waitUntil { cart.isFinishing }
        assertEquals(PreOrdApplyActivity::class.java.name, nextScreen())
    }

    /** A pre-order product sold in series: its quantity opens the series picker, which lists the series. */
    @Test
    fun thePreOrderSeriesPickerListsTheSeries() {
        // The same productSetId replacement as in the direct-ship case turns the reserve product
        // into a series product.
        val product = File(ErpServer.defaultDataDir(), "api/reserve/new/productDetail.json").readText().replace("\"productSetId\": \"0\"", "\"productSetId\": \"SET1\"")
        server.reply("api/reserve/new/productDetail", """{"code":200,"data":$product}""")
        // JSONObject.put gives the single series entry otherAttrValue 蓝色, the text looked for at
        // the end.
        server.reply("api/reserve/productSet", """{"code":200,"data":{"attrCount":1,"setOrderPrompt":"","list":{"10粒":[${JSONObject(product).put("otherAttrValue", "蓝色")}]}}}""")
        // The three extras are the ones the product list passes when it opens this screen.
        val detail = open(PerOrdProDetailActivity::class.java, Intent().putExtra("from", "PreOrdProductActivity").putExtra("reserveId", "R01").putExtra("reserveProductId", "RP1"))
        waitUntil { detail.findViewById<TextView>(R.id.product_code).text.toString() == "6904001" }
        detail.findViewById<View>(R.id.stock_detail_carr_tv).performClick()
        // Tapping the quantity field, not typing into it, opens the series picker for a series
        // product.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialog_pre_cart_num_et).performClick()
        waitUntil { detail.supportFragmentManager.findFragmentByTag("tag") is SerisePreDialog }

        // rowShowing finds the picker's row holding 蓝色.
        rowShowing((detail.supportFragmentManager.findFragmentByTag("tag") as SerisePreDialog).requireView(), R.id.recycler, "蓝色")
    }

    /** Adding goods to a pre-order, the order-list kind button opens the campaigns, and the one picked shows on it. */
    @Test
    fun theKindButtonOfTheAddGoodsPageOpensTheCampaigns() {
        val add = open(PreOrdAddProductActivity::class.java, Intent().putExtra("preOrderId", "PO9").putExtra("bizType", "0"))
        add.findViewById<View>(R.id.pre_order_list_kind_rl).performClick()
        // latestPopupWindow is the campaign list shown by the kind button.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        rowWith(recyclerIn(popup.contentView), "春季订货会").performClick()
        // The picked campaign's name replaces the kind label.
        assertEquals("春季订货会", add.findViewById<TextView>(R.id.pre_order_list_kind).text.toString())
    }

    /** HQ opens an unconfirmed pre-order from the list and approves it. */
    @Test
    fun job24_headOfficeApprovesAnUnconfirmedPreOrder() {
        val main = open(PreAllMainActivity::class.java)
        main.findViewById<View>(R.id.pre_order_confirm).performClick()
        val orders = AppDriver.next() as PreAllOrderListActivity
        // The list screen holds one fragment per status. status "1" is the unconfirmed tab, and
        // first throws if it is absent.
        val unconfirmed = orders.supportFragmentManager.fragments.filterIsInstance<PreAllOrderFragment>().first { it.status == "1" }
        val list = listIn(unconfirmed.requireView())
        // More than one row must load before the wanted order number can be found.
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        rowWith(list, "预订单号:YDD0009").performClick()

        val detail = AppDriver.next() as PreAllOrderDetailActivity
        waitUntil { detail.findViewById<TextView>(R.id.pre_order_detail_code).text.toString() == "YDD0009" }
        // The tapped row opens the order PO9, which the detail request carries.
        assertEquals("PO9", server.requestsTo("api/reserve/orderDetail").single().params["orderId"])
        detail.findViewById<View>(R.id.pre_order_detail_submit).performClick()
        // Approval needs the confirmation dialog accepted after the submit tap.
        confirmDialog()

        waitUntil { server.requestsTo("api/reserve/ho/order/approve").isNotEmpty() }
        // The approve request carries the order id and nothing else.
        assertEquals(mapOf("orderId" to "PO9"), server.requestsTo("api/reserve/ho/order/approve").single().params)
        // The detail screen closes itself once the approve reply arrives.
        waitUntil { detail.isFinishing }
    }
}
