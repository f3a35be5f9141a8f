package com.erp.aiqin.aiqin

import android.os.Looper
import com.erp.aiqin.aiqin.helper.saveHost
import erpserver.ErpServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: network replies arrive on OkHttp's threads and are posted to it. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Starts the stand-in backend and points the app's host setting at it. */
fun startServer(): ErpServer = ErpServer().start().also { saveHost(it.baseUrl) }
