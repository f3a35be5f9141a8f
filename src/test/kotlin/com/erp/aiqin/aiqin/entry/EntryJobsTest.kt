package com.erp.aiqin.aiqin.entry

import com.erp.aiqin.aiqin.open
import com.erp.aiqin.aiqin.lastToast
import com.erp.aiqin.aiqin.nextScreen
import com.erp.aiqin.aiqin.confirmDialog
import com.erp.aiqin.aiqin.rowWith
import android.content.Intent
import android.widget.TextView
import com.erp.aiqin.aiqin.AppDriver
import com.erp.aiqin.aiqin.activity.LoginActivity
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.activity.ServerSettingActivity
import com.erp.aiqin.aiqin.activity.StoreBeActivity
import com.erp.aiqin.aiqin.activity.StoreBeFragment
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.helper.getHost
import com.erp.aiqin.aiqin.helper.saveHost
import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.getSharedPreString
import kotlinx.android.synthetic.main.activity_server_setting.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.fragment_store.*
import android.app.Activity
import android.os.Looper
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.AllowLoginActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.onlycode.ProScanActivity
import com.velvevo.application.zxing.activity.CaptureFragment
import com.erp.aiqin.aiqin.activity.home.shangjia.LogoutApplyActivity
import com.erp.aiqin.aiqin.activity.home.shangjia.LogoutMainActivity
import com.erp.aiqin.aiqin.activity.home.shangjia.LogoutReasonSelectActivity
import com.erp.aiqin.aiqin.fragment.Home2Fragment
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import android.widget.EditText
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The entry jobs (unit choice, server setting, logout), each through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class EntryJobsTest {
    private val server = startServer()

    @After
    fun tearDown() = server.stop()

    /** The host typed on the server-setting screen is stored, and the app's next request goes there. */
    @Test
    fun theHostSavedOnTheServerScreenReceivesTheNextLogin() {
        saveHost("http://127.0.0.1:9/api")
        val setting = open(ServerSettingActivity::class.java)
        assertEquals("http://127.0.0.1:9/api", setting.dd_host.editText.text.toString())
        // its scan button opens the scanner, whose capture view goes into its frame
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        setting.host_scan.performClick()
        val scanner = AppDriver.next() as ScanActivity
        assertTrue(scanner.supportFragmentManager.findFragmentById(R.id.fl_scan) is CaptureFragment)

        setting.dd_host.editText.setText("  ${server.baseUrl} ")
        setting.btn_save.performClick()

        assertEquals("保存成功", lastToast())
        assertTrue(setting.isFinishing)
        var host = ""
        getHost { host = it }
        assertEquals(server.baseUrl, host)

        val login = open(LoginActivity::class.java)
        AppDriver.logIn(login, "T001", "store01", "store123")
        waitUntil { server.requestsTo("api/auth/login").isNotEmpty() }
    }

    /** The logout button calls api/auth/logout with the session, clears it and opens the login screen. */
    @Test
    fun logoutCallsTheServerForgetsTheSessionAndShowsLogin() {
        PUBLIC_SESSION_ID = "SESSION=abc"
        val setting = open(SettingActivity::class.java)

        setting.btn_logout.performClick()
        waitUntil { server.requestsTo("api/auth/logout").isNotEmpty() }
        waitUntil { PUBLIC_SESSION_ID.isEmpty() }

        assertTrue(server.requestsTo("api/auth/logout").single().headers["cookie"].orEmpty().contains("SESSION=abc"))
        assertEquals(LoginActivity::class.java.name, nextScreen())
    }

    /** The unit picker lists the stores from api/auth/bizdepts; tapping one selects it and opens the store main screen. */
    @Test
    fun pickingAStoreSelectsItAndOpensTheStoreMainScreen() {
        val picker = open(StoreBeActivity::class.java, Intent().putExtra("roleType", "2"))
        val fragment = picker.supportFragmentManager.fragments.single() as StoreBeFragment
        waitUntil { fragment.list.size == 2 }
        assertEquals(null, server.requestsTo("api/auth/bizdepts").single().params["queryType"])

        rowWith(fragment.recycler.getRecyclerView(), "第二门店").performClick()
        waitUntil { server.requestsTo("api/auth/bizdept").isNotEmpty() }
        waitUntil { getSharedPreString("sp_store_id", "") == "2002" }

        val select = server.requestsTo("api/auth/bizdept").single()
        assertEquals("PUT", select.method)
        assertEquals("2002", select.params["bizDeptId"])
        assertFalse(select.params.containsKey("queryType"))
        assertEquals("S2002", getSharedPreString("store_code", ""))
        waitUntil { true }
        assertEquals(MainActivity::class.java.name, nextScreen())
    }

    /** A store name searched in the unit picker reaches api/auth/bizdepts whole, & and + included. */
    @Test
    fun aStoreNameWithAmpersandAndPlusIsSearchedAsTyped() {
        // the picker is closed at the end, so it stops hearing the later cases' broadcasts
        val screen = org.robolectric.Robolectric.buildActivity(StoreBeActivity::class.java, Intent().putExtra("roleType", "2")).setup()
        try {
            val fragment = screen.get().supportFragmentManager.fragments.single() as StoreBeFragment
            waitUntil { fragment.list.size == 2 }

            val search = fragment.et_search.getEditText()
            search.setText("A&B+店")
            search.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
            waitUntil { server.requestsTo("api/auth/bizdepts").size == 2 }
            assertEquals("A&B+店", server.requestsTo("api/auth/bizdepts").last().params["condition"])
        } finally {
            screen.destroy()
        }
    }

    /** A PC-login QR code scanned on the home page is looked up, and approving it confirms the PC session. */
    /** Self-registration is offered only before its cut-off date (checkTimeIsUp), which has passed. */
    @Test
    fun afterTheCutOffDateTheLoginScreenOffersNoRegistration() {
        val login = open(LoginActivity::class.java)
        assertFalse(login.findViewById<TextView>(R.id.tv_register).isShown)
    }

    @Test
    fun approvingAScannedPcLoginQrConfirmsTheSession() {
        val login = open(LoginActivity::class.java)
        AppDriver.logIn(login, "T001", "store01", "store123")
        val main = AppDriver.next() as MainActivity
        val home = main.supportFragmentManager.fragments.first { it is Home2Fragment }

        // the home scan button opens the scanner for the page, which hands back what it read
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        home.requireView().findViewById<android.view.View>(R.id.home_toolbar_scan).performClick()
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(ProScanActivity::class.java.name, scan.intent.component!!.className)
        open(ProScanActivity::class.java, scan.intent)
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("oc_value", "https://pc.erp.example/login?uuid=abc&t=1"))
        waitUntil { server.requestsTo("api/user/scanLogin").isNotEmpty() }
        assertEquals("https://pc.erp.example/login?uuid=abc&t=1", server.requestsTo("api/user/scanLogin").single().params["scanUrl"])
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className == AllowLoginActivity::class.java.name }

        val allow = open(AllowLoginActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        allow.findViewById<android.view.View>(R.id.scan_login_on).performClick()
        waitUntil { server.requestsTo("api/user/scanLogin/confirm").isNotEmpty() }
        val confirm = server.requestsTo("api/user/scanLogin/confirm").single().params
        assertEquals(mapOf("token" to "tok-9", "loginId" to "store01", "password" to "store123"), confirm)
        waitUntil { allow.isFinishing }
    }

    /** Cancelling the account walks the three screens, forgets the user, and login then refuses cs01. */
    @Test
    fun aCancelledAccountCanNoLongerLogIn() {
        putSharedPreString("sp_user_id", "cs01")
        putSharedPreString("sp_user_pwd", "secret")  // the password cs01 logged in with
        val main = open(LogoutMainActivity::class.java)
        assertEquals("cs01", main.findViewById<TextView>(R.id.account_tv).text.toString())
        main.findViewById<EditText>(R.id.code_et).setText("secret")
        main.findViewById<android.view.View>(R.id.next).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals(LogoutApplyActivity::class.java.name, nextScreen())

        val apply = open(LogoutApplyActivity::class.java)
        apply.findViewById<android.view.View>(R.id.next).performClick()
        assertEquals(LogoutReasonSelectActivity::class.java.name, nextScreen())

        val reason = open(LogoutReasonSelectActivity::class.java)
        reason.findViewById<android.view.View>(R.id.reason2_cl).performClick()
        assertTrue(reason.findViewById<TextView>(R.id.confirm).isEnabled)
        Thread.sleep(450) // the app ignores a dialog asked for within 400 ms of another
        reason.findViewById<android.view.View>(R.id.confirm).performClick()
        confirmDialog()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertTrue(getSharedPreBoolean("isRegistAccount", false))
        assertEquals("", getSharedPreString("sp_user_id", "x"))

        val login = open(LoginActivity::class.java)
        AppDriver.logIn(login, "T001", "cs01", "cs123")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("您的账号已注销，请登录正确的账号！", lastToast())
        assertTrue(server.requestsTo("api/auth/login").isEmpty())
    }

    /** Cancelling the account with a password other than the one the user logged in with stops at the password screen. */
    @Test
    fun aWrongPasswordDoesNotOpenTheAccountCancellation() {
        putSharedPreString("sp_user_id", "cs01")
        putSharedPreString("sp_user_pwd", "cs123")
        val main = open(LogoutMainActivity::class.java)
        main.findViewById<EditText>(R.id.code_et).setText("cs124")
        main.findViewById<android.view.View>(R.id.next).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals("密码不正确！", lastToast())
        assertEquals(null, nextScreen())
    }
}
