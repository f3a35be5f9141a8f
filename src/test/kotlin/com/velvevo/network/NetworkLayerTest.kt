/*
 * Runs the app's shared network manager against a local ErpServer and checks the requests that
 * server records. The first test checks that a {"result":"nosession"} reply makes the app log in
 * again with the credentials stored in shared preferences, then reselect the stored dept with a
 * PUT in the new session. The second test checks that a request with the same tag, URL and params
 * as one still in flight is dropped. Replies arrive asynchronously, so each test polls with
 * waitUntil before it asserts.
 */
package com.velvevo.network

import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.putSharedPreString
import erpserver.ErpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Session expiry and in-flight de-duplication in the network layer. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own server and its own list
     * of recorded requests.
     */
    private val server: ErpServer = startServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aNosessionReplyLogsInAgainSilentlyWithTheStoredUserAndReselectsTheDept() {
        // The test later finds these stored values in the re-login as username, password and the
        // tenantid header, and in the dept call as bizDeptId.
        putSharedPreString("sp_user_id", "store01")
        putSharedPreString("sp_user_pwd", "store123")
        putSharedPreString("bussinessCode", "T001")
        putSharedPreString("sp_store_id", "2001")
        putSharedPreString("store_enter_type", "2")
        // The canned reply replaces the whole envelope, so the list call sees nosession rather
        // than a code 200 reply.
        server.reply("api/order/list", """{"result":"nosession"}""")

        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api/order/list/", hashMapOf("pageIndex" to 1), object : NetworkCallbackImpl(false) {}, null)
        // Waiting for the dept call is enough, because it carries the new session cookie and so
        // comes after the login.
        waitUntil { server.requestsTo("api/auth/bizdept").isNotEmpty() }

        // single() also fails if the re-login ran more than once.
        val login = server.requestsTo("api/auth/login").single()
        assertEquals("store01", login.params["username"])
        assertEquals("store123", login.params["password"])
        assertEquals("T001", login.headers["tenantid"])
        val bizdept = server.requestsTo("api/auth/bizdept").single()
        assertEquals("PUT", bizdept.method)
        assertEquals("2001", bizdept.params["bizDeptId"])
        assertEquals("sms_app-bes", bizdept.params["queryType"])
        assertTrue(PUBLIC_SESSION_ID.startsWith("SESSION="))
        assertEquals(PUBLIC_SESSION_ID, bizdept.headers["cookie"]) // the dept is chosen in the new session
        // A count of one shows the list request was not sent again after the new session was set
        // up.
        assertEquals(1, server.requestsTo("api/order/list").size) // the failed request is not retried
    }

    @Test
    fun anIdenticalRequestFromTheSameTagIsDroppedWhileTheFirstIsInFlight() {
        var replies = 0
        val callback = object : NetworkCallbackImpl(false) {
            override fun successAny(result: JSONObject) {
                replies++
            }
        }
        val url = "https://erp.example/api/order/list/"
        // The second call matches the first in tag, URL and params, so it is dropped; the third
        // differs by pageIndex and goes out.
        PUBLIC_NETWORK_MANAGER.get(this, url, hashMapOf("pageIndex" to 1), callback, null)
        PUBLIC_NETWORK_MANAGER.get(this, url, hashMapOf("pageIndex" to 1), callback, null)
        PUBLIC_NETWORK_MANAGER.get(this, url, hashMapOf("pageIndex" to 2), callback, null)
        waitUntil { replies == 2 }
        // Once the first request has answered, the same request is accepted again, which gives the
        // third reply.
        PUBLIC_NETWORK_MANAGER.get(this, url, hashMapOf("pageIndex" to 1), callback, null)
        waitUntil { replies == 3 }

        assertEquals(listOf("1", "1", "2"), server.requestsTo("api/order/list").map { it.params["pageIndex"] }.sortedBy { it })
    }
}
