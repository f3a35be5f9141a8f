/*
 * Exercises the store's browsing screens against a stub server. Covered are the home feed after
 * login, keyword search, deleting a search history entry, a category's products and their filter,
 * a category picker whose second-level request fails, and three paged lists. Most cases read
 * recorded request parameters and the texts under a list's rows. Some need extra control of
 * timing: the local settle advances the main looper's clock, and the failing-picker case watches
 * the HTTP client's dispatcher so the error reply lands between two requests.
 */
package com.erp.aiqin.aiqin.entry

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.RadioButton
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.ProCategoryActivity
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.SearchActivity
import com.erp.aiqin.aiqin.activity.home.CollectListActivity
import com.erp.aiqin.aiqin.activity.home.ShortageGoodsActivity
import com.erp.aiqin.aiqin.activity.home.StockCheckActivity
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity
import com.erp.aiqin.aiqin.database.search.getCcbDatabase
import com.erp.aiqin.aiqin.fragment.Home2Fragment
import com.erp.aiqin.aiqin.fragment.Home2FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.erp.aiqin.aiqin.fragment.TypeFragment
import com.erp.aiqin.aiqin.layOut
import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.recyclerIn
import com.erp.aiqin.aiqin.rowsOf
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.network.NetworkManagerImpl2
import kotlinx.android.synthetic.main.activity_search.search_flex
import kotlinx.android.synthetic.main.activity_search.search_tv
import kotlinx.android.synthetic.main.activity_search.toolbar_search1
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlin.concurrent.thread

/** The store's browsing jobs (home feed, search, category, stock lists), through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    /**
     * A fresh server is made for each test method and stopped in tearDown.
     */
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** Lets what the screen posted for later (a delayed build) run. */
    private fun settle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** After login the home page asks whether its materials changed, loads them and lists the promoted products. */
    @Test
    fun theHomeFeedListsThePromotedProducts() {
        val login = open(LoginActivity::class.java)
        AppDriver.logIn(login, "T001", "store01", "store123")
        val main = AppDriver.next() as MainActivity
        // The home page is found among the main activity's fragments by type; first fails if it is
        // absent.
        val home = main.supportFragmentManager.fragments.first { it is Home2Fragment } as Home2Fragment
        waitUntil { server.requestsTo("api/home/product/promotion").isNotEmpty() }
        // Each of these must have been sent exactly once by the time the promotion request is
        // recorded.
        assertEquals(1, server.requestsTo("api/home/getMaterialModifyTime").size)
        assertEquals(1, server.requestsTo("api/home/product").size)

        waitUntil { home.childFragmentManager.fragments.isNotEmpty() }
        // The first child fragment's list holds the default tab's products.
        val all = recyclerIn(home.childFragmentManager.fragments.first().requireView())
        waitUntil { (all.adapter?.itemCount ?: 0) >= 1 }
        // layOut lays the recycler out so its row views exist before their texts are read.
        assertTrue(textsUnder(layOut(all)).contains("感冒灵颗粒"))

        // the 热卖商品 tab lists the hot products
        assertEquals(1, server.requestsTo("api/home/product/hot").size)
        home.requireView().findViewById<View>(R.id.home_cl_hot).performClick()
        // The third child fragment exists only after the hot tab is clicked, and it is taken by
        // index 2 from the pager adapter's list.
        waitUntil { home.childFragmentManager.fragments.size == 3 }
        val hot = recyclerIn((home.requireView().findViewById<ViewPager>(R.id.home_view_pager).adapter as Home2FragmentPagerAdapter).fragmentList[2].requireView())
        waitUntil { (hot.adapter?.itemCount ?: 0) >= 1 }
        assertTrue(textsUnder(layOut(hot)).contains("维生素C片"))
    }

    /** A typed keyword is sent to the elastic search and its products are listed. */
    @Test
    fun aSearchListsTheProductsOfTheKeyword() {
        val search = open(SearchActivity::class.java)
        // Typing alone sends the keyword suggestion request, with no click.
        search.toolbar_search1.editText.setText("感冒")
        waitUntil { server.requestsTo("api/elastic/search/product/keywords").isNotEmpty() }
        assertEquals("感冒", server.requestsTo("api/elastic/search/product/keywords").single().params["keyWord"])

        // The search button sends the full search with the keyword as filter.
        search.search_tv.performClick()
        waitUntil { server.requestsTo("api/elastic/search").isNotEmpty() }
        assertEquals("感冒", server.requestsTo("api/elastic/search").single().params["filter"])
        val list = rowsOf(search.window.decorView, R.id.recycler, 2)
        assertTrue(textsUnder(list).contains("感冒灵颗粒"))
        // After the search the button reads 取消.
        assertEquals("取消", search.search_tv.text.toString())
    }

    /** A new search's history entry, deleted in the same visit, is gone from the stored history too. */
    @Test
    fun aNewSearchDeletedFromTheHistoryIsGoneFromTheStore() {
        val search = open(SearchActivity::class.java)
        search.toolbar_search1.editText.setText("板蓝根")
        search.search_tv.performClick()
        // The chip is looked up afresh on each call because the history views are rebuilt, so a
        // held reference could go stale.
        val chip = { (0 until search.search_flex.childCount).map { search.search_flex.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_name).text == "板蓝根" } }
        waitUntil { chip() != null }
        // A long click and then a click delete the entry, and the chip must then disappear.
        chip()!!.performLongClick()
        chip()!!.performClick()
        waitUntil { chip() == null }
        var stored = listOf<String>()
        // The stored history is read on a separate thread and joined, so stored is filled before
        // the assertion.
        thread { stored = getCcbDatabase().sHistoryDao().getAll().map { it.content } }.join()
        assertFalse(stored.contains("板蓝根"))
    }

    /** A category tapped on the category tab lists its products; their filter screen asks for the product properties. */
    @Test
    fun aCategoryListsItsProductsAndOpensTheFilter() {
        val login = open(LoginActivity::class.java)
        AppDriver.logIn(login, "T001", "store01", "store123")
        val main = AppDriver.next() as MainActivity
        main.findViewById<RadioButton>(R.id.navigation_type).performClick()
        val type = main.supportFragmentManager.fragments.first { it is TypeFragment }
        val container = type.requireView().findViewById<ViewGroup>(R.id.container)
        // settle(100) runs inside the wait so the tab's delayed build gets to run; floor0 tags the
        // first built section.
        waitUntil { settle(100); container.findViewWithTag<View>("floor0") != null }
        // The category tab asks for category 01, and exactly once.
        assertEquals("01", server.requestsTo("api/product/category").single().params["categoryCode"])

        val section = container.findViewWithTag<View>("floor0")
        section.findViewById<View>(R.id.all_data).performClick()
        // The click only records an intent; the test takes it and opens the list screen with that
        // same intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TypeProListActivity::class.java.name, next.component!!.className)

        val products = open(TypeProListActivity::class.java, next)
        waitUntil { server.requestsTo("api/elastic/search").isNotEmpty() }
        // The product list searches by the subcategory code 0101 carried in that intent.
        assertEquals("0101", server.requestsTo("api/elastic/search").single().params["categoryCode"])
        assertTrue(textsUnder(rowsOf(products.window.decorView, R.id.recycler, 2)).contains("感冒灵颗粒"))

        products.findViewById<View>(R.id.filtrate_cl).performClick()
        val filter = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProFilterActivity::class.java.name, filter.component!!.className)
        // The filter screen is told where it came from through the from extra.
        assertEquals("TypeProListActivity1", filter.getStringExtra("from"))
        // The property reply is set before the filter screen opens and asks for it.
        server.reply("api/select/productPropertyList", """{"code":200,"data":{"datas":[{"code":"01","name":"处方药","id":"PP1"},{"code":"02","name":"非处方药","id":"PP2"}]}}""")
        val filtering = open(ProFilterActivity::class.java, filter)
        filtering.findViewById<View>(R.id.rl_proProperty).performClick()
        waitUntil { server.requestsTo("api/select/productPropertyList").isNotEmpty() }
        // the property wheel's 确定 takes the row turned to
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.wheel)?.isShown == true }
        // Turning the wheel to index 1 selects the second property, 非处方药, which confirm must copy
        // into the field.
        ShadowDialog.getLatestDialog().findViewById<WheelView>(R.id.wheel).currentItem = 1
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        assertEquals("非处方药", filtering.findViewById<VelveVoEditText>(R.id.proProperty).editText.text.toString())
    }

    /** The clothing category picker still lists a group whose second-level request meets a server error. */
    @Test
    fun aClothCategoryWhoseSubcategoriesFailToLoadIsStillListed() {
        val path = "api/tree/productCategory/second"
        server.reply(path, """{"code":200,"data":[{"id":"G1","code":"01","name":"上衣"}]}""")
        // The activity is started without visible(), so the main-thread tasks can be run by hand
        // below.
        val picker = Robolectric.buildActivity(ProCategoryActivity::class.java, Intent().putExtra("isCloth", true)).create().start().postCreate(null).resume()
        // the groups are asked for and answered, and before the screen handles the answer the server starts failing,
        // so the second-level request that handling sends meets the error
        val calls = NetworkManagerImpl2.mOkHttpClient.dispatcher()
        // Main-thread tasks run one at a time until the groups request is on the client's
        // dispatcher.
        while (calls.runningCallsCount() + calls.queuedCallsCount() == 0) shadowOf(Looper.getMainLooper()).runOneTask()
        // The test sleeps until that call has finished, so its answer is back but not yet handled
        // on the main thread.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) Thread.sleep(10)
        // The error reply is set only now, so the second-level request sent while the answer is
        // handled meets it.
        server.reply(path, """{"code":500,"message":"服务异常"}""")
        // visible() lets the main thread run again and handle the groups answer.
        val groups = picker.visible().get().findViewById<ExpandableListView>(R.id.ex_list)
        // the list takes up its groups when its adapter tells it they changed
        waitUntil { groups.count == 1 }
        // The failed second-level request asked for the children of group G1.
        assertEquals("G1", server.requestsTo(path).last().params["parentId"])
    }

    /** The stock, shortage and favourites lists each load their page and show its products. */
    @Test
    fun theStockShortageAndFavouriteListsShowTheirProducts() {
        // Each screen is paired with the endpoint its list loads from.
        for ((screen, path) in listOf(
            StockCheckActivity::class.java to "api/stock/list",
            ShortageGoodsActivity::class.java to "api/stock/listCheckOut",
            CollectListActivity::class.java to "api/product/collectionProduct",
        )) {
            val activity = open(screen)
            waitUntil { server.requestsTo(path).isNotEmpty() }
            // Each list's first request asks for page 1, and exactly one request is sent.
            assertEquals("1", server.requestsTo(path).single().params["pageIndex"])
            // The screen's simple name is the failure message, so a failing entry of the loop is
            // named.
            assertTrue(screen.simpleName, textsUnder(rowsOf(activity.window.decorView, R.id.recycler, 2)).any { it.contains("感冒灵颗粒") })
        }
    }
}
