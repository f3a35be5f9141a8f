package com.erp.aiqin.aiqin.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.activity.home.SpecialProDetailActivity
import com.erp.aiqin.aiqin.activity.home.brand.BrandCashActivity
import com.erp.aiqin.aiqin.activity.home.preorder.PreAllOrderDetailActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.toastTexts
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The rules the home, brand and pre-order jobs rest on: list quantities, price and status guards, the pay-status poll. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A direct-ship quantity added from the list row is sent for that supplier and shows on the row once saved. */
    @Test
    fun aQuantityAddedOnAListRowShowsOnThatRow() {
        val list = open(DirectProductActivity::class.java, Intent().putExtra("suppilerId", "S01").putExtra("suppilerName", "示例厂商"))
        val recycler = list.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { (recycler.adapter?.itemCount ?: 0) > 1 }
        rowWith(recycler, "维C泡腾片").findViewById<View>(R.id.tv_add_click).performClick()
        waitUntil { server.requestsTo("api/cart/supplier/save").isNotEmpty() }
        assertEquals(mapOf("orderQty" to "1", "productId" to "P2001", "supplierId" to "S01"), server.requestsTo("api/cart/supplier/save").single().params)
        waitUntil { rowWith(recycler, "维C泡腾片").findViewById<TextView>(R.id.tv_num).text.toString() == "1" }
    }

    /** A special-sale product whose price is not above zero cannot be put into the cart. */
    @Test
    fun aSpecialSaleWithoutAPriceCannotBeOrdered() {
        server.reply("api/product/new/special/detail", java.io.File("stubs/erp-server/data/api/product/new/special/detail.json").readText()
            .replace("\"19.90\"", "\"0.00\"").let { """{"code":200,"data":$it}""" })
        val special = open(SpecialProDetailActivity::class.java, Intent().putExtra("productId", "P3001").putExtra("dcId", "DC01")
            .putExtra("periodId", "PD1").putExtra("saleAttributeId", "SA1"))
        waitUntil { special.findViewById<TextView>(R.id.product_code).text.toString() == "6903001" }
        assertFalse(special.findViewById<View>(R.id.stock_detail_carr_tv).isEnabled)
    }

    /** Only an unconfirmed order (status 1) offers return and approve; returning it is sent and closes the detail. */
    @Test
    fun onlyAnUnconfirmedPreOrderCanBeReturned() {
        fun detail(status: String) = open(PreAllOrderDetailActivity::class.java,
            Intent().putExtra("preOrderId", "PO9").putExtra("reserveId", "R01").putExtra("status", status))
        assertEquals(View.GONE, detail("2").findViewById<View>(R.id.pre_order_detail_bottom_ll).visibility)

        val unconfirmed = detail("1")
        assertEquals(View.VISIBLE, unconfirmed.findViewById<View>(R.id.pre_order_detail_bottom_ll).visibility)
        unconfirmed.findViewById<View>(R.id.pre_order_detail_delet).performClick()
        confirmDialog()
        waitUntil { server.requestsTo("api/reserve/ho/order/return").isNotEmpty() }
        assertEquals(mapOf("orderId" to "PO9"), server.requestsTo("api/reserve/ho/order/return").single().params)
        waitUntil { unconfirmed.isFinishing }
    }

    /** While the deposit stays unpaid the checkout asks every 3 s for a minute, then closes and says the payment is pending. */
    @Test
    fun anUnpaidDepositIsPolledForAMinuteThenGivenUp() {
        server.reply("api/transfer/payStatus", """{"code":200,"data":{"payStatus":"0","orderId":"","payAmount":""}}""")
        val cash = open(BrandCashActivity::class.java, Intent().putExtra("transferAmount", "500.00").putExtra("productId", "B01"))
        cash.findViewById<View>(R.id.recharge_commit).performClick()
        waitUntil { server.requestsTo("api/distribution/onlineRecharge").isNotEmpty() }
        waitUntil { shadowOf(cash).resultCode == android.app.Activity.RESULT_OK }  // the recharge reply starts the polling
        for (n in 1..21) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            waitUntil { server.requestsTo("api/transfer/payStatus").size >= n }
            settle()  // a poll sent while the last one is in flight would be dropped as a duplicate
        }
        waitUntil { cash.isFinishing }
        assertEquals(21, server.requestsTo("api/transfer/payStatus").size)
        assertTrue(toastTexts().contains("充值中，请稍后重新结算！"))
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
