/*
 * Drives Mine screens under Robolectric against a local ErpServer, with some endpoints replaced by
 * canned JSON, and checks how each screen reacts to refusals, empty lists and products that are
 * not allowed. Each test starts its own server through startServerWith and stores it in server so
 * that tearDown can stop it. Before asserting, waitUntil polls until the server has seen a request
 * or the UI shows the expected text. Dialog messages are read by walking the view trees of the
 * dialogs still showing. Toasts come from toastTexts, and started activities come from the
 * application's shadow or AppDriver.
 */
package com.erp.aiqin.aiqin.mine

import com.erp.aiqin.aiqin.toastTexts
import com.erp.aiqin.aiqin.startServerWith
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryDetailActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdTraceListActivity
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.VelveVoEditText
import erpserver.ErpServer
import kotlinx.android.synthetic.main.activity_inventory.*
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.activity.mine.onlycode.OCResultActivity
import com.erp.aiqin.aiqin.activity.mine.onlycode.OnlyCodeActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeChangeSelectActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity1
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfCategorySelecytActivity
import android.widget.EditText
import android.widget.ExpandableListView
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The rules of the Mine jobs that hang on what the server answers: refusals, empty lists, products not allowed. */
@RunWith(RobolectricTestRunner::class)
class MineRulesTest {
    /**
     * Nullable because each test assigns its own server, and it stays null if a test fails before
     * startServerWith returns; the safe call in tearDown allows for that.
     */
    private var server: ErpServer? = null

    @After
    fun tearDown() {
        // Runs after every test, including failing ones, so that no server outlives its test.
        server?.stop()
    }

    /**
     * Collects the text of every non-blank TextView in every dialog that is still showing, depth
     * first, so a test can look for a message without knowing the dialog's layout. Dismissed
     * dialogs are filtered out, and a dialog with no window adds nothing.
     */
    private fun dialogTexts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            // Buttons and EditTexts are TextView subclasses, so their text is collected as well.
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let { walk(it) } }
        return out
    }

    @Test
    fun aJdShipmentTheServerRefusesShowsItsReasonAndStaysOnTheList() {
        // Only isalloworder is overridden, so every other endpoint, including the list, answers
        // with the server's default data.
        server = startServerWith("api/jd/delivery/isalloworder" to """{"isAllow":false,"message":"月结账户余额不足，请先充值"}""")
        val list = Robolectric.buildActivity(JdTraceListActivity::class.java).setup().get()
        // The list request must have gone out before the pre-order button is pressed.
        waitUntil { server!!.requestsTo("api/jd/delivery/list").isNotEmpty() }

        list.findViewById<View>(R.id.pre_order).performClick()
        waitUntil { server!!.requestsTo("api/jd/delivery/isalloworder").isNotEmpty() }
        // The server's message must appear verbatim somewhere in a shown dialog.
        waitUntil { dialogTexts().contains("月结账户余额不足，请先充值") }

        // No activity start is queued, so the screen stays on the list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun withNoOpenStocktakeSheetTheStoreIsToldSoAndCannotGoOn() {
        // An empty JSON array gives the screen no sheets to choose from.
        server = startServerWith("api/sostocktake/sheet" to "[]")
        val start = Robolectric.buildActivity(InventoryActivity::class.java).setup().get()
        waitUntil { toastTexts().contains("没有可以选择的盘点初表") }

        // With the password filled in, the missing sheet is the only thing left unchosen when the
        // group picker is tapped.
        start.et_pwd.editText.setText("8888")
        start.tv_select_tally_group.performClick()

        assertEquals("请先选择盘点初表", toastTexts().last())
        assertFalse(start.cl_confirm.isEnabled)
        // The group list is never requested while no sheet is chosen.
        assertTrue(server!!.requestsTo("api/sostocktake/sheetsub/list").isEmpty())
    }

    @Test
    fun aProductOutsideTheStocktakeSheetIsShownAsAHintAndCannotBeCounted() {
        // Starts from the default sheetproduct fixture and flips only isSheetSubProduct to false,
        // so the rest of the product data stays as the server normally sends it.
        val product = java.io.File(ErpServer.defaultDataDir(), "api/sostocktake/sheetproduct.json").readText()
            .replace("\"isSheetSubProduct\":true", "\"isSheetSubProduct\":false")
        server = startServerWith("api/sostocktake/sheetproduct" to product)
        val intent = Intent().putExtra("sheetSubId", "SUB1").putExtra("qtyInputType", "1")
        val detail = Robolectric.buildActivity(InventoryDetailActivity::class.java, intent).setup().get()
        val code = detail.findViewById<VelveVoEditText>(R.id.et_code).editText
        code.setText("6901234567890")
        // Only an ACTION_DOWN Enter is dispatched, and that is enough to start the lookup of the
        // typed code.
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))

        waitUntil { dialogTexts().contains("名称：婴儿湿巾") }
        assertFalse(detail.findViewById<View>(R.id.cl_save).isEnabled)
        // The refused code is cleared from the field, and saving stays disabled.
        assertEquals("", code.text.toString())
    }

    @Test
    fun aBlankUniqueCodeIsNotLookedUpAndACodeTheServerDoesNotKnowShowsTheNotFoundState() {
        // The canned reply carries only the uniqueCode, with no product fields.
        server = startServerWith("api/product/lastUniqueCode" to """{"uniqueCode":"UC404"}""")
        val query = open(OnlyCodeActivity::class.java)
        val code = query.findViewById<VelveVoEditText>(R.id.code_edit).editText
        // Whitespace-only input counts as blank, so it is refused with a toast and no lookup
        // request is sent.
        code.setText("   ")
        query.findViewById<View>(R.id.code_search).performClick()
        assertEquals("请先输入唯一码", toastTexts().last())
        assertTrue(server!!.requestsTo("api/product/lastUniqueCode").isEmpty())

        code.setText("UC404")
        query.findViewById<View>(R.id.code_search).performClick()

        // The cast fails the test if the next screen is not OCResultActivity.
        val result = AppDriver.next() as OCResultActivity
        // The not-found group is shown, the result group is hidden, and the searched code is
        // echoed back.
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.group_null).visibility)
        assertEquals(View.GONE, result.findViewById<View>(R.id.group_result).visibility)
        assertEquals("UC404", result.findViewById<TextView>(R.id.oc_value).text.toString())
    }

    @Test
    fun aRenewalIsNotPaidBeforeADurationIsChosen() {
        // No overrides: every endpoint answers with default data.
        server = startServerWith()
        val renew = open(RechargeChangeSelectActivity::class.java)
        waitUntil { server!!.requestsTo("api/system/renew/tl/detail").isNotEmpty() }
        // Picks the other option, which leaves no duration chosen, and then presses pay.
        renew.findViewById<View>(R.id.rl_recharge_other_rl).performClick()
        renew.findViewById<View>(R.id.recharge_btn).performClick()

        assertEquals("请选择续费时长！", toastTexts().last())
        assertTrue(server!!.requestsTo("api/system/renew/tl/renew").isEmpty())
        // The end-time row stays hidden while no duration is set.
        assertEquals(View.GONE, renew.findViewById<View>(R.id.recharge_end_time_cl).visibility)
    }

    @Test
    fun anAmountAboveATopUpLimitWithCentsIsCutDownToThatLimit() {
        // Changes the fixture's limit from a whole amount to one with cents, so the check covers a
        // cap that keeps its cents.
        val limits = java.io.File(ErpServer.defaultDataDir(), "api/user/recharge/riskcontrol.json").readText()
            .replace("\"hsMaxRechargeAmount\":\"20000\"", "\"hsMaxRechargeAmount\":\"49999.99\"")
        server = startServerWith("api/user/recharge/riskcontrol" to limits)
        val amount = open(RechargeSelectActivity1::class.java).findViewById<EditText>(R.id.recharge_money)
        // The hint shows the limit only after riskcontrol has answered, so typing before then
        // would test nothing.
        waitUntil { amount.hint.toString() == "单笔金额不能超过49999.99元" }

        // 50000 is 0.01 above 49999.99, so the field is rewritten to the limit and a toast repeats
        // the hint's text.
        amount.setText("50000")

        assertEquals("49999.99", amount.text.toString())
        assertEquals("单笔金额不能超过49999.99元", toastTexts().last())
    }

    @Test
    fun aTopCategoryWithNoSubcategoriesIsPickedWhenItsRowIsTapped() {
        // Every occurrence after the C02 id, not only the first, is rewritten; the text before it
        // is kept as it is.
        val tree = java.io.File(ErpServer.defaultDataDir(), "api/tree/productCategoryNew.json").readText()
        val leaf = tree.indexOf("\"id\": \"C02\"")
        // In the text from C02 onward, isParent true becomes false and the empty
        // categoryDisplayList entries are removed, which turns C02 into a top category with no
        // subcategories.
        server = startServerWith("api/tree/productCategoryNew" to tree.substring(0, leaf) + tree.substring(leaf)
            .replace("\"isParent\": true", "\"isParent\": false").replace(",\n    \"categoryDisplayList\": []", ""))
        val pick = open(SelfCategorySelecytActivity::class.java)
        // The fixture yields two top categories.
        waitUntil { pick.categoryList.size == 2 }
        val groups = pick.findViewById<ExpandableListView>(R.id.ex_list)
        // An ExpandableListView has no child rows until it is measured and laid out, so it is
        // given a 1080 by 1920 size first.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        groups.layout(0, 0, 1080, 1920)

        // Position 1 is the second group, C02. Tapping it picks it at once instead of expanding
        // it.
        groups.performItemClick(groups.getChildAt(1), 1, groups.getItemIdAtPosition(1))

        assertTrue(pick.isFinishing)
        // The picked code is returned in productCategoryCode and the picker finishes.
        assertEquals("C02", shadowOf(pick).resultIntent.getStringExtra("productCategoryCode"))
    }
}
