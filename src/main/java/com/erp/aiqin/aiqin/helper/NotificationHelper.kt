/*
 * Checks whether the app may post notifications and, when it may not, guides the user to the
 * system settings through a dialog. checkNotificationPermission limits how often its dialog
 * appears using a timestamp in shared preferences. The close button of createNotificationDialog
 * stores the current time, and jumpSystemNotificationSetting resets it to 0 before it opens
 * settings. checkOToNotificationPermission shows a dismissible variant on every call and never
 * uses the timestamp. Both dialogs lead to jumpSystemNotificationSetting, which chooses the
 * settings intent by SDK level and shows a hint message when the launch fails.
 */
package com.erp.aiqin.aiqin.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat

import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreLong
import com.velvevo.pub.util.putSharedPreLong
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

import java.util.Date

const val REQUEST_CODE_NOTIFICATION_SETTING = 100
const val SP_CHECK_NOTIFICATION = "sp_check_notification"
/**
 * 校验通知权限
 * @param context Context
 */
fun checkNotificationPermission(context: Context,flag: Boolean = false): Boolean {
    // Returns true when notifications are enabled, and also for 7 days after the user closed the
    // reminder dialog, so a true result does not prove notifications are on.
    var state = false
    NotificationManagerCompat.from(context).apply {
        //返回APP通知权限是否开启
        state = areNotificationsEnabled()
        //权限没有开启
        if (!state) {
            //获取时间戳
            val spTime = getSharedPreLong(SP_CHECK_NOTIFICATION, 0)
            // A stored 0 means the user never declined or the value was reset by a visit to
            // settings, so the dialog is due at once.
            state = if (spTime != 0L){
                // Seven days is 604,800,000 ms; closed 3 days ago gives true with no dialog, while
                // closed 8 days ago gives false and shows the dialog again.
                val nowTime = Date().time
                //判断时间戳是否超过7天
                if (nowTime - spTime >= 7 * 24 * 60 * 60 * 1000L){
                    // The dialog needs an Activity and flag set to true; with the default flag the
                    // function only reports the state.
                    if (context is Activity && flag)
                        createNotificationDialog(context)
                    false
                }else{
                    true
                }
            }else{
                if (context is Activity && flag)
                    createNotificationDialog(context)
                false
            }
        }
    }
    return state
}

fun checkOToNotificationPermission(context: Context,success: () -> Unit = {}): Boolean {
    var state = false
    NotificationManagerCompat.from(context).apply {
        //返回APP通知权限是否开启
        state = areNotificationsEnabled()
        //权限没有开启
        if (!state) {
            // When notifications are off, context must be an Activity or this cast throws
            // ClassCastException. The dialog is shown on every such call and leaves the stored
            // timestamp untouched.
            createOToNotificationDialog(context as  Activity){
                success()
            }
        }
    }
    return state
}

//权限引导
fun createNotificationDialog(activity: Activity){
    val content = LayoutInflater.from(activity).inflate(R.layout.dialog_notification, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(content)
        .create()
    // Back and outside touches do nothing, so the user must choose open or close; only close
    // records the time.
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    // A transparent window background lets the inflated layout's own shape show through.
    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    content.findViewById<TextView>(R.id.textView50)?.text = "开启通知"
    content.findViewById<TextView>(R.id.dialog_notification_open)?.setOnClickListener {
        jumpSystemNotificationSetting(activity)
        dialog.dismiss()
    }
    content.findViewById<TextView>(R.id.dialog_notification_close)?.setOnClickListener {
        dialog.dismiss()
        //写入现在时间到sp中，等到7天后再重新弹出dialog
        val nowTime = Date().time
        putSharedPreLong(SP_CHECK_NOTIFICATION, nowTime)
    }
    dialog.show()
}

//权限引导
fun createOToNotificationDialog(activity: Activity,success: () -> Unit ={}){
    val content = LayoutInflater.from(activity).inflate(R.layout.dialog_notification1, null)
    val dialog = AlertDialog.Builder(activity)
        .setView(content)
        .create()
    // Unlike createNotificationDialog, this one can be dismissed by back or an outside touch, and
    // closing it records nothing.
    dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    content.findViewById<TextView>(R.id.textView50)?.text = "开启通知"
    content.findViewById<TextView>(R.id.dialog_notification_open)?.setOnClickListener {
        jumpSystemNotificationSetting(activity)
        dialog.dismiss()
    }
    content.findViewById<TextView>(R.id.dialog_notification_close)?.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
}

fun jumpSystemNotificationSetting(context: Context){
    // Clearing the timestamp first means that if notifications are still off when the user comes
    // back, checkNotificationPermission prompts again at once.
    putSharedPreLong(SP_CHECK_NOTIFICATION,0)
    try {
        val intent = Intent()
        // API 26 and up uses the platform extras, APIs 20 to 25 use the app_package and app_uid
        // extras, and API 19 opens the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action= Settings.ACTION_APP_NOTIFICATION_SETTINGS;
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, PUBLIC_APPLICATION.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, PUBLIC_APPLICATION.applicationInfo.uid);
        }else if(Build.VERSION.SDK_INT >19){
            intent.action= Settings.ACTION_APP_NOTIFICATION_SETTINGS;
            intent.putExtra("app_package", PUBLIC_APPLICATION.packageName);
            intent.putExtra("app_uid", PUBLIC_APPLICATION.applicationInfo.uid);
        }else if(Build.VERSION.SDK_INT==19){
            intent.action= Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
            intent.data= Uri.fromParts("package", PUBLIC_APPLICATION.packageName, null)
        }
        //欲启动的意图，并且请求码
        if (context is Activity) {
            // From an Activity, REQUEST_CODE_NOTIFICATION_SETTING lets its onActivityResult
            // recognise the return from the settings screen.
            context.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_SETTING);
        }else{
            context.startActivity(intent)
        }
    } catch (e: Exception) {
        // Any launch failure is logged, and the notification_hint text is shown as a dialog when
        // an Activity is available, otherwise as a toast.
        LogUtil_e(e)
        if (context is Activity){
            val content = context.getString(R.string.notification_hint)
            createMsgDialog(context,"温馨提示",content)
        }else{
            showToast(R.string.notification_hint)
        }
    }
}
