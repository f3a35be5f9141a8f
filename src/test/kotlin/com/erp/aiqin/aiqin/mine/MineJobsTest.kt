/*
 * Drives the store's Mine screens under Robolectric and checks both what each screen sends to a
 * local test server and what it then shows. Each test opens a screen with `open`, acts on its
 * views, and uses `waitUntil` to wait for the asynchronous request or the rendered text. When a
 * click starts another screen, `AppDriver.next()` returns it, so checks on the follow-up screen
 * must come after the click that opens it. Requests the server has recorded are read back by path,
 * and `single()` in those reads also proves that exactly one such call was made. Lists bind their
 * rows only after a layout pass, so the two private helpers measure and lay out views at a fixed
 * size before their texts or children are read.
 */
package com.erp.aiqin.aiqin.mine

import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.pickPicture
import com.erp.aiqin.aiqin.pictureFailsAndLeavesAnEmptySlot
import com.erp.aiqin.aiqin.uploadsGoNowhere
import com.erp.aiqin.aiqin.toastTexts
import com.erp.aiqin.aiqin.textsUnder
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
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
import com.velvevo.business.erp.JdTraceType
import com.erp.aiqin.aiqin.activity.mine.OrderCashActivity
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProInputListActivity
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProductInputActivity
import org.robolectric.shadows.ShadowDialog
import com.erp.aiqin.aiqin.activity.mine.IntegralActivity
import com.erp.aiqin.aiqin.activity.mine.CouponsActivity1
import com.erp.aiqin.aiqin.activity.mine.onlycode.OCResultActivity
import com.erp.aiqin.aiqin.activity.mine.onlycode.OnlyCodeActivity
import com.erp.aiqin.aiqin.activity.mine.StoreAttachUploadActivity
import com.erp.aiqin.aiqin.activity.mine.polymerization.PolymerizationMainActivity
import com.erp.aiqin.aiqin.activity.mine.polymerization.PolyOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainDetailActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeChangeSelectActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeChangeOtherPayActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeChangeCallbackActivity
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.recyclerIn
import com.velvevo.pub.util.putSharedPreString
import com.google.gson.JsonParser
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCellEnterActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCodeEnterActivity
import com.erp.aiqin.aiqin.activity.mine.trillvidio.TrillOrderInfoActivity
import com.erp.aiqin.aiqin.activity.mine.trillvidio.TrillVideoMainActivity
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
    /**
     * Built when the test instance is created, and JUnit makes a new instance for every test
     * method, so each test has its own server, its own recorded requests and its own `reply`
     * overrides.
     */
    private val server = startServer()

    /**
     * Runs after every test, including failed ones, so no server is left running for the next
     * instance.
     */
    @After
    fun tearDown() = server.stop()

    /** Lays out a recycler (Robolectric's window has no size by itself) and returns its row views. */
    private fun rows(recycler: RecyclerView): List<View> {
        // A 4000 px tall exact height lets many rows be created in one pass, but rows that fall
        // below 4000 px are still not created and will be missing from the returned list.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        // `childCount` counts only the row views attached by this layout, not the adapter's item
        // count, so a long list can return fewer rows than it holds.
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /** The texts on screen after a layout pass on a phone-sized window (lists bind their rows only when laid out). */
    private fun shown(activity: Activity): List<String> {
        // The decor view is the window's root, so measuring it lays out the whole content tree,
        // including any lists inside it.
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // Texts are read only after the layout above, so rows bound in this pass are included,
        // which a read before layout could miss.
        return AppDriver.texts(activity)
    }

    @Test
    fun job22_anUnstockedDirectOrderIsOpenedFromTheListAndPutIntoStoreStock() {
        val list = open(StorageOrderListActivity::class.java)
        // The list request is awaited before the recycler is searched, because the rows come from
        // its reply.
        waitUntil { server.requestsTo("api/cardtip/so/unentry/order/list").isNotEmpty() }
        val recycler = list.findViewById<com.velvevo.application.base.view.recycler.VelveVoRecyclerView>(R.id.recycler).recyclerView
        val row = rowWith(recycler, "单号：ZS0001")
        row.performClick()

        // The cast fails the test if the row click opened any screen other than the order detail.
        val detail = AppDriver.next() as StorageOrderDetailActivity
        // Both conditions are needed: the request can be recorded before its reply is rendered, so
        // the check also waits for a value from the reply to appear.
        waitUntil { server.requestsTo("api/cardtip/outertransfermanage/in/detail").isNotEmpty() && AppDriver.texts(detail).contains("5.5") }
        assertEquals("7001", server.requestsTo("api/cardtip/outertransfermanage/in/detail").single().params["transferId"])
        detail.findViewById<View>(R.id.confirm).performClick()

        waitUntil { detail.isFinishing }
        assertEquals("操作成功！", toastTexts().last())
        // `single()` also proves the confirm click sent exactly one stock-in request, carrying the
        // same transfer id that the detail was loaded with.
        assertEquals("7001", server.requestsTo("api/cardtip/outertransfermanage/in").single().params["transferId"])
    }

    @Test
    fun job32_aStocktakeSheetIsOpenedWithItsPasswordAndACountedProductIsSaved() {
        val start = open(InventoryActivity::class.java)
        // The group label fills only when the screen's data has loaded, so this wait comes before
        // the sheet label is checked.
        waitUntil { start.tv_select_tally_group.text.toString() == "一组" }
        assertEquals("PD20261216", start.tv_select_inventory_table.text.toString())
        // `et_pwd` is a wrapper view; the text has to go into its inner `editText`, which the
        // screen reads.
        start.et_pwd.editText.setText("8888")
        start.cl_confirm.performClick()

        val detail = AppDriver.next() as InventoryDetailActivity
        // This is checked straight after `next()` with no wait, so the password check was already
        // sent, exactly once, by the time the detail screen opened.
        assertEquals(mapOf("sheetSubId" to "SUB1", "password" to "8888"), server.requestsTo("api/sostocktake/sheetsub/valid").single().params)
        val code = detail.findViewById<VelveVoEditText>(R.id.et_code).editText
        code.setText("6901234567890")
        // The product lookup runs on the Enter key rather than a button, so a key-down event is
        // sent to the code field.
        code.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        waitUntil { AppDriver.texts(detail).contains("名称：婴儿湿巾") }
        detail.findViewById<EditText>(R.id.et_inventory_num).setText("5")
        detail.findViewById<View>(R.id.cl_save).performClick()

        waitUntil { server.requestsTo("api/sostocktake/sheetproduct/save").isNotEmpty() }
        waitUntil { toastTexts().contains("保存成功") }
        // `sheetDetailId` is never typed in; it must come from the product lookup reply, so the
        // save carries the looked-up line.
        assertEquals(mapOf("sheetSubId" to "SUB1", "sheetQty" to "5", "sheetDetailId" to "SD9"),
            server.requestsTo("api/sostocktake/sheetproduct/save").single().params)
        // After a successful save the name label goes back to its bare prefix, which shows the
        // form was cleared for the next scan.
        assertEquals("名称：", detail.findViewById<TextView>(R.id.tv_product_name).text.toString())
    }

    @Test
    fun job38_theOwnAccountShowsItsBalancesAndTheLastThreeMonthsOfChanges() {
        val account = open(AccountActivity::class.java)
        // `shown` is used rather than `AppDriver.texts`, because the balance-change rows appear
        // only after a layout pass.
        waitUntil { shown(account).contains("-30.5") }

        // `first()` is the opening request, which asks for page 1.
        val sent = server.requestsTo("api/user/balance").first().params
        assertEquals("1", sent["pageIndex"])
        // The regexes check only the format of the range ends (start of one day, end of another),
        // not that they are three months apart.
        assertTrue(sent["begDate"]!!.matches(Regex("\\d{4}-\\d{2}-\\d{2} 00:00:00")) && sent["endDate"]!!.matches(Regex("\\d{4}-\\d{2}-\\d{2} 23:59:59")))
        assertTrue(shown(account).containsAll(listOf("¥1234.50", "¥1000.00", "+100.00", "充值", "支付")))
    }

    @Test
    fun job35_theJdShipmentListShowsAShipmentAndANewShipmentIsAllowedToBeEntered() {
        // The override is set before the list opens so that the sender data is ready when the
        // new-shipment screen asks for it.
        server.reply("api/jd/delivery/getsenderinfo", """{"code":200,"data":{"senderName":"南山店","senderMobile":"13800000001","senderRegionId":"440305","senderRegionDescription":"广东省深圳市南山区","senderAddress":"科技路1号"}}""")
        val list = open(JdTraceListActivity::class.java)
        waitUntil { shown(list).contains("JDV000123") }
        assertTrue(shown(list).containsAll(listOf("JD-ORDER-1", "待揽收", "张三", "¥18.00")))

        list.findViewById<View>(R.id.pre_order).performClick()

        val order = AppDriver.next() as JdOrderDetailActivity
        // Checked without waiting: opening the new-shipment screen has already asked once whether
        // a new shipment is allowed.
        assertEquals(1, server.requestsTo("api/jd/delivery/isalloworder").size)
        // The sender fields fill in asynchronously; pressing submit before they are set would stop
        // at a sender check instead of the receiver check.
        waitUntil { order.senderName.isNotEmpty() }
        order.findViewById<View>(R.id.pre_order).performClick()
        // With the sender known and no receiver entered, the last toast must be the receiver-name
        // error.
        assertEquals("收件人姓名不能为空！", toastTexts().last())
    }

    /** A new JD shipment with sender, receiver and a goods type filled in, its pick-up time label set to [getTime]. */
    private fun jdOrderFilledIn(getTime: String) = open(JdOrderDetailActivity::class.java).apply {
        // The fields are set directly on the activity's properties, skipping the pickers, so only
        // the screen's submit logic is exercised.
        senderName = "南山店"; senderMobile = "13800000001"; senderRegionDescription = "南山区"; senderAddress = "科技路1号"
        receiveName = "张三"; receiveMobile = "13900000002"; receiveAddress = "深南大道2号"
        // Adds one goods-type entry to the activity's list, which the other tests rely on to get
        // past the goods-type requirement.
        list.add(JdTraceType("文件", true))
        // The pick-up time is set as label text because the submit derives the pick-up window from
        // this text.
        findViewById<TextView>(R.id.jd_trace_get_time).text = getTime
    }

    @Test
    fun job35_withTheVolumeSwitchOffAShipmentIsBookedThoughTheVolumeFieldIsEmpty() {
        val order = jdOrderFilledIn("一小时内")
        // Switching volume off and then clearing the field shows that an empty volume is sent as
        // "" rather than blocking the booking.
        order.findViewById<View>(R.id.volume_switch).performClick()
        order.findViewById<EditText>(R.id.volume_tv).setText("")
        order.findViewById<View>(R.id.pre_order).performClick()

        waitUntil { server.requestsTo("api/jd/delivery/add").isNotEmpty() }
        assertEquals("", server.requestsTo("api/jd/delivery/add").single().params["volume"])
    }

    @Test
    fun job35_beforeNineAShipmentIsBookedForTodayNineToTenWithNoTimePicked() {
        jdOrderFilledIn("今天 9：00-10：00").findViewById<View>(R.id.pre_order).performClick()

        waitUntil { server.requestsTo("api/jd/delivery/add").isNotEmpty() }
        // Only the time part is checked; the label's "9：00" uses a full-width colon and still
        // becomes " 09:00:00", and the date is left open.
        assertTrue(server.requestsTo("api/jd/delivery/add").single().params["pickUpStartTime"]!!.endsWith(" 09:00:00"))
    }

    @Test
    fun job19_aDirectOrderThatBalanceAndCreditCoverIsPaidFromTheAccount() {
        // Worked numbers: a 600.00 order with 500.00 of balance is expected to be covered together
        // with credit, so the amount still to pay shown on the button is 0.00.
        val intent = Intent().putExtra("transferAmount", "600.00").putExtra("availableBalance", "500.00")
            .putExtra("id", "DS100").putExtra("order_type", "2").putExtra("deliveryFeeAmount", "10.00")
            .putExtra("supply_code", "ZS-DS100").putExtra("supply_option", "请周一送货")
        val cash = open(OrderCashActivity::class.java, intent)
        val commit = cash.findViewById<TextView>(R.id.recharge_commit)
        // The risk-control request is awaited together with the label, because the amount on the
        // button depends on the reply.
        waitUntil { server.requestsTo("api/user/recharge/riskcontrol").isNotEmpty() && commit.text.toString() == "确认支付¥0.00" }
        assertTrue(AppDriver.texts(cash).containsAll(listOf("¥500.00", "¥200.00")))

        commit.performClick()

        waitUntil { cash.isFinishing }
        val sent = server.requestsTo("api/order/supplier/send").single().params
        // `onlinePay` is "false" because nothing is left to pay online, and the supplier code and
        // note from the intent are passed through as sent.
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
        // Robolectric does not move focus on its own, so the focus-loss listener is called
        // directly, which starts the barcode check.
        code.onFocusChangeListener.onFocusChange(code, false)

        // Several dialogs may be shown, so the stock dialog is found as the one whose view tree
        // holds the stock-quantity view.
        fun stockDialog() = ShadowDialog.getShownDialogs().map { it.window!!.decorView }
            .firstOrNull { it.findViewById<View>(R.id.current_stock_qty) != null }
        waitUntil { stockDialog() != null }
        // `id` "0" is what the screen sends for a new entry that has no saved id yet.
        assertEquals(mapOf("barCode" to "6909999000011", "id" to "0"),
            server.requestsTo("api/product/apply/product/barcode/valid").single().params)
        val dialog = stockDialog()!!
        assertEquals("当前库存数量：5", dialog.findViewById<TextView>(R.id.current_stock_qty).text.toString())
        assertEquals("该商品已启用，请确认库存", dialog.findViewById<TextView>(R.id.dialog_content).text.toString())
    }

    @Test
    fun job33_aDetailPictureThatFailsToUploadLeavesAnEmptyTileToPickAgain() {
        // Set before the screen opens, so the picture upload made in this test does not succeed.
        uploadsGoNowhere()
        open(SelfProInputListActivity::class.java).findViewById<View>(R.id.confirm).performClick()
        val input = AppDriver.next() as SelfProductInputActivity
        pictureFailsAndLeavesAnEmptySlot(input, input.findViewById(R.id.product_detail_upload))
    }

    @Test
    fun job38_thePointsScreenShowsTheTotalAndEachChangeWithItsOrderOnTap() {
        val points = open(IntegralActivity::class.java)
        waitUntil { shown(points).contains("订货返积分") }
        assertTrue(shown(points).containsAll(listOf("2680", "+180", "-500", "积分兑换")))
        // The order number is not shown before the row is tapped.
        assertTrue(!shown(points).contains("JF001"))

        val recycler = points.findViewById<com.velvevo.application.base.view.recycler.VelveVoRecyclerView>(R.id.recycler).recyclerView
        // `rows` lays the list out first, because without a layout pass the recycler has no
        // children to click.
        rows(recycler).first().findViewById<View>(R.id.item_point).performClick()

        assertTrue(shown(points).contains("JF001"))
    }

    /** 优惠券 opens on 可领取: the coupon the backend offers is listed with its name, threshold and count. */
    @Test
    fun job38_theClaimableCouponsTabListsTheCouponOnOffer() {
        val coupons = open(CouponsActivity1::class.java)
        waitUntil { server.requestsTo("api/coupon/avaiable/page").isNotEmpty() && shown(coupons).contains("订货满减券") }
        assertTrue(shown(coupons).containsAll(listOf("满100元使用", "剩5张")))
    }

    @Test
    fun job31_aUniqueCodeIsLookedUpAndShowsItsProductAndWhereItWasSent() {
        val query = open(OnlyCodeActivity::class.java)
        // The code is entered with surrounding spaces; the request below expects it trimmed.
        query.findViewById<VelveVoEditText>(R.id.code_edit).editText.setText(" UC20261201 ")
        query.findViewById<View>(R.id.code_search).performClick()

        val result = AppDriver.next() as OCResultActivity
        assertEquals(mapOf("uniqueCode" to "UC20261201"), server.requestsTo("api/product/lastUniqueCode").single().params)
        assertTrue(shown(result).containsAll(listOf("UC20261201", "P1001", "婴儿湿巾", "华东仓", "测试门店", "PS20261201001")))
    }

    @Test
    fun job34_theStoreAttachmentsAreListedByCategoryAndOneIsDeleted() {
        // The screen reads the store id from shared preferences and sends it as `soId`.
        putSharedPreString("sp_store_id", "S001")
        val attach = open(StoreAttachUploadActivity::class.java)
        waitUntil { shown(attach).contains("食品经营许可证") }
        // One attachment-list request is made per category, each with the same store id; comparing
        // sets ignores the order in which they were sent.
        assertEquals(setOf("C1" to "S001", "C2" to "S001"), server.requestsTo("api/so/attachment/attachment/list")
            .map { it.params["categoryId"] to it.params["soId"] }.toSet())
        assertTrue(shown(attach).contains("营业执照") && shown(attach).any { it.endsWith("请上传清晰的原件照片") })

        // The container holds one child per category, and each child holds its own recycler, so
        // the first child is the first category's attachments.
        val first = recyclerIn(attach.findViewById<ViewGroup>(R.id.container).getChildAt(0))
        // `single()` also asserts that the first category holds exactly one attachment.
        rows(first).single().findViewById<View>(R.id.image_edit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.attach_delete).performClick()

        // Both the delete request and the removal of the row from the adapter are awaited, since
        // the list updates only after the reply.
        waitUntil { server.requestsTo("api/so/attachment/attach/delete").isNotEmpty() && first.adapter!!.itemCount == 0 }
        assertEquals("AT1", server.requestsTo("api/so/attachment/attach/delete").single().params["id"])
    }

    @Test
    fun job34_aSingleCategoryAnsweredAsAnObjectIsListed() {
        putSharedPreString("sp_store_id", "S001")
        // Here the category list comes back as a single object instead of an array; the screen
        // must still show it and make exactly one list request.
        server.reply("api/so/attachment/category/list", """{"code":200,"data":{"categoryName":"营业执照","description":"","categoryCode":"YYZZ","categoryId":"C1"}}""")
        val attach = open(StoreAttachUploadActivity::class.java)
        waitUntil { shown(attach).contains("营业执照") }
        assertEquals("C1", server.requestsTo("api/so/attachment/attachment/list").single().params["categoryId"])
    }

    @Test
    fun job34_aPictureThatFailsToUploadClosesItsProgressAndTheNextPictureUploads() {
        putSharedPreString("sp_store_id", "S001")
        uploadsGoNowhere()
        val attach = open(StoreAttachUploadActivity::class.java)
        waitUntil { shown(attach).contains("食品经营许可证") }
        val add = attach.findViewById<ViewGroup>(R.id.container).getChildAt(0).findViewById<View>(R.id.attach_add)
        add.performClick()
        pickPicture(attach)
        // The latest dialog right after picking must be the upload progress dialog.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing && progress.findViewById<View>(R.id.progress_name) != null)

        waitUntil { !progress.isShowing }
        add.performClick()
        pickPicture(attach)
        // The same dialog object is shown again for the second picture, so a failed upload has to
        // close it in a way that lets it be reused.
        assertTrue(progress.isShowing)
        waitUntil { !progress.isShowing }
    }

    @Test
    fun job36_aNewPlatformOrderIsShownWaitingAndIsAccepted() {
        putSharedPreString("sp_store_id", "S001")
        open(PolymerizationMainActivity::class.java).findViewById<View>(R.id.poly_order_manager).performClick()
        val orders = AppDriver.next() as PolyOrderListActivity
        // The order tabs are fragments told apart by their `item` argument; "1" selects the
        // waiting-orders tab.
        val waiting = orders.supportFragmentManager.fragments.first { it.arguments?.getString("item") == "1" }.requireView()
        val list = recyclerIn(waiting.findViewById(R.id.recycler))
        // `rowWith` throws while no row matches, so `runCatching` turns it into a condition that
        // can be polled.
        waitUntil { runCatching { rowWith(list, "#12") }.isSuccess }
        // This endpoint takes a JSON body rather than form params, so the body is parsed to read
        // `soId`.
        val sent = JsonParser.parseString(server.requestsTo("o2oap/ap/order/list").first().body).asJsonObject
        assertEquals("S001", sent["soId"].asString)

        val row = rowWith(list, "#12")
        assertTrue(textsUnder(row).contains("共2种3件商品"))
        row.findViewById<View>(R.id.receive_order).performClick()

        waitUntil { server.requestsTo("o2oap/ap/order/recevice").isNotEmpty() }
        assertEquals("PO1", JsonParser.parseString(server.requestsTo("o2oap/ap/order/recevice").single().body).asJsonObject["orderId"].asString)
        // The lists refresh themselves each second until their screen finishes (Robolectric never destroys it).
        orders.finish()
        // Sleeps past one refresh period so that a refresh already scheduled runs after `finish()`
        // and can see that the screen is finishing.
        Thread.sleep(1100)
        waitUntil { true }
    }

    @Test
    fun job37_aTrainingCourseIsOpenedFromItsCategoryAndShowsItsPdf() {
        val main = open(TrainMainActivity::class.java)
        val list = recyclerIn(main.findViewById(R.id.recycler))
        waitUntil { shown(main).contains("陈列规范") }
        assertTrue(shown(main).contains("新店开业"))
        // Each category row holds its own nested recycler of courses, so the course row is looked
        // up inside the category's row.
        rowWith(recyclerIn(rowWith(list, "新店开业").findViewById(R.id.recyclerView)), "陈列规范").performClick()

        val detail = AppDriver.next() as TrainDetailActivity
        waitUntil { server.requestsTo("api/tcPlay/playCourse").isNotEmpty() }
        assertEquals(mapOf("parentId" to "T1", "coursewareId" to "CW1"), server.requestsTo("api/tcPlay/playCourse").single().params)
        waitUntil { shown(detail).contains("门店商品陈列的基本要求") }
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.pdf_click).visibility)
    }

    @Test
    fun job39_theSubscriptionIsRenewedForAYearPaidByAnotherPersonsQrCode() {
        val renew = open(RechargeChangeSelectActivity::class.java)
        waitUntil { shown(renew).contains("2026-12-31") }
        val fees = renew.findViewById<RecyclerView>(R.id.recycler)
        rowWith(fees, "12个月").performClick()
        // Picking the 12-month fee moves the shown end date exactly one year past the current one.
        assertEquals("2027-12-31", renew.findViewById<TextView>(R.id.recharge_end_time).text.toString())
        renew.findViewById<View>(R.id.rl_recharge_other_rl).performClick()
        renew.findViewById<View>(R.id.recharge_btn).performClick()

        val pay = AppDriver.next() as RechargeChangeOtherPayActivity
        // The chosen fee row's id is sent, and the pay-by-another option sets `payType` to "1".
        assertEquals(mapOf("feeDetailId" to "F12", "payType" to "1"), server.requestsTo("api/system/renew/tl/renew").single().params)
        assertTrue(shown(pay).contains("微信"))
        // A second `next()` is the screen started after the pay screen; the pay-status request
        // carries the log id from the renewal reply.
        assertTrue(AppDriver.next() is RechargeChangeCallbackActivity)
        // `first()` is used because the pay status may be asked more than once.
        assertEquals("LOG1", server.requestsTo("api/system/renew/tl/pay/status").first().params["logId"])
    }

    @Test
    fun job31_aProductIsFoundByBarcodeAndGivenANewDisplayCell() {
        val cells = open(ProCellEnterActivity::class.java)
        cells.findViewById<VelveVoEditText>(R.id.pr_first_content).editText.setText("6901234567890")
        cells.findViewById<View>(R.id.searchs_tv).performClick()
        waitUntil { cells.findViewById<TextView>(R.id.tv_product_name).text.toString() == "名称：婴儿湿巾" }
        assertEquals("6901234567890", server.requestsTo("api/stock/cellproduct/list").single().params["searchValue"])
        val cell = cells.findViewById<VelveVoEditText>(R.id.cell_input).editText
        // The cell field is pre-filled with the product's current cell from the lookup reply.
        assertEquals("A-01-02", cell.text.toString())
        cell.setText("B-02-01")
        cells.findViewById<View>(R.id.tv_save).performClick()

        waitUntil { toastTexts().contains("设置成功") }
        // Compared as exact JSON text, so key order and the numeric `cellTypeId` from the lookup
        // both matter.
        assertEquals("""{"productId":"1001","cellItems":[{"cellCode":"B-02-01","cellTypeId":3}]}""",
            JsonParser.parseString(server.requestsTo("api/stock/cellproduct/update").single().body).toString())
    }

    @Test
    fun job31_aPriceTagIsQueuedForTheProductFoundByItsBarcode() {
        val tags = open(ProCodeEnterActivity::class.java)
        tags.findViewById<VelveVoEditText>(R.id.pr_first_content).editText.setText("6901234567890")
        tags.findViewById<View>(R.id.searchs_tv).performClick()
        waitUntil { tags.findViewById<TextView>(R.id.tv_product_name).text.toString() == "名称：婴儿湿巾" }
        assertEquals(mapOf("inputType" to "1", "inputValue" to "6901234567890"), server.requestsTo("api/product/print/detail").single().params)
        tags.findViewById<View>(R.id.tv_save).performClick()

        waitUntil { toastTexts().contains("确认成功") }
        assertEquals(mapOf("inputValue" to "6901234567890", "inputType" to "1"), server.requestsTo("api/product/print/add").single().params)
        // After a successful add the name label is reset to its prefix, ready for the next
        // barcode.
        assertEquals("名称：", tags.findViewById<TextView>(R.id.tv_product_name).text.toString())
    }

    @Test
    fun job36_aDouyinLiveOrderIsOpenedFromItsListWithItsProducts() {
        val live = open(TrillVideoMainActivity::class.java)
        val list = recyclerIn(live.findViewById(R.id.recycler))
        waitUntil { runCatching { rowWith(list, "订单编号：DY202612160001") }.isSuccess }
        assertEquals("1", server.requestsTo("api/dy/order/orderlist").single().params["pageIndex"])
        rowWith(list, "订单编号：DY202612160001").performClick()

        val order = AppDriver.next() as TrillOrderInfoActivity
        waitUntil { shown(order).contains("儿童牙膏") }
        assertEquals("DYO1", server.requestsTo("api/dy/order/orderinfo").single().params["orderId"])
        assertTrue(shown(order).containsAll(listOf("DY202612160001", "王五", "儿童牙刷")))
        val products = order.findViewById<ViewGroup>(R.id.container)
        // The last product row hides its divider line.
        assertEquals(View.GONE, products.getChildAt(products.childCount - 1).findViewById<View>(R.id.line).visibility)
    }
}
