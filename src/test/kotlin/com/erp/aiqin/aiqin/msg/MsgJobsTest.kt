/*
 * Drives the message, mall mini-app, data report and material search screens under Robolectric
 * against one ErpServer. For each screen, the tests check both what it shows and the exact
 * parameters it sends. A typical test builds or opens an activity, waits with waitUntil for a
 * request or for text, and clicks through the flow. It then compares server.requestsTo(...).params
 * with the expected map, often using single() so the call must have happened exactly once. Started
 * screens are taken either as intents from the application's shadow through nextIntent or as
 * activities from AppDriver.next. The upload tests call uploadsGoNowhere before opening a screen
 * so picture uploads fail, then check that the slot can be used again. The last three tests use
 * SHistoryMaterialPresenter directly and read the material database on a separate thread.
 */
package com.erp.aiqin.aiqin.msg

import android.content.Intent
import android.net.Uri
import android.view.View
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.child.ChildCreateActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.materials.MetarialSearchActivity
import com.erp.aiqin.aiqin.database.search.SHistoryMaterialPresenter
import com.erp.aiqin.aiqin.database.search.SHistoryTable1
import com.erp.aiqin.aiqin.database.search.getMaterialDatabase
import android.widget.DatePicker
import com.erp.aiqin.aiqin.activity.mine.minapp.returns.MinAppReturnDetailActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.returns.MinAppReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.returns.MinAppReturnProListActivity
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.layOut
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.photoDialogShown
import com.erp.aiqin.aiqin.pickPicture
import com.erp.aiqin.aiqin.pictureFailsAndLeavesAnEmptySlot
import com.erp.aiqin.aiqin.uploadsGoNowhere
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppApplyActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.newgift.NewGiftCreatActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.BarcodeUploadActivity
import android.view.ViewGroup
import com.erp.aiqin.aiqin.recyclerIn
import com.erp.aiqin.aiqin.rowWith
import com.erp.aiqin.aiqin.rowsOf
import kotlinx.android.synthetic.main.activity_delivery_order.*
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderDetailActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.orderManager.MinAppOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.proManager.MinAppProManagerActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.proManager.SaleFragment
import com.erp.aiqin.aiqin.activity.data.DataStoreReportActivity1
import com.erp.aiqin.aiqin.activity.data.DataMainStoreStateOperationActivity
import com.erp.aiqin.aiqin.rowShowing
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.activity.mine.minapp.scan.ScanCheckActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppChangeActivity
import com.erp.aiqin.aiqin.activity.msg.MsgHandleActivity
import com.erp.aiqin.aiqin.activity.msg.MsgSystemActivity
import com.erp.aiqin.aiqin.activity.msg.PushActivity
import com.erp.aiqin.aiqin.activity.msg.PushDetailActivity
import com.erp.aiqin.aiqin.activity.mainActivityIsActive
import org.robolectric.shadows.ShadowDialog
import com.erp.aiqin.aiqin.activity.msg.WaitWorkInfoActivity
import com.erp.aiqin.aiqin.activity.msg.WaitWorkListActivity
import com.erp.aiqin.aiqin.settle
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import kotlinx.android.synthetic.main.activity_msg_handle.*
import kotlinx.android.synthetic.main.activity_wait_work_info.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MsgJobsTest {
    /**
     * A property initializer, so the new instance JUnit creates for each test method gets a fresh
     * server, which tearDown stops.
     */
    private val server = startServer()
    /**
     * A getter, so each use fetches the shadow of the application belonging to the current test.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = server.stop()

    /**
     * Waits until some activity start is queued, then takes it. Peeking does not consume the start
     * but the second call does, so a later nextIntent sees the following start.
     */
    private fun nextIntent(): Intent {
        waitUntil { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The pending list shows an approval; its detail loads; the handle screen sends the opinion. */
    @Test
    fun anOaApprovalIsOpenedFromThePendingList() {
        val list = Robolectric.buildActivity(WaitWorkListActivity::class.java, Intent()).setup().get()
        val title = list.waitForText("采购申请审批")
        // The title counts the one pending item.
        assertTrue(list.viewsOf(android.widget.TextView::class.java).any { it.text.toString() == "待办事项(1)" })

        rowOf(title).performClick()
        val toInfo = nextIntent()
        assertEquals(WaitWorkInfoActivity::class.java.name, toInfo.component!!.className)
        val info = Robolectric.buildActivity(WaitWorkInfoActivity::class.java, toInfo).setup().get()
        waitUntil { server.requestsTo("api/oa/collaborate/view/content").isNotEmpty() }
        // The id behind the tapped row travels through the intent into the content request.
        assertEquals("OA100", server.requestsTo("api/oa/collaborate/view/content").first().params["id"])

        assertTrue(info.findViewById<android.view.View>(R.id.confirm_dispose).isShown)
    }

    /** An unread system message is marked read on the server when tapped, loses its marker, and opens its detail. */
    @Test
    fun anUnreadSystemMessageIsMarkedReadAndOpened() {
        val screen = Robolectric.buildActivity(MsgSystemActivity::class.java, Intent()).setup().get()
        val row = rowOf(screen.waitForText("系统升级通知"))
        // The unread marker shows before the tap.
        assertTrue(row.findViewById<android.view.View>(R.id.msg_status).isShown)

        row.performClick()
        val toDetail = nextIntent()
        assertEquals(PushDetailActivity::class.java.name, toDetail.component!!.className)
        assertEquals("P1", toDetail.getStringExtra("push_message_id"))
        // single() also fails the test unless exactly one read request was sent.
        val read = server.requestsTo("api/message/read").single().params
        // isReadAll is 0 because only the tapped message is marked.
        assertEquals(mapOf("pushMessageId" to "P1", "messageType" to "0", "isReadAll" to "0"), read)
        // No view with the marker's id remains anywhere on the screen after the tap.
        assertTrue(screen.viewsOf(android.view.View::class.java).none { it.id == R.id.msg_status })
    }

    /** A push link to a message page that lacks the message type still opens that message's detail. */
    @Test
    fun aPushLinkWithoutAMessageTypeOpensTheMessageDetail() {
        open(MsgSystemActivity::class.java)
        // Drops any starts queued so far, so the nextIntent below returns the one made by
        // PushActivity.
        app.clearNextStartedActivities()
        // mainActivityIsActive is a shared top-level flag, so finally resets it even when an
        // assertion fails and other tests are not affected.
        mainActivityIsActive = true
        try {
            // The link carries jumpToPage and pushMessageId but no message type.
            Robolectric.buildActivity(PushActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("erp://push?jumpToPage=0&pushMessageId=P1"))).setup()
            Robolectric.buildActivity(PushDetailActivity::class.java, nextIntent()).setup()
            waitUntil { server.requestsTo("api/message/detail").isNotEmpty() }
            assertEquals("P1", server.requestsTo("api/message/detail").single().params["pushMessageId"])
        } finally {
            mainActivityIsActive = false
        }
    }

    /** The store manager's quick report shows today's and yesterday's figures and the category shares. */
    @Test
    fun theStoreQuickReportShowsTodayYesterdayAndCategoryShares() {
        val report = Robolectric.buildActivity(DataStoreReportActivity1::class.java, Intent()).setup().get()
        // Waits for both a sales figure and a category name, so that both requests have been
        // answered.
        report.waitForText("1280.00")
        report.waitForText("纸尿裤")
        val texts = report.viewsOf(TextView::class.java).map { it.text.toString() }
        assertTrue(texts.containsAll(listOf("960.50", "3人", "2人", "30", "25", "奶粉")))
        val sent = server.requestsTo("api/sale/analyze/manager/list").single().params
        // The first load sends 1 for dateType, curveType and productCategoryType.
        assertEquals(mapOf("dateType" to "1", "curveType" to "1", "productCategoryType" to "1"), sent)
        // Switching to the second date button sends dateType 2 to the plain list endpoint and
        // redraws the chart. The WebView shows the redraw as a loaded javascript: URL.
        report.findViewById<View>(R.id.rb_data2).performClick()
        val chart = org.robolectric.Shadows.shadowOf(report.findViewById<android.webkit.WebView>(R.id.echart_show1))
        waitUntil { chart.lastLoadedUrl?.startsWith("javascript:") == true }
        assertEquals("2", server.requestsTo("api/sale/analyze/list").single().params["dateType"])
    }

    /** The stores' operations report lists each store with its own name and amount beside its code. */
    @Test
    fun theStoresOperationsReportShowsEachStoresNameAndAmount() {
        // Replaces the hot list with a single store so that its row can be found by its code,
        // MD001.
        server.reply("api/analysis/dc/so/sale/hot", """{"code":200,"data":[{"id":"S1","code":"MD001","name":"东城店","amount":"1520.00"}]}""")
        val report = open(DataMainStoreStateOperationActivity::class.java)
        val row = rowShowing(report, R.id.recycler, "MD001")
        assertTrue(textsUnder(row).containsAll(listOf("东城店", "1520.00")))
    }

    /** A typed pickup code is validated, the order detail opens with it, and its verify button confirms the order. */
    @Test
    fun aPickupCodeIsValidatedAndTheOrderVerified() {
        val scan = Robolectric.buildActivity(ScanCheckActivity::class.java, Intent()).setup().get()
        // The code is typed with spaces on both sides, and the validation request below must carry
        // it trimmed.
        scan.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.code_edit).editText!!.setText(" 886622 ")
        scan.findViewById<android.view.View>(R.id.code_search).performClick()
        val toDetail = nextIntent()
        assertEquals("886622", server.requestsTo("api/miniapp/order/verification/validation").single().params["code"])
        // The order id returned by validation is passed to the detail as the id extra.
        assertEquals("MO1", toDetail.getStringExtra("id"))

        val detail = Robolectric.buildActivity(MinAppOrderDetailActivity::class.java, toDetail).setup().get()
        waitUntil { server.requestsTo("api/miniapp/order/info").isNotEmpty() }
        // The failure view is hidden, so the order info loaded.
        assertEquals(android.view.View.GONE, detail.findViewById<android.view.View>(R.id.network_fail).visibility)
        val confirm = detail.findViewById<android.view.View>(R.id.scan_confirm)
        assertTrue(confirm.isShown)
        confirm.performClick()
        // Verifying finishes the detail, and the verification request carries both the order id
        // and the code.
        waitUntil { detail.isFinishing }
        assertEquals(mapOf("orderId" to "MO1", "code" to "886622"), server.requestsTo("api/miniapp/order/verification").single().params)
    }

    /** Toggle: an open mall is closed after the user types the login password. */
    @Test
    fun theMallIsClosedWithTheLoginPassword() {
        // With isO2oApprove true, the screen starts in the state where it offers to close the
        // mall.
        val intent = Intent().putExtra("isO2oApprove", true)
        val change = Robolectric.buildActivity(MinAppChangeActivity::class.java, intent).setup().get()
        val confirm = change.findViewById<TextView>(R.id.confirm)
        assertEquals("确定关闭", confirm.text.toString())
        change.findViewById<com.velvevo.application.base.view.VelveVoEditText>(R.id.o2o_status_pwd).editText!!.setText("store123")
        confirm.performClick()
        waitUntil { change.isFinishing }
        // The password is sent exactly as typed, with falg 1.
        assertEquals(mapOf("password" to "store123", "falg" to "1"), server.requestsTo("api/user/upate/online/mall").single().params)
    }

    /** A store-delivery order in the pending tab is counted on the tab, shipped from its row, and opens its detail. */
    @Test
    fun aPendingMallOrderIsShippedAndItsDetailOpens() {
        val screen = open(MinAppOrderListActivity::class.java)
        // The pending tab is the page whose arguments hold sendType 0, and its row is found by the
        // order number.
        val row = rowWith(rowsOf(page(screen, "sendType", "0").requireView(), R.id.recycler), "MO20261215001")
        val tab = screen.viewPager.tabLayout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_title)
        assertEquals("待处理(1)", tab.text.toString())

        row.findViewById<View>(R.id.order_check).performClick()
        // Shipping asks for confirmation before sending.
        confirmDialog()
        waitUntil { lastToast() == "发货处理成功！" }
        assertEquals("MO1", server.requestsTo("api/miniapp/order/send").single().params["orderId"])

        // Tapping the same row opens the detail, which requests the order by MO1, the id behind
        // the shown number.
        row.performClick()
        val detail = AppDriver.next()
        assertTrue(detail is MinAppOrderDetailActivity)
        detail.waitForText("门店配送")
        assertEquals("MO1", server.requestsTo("api/miniapp/order/info").single().params["orderId"])
    }

    /** A completed order's goods are all chosen for return, a reason picked, the return saved and its detail shown. */
    @Test
    fun aCompletedOrderIsReturnedWithAReason() {
        val screen = open(MinAppReturnListActivity::class.java)
        val done = page(screen, "sendType", "0").requireView()
        rowWith(rowsOf(done, R.id.recycler), "MO20261214009").findViewById<View>(R.id.order_return).performClick()
        val pick = AppDriver.next() as MinAppReturnProListActivity
        // The goods must have loaded before select-all can pick them.
        waitUntil { pick.mList.isNotEmpty() }
        pick.findViewById<View>(R.id.list_select).performClick()
        // Select-all gives 2, which matches the returnQty of 2 sent below.
        assertEquals("2", pick.findViewById<TextView>(R.id.order_return_num).text.toString())

        pick.findViewById<View>(R.id.order_return_apply).performClick()
        // The reason dialog is recognised as the latest dialog once it contains a cancle view.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cancle) != null }
        val reasons = ShadowDialog.getLatestDialog()!!
        // The reason list is laid out so that a view holder exists for position 0, the first
        // reason, whose id RR1 is sent below.
        layOut(recyclerIn(reasons.findViewById(R.id.recycler))).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.reason_select).performClick()
        reasons.findViewById<View>(R.id.confirm).performClick()
        // A second confirmation follows the reason dialog before the return is saved.
        confirmDialog()

        val toDetail = AppDriver.next()
        assertTrue(toDetail is MinAppReturnDetailActivity)
        val sent = server.requestsTo("api/miniapp/return/savereturn").single().params
        // detailList is sent as one JSON string parameter, not as nested params.
        assertEquals(mapOf("orderId" to "MO9", "returnReasonId" to "RR1", "detailList" to """[{"detailId":"D91","returnQty":"2"}]"""), sent)
        toDetail.waitForText("售后原因：商品破损")
        // The detail is requested by the return id RET1 that the save produced.
        assertEquals("RET1", server.requestsTo("api/miniapp/return/info").single().params["returnId"])
    }

    /** A product on sale is taken off the mall from its row in the 已上架 tab. */
    @Test
    fun aProductOnSaleIsTakenOffTheMall() {
        val screen = open(MinAppProManagerActivity::class.java)
        // The on-sale tab is the page whose arguments hold productType 1.
        val onSale = page(screen, "productType", "1").requireView()
        rowWith(rowsOf(onSale, R.id.recycler), "纸尿裤L码").findViewById<View>(R.id.pro_up_down_cl).performClick()
        waitUntil { lastToast() == "下架成功！" }
        // The stop-sale request carries the product id P100, not the name shown on the row.
        assertEquals("P100", server.requestsTo("api/miniapp/product/stopsaleproduct").single().params["productId"])
    }

    /** In the edit dialog of a product on sale, a price of "." is refused with a toast and nothing is saved. */
    @Test
    fun anUnfinishedPriceInTheEditDialogIsRefusedWithoutSaving() {
        // The canned product allows price edits, with isUpdatePrice 1, and gives a 10 to 20 price
        // range. The refusal below therefore comes from the price format.
        server.reply("api/miniapp/product/productinfo", """{"code":200,"data":{"minPrice":"10","maxPrice":"20","price2":"12",
            "costPrice":"8","productName":"纸尿裤L码","productCode":"P100","name":"纸尿裤L码","marketQty":"20","unit":"包",
            "priceType":"0","isUpdatePrice":1,"isUpdateDeliveryType":0,"isSupportPickUP":1,"supportPickUP":1,"usePointsNumber":0}}""")
        val screen = open(MinAppProManagerActivity::class.java)
        val onSale = page(screen, "productType", "1").requireView()
        rowWith(rowsOf(onSale, R.id.recycler), "纸尿裤L码").findViewById<View>(R.id.pro_edit_cl).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.current_price)?.isShown == true }
        val dialog = ShadowDialog.getLatestDialog()
        // A lone dot is not a number, so the price check refuses it.
        dialog.findViewById<android.widget.EditText>(R.id.current_price).setText(".")
        dialog.findViewById<View>(R.id.confirm).performClick()
        settle()
        assertEquals("价格格式不正确", lastToast())
        // Nothing is saved after the refusal.
        assertTrue(server.requestsTo("api/miniapp/product/saveo2oproduct").isEmpty())
    }

    /** Main path: a coupon in use is picked in batch mode and stopped. */
    @Test
    fun aCouponInUseIsStoppedInBatchMode() {
        val screen = open(CouponManagerActivity::class.java)
        val inUse = page(screen, "status", "0").requireView()
        val list = rowsOf(inUse, R.id.recycler)
        // The toolbar text switches the list into batch mode, so the row tap below selects the
        // coupon instead of opening it.
        screen.findViewById<View>(R.id.toolbar_text).performClick()
        rowWith(list, "满50减10").performClick()
        inUse.findViewById<View>(R.id.select_stop).performClick()
        confirmDialog()
        waitUntil { server.requestsTo("api/member/coupon/fcbapp/disable").isNotEmpty() }
        // ids holds only the one selected coupon, C1.
        assertEquals(mapOf("ids" to "C1", "status" to "1"), server.requestsTo("api/member/coupon/fcbapp/disable").single().params)
    }

    /** A store photo of the mall application that fails to upload leaves an empty slot that offers the photo choice again. */
    @Test
    fun aMallApplicationPhotoThatFailsToUploadLeavesAnEmptySlot() {
        // Uploads are made to fail before the screen opens, so the first picture already fails.
        uploadsGoNowhere()
        val apply = open(MinAppApplyActivity::class.java)
        pictureFailsAndLeavesAnEmptySlot(apply, apply.findViewById(R.id.grid_store_photo))
    }

    /** The store's QR code picture that fails to upload can be tapped again. */
    @Test
    fun aStoreCodePictureThatFailsToUploadCanBeTappedAgain() {
        uploadsGoNowhere()
        val upload = open(BarcodeUploadActivity::class.java)
        val code = upload.findViewById<View>(R.id.upload_code)
        code.performClick()
        pickPicture(upload)
        // The picture can't be tapped while its upload runs. It is enabled again once the upload
        // fails.
        assertTrue(!code.isEnabled)

        waitUntil { code.isEnabled }
    }

    /** A gift pack picture that fails to upload can be edited again. */
    @Test
    fun aGiftPackPictureThatFailsToUploadCanBeEditedAgain() {
        uploadsGoNowhere()
        val gift = open(NewGiftCreatActivity::class.java)
        val slot = gift.findViewById<ViewGroup>(R.id.grid_detail).getChildAt(0)
        slot.findViewById<View>(R.id.photo_edit).performClick()
        pickPicture(gift)
        assertTrue(!slot.findViewById<View>(R.id.upload_photo).isEnabled)

        waitUntil { slot.findViewById<View>(R.id.upload_photo).isEnabled }
        slot.findViewById<View>(R.id.photo_edit).performClick()
        // After the failure, editing the slot offers the photo choice again.
        assertTrue(photoDialogShown())
    }

    /** The handle screen's picture that fails to upload leaves an empty slot that offers the photo choice again. */
    @Test
    fun anOpinionPictureThatFailsToUploadLeavesAnEmptySlot() {
        uploadsGoNowhere()
        val handle = open(MsgHandleActivity::class.java, Intent().putExtra("id", "OA100"))
        pictureFailsAndLeavesAnEmptySlot(handle, handle.msg_upload)
    }

    /** Creating a family event: the registration deadline picker offers next week's dates. */
    @Test
    fun theRegistrationDeadlineOfANewFamilyEventCanBeSetToNextWeek() {
        val create = open(ChildCreateActivity::class.java)
        create.findViewById<View>(R.id.expire_date).performClick()

        // The picker must allow dates at least seven days ahead: 7 * 24 * 3600 is 604800 seconds,
        // and the factor 1000L turns that into 604800000 ms as a Long.
        val picker = ShadowDialog.getLatestDialog().findViewById<DatePicker>(R.id.datePicker)
        assertTrue(picker.maxDate >= System.currentTimeMillis() + 7 * 24 * 3600 * 1000L)
    }

    /** The material search's history: a new entry deleted in the same visit is gone from the stored history too. */
    @Test
    fun aNewMaterialSearchDeletedFromTheHistoryIsGoneFromTheStore() {
        // The presenter is attached to a plain Activity, not the search screen, so only the stored
        // history is under test.
        val history = SHistoryMaterialPresenter().apply { attachView(Robolectric.buildActivity(android.app.Activity::class.java).setup().get()) }
        var added: SHistoryTable1? = null
        // The third argument receives the stored row. The second, which runs for a repeated
        // search, does nothing here.
        history.addHistory("海报", {}, { added = it })
        waitUntil { added != null }
        var deleted = false
        // The callback sets deleted once the row is removed.
        history.delete(added!!) { deleted = true }
        waitUntil { deleted }
        var stored = listOf<String>()
        // The DAO is read on a separate thread, which is joined before asserting so that stored is
        // filled.
        kotlin.concurrent.thread { stored = getMaterialDatabase().sHistoryDao().getAll().map { it.content } }.join()
        assertFalse(stored.contains("海报"))
    }

    /** The material search's history: a search repeated in a visit is stored as the newest entry. */
    @Test
    fun aRepeatedMaterialSearchIsStoredAsTheNewestEntry() {
        val history = SHistoryMaterialPresenter().apply { attachView(Robolectric.buildActivity(android.app.Activity::class.java).setup().get()) }
        var added = 0
        history.addHistory("文案", {}, { added++ })
        waitUntil { added == 1 }
        history.addHistory("视频", {}, { added++ })
        waitUntil { added == 2 }
        var repeated = false
        // A repeat runs the second argument instead of the third, so the test waits for that.
        history.addHistory("文案", { repeated = true }, {})
        waitUntil { repeated }
        var stored = listOf<String>()
        kotlin.concurrent.thread { stored = getMaterialDatabase().sHistoryDao().getAll().map { it.content } }.join()
        // The repeated search is the last item in getAll, which is the newest position.
        assertEquals("文案", stored.last())
    }

    /** The materials page's search opens on its search box and lists the searches stored before. */
    @Test
    fun theMaterialSearchOpensWithItsStoredSearches() {
        val history = SHistoryMaterialPresenter().apply { attachView(Robolectric.buildActivity(android.app.Activity::class.java).setup().get()) }
        var added = false
        history.addHistory("海报", {}, { added = true })
        waitUntil { added }
        // The screen is opened only after the entry is stored.
        val search = open(MetarialSearchActivity::class.java)
        assertEquals("搜索", search.findViewById<TextView>(R.id.search_tv).text.toString())
        // The stored entry must appear among the history texts under search_flex.
        waitUntil { textsUnder(search.findViewById(R.id.search_flex)).contains("海报") }
    }
}
