package com.erp.aiqin.aiqin

import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.SplashActivity
import com.erp.aiqin.aiqin.fragment.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLauncherChecksForAnUpdateAndAStoreUserLogsInToTheStoreMainScreen() {
        val splash = AppDriver.launch()
        assertTrue(splash is SplashActivity)
        val login = AppDriver.next() as LoginActivity
        assertEquals("ad", server.requestsTo("api/user/version").single().params["platform"])

        AppDriver.logIn(login, "T001", "store01", "store123")
        val main = AppDriver.next()

        assertTrue(main is MainActivity)
        assertEquals("T001", server.requestsTo("api/auth/login").single().headers["tenantid"])
        assertEquals("2001", server.requestsTo("api/auth/bizdept").single().params["bizDeptId"])
        assertEquals(5, main.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)

        // 我的 shows the tiles of the user's menu and the user centre's header, with no service error
        main.findViewById<RadioButton>(R.id.navigation_mine).performClick()
        val mine = (main as MainActivity).supportFragmentManager.fragments.first { it is MineFragment }
        waitUntil { textsUnder(mine.requireView()).containsAll(listOf("培训系统", "会员管理", "商城关闭")) }
        assertTrue(toastTexts().none { it.startsWith("服务异常") })
    }
}
