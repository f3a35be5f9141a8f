package com.erp.aiqin.aiqin.mine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * The app's showToast calls Toast.makeText(context, null, …) and puts its text in a custom view: a device accepts
 * that, Robolectric's ShadowToast throws. This shadow (used with @Config(shadows=…)) lets such toasts through and
 * keeps the texts they show, in [texts].
 */
@Implements(Toast::class)
class ToastTexts {
    @RealObject
    private lateinit var real: Toast

    @Implementation
    fun show() {
        fun walk(v: View?) {
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        @Suppress("DEPRECATION")
        walk(real.view)
    }

    companion object {
        val texts = ArrayList<String>()

        @JvmStatic
        @Implementation
        fun makeText(context: Context, text: CharSequence?, duration: Int): Toast = Toast(context).also { it.duration = duration }
    }
}

/**
 * Starts the stand-in backend on a copy of its data with some replies replaced ("api/…" to the reply's data), and
 * points the app's host setting at it: for the rules that hang on what the server answers.
 */
fun startServerWith(vararg replies: Pair<String, String>): erpserver.ErpServer {
    val dir = java.nio.file.Files.createTempDirectory("erp-data").toFile()
    erpserver.ErpServer.defaultDataDir().copyRecursively(dir)
    for ((path, data) in replies) java.io.File(dir, "$path.json").apply { parentFile.mkdirs() }.writeText(data)
    return erpserver.ErpServer(dir).start().also { com.erp.aiqin.aiqin.helper.saveHost(it.baseUrl) }
}
