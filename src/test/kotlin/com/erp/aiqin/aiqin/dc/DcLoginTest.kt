package com.erp.aiqin.aiqin.dc

import androidx.viewpager.widget.ViewPager
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainDCActivity
import com.erp.aiqin.aiqin.fragment.DcWorkAllFragment
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DcLoginTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** A user with one DC picks it silently with the WMS app id and lands on the DC main screen, one page per menu entry. */
    @Test
    fun aDcUserLogsInToTheDcMainScreenWithItsMenuPages() {
        AppDriver.launch()
        val login = AppDriver.next() as LoginActivity
        AppDriver.logIn(login, "T001", "dc01", "dc123")
        val main = AppDriver.next()

        assertTrue(main is MainDCActivity)
        val select = server.requestsTo("api/auth/bizdept").single().params
        assertEquals("3001", select["bizDeptId"])
        assertEquals("sms_app-wms", select["queryType"])
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { pager.adapter != null }
        assertEquals(4, pager.adapter!!.count)
        assertTrue(server.requestsTo("api/wmsapp/user/menu").isNotEmpty())

        // the work page shows a tile for each child of the menu's work entry (4)
        pager.currentItem = 3
        val work = (main as MainDCActivity).supportFragmentManager.fragments.first { it is DcWorkAllFragment }
        waitUntil { textsUnder(work.requireView()).containsAll(listOf("库存移库", "补货下架", "电子拣选", "补货记录查询")) }
    }
}
