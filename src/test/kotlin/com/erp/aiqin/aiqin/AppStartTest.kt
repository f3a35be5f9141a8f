package com.erp.aiqin.aiqin

import android.Manifest
import android.widget.RadioButton
import androidx.viewpager.widget.ViewPager
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.SplashActivity
import com.erp.aiqin.aiqin.fragment.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server, which tearDown
     * stops.
     */
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLauncherChecksForAnUpdateAndAStoreUserLogsInToTheStoreMainScreen() {
        val splash = AppDriver.launch()
        assertTrue(splash is SplashActivity)
        val login = AppDriver.next() as LoginActivity
        // By the time the login screen is reached, the launcher has asked for the version exactly
        // once; single() fails on any other count.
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
        // The tiles come from network replies posted to the main looper, so the test waits for
        // them rather than reading the view at once.
        waitUntil { textsUnder(mine.requireView()).containsAll(listOf("培训系统", "会员管理", "商城关闭")) }
        assertTrue(toastTexts().none { it.startsWith("服务异常") })
    }

    @Test
    fun whenTheServerOffersANewerVersionTheLauncherShowsTheUpdateDialogInsteadOfTheLogin() {
        server.reply("api/user/version", """{"code":200,"message":"成功","data":{"version":"1.1","downloadUrl":"https://oss.example/app/erp-1.1.apk"}}""")
        // The permission is granted before the launcher is built, so the launcher runs with
        // storage access already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()  // the launcher (see the case above)
        try {
            waitUntil { server.requestsTo("api/user/version").isNotEmpty() }
            // settle lets the version reply be handled and any request it starts finish, so a
            // missing next screen is not just a reply still in flight.
            settle()
            assertEquals("1.0.0", server.requestsTo("api/user/version").single().params["version"])

            // 1.1 is newer than the installed 1.0.0: the update is offered, and the launcher does not go on to the login
            assertNull(nextScreen())
            assertEquals(listOf("发现新版本", "立即更新"), textsUnder(ShadowDialog.getLatestDialog().window!!.decorView))
        } finally {
            // Destroyed in finally, so the launcher is torn down even when an assertion fails.
            splash.destroy()
        }
    }
}
