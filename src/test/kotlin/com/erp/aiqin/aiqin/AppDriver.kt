package com.erp.aiqin.aiqin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import android.content.ComponentName
import android.Manifest
import android.net.Uri
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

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
        val intent = shadow.nextStartedActivity
        checkNotNull(intent.component) { "the next screen's intent names no activity: $intent" }
        return start(intent)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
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
    fun texts(activity: Activity): List<String> = textsUnder(activity.window.decorView)
}

/** Starts [cls] as the app would, with [intent]'s extras, and lets its first requests come back. */
fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T {
    val activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
    settle()
    return activity
}

/** The text a toast shows: the app's showToast puts it in a custom view. */
@Suppress("DEPRECATION")
private fun textOf(toast: Toast): String? = toast.view?.findViewById<TextView>(R.id.toast_name)?.text?.toString()

/** The text of the latest toast, or null. */
fun lastToast(): String? = ShadowToast.getLatestToast()?.let { textOf(it) ?: ShadowToast.getTextOfLatestToast() }

/** The texts of every toast shown so far in this test. */
fun toastTexts(): List<String> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.mapNotNull { textOf(it) }

/** The class of the next screen the app asked to start, or null. */
fun nextScreen(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

/** Presses the confirm button of the app's message dialog (createMsgDialog) now on screen (a loading dialog may be above it). */
fun confirmDialog() {
    ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.dialog_confirm) != null }
        .findViewById<View>(R.id.dialog_confirm).performClick()
}

/** The visible texts under [view]. */
fun textsUnder(view: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}

/** Lays [list] out at phone size, so that its rows are bound as on a device (Robolectric lays lists out lazily). */
fun layOut(list: RecyclerView): RecyclerView {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list
}

/**
 * The row of [list] showing [text], for a finger to tap, once the list shows it: a list's load-more footer counts as a
 * row before its first page comes back, so a row count alone does not tell.
 */
fun rowWith(list: RecyclerView, text: String): View {
    var row: View? = null
    waitUntil(failure = { "no row shows $text among ${list.adapter?.itemCount ?: 0} items" }) {
        row = (0 until maxOf(list.adapter?.itemCount ?: 0, 1)).firstNotNullOfOrNull { position ->
            list.scrollToPosition(position)
            layOut(list)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> textsUnder(r).any { it.contains(text) } }
        }
        row != null
    }
    return row!!
}

/** Waits until the list [id] within [root] shows a row with [text], and returns the row. */
fun rowShowing(root: View, id: Int, text: String): View = rowWith(recyclerIn(root.findViewById(id)), text)

/** The same on [screen]. */
fun rowShowing(screen: Activity, id: Int, text: String): View = rowShowing(screen.window.decorView, id, text)

/** Row [position] of the list as its own adapter binds it. */
fun RecyclerView.row(position: Int): View {
    @Suppress("UNCHECKED_CAST")
    val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = a.createViewHolder(this, a.getItemViewType(position))
    a.bindViewHolder(holder, position)
    return holder.itemView
}

/** The RecyclerView inside [root] (a VelveVoRecyclerView wraps one), or [root] itself. */
fun recyclerIn(root: View): RecyclerView {
    if (root is RecyclerView) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) {
        val found = runCatching { recyclerIn(root.getChildAt(i)) }.getOrNull()
        if (found != null) return found
    }
    throw NoSuchElementException("no RecyclerView")
}

/** Waits until the list [id] within [root] shows [count] rows or more, lays it out, and returns it. */
fun rowsOf(root: View, id: Int, count: Int = 1): RecyclerView {
    val list = recyclerIn(root.findViewById(id))
    waitUntil { (list.adapter?.itemCount ?: 0) >= count }
    return layOut(list)
}

/** Presses the row at [position] of the list [id] as a person would. */
fun clickRow(activity: Activity, id: Int, position: Int = 0) {
    rowsOf(activity.window.decorView, id, position + 1).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Points the app's picture uploads (the OSS settings it keeps after login) at a loopback port where nothing listens. */
fun uploadsGoNowhere() {
    for ((key, value) in listOf("accessKeyId" to "AK", "accessKeySecret" to "SK", "bucketName" to "bkt",
            "ossProductApplyAccessKeyId" to "AK", "ossProductApplyAccessKeySecret" to "SK", "ossProductApplyBucketName" to "bkt",
            "endpoint" to "http://127.0.0.1:1")) putSharedPreString(key, value)
}

/** Takes 从相册选择照片 in the photo dialog on screen, with the permissions allowed, and picks a small picture in the gallery [screen] opens. */
fun pickPicture(screen: Activity) {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.dialog_second) != null }
        .findViewById<View>(R.id.dialog_second).performClick()
    val gallery = shadowOf(screen).nextStartedActivityForResult
    val picture = java.io.File(screen.cacheDir, "picked.jpg")
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture)
    shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
}

/** Whether the photo dialog (拍照 / 从相册选择照片) is on screen. */
fun photoDialogShown(): Boolean = ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<View>(R.id.dialog_second) != null }

/**
 * Picks a picture for the one empty slot of [grid] on [screen], and waits until its failed upload leaves a new empty
 * slot there, which offers the photo choice again.
 */
fun pictureFailsAndLeavesAnEmptySlot(screen: Activity, grid: ViewGroup) {
    val slot = grid.getChildAt(0)
    slot.findViewById<View>(R.id.upload_photo).performClick()
    pickPicture(screen)
    waitUntil { grid.childCount == 1 && grid.getChildAt(0) !== slot }
    grid.getChildAt(0).findViewById<View>(R.id.upload_photo).performClick()
    check(photoDialogShown()) { "the new slot does not offer the photo choice" }
}
