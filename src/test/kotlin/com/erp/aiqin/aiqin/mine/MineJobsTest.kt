package com.erp.aiqin.aiqin.mine

import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.toastTexts
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.storage.StorageOrderDetailActivity
import com.erp.aiqin.aiqin.activity.mine.storage.StorageOrderListActivity
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryDetailActivity
import com.velvevo.application.base.view.VelveVoEditText
import kotlinx.android.synthetic.main.activity_inventory.*
import com.erp.aiqin.aiqin.activity.mine.AccountActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdOrderDetailActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdTraceListActivity
import com.erp.aiqin.aiqin.activity.mine.OrderCashActivity
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProInputListActivity
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProductInputActivity
import org.robolectric.shadows.ShadowDialog
import com.erp.aiqin.aiqin.activity.mine.IntegralActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One test per job of the store's Mine area, each through the app's own screens and the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** Lays out a recycler (Robolectric's window has no size by itself) and returns its row views. */
    private fun rows(recycler: RecyclerView): List<View> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** The texts on screen after a layout pass on a phone-sized window (lists bind their rows only when laid out). */
    private fun shown(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return AppDriver.texts(activity)
    }

    @Test
    fun job22_anUnstockedDirectOrderIsOpenedFromTheListAndPutIntoStoreStock() {
        val list = open(StorageOrderListActivity::class.java)
        waitUntil { server.requestsTo("api/cardtip/so/unentry/order/list").isNotEmpty() }
        val recycler = list.findViewById<com.velvevo.application.base.view.recycler.VelveVoRecyclerView>(R.id.recycler).recyclerView
        waitUntil { rows(recycler).isNotEmpty() }
        val row = rows(recycler).first()
        assertTrue(AppDriver.texts(list).contains("单号：ZS0001"))
        row.performClick()

        val detail = AppDriver.next() as StorageOrderDetailActivity
        waitUntil { server.requestsTo("api/cardtip/outertransfermanage/in/detail").isNotEmpty() && AppDriver.texts(detail).contains("5.5") }
        assertEquals("7001", server.requestsTo("api/cardtip/outertransfermanage/in/detail").single().params["transferId"])
        detail.findViewById<View>(R.id.confirm).performClick()

        waitUntil { detail.isFinishing }
        assertEquals("操作成功！", toastTexts().last())
        assertEquals("7001", server.requestsTo("api/cardtip/outertransfermanage/in").single().params["transferId"])
    }

    @Test
    fun job32_aStocktakeSheetIsOpenedWithItsPasswordAndACountedProductIsSaved() {
        val start = open(InventoryActivity::class.java)
        waitUntil { start.tv_select_tally_group.text.toString() == "一组" }
        assertEquals("PD20261216", start.tv_select_inventory_table.text.toString())
        start.et_pwd.editText.setText("8888")
        start.cl_confirm.performClick()

        val detail = AppDriver.next() as InventoryDetailActivity
        assertEquals(mapOf("sheetSubId" to "SUB1", "password" to "8888"), server.requestsTo("api/sostocktake/sheetsub/valid").single().params)
        val code = detail.findViewById<VelveVoEditText>(R.id.et_code).editText
        code.setText("6901234567890")
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitUntil { AppDriver.texts(detail).contains("名称：婴儿湿巾") }
        detail.findViewById<EditText>(R.id.et_inventory_num).setText("5")
        detail.findViewById<View>(R.id.cl_save).performClick()

        waitUntil { server.requestsTo("api/sostocktake/sheetproduct/save").isNotEmpty() }
        waitUntil { toastTexts().contains("保存成功") }
        assertEquals(mapOf("sheetSubId" to "SUB1", "sheetQty" to "5", "sheetDetailId" to "SD9"),
            server.requestsTo("api/sostocktake/sheetproduct/save").single().params)
        assertEquals("名称：", detail.findViewById<TextView>(R.id.tv_product_name).text.toString())
    }

    @Test
    fun job38_theOwnAccountShowsItsBalancesAndTheLastThreeMonthsOfChanges() {
        val account = open(AccountActivity::class.java)
        waitUntil { shown(account).contains("-30.5") }

        val sent = server.requestsTo("api/user/balance").first().params
        assertEquals("1", sent["pageIndex"])
        assertTrue(sent["begDate"]!!.endsWith(" 00:00:00") && sent["endDate"]!!.endsWith(" 23:59:59"))
        assertTrue(shown(account).containsAll(listOf("¥1234.50", "¥1000.00", "+100.00", "充值", "支付")))
    }

    @Test
    fun job35_theJdShipmentListShowsAShipmentAndANewShipmentIsAllowedToBeEntered() {
        val list = open(JdTraceListActivity::class.java)
        waitUntil { shown(list).contains("JDV000123") }
        assertTrue(shown(list).containsAll(listOf("JD-ORDER-1", "待揽收", "张三", "¥18.00")))

        list.findViewById<View>(R.id.pre_order).performClick()

        assertTrue(AppDriver.next() is JdOrderDetailActivity)
        assertEquals(1, server.requestsTo("api/jd/delivery/isalloworder").size)
    }

    @Test
    fun job19_aDirectOrderThatBalanceAndCreditCoverIsPaidFromTheAccount() {
        val intent = Intent().putExtra("transferAmount", "600.00").putExtra("availableBalance", "500.00")
            .putExtra("id", "DS100").putExtra("order_type", "2").putExtra("deliveryFeeAmount", "10.00")
            .putExtra("supply_code", "ZS-DS100").putExtra("supply_option", "请周一送货")
        val cash = open(OrderCashActivity::class.java, intent)
        val commit = cash.findViewById<TextView>(R.id.recharge_commit)
        waitUntil { server.requestsTo("api/user/recharge/riskcontrol").isNotEmpty() && commit.text.toString() == "确认支付¥0.00" }
        assertTrue(AppDriver.texts(cash).containsAll(listOf("¥500.00", "¥200.00")))

        commit.performClick()

        waitUntil { cash.isFinishing }
        val sent = server.requestsTo("api/order/supplier/send").single().params
        assertEquals(listOf("DS100", "ZS-DS100", "请周一送货", "false"),
            listOf(sent["orderId"], sent["provOrderNo"], sent["description"], sent["onlinePay"]))
    }

    @Test
    fun job33_aNewSelfSourcedBarcodeIsCheckedAndAnEnabledProductAsksToConfirmItsStock() {
        val list = open(SelfProInputListActivity::class.java)
        list.findViewById<View>(R.id.confirm).performClick()
        val input = AppDriver.next() as SelfProductInputActivity

        val code = input.findViewById<EditText>(R.id.pro_code)
        code.setText("6909999000011")
        code.onFocusChangeListener.onFocusChange(code, false)

        fun stockDialog() = ShadowDialog.getShownDialogs().map { it.window!!.decorView }
            .firstOrNull { it.findViewById<View>(R.id.current_stock_qty) != null }
        waitUntil { stockDialog() != null }
        assertEquals(mapOf("barCode" to "6909999000011", "id" to "0"),
            server.requestsTo("api/product/apply/product/barcode/valid").single().params)
        val dialog = stockDialog()!!
        assertEquals("当前库存数量：5", dialog.findViewById<TextView>(R.id.current_stock_qty).text.toString())
        assertEquals("该商品已启用，请确认库存", dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
    }

    @Test
    fun job38_thePointsScreenShowsTheTotalAndEachChangeWithItsOrderOnTap() {
        val points = open(IntegralActivity::class.java)
        waitUntil { shown(points).contains("订货返积分") }
        assertTrue(shown(points).containsAll(listOf("2680", "+180", "-500", "积分兑换")))
        assertTrue(!shown(points).contains("JF001"))

        val recycler = points.findViewById<com.velvevo.application.base.view.recycler.VelveVoRecyclerView>(R.id.recycler).recyclerView
        rows(recycler).first().findViewById<View>(R.id.item_point).performClick()

        assertTrue(shown(points).contains("JF001"))
    }
}
