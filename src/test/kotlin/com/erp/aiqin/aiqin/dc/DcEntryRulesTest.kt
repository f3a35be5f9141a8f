/*
 * Opens the DC payment, inspection detail and wave seeding screens on their own, with the extras
 * they read, and checks the order in which each refuses to send. Every refusal is read from the
 * last toast, and the server's request log shows whether anything went out. The seeding case swaps
 * the server's reply between the two asks to play out a questioned wave plan and its confirmed
 * retry.
 */
package com.erp.aiqin.aiqin.dc

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.DcOrderAmountActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InspectionDetailActivity
import com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui.InspectionSeedActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.wheel.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The checks the DC entry screens make before they send anything. */
@RunWith(RobolectricTestRunner::class)
class DcEntryRulesTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A payment needs its type and amount, and a bank transfer the payer's card number; the card number goes out without its spaces. */
    @Test
    fun aPaymentIsRefusedUntilItsTypeAmountAndCardNumberAreGiven() {
        // Opened straight with the two extras the screen reads, so no shipment page is needed
        // first.
        val payment = open(DcOrderAmountActivity::class.java, Intent().putExtra("notReceivedAmount", "50.00").putExtra("subOrderId", "SUB1"))
        val confirm = payment.findViewById<TextView>(R.id.amount_confirm)
        confirm.performClick()
        // The checks run in a fixed order, type first, so each click reports only the first
        // missing field.
        assertEquals("收款方式不能为空！", lastToast())

        payment.findViewById<View>(R.id.recharge_paytype_cl).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wheel)?.isShown == true }
        // Item 1 of the wheel is the bank transfer, as the label checked below shows. The default
        // item, confirmed unchanged in DriverDeliveryTest, is sent as receiveType 1 instead.
        ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wheel).currentItem = 1
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm).performClick()
        assertEquals("银行卡转账", payment.findViewById<TextView>(R.id.recharge_paytype).text.toString())
        confirm.performClick()
        assertEquals("收款金额不能为空！", lastToast())

        payment.findViewById<EditText>(R.id.recharge_amount).setText("50")
        confirm.performClick()
        assertEquals("对方银行卡号不能为空！", lastToast())
        // After three refusals, nothing has reached the payment save path.
        assertTrue(server.requestsTo("api/deliverytask/manage/app/save/suborder/payment").isEmpty())

        payment.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.recharge_bank).editText.setText("62220212345678")
        confirm.performClick()
        waitUntil { server.requestsTo("api/deliverytask/manage/app/save/suborder/payment").isNotEmpty() }
        val saved = org.json.JSONObject(server.requestsTo("api/deliverytask/manage/app/save/suborder/payment").single().body)
        // The bank transfer goes out as receiveType 2.
        assertEquals("2", saved.getString("receiveType"))
        assertEquals("62220212345678", saved.getString("bankAccount"))
    }

    /** A shipment is confirmed only when every line has its packed quantity. */
    @Test
    fun anInspectionWithAnEmptyPackedQuantityIsNotSent() {
        val detail = open(InspectionDetailActivity::class.java, Intent().putExtra("dcShipmentId", "DS1"))
        val rows = detail.findViewById<ViewGroup>(R.id.container)
        // The server's shipment has one line, and waiting for its row makes sure the click acts on
        // a loaded list, not an empty one.
        waitUntil { rows.childCount == 1 }
        detail.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("实发数量不能为空！", lastToast())
        // The refusal is only a toast: the confirm request is never made.
        assertTrue(server.requestsTo("api/saledelivery/inspection/shipment/confirm/formember").isEmpty())
    }

    /** A wave plan the server questions (597) is sown only after the confirm dialog, by asking again with confirmSeed. */
    @Test
    fun aQuestionedWavePlanIsSownOnlyAfterTheUserConfirms() {
        val path = "api/saledelivery/inspection/beginseed/formember"
        // Code 597 with a question is the reply that makes the screen ask the user instead of
        // showing a result.
        server.reply(path, """{"code":597,"message":"该波次有缺货商品，是否继续播种？"}""")
        val seed = open(InspectionSeedActivity::class.java)
        seed.findViewById<EditText>(R.id.et_logistics_no).setText("WP1001")
        seed.findViewById<TextView>(R.id.search_tv).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_confirm)?.isShown == true }
        assertEquals(null, server.requestsTo(path).single().params["confirmSeed"])

        // The second reply is a plain success with 3 shipments, so the order quantity reaching 3
        // below proves the retry's reply was shown.
        server.reply(path, """{"code":200,"data":{"totalShipmentQty":"3","totalProductQty":"6","wavePlanId":"W1","unInspectedQty":"6","inspectedQty":"0",
            "sortCellCode":"","productCode":"","productBarCode":"","logisticsNo":"","unit":"","spec":"","shortStockQty":"","orderQty":"","pickCellCode":"","productName":""}}""")
        confirmDialog()
        waitUntil { seed.findViewById<TextView>(R.id.order_qty).text.toString() == "3" }
        // The retry repeats the wave plan code and adds confirmSeed=true, with no other parameter.
        assertEquals(mapOf("wavePlanCode" to "WP1001", "confirmSeed" to "true"), server.requestsTo(path).last().params)
    }
}
