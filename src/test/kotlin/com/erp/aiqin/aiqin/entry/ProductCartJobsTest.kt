package com.erp.aiqin.aiqin.entry

import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.rowWith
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
import com.erp.aiqin.aiqin.fragment.cart.DeliveryCartFragment
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import kotlinx.android.synthetic.main.activity_order_detail.order_detail_code
import kotlinx.android.synthetic.main.activity_order_detail.detail_receiver
import kotlinx.android.synthetic.main.activity_order_detail.detail_message_edit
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

/** The store's buying jobs of JOBS.md §3 (search, product, cart, delivery order), through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class ProductCartJobsTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** Job 11: the product screen shows the product, collects it, and its cart button opens the cart. */
    @Test
    fun theProductScreenShowsTheProductAndCollectsIt() {
        val product = open(Product1Activity::class.java, Intent().putExtra("productId", "P1001"))
        waitUntil { product.product_code.text.toString() == "6901001" }
        assertEquals("P1001", server.requestsTo("api/product/new/newProductDetail").single().params["productId"])
        assertTrue(product.pro_name.text.toString().contains("感冒灵颗粒"))
        assertEquals("盒", product.pro_unit.text.toString())

        product.stock_detail_order_save.performClick()
        waitUntil { server.requestsTo("api/product/collection").isNotEmpty() }
        assertEquals(mapOf("productId" to "P1001", "dcId" to "DC01"), server.requestsTo("api/product/collection").single().params)

        product.stock_detail_carr_tv.performClick()
        assertEquals(CartActivity::class.java.name, nextScreen())
    }

    /** Job 12: a scanned barcode is looked up and the product it names is listed for ordering. */
    @Test
    fun aScannedBarcodeListsItsProduct() {
        val scan = open(ProCodeScanActivity::class.java, Intent().putExtra("scan_pro_barcode_list", "6901001"))
        waitUntil { server.requestsTo("api/product/barcode/search").isNotEmpty() }
        assertEquals("6901001", server.requestsTo("api/product/barcode/search").single().params["barCode"])
        val list = scan.findViewById<VelveVoRecyclerView>(R.id.recycler)
        waitUntil { textsUnder(list).any { it.contains("感冒灵颗粒") } }
    }

    /** Job 21: the delivery-order screen lists unsent and sent orders, and a tapped order opens its detail. */
    @Test
    fun theOrderListsShowUnsentAndSentOrdersAndOpenTheirDetail() {
        val orders = open(DeliveryOrderActivity::class.java)
        waitUntil { server.requestsTo("api/order/list").size == 2 }
        val byType = server.requestsTo("api/order/list").associate { it.params["sendType"] to it.params }
        assertEquals(null, byType["2"]!!["status"])
        assertEquals("-1", byType["1"]!!["status"])

        val unsent = orders.supportFragmentManager.fragments.filterIsInstance<DeliveryDeliveryOrderFragment>().first { it.arguments!!.getString("sendType") == "2" }
        val list = unsent.requireView().findViewById<VelveVoRecyclerView>(R.id.recycler)
        waitUntil { textsUnder(list).contains("订单号:DO20261215002") }
        rowWith(list.recyclerView, "订单号:DO20261216001").performClick()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeliveryOrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals("O1001", next.getStringExtra("id"))
        assertEquals("2", next.getStringExtra("send_type"))
    }
}
