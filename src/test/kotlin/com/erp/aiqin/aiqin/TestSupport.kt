package com.erp.aiqin.aiqin

import android.os.Looper
import com.erp.aiqin.aiqin.helper.saveHost
import com.velvevo.network.NetworkManagerImpl2
import erpserver.ErpServer
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds: network replies arrive on OkHttp's threads and are posted to it. */
fun waitUntil(timeoutMs: Long = 10_000, failure: () -> String = { "timed out" }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end, failure)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Runs the main looper until none of the app's requests is in flight and their replies have been handled. */
fun settle() = waitUntil {
    NetworkManagerImpl2.mOkHttpClient.dispatcher().let { it.runningCallsCount() + it.queuedCallsCount() == 0 } && shadowOf(Looper.getMainLooper()).isIdle
}

/** Starts the stand-in backend and points the app's host setting at it. */
fun startServer(): ErpServer = ErpServer().start().also { saveHost(it.baseUrl); forgetLastClick() }

/**
 * The app ignores a dialog or click within 400 ms of the last one (isDoubleClick), keeping that time in a static that
 * outlives a test while Robolectric's clock starts anew with each: each test starts with no recent click.
 */
private fun forgetLastClick() {
    com.velvevo.pub.util.lastClickTime = Long.MIN_VALUE / 2
}

/**
 * Starts the stand-in backend on a copy of its data with some replies replaced ("api/…" to the reply's data), and
 * points the app's host setting at it: for the rules that hang on what the server answers.
 */
fun startServerWith(vararg replies: Pair<String, String>): ErpServer {
    val dir = java.nio.file.Files.createTempDirectory("erp-data").toFile()
    ErpServer.defaultDataDir().copyRecursively(dir)
    for ((path, data) in replies) java.io.File(dir, "$path.json").apply { parentFile.mkdirs() }.writeText(data)
    return ErpServer(dir).start().also { saveHost(it.baseUrl); forgetLastClick() }
}
