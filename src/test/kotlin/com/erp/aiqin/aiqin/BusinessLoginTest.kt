/*
 * Logs a business user in from the launcher and checks three things: the app picks the user's
 * department for the business app, reaches the business main screen, and builds one pager page per
 * menu tab, four in all, each of them shown.
 */
package com.erp.aiqin.aiqin

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainBEActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessLoginTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aBusinessUserLogsInToTheBusinessMainScreenWithItsMenuTabs() {
        AppDriver.launch()
        val login = AppDriver.next() as LoginActivity

        AppDriver.logIn(login, "T001", "be01", "be123")
        val main = AppDriver.next()
        // The main screen fetches its menu and sets the pager's adapter after it starts, so the
        // test waits for both before reading the pager.
        waitUntil { server.requestsTo("api/besapp/user/menu").isNotEmpty() }
        waitUntil { main.findViewById<ViewPager>(R.id.viewPager).adapter != null }

        assertTrue(main is MainBEActivity)
        val bizdept = server.requestsTo("api/auth/bizdept").single()
        assertEquals("3001", bizdept.params["bizDeptId"])
        assertEquals("sms_app-bes", bizdept.params["queryType"])
        assertEquals(4, main.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // Each bottom tab must be visible, not merely present in the layout.
        val shown = listOf(R.id.navigation_home, R.id.navigation_data, R.id.navigation_work, R.id.navigation_mine)
            .map { main.findViewById<View>(it).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, true, true), shown)
    }
}
