/*
 * Keeps the stack of open pages and the navigation helpers built on it. Every start helper goes
 * through createIntent and then sets a slide transition. The for-result helpers resolve a real
 * Activity first, so the result returns to that page or to the fragment. gotoLoginActivity clears
 * the session, finishes every page in the list, and starts the login page in a fresh task.
 */
package com.velvevo.pub.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.velvevo.pub.R
import java.util.LinkedList

/**
 * 打开中的页面，由VelveVoActivity在onCreate加入、onDestroy移除，最后一个为当前页面
 */
internal val activityList = LinkedList<Activity>()

/**
 * Counts only pages that are based on VelveVoActivity, because only they add themselves to the
 * list.
 */
fun getActivitySize(): Int = activityList.size

/**
 * context本身（或其包装的）是Activity时返回它，否则返回当前页面
 */
fun getCurrentActivity(context: Context): Activity? {
    // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an Activity
    // is found.
    var c: Context? = context
    while (c is ContextWrapper) {
        if (c is Activity) return c
        c = c.baseContext
    }
    // When no Activity is wrapped, for example with the Application, this is the newest page, or
    // null when none is open.
    return activityList.lastOrNull()
}

/**
 * 关闭所有页面
 */
fun clearAllActivity() {
    // Iterates over a copy, so changes to the list during the loop cannot break the iteration.
    ArrayList(activityList).forEach {
        if (!it.isFinishing) it.finish()
    }
    // The list is emptied at once, before the pages' onDestroy runs; their later remove calls then
    // find nothing to remove.
    activityList.clear()
}

private fun createIntent(context: Context, cls: Class<*>, bundle: Bundle?, flags: Int): Intent {
    val intent = Intent(context, cls)
    if (bundle != null) intent.putExtras(bundle)
    // A flags value of 0 adds nothing.
    if (flags != 0) intent.addFlags(flags)
    // A non-Activity context has no task to start into, so the new page gets a task of its own.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

/**
 * 跳转新页面，从右侧进入
 */
fun jumpNewPage(context: Context, cls: Class<*>, bundle: Bundle? = null, flags: Int = 0) {
    context.startActivity(createIntent(context, cls, bundle, flags))
    if (context is Activity) {
        // A transition can only be set on an Activity; a plain context starts the page with the
        // default animation.
        context.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
    }
}

@JvmName("jumpNewPageExt")
fun Context.jumpNewPage(cls: Class<*>, bundle: Bundle? = null, flags: Int = 0) =
    jumpNewPage(this, cls, bundle, flags)

/**
 * 跳转新页面，从左侧进入
 */
fun jumpNewPageFromLeft(context: Context, cls: Class<*>, bundle: Bundle? = null, flags: Int = 0) {
    context.startActivity(createIntent(context, cls, bundle, flags))
    if (context is Activity) {
        context.overridePendingTransition(R.anim.pub_activity_left_in, R.anim.pub_activity_right_out)
    }
}

/**
 * 跳转新页面并关闭当前页面
 */
fun jumpNewPageAndFinish(context: Context, cls: Class<*>, bundle: Bundle? = null, flags: Int = 0) {
    jumpNewPage(context, cls, bundle, flags)
    // The new page is started before this one finishes, and only an Activity context is finished.
    if (context is Activity) context.finish()
}

@JvmName("jumpNewPageAndFinishExt")
fun Context.jumpNewPageAndFinish(cls: Class<*>, bundle: Bundle? = null, flags: Int = 0) =
    jumpNewPageAndFinish(this, cls, bundle, flags)

/**
 * 跳转新页面并等待结果，target为Activity（或其Context）时由它接收onActivityResult
 */
fun jumpNewPageForResult(target: Context, cls: Class<*>, bundle: Bundle? = null, requestCode: Int = 0, flags: Int = 0) {
    // Returns without starting anything when neither target nor the page stack gives an Activity;
    // the intent is built on that Activity, so NEW_TASK is never added here.
    val activity = getCurrentActivity(target) ?: return
    activity.startActivityForResult(createIntent(activity, cls, bundle, flags), requestCode)
    activity.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
}

/**
 * target为Fragment时由Fragment接收onActivityResult
 */
fun jumpNewPageForResult(target: Fragment, cls: Class<*>, bundle: Bundle? = null, requestCode: Int = 0, flags: Int = 0) {
    val activity = target.activity ?: return
    // Started through the Fragment, so the Fragment receives onActivityResult; a detached fragment
    // has no activity, and the call then does nothing.
    target.startActivityForResult(createIntent(activity, cls, bundle, flags), requestCode)
    activity.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
}

@JvmName("jumpNewPageForResultExt")
fun Context.jumpNewPageForResult(cls: Class<*>, bundle: Bundle? = null, requestCode: Int = 0, flags: Int = 0) =
    jumpNewPageForResult(this, cls, bundle, requestCode, flags)

/**
 * 关闭页面，从右侧退出
 */
fun finishAndAnimation(activity: Activity) {
    activity.finish()
    // The exit transition must be set right after finish to replace the default one.
    activity.overridePendingTransition(R.anim.pub_activity_left_in, R.anim.pub_activity_right_out)
}

@JvmName("finishAndAnimationExt")
fun Activity.finishAndAnimation() = finishAndAnimation(this)

/**
 * 清除登录状态（会话）
 */
fun clearLoginState() {
    // An empty session makes the requests stop sending the Cookie header.
    PUBLIC_SESSION_ID = ""
}

/**
 * 清除登录状态，关闭所有页面并打开登录页
 */
fun gotoLoginActivity(activity: Activity?) {
    clearLoginState()
    val context: Context = activity ?: PUBLIC_APPLICATION
    // With no login page configured, the session is still cleared but every open page stays open.
    val loginActivity = PUBLIC_LOGIN_ACTIVITY ?: return
    clearAllActivity()
    val intent = Intent(context, loginActivity)
    // CLEAR_TASK with NEW_TASK makes the login page the only page in its task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
}
