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
import android.widget.EditText
import com.erp.aiqin.aiqin.activity.mine.pos.PosCartActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosAccountReturnActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnConfirmActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosScanActivity
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The POS and member jobs of JOBS.md §3, each driven through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class PosJobsTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** Job 25: the cashier types a barcode on the scan screen; the product the backend finds goes into the POS cart. */
    @Test
    fun aCashierAddsAProductByBarcodeAndTheCartShowsIt() {
        posCartList.clear(); posParamsOrderDetail.clear()
        val scan = Robolectric.buildActivity(PosScanActivity::class.java).setup().get()
        scan.findViewById<EditText>(R.id.input_code).setText("6901234567890")
        scan.findViewById<TextView>(R.id.input_search).performClick()
        waitUntil { posCartList.isNotEmpty() }

        val sent = server.requestsTo("api/pos/stock/addproduct").single().params
        assertEquals("6901234567890", sent["barCode"])
        assertEquals("all", sent["inputType"])
        assertTrue(scan.isFinishing)
        assertEquals(listOf("感冒灵颗粒"), posCartList.map { it.productName })

        val cart = Robolectric.buildActivity(PosCartActivity::class.java).setup().get()
        waitUntil { true }
        val row = cart.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.row(0)
        assertTrue(textsUnder(row).toString(), textsUnder(row).contains("P001   感冒灵颗粒"))
    }

    /** Job 26: find the sale by its number, 退货, return one of two, and the return goes to settlement. */
    @Test
    fun aCashierReturnsOneItemOfASaleAndTheReturnIsSettled() {
        val orders = Robolectric.buildActivity(PosOrderReturnListActivity::class.java).setup().get()
        orders.findViewById<VelveVoEditText>(R.id.pos_order).editText.setText("XS20261201001")
        orders.findViewById<TextView>(R.id.check_confirm).performClick()
        val list = orders.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("XS20261201001", server.requestsTo("api/pos/posreturn/list/bycode").single().params["code"])

        list.row(0).findViewById<TextView>(R.id.deposit_confirm).performClick()
        val confirm = AppDriver.next() as PosOrderReturnConfirmActivity
        assertEquals("SO1", server.requestsTo("api/pos/dy/valid/return").single().params["posOrderId"])
        val lines = confirm.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { lines.adapter?.itemCount == 1 }
        lines.row(0).findViewById<EditText>(R.id.return_qty).setText("1")
        confirm.findViewById<TextView>(R.id.deposit_confirm).performClick()

        AppDriver.next() as PosAccountReturnActivity
        val saved = server.requestsTo("api/pos/posreturn/save").single().params
        assertEquals("U-42", saved["uuid"])
        assertTrue(saved["returnDetail"], saved["returnDetail"]!!.contains("\"returnQty\":\"1\""))
        assertTrue(saved["returnDetail"], saved["returnDetail"]!!.contains("\"returnAmount\":\"12.50\""))
        waitUntil { server.requestsTo("api/pos/posreturn/settle").isNotEmpty() }
        assertEquals("SO1", server.requestsTo("api/pos/posreturn/settle").single().params["orderId"])
    }

    /** Job 29: 我的会员 → search by phone → tap the hit → the member's card. */
    @Test
    fun aStoreFindsAMemberByPhoneAndOpensTheMemberCard() {
        val members = Robolectric.buildActivity(MemberActivity::class.java).setup().get()
        waitUntil { true }
        members.findViewById<TextView>(R.id.tv_search).performClick()
        val search = AppDriver.next() as SearchMemberActivity

        val input = search.findViewById<VelveVoEditText>(R.id.et_input).editText
        input.setText("1380")
        input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        val list = search.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { list.adapter?.itemCount == 1 }
        assertEquals("1380", server.requestsTo("api/member/search").single().params["search"])

        list.row(0).performClick()
        val card = AppDriver.next() as MemberInfoActivity
        waitUntil { AppDriver.texts(card).contains("350") }
        assertEquals("M100", server.requestsTo("api/member/info").single().params["memberId"])
        assertTrue(AppDriver.texts(card).contains("张三 (13800000001)"))
    }
}
