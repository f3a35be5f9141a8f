// Stand-in for the Tencent X5/TBS SDK (com.tencent.smtt.sdk). Maven Central serves
// com.tencent.tbs:tbssdk:44286 only, which no longer has QbSdk.openFileReader that the app calls.
// Only the members the app calls.
package com.tencent.smtt.sdk

import android.content.Context

/**
 * The X5 file reader. No X5 core is installed here (it would be downloaded at run time), so no
 * file can be opened with it: canOpenFile answers false and openFileReader opens nothing.
 */
object QbSdk {

    /** Version of the installed mini QQ browser; "" when none is installed. */
    @JvmStatic
    fun getMiniQBVersion(context: Context): String = ""

    /** Opens [filePath] in the X5 reader; returns a negative code when it cannot. */
    @JvmStatic
    fun openFileReader(
        context: Context,
        filePath: String?,
        extras: HashMap<String, String>?,
        callback: ValueCallback<String>?
    ): Int = -1

    /** Tells [callback] whether the X5 reader can open [fileName]. */
    @JvmStatic
    fun canOpenFile(context: Context, fileName: String, callback: ValueCallback<Boolean>?) {
        callback?.onReceiveValue(false)
    }
}
