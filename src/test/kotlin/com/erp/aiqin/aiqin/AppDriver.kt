package com.erp.aiqin.aiqin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.ComponentName
import com.erp.aiqin.aiqin.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Drives the app as a person would under Robolectric: the launcher from the manifest, then each screen it opens. */
object AppDriver {
    private val application get() = RuntimeEnvironment.getApplication()

    /** Starts the activity that the manifest declares as MAIN/LAUNCHER. */
    fun launch(): Activity {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.packageName)
        val info = application.packageManager.queryIntentActivities(main, 0).single().activityInfo
        return start(main.setComponent(ComponentName(info.packageName, info.name)))
    }

    /** Waits for the screen that is opened next, and starts it. */
    fun next(): Activity {
        val shadow = shadowOf(application)
        waitUntil { shadow.peekNextStartedActivity() != null }
        return start(shadow.nextStartedActivity)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        waitUntil { true }
        return activity
    }

    /** Fills LoginActivity's own fields, ticks the agreement and presses its button. */
    fun logIn(login: LoginActivity, tenant: String, user: String, password: String) {
        login.et_bussiness.editText.setText(tenant)
        login.et_user.editText.setText(user)
        login.et_pwd.editText.setText(password)
        login.ll_protocol_select.setCheck(true)
        login.login.performClick()
    }

    /** The texts a person sees on the screen. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
