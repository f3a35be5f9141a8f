/*
 * Checks the guards and error paths of valet orders and returns: refused submits, an error reply,
 * a missing pickup phone, the choice of delivery address, and a return line without a price. Each
 * test starts its own stub server, often from a default fixture with one string swapped, and
 * stores it in the server property so tearDown can stop it. The tests then drive the screens and
 * assert on toasts, on the shared productAddList and returnAddList, and on which requests were or
 * were not recorded.
 */
package com.erp.aiqin.aiqin.valet

import com.erp.aiqin.aiqin.rowShowing
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.HelpCustomerMainActivity
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.productAddList
import com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder.returnAddList
import com.erp.aiqin.aiqin.activity.beALl.order.SubOrderSaveDetailActivity
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.startServerWith
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.VelveVoEditText
import erpserver.ErpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The rules that valet orders and returns for a sub-customer rest on: form checks, error replies, what a line needs. */
@RunWith(RobolectricTestRunner::class)
class ValetOrderRulesTest {
    /**
     * Nullable because each test starts its own server, some of them with edited replies. If a
     * test fails before starting one, the property stays null and tearDown skips the stop.
     */
    private var server: ErpServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Reads a default fixture by its request path, so a test can edit the text before the server
     * serves it.
     */
    private fun data(path: String) = File(ErpServer.defaultDataDir(), "$path.json").readText()

    /** 保存并发货 refuses a form without an ordering unit; an error reply shows the server's message and leaves the confirm pressable again. */
    @Test
    fun saveAndSendRefusesAnEmptyFormAndRecoversFromAnErrorReply() {
        // also stores the server for tearDown, while the local val keeps the calls below short.
        val server = startServer().also { this.server = it }
        // A code 500 reply carrying a message makes the add request fail.
        server.reply("api/besapp/order/oc/dc/add", """{"code":500,"message":"库存不足"}""")
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        main.findViewById<View>(R.id.save_send).performClick()
        // Refused with a toast because no ordering unit is chosen yet. The single add request
        // counted below shows this tap posted nothing.
        assertEquals("请选择要订货的经销商！", lastToast())

        fillOrder(main)
        main.findViewById<View>(R.id.save_send).performClick()
        val confirm = ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.click2)
        confirm.performClick()
        waitUntil { lastToast() == "库存不足" }

        // After the failure the confirm is enabled again and the screen stays open. Exactly one
        // add was tried, and the chosen line is still in productAddList.
        assertTrue(confirm.isEnabled)
        assertFalse(main.isFinishing)
        assertEquals(1, server.requestsTo("api/besapp/order/oc/dc/add").size)
        assertEquals(1, productAddList.size)
    }

    /** 保存并发货 with the other side's order number: the new order's id from the reply is posted back with that number. */
    @Test
    fun theOtherSidesOrderNumberIsWrittenOntoTheNewOrder() {
        val server = startServer().also { this.server = it }
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        fillOrder(main)
        main.findViewById<VelveVoEditText>(R.id.other_order_code).editText.setText("EXT-77")
        main.findViewById<View>(R.id.save_send).performClick()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.click2).performClick()
        waitUntil { main.isFinishing }

        val written = JSONObject(server.requestsTo("api/besapp/order/oc/dc/updateorder").single().body)
        assertEquals(listOf("SO100", "EXT-77"), listOf(written.getString("orderId"), written.getString("soOrderNo")))
    }

    /** 订单详情 提交 for a pickup order whose pickup person has no phone: the fee rule is asked, but the order is neither checked nor sent. */
    @Test
    fun aPickupOrderWithoutAPickupPhoneIsNeitherCheckedNorSent() {
        val detailPath = "api/besapp/order/oc/dc/unsend/detail"
        // Removing the phone 13900000002 from the detail fixture leaves the pickup person without
        // a phone.
        val server = startServerWith(detailPath to data(detailPath).replace("13900000002", "")).also { this.server = it }
        val detail = open(SubOrderSaveDetailActivity::class.java, Intent().putExtra("orderId", "SO9"))
        // productAddList filling up is the sign that the detail has loaded.
        waitUntil { productAddList.isNotEmpty() }

        detail.findViewById<View>(R.id.confirm).performClick()
        waitUntil { lastToast() == "提货人不允许为空！" }

        // The fee rule is still asked for once, but the submit stops before any check request.
        assertEquals(1, server.requestsTo("api/besapp/order/oc/dc/fitrule").size)
        assertTrue(server.requestsTo("api/besapp/order/oc/dc/order/check").isEmpty())
        assertFalse(detail.isFinishing)
    }

    /** 总部配送: 收货人 opens the sub-customer's addresses, and the one picked is where the order is checked and sent. */
    @Test
    fun aDeliveryOrderIsCheckedAndSentToTheAddressPickedForIt() {
        val detailPath = "api/besapp/order/oc/dc/unsend/detail"
        // The replace has to match the fixture text exactly. Otherwise the order stays a pickup
        // order and the assertions below fail.
        val delivery = data(detailPath).replace("\"sendType\":1,\"sendTypeName\":\"到仓自提\"", "\"sendType\":0,\"sendTypeName\":\"总部配送\"")
        val server = startServerWith(detailPath to delivery).also { this.server = it }
        val detail = open(SubOrderSaveDetailActivity::class.java, Intent().putExtra("orderId", "SO9"))
        waitUntil { productAddList.isNotEmpty() }

        detail.findViewById<View>(R.id.delivery_receiver_cl).performClick()
        // The address row 张江路1号 supplies the region R310, the receiver 张三 and the phone
        // 13800000003 asserted below.
        chooseIn(detail) { rowShowing(it, R.id.recycler, "张江路1号").performClick() }
        detail.findViewById<View>(R.id.confirm).performClick()
        waitUntil { detail.isFinishing }

        // The address list is asked for the order's own sub-customer.
        assertEquals("C1", server.requestsTo("api/besapp/receive/address/subcustomer/list").single().params["subCustomerId"])
        for (path in listOf("api/besapp/order/oc/dc/order/check", "api/besapp/order/oc/dc/order/send")) {
            val sent = JSONObject(server.requestsTo(path).single().body)
            assertEquals(listOf("0", "R310", "张三", "13800000003", "上海市浦东新区张江路1号"),
                listOf("sendType", "regionId", "receiveName", "mobilePhone", "fullAddress").map { sent.getString(it) })
        }
    }

    /** 销售退单: a product with no return price does not join the return, and 提交 without a distribution centre is refused. */
    @Test
    fun aReturnLineNeedsAPriceAndAReturnNeedsADistributionCentre() {
        val searchPath = "api/besapp/order/return/oc/dc/products/search"
        // Blanks the 12.50 return price in the product search fixture, so the product has no
        // price.
        val server = startServerWith(searchPath to data(searchPath).replace("\"returnPrice\":\"12.50\"", "\"returnPrice\":\"\"")).also { this.server = it }
        val main = open(HelpCustomerMainActivity::class.java, Intent().putExtra("orderId", ""))
        main.findViewById<View>(R.id.toolbar_rb_right).performClick()
        main.findViewById<View>(R.id.customer_cl1).performClick()
        chooseIn(main) { rowShowing(it, R.id.recycler, "华东分销商").performClick() }
        main.findViewById<View>(R.id.confirm1).performClick()
        // Submitting before a distribution centre is picked is refused with a toast.
        assertEquals("请选择配送中心！", lastToast())

        main.findViewById<View>(R.id.delivery_dc_name_cl).performClick()
        pickInWheel()
        main.findViewById<View>(R.id.add_product1).performClick()
        val products = AppDriver.next()
        rowShowing(products, R.id.recycler, "感冒灵颗粒").findViewById<View>(R.id.tv_add_click).performClick()

        // The + tap adds nothing: the shared list stays empty, the count reads 已选0种, and no return
        // is sent.
        assertTrue(returnAddList.isEmpty())
        assertEquals("已选0种", products.findViewById<TextView>(R.id.select_num).text.toString())
        assertTrue(server.requestsTo("api/besapp/order/return/oc/dc/return/redirectsend").isEmpty())
    }
}
