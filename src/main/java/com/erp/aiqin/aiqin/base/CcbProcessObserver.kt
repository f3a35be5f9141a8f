/*
 * Watches the whole app's lifecycle, apart from any single Activity, to keep shared background
 * state, usage-time records and a floating shortcut service up to date. onStart and onStop flip
 * the global IS_BACKGROUND flag. onPause and onResume use mIsPause so that each leaveApp record is
 * followed by one enterApp record. On Android M and later, if overlay permission is granted, the
 * observer shows or starts the floating service on start and broadcasts a hide signal on pause.
 */
package com.erp.aiqin.aiqin.base

import android.os.Build
import android.provider.Settings

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.activity.mainActivityIsActive
import com.erp.aiqin.aiqin.base.service.FloatingClickService

/**
 * 进入应用的类型
 */
var ENTER_APP_TYPE = "-1"
/*
 *     应用是否处于后台：onStop 后为 true，onStart 后为 false
 */
var IS_BACKGROUND = false

/**
 *
 * 当前应用程序是否在后台
 *
 * [IS_BACKGROUND]
 */
fun isBackground() = IS_BACKGROUND

/**
 * 利用lifecycle-process 监听应用程序状态
 * 脱离Activity 的生命周期
 */
class CcbProcessObserver : DefaultLifecycleObserver {

    //是否已处于暂停状态
    private var mIsPause = false

    override fun onStart(owner: LifecycleOwner) {
        LogUtil_d(javaClass.simpleName, "onStart")
        IS_BACKGROUND = false
        // Settings.canDrawOverlays exists only from API 23, so the version check must come first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(PUBLIC_APPLICATION)) {
            try {
                if (FloatingClickService.isServiceRunning(FloatingClickService::class.java)) {
                    // The service is already running, so it is only told to become visible;
                    // otherwise the application starts it. Any exception here is ignored.
                    notifyReceivers("service_is_vissiable", null, "1")
                } else {
                    (PUBLIC_APPLICATION as ErpApplication).startFloatingButtonService()
                }
            } catch(e: Exception){

            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        LogUtil_d(javaClass.simpleName, "onResume")
        // mIsPause is true only after onPause recorded a leave, so resume without an earlier
        // recorded pause logs nothing.
        if (mIsPause) {
            PUBLIC_RECORD_APP_TIME.enterApp(enterAppType = ENTER_APP_TYPE)
            mIsPause = false
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        LogUtil_d(javaClass.simpleName, "onPause")
        //如果当前已经是后台，不需要传送离开的消息
        if (!mIsPause && mainActivityIsActive) {
            PUBLIC_RECORD_APP_TIME.leaveApp()
            mIsPause = true
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(PUBLIC_APPLICATION)) {
                //通知快捷入口隐藏
                LogUtil_d("CcbProcessObserver","=========onStop:")
                // Sends "0" on every pause that has overlay permission, the opposite of the "1"
                // sent from onStart.
                notifyReceivers("service_is_vissiable", null, "0")
            }
        } catch(e: Exception){

        }
    }

    override fun onStop(owner: LifecycleOwner) {
        LogUtil_d(javaClass.simpleName, "onStop")
        // isBackground() reads this flag.
        IS_BACKGROUND = true
    }

}

/**
 * 记录应用时间
 */
val PUBLIC_RECORD_APP_TIME = RecordAppTimeHelper
