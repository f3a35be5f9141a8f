/*
 * Sends a form POST, a JSON POST and GETs through PUBLIC_NETWORK_MANAGER and checks both what
 * reaches the callback and what the server recorded. The URLs name different hosts, yet every
 * request is recorded by the same server, whose routing looks only at the path. Each test polls a
 * local variable with waitUntil before asserting, because callbacks run asynchronously.
 */
package com.velvevo.network

import com.erp.aiqin.aiqin.startServer
import com.erp.aiqin.aiqin.waitUntil
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import erpserver.ErpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's network stack (QiYuNetworkManagerImpl over NetworkManagerImpl2, NetworkCallbackImpl) against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private lateinit var server: ErpServer

    @Before
    fun setUp() {
        // Each test starts a fresh server, which tearDown stops again.
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun formPostGoesToTheConfiguredHostAndTheReplyReachesTheCallback() {
        var result: JSONObject? = null
        // deptName sits inside the server envelope's data, but the test reads it from the top
        // level of result, so successAny receives the unwrapped data.
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.erp.example/api/auth/bizdept", hashMapOf("bizDeptId" to "2001"),
            object : NetworkCallbackImpl(false) {
                override fun successAny(result1: JSONObject) {
                    result = result1
                }
            }, null)
        waitUntil { result != null }
        assertEquals("示例门店", result!!.getString("deptName"))
        val request = server.requestsTo("api/auth/bizdept").single()
        assertEquals("POST", request.method)
        assertEquals("2001", request.params["bizDeptId"])
        // The app sets these headers itself; the test never passes them in.
        assertEquals("android", request.headers["channel"])
        assertEquals("sms_app", request.headers["sysname"])
    }

    @Test
    fun jsonPostSendsTheParamsAsJson() {
        var done = false
        // The server parses only form-urlencoded bodies into params, so this test reads the raw
        // body as JSON.
        PUBLIC_NETWORK_MANAGER.postJson(this, "https://api.erp.example/api/sale/analyze/home/detail/", hashMapOf("soIds" to listOf("2001")),
            object : NetworkCallbackImpl(false) {
                override fun success() {
                    done = true
                }
            }, null)
        waitUntil { done }
        // The URL ends in a slash, and requestsTo trims trailing slashes on both sides, so the
        // lookup still matches.
        val request = server.requestsTo("api/sale/analyze/home/detail").single()
        assertTrue(request.headers["content-type"]!!.startsWith("application/json"))
        assertEquals("2001", JSONObject(request.body).getJSONArray("soIds").getString(0))
    }

    @Test
    fun aPageReplyAndAnErrorReplyTakeTheirOwnCallbacks() {
        var page: JSONObject? = null
        var error: String? = null
        // With no data file, a request that carries pageIndex gets the server's empty page, and
        // its pageSize echoes the one sent.
        PUBLIC_NETWORK_MANAGER.get(this, "https://erp.example/api/so/attachment/list/", hashMapOf("pageIndex" to 1, "pageSize" to 10),
            object : NetworkCallbackImpl(false) {
                override fun successAny(result: JSONObject) {
                    page = result
                }
            }, null)
        // A wrong password makes the server's login answer code 400 with its error message, which
        // the app routes to successError.
        PUBLIC_NETWORK_MANAGER.post(this, "https://android.api.example/api/auth/login", hashMapOf("username" to "store01", "password" to "wrong"),
            object : NetworkCallbackImpl(false) {
                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    error = errorMsg
                }
            }, null)
        waitUntil { page != null && error != null }
        assertEquals(0, page!!.getJSONArray("datas").length())
        // It is 10 and not the server's default of 20 because pageSize was sent.
        assertEquals(10, page!!.getInt("pageSize"))
        assertEquals("用户名或密码错误", error)
        // A GET carries its params in the query string, where the server parses them too.
        assertEquals("GET", server.requestsTo("api/so/attachment/list").single().method)
    }
}
