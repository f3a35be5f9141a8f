/*
 * Keeps a draggable overlay button on screen while the service lives. onCreate registers for
 * broadcasts and adds the view, onStartCommand shows it again, and receive shows or hides it on
 * NOTIFY_SERVICE_VIEW_IS_VISIIABLE messages. The view, its WindowManager and the shared
 * LayoutParams are kept in fields so that onDestroy can remove the view. A touch that never
 * crosses the drag threshold counts as a tap and opens the AI assistant page. A touch that crosses
 * it moves the window instead.
 */
package com.erp.aiqin.aiqin.base.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.Receiver
import com.velvevo.pub.util.registerReceivers
import com.velvevo.pub.util.removeReceivers

/**
 * 企语AI助手的悬浮按钮（需要“悬浮窗”权限）：应用在前台时显示，点击打开AI助手页面；
 * 通过 NOTIFY_SERVICE_VIEW_IS_VISIIABLE 消息显示（"1"）或隐藏（其它）
 */
class FloatingClickService : Service(), Receiver {
    /**
     * All three fields stay null when overlay permission is missing, so later visibility changes
     * and the removal in onDestroy do nothing.
     */
    private var mWindowManager: WindowManager? = null
    private var mFloatView: ImageView? = null
    private var mLayoutParams: WindowManager.LayoutParams? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        registerReceivers(this)
        showFloatingView()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start request shows the button again, undoing a GONE set through receive.
        mFloatView?.visibility = View.VISIBLE
        return super.onStartCommand(intent, flags, startId)
    }

    override fun receive(type: String, list: List<String>?, str: String, index: Int, any: Any?) {
        if (type == NOTIFY_SERVICE_VIEW_IS_VISIIABLE) {
            // Only the exact string "1" shows the button; any other value, including an empty one,
            // hides it.
            mFloatView?.visibility = if (str == "1") View.VISIBLE else View.GONE
        }
    }

    private fun showFloatingView() {
        // Before API 23 this permission is granted at install, so the check runs only on newer
        // versions. Without the permission no view is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            return
        }
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val density = resources.displayMetrics.density
        val params = WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            format = PixelFormat.RGBA_8888
            // Not focusable, so key input stays with the app below; not touch-modal, so touches
            // outside the button reach other windows.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            gravity = Gravity.START or Gravity.TOP
            width = (50 * density).toInt()
            height = (50 * density).toInt()
            // The button starts at the right edge, halfway down: at density 3 on a 1080 px wide
            // screen it is 150 px wide and x is 930.
            x = resources.displayMetrics.widthPixels - width
            y = resources.displayMetrics.heightPixels / 2
        }
        val floatView = ImageView(this)
        floatView.setImageResource(R.drawable.shape_floating_click_service)
        floatView.setOnTouchListener(object : View.OnTouchListener {
            private var lastX = 0f
            private var lastY = 0f
            private var moved = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX
                        lastY = event.rawY
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - lastX
                        val dy = event.rawY - lastY
                        // The threshold is 5 dp per axis (15 px at density 3). lastX and lastY are
                        // not updated below it, so small moves add up and the first real step
                        // jumps by the whole offset.
                        if (moved || Math.abs(dx) > 5 * density || Math.abs(dy) > 5 * density) {
                            moved = true
                            // params is the same object stored in mLayoutParams, so the new
                            // position is kept between drags.
                            params.x += dx.toInt()
                            params.y += dy.toInt()
                            windowManager.updateViewLayout(v, params)
                            lastX = event.rawX
                            lastY = event.rawY
                        }
                    }
                    // A release without any drag opens the assistant. Returning true below
                    // consumes the whole gesture, so no click listener is needed.
                    MotionEvent.ACTION_UP -> if (!moved) {
                        openAIService()
                    }
                }
                return true
            }
        })
        windowManager.addView(floatView, params)
        mWindowManager = windowManager
        mFloatView = floatView
        mLayoutParams = params
    }

    /**
     * 打开AI助手（与设置页“AI助手”打开的是同一页面）
     */
    private fun openAIService() {
        gotoWebviewActivity(this, "https://agent.dingtalk.com/copilot?code=YOUR_AGENT_CODE")
    }

    override fun onDestroy() {
        removeReceivers(this)
        try {
            // removeView throws if the view is not attached to the window manager, so the call is
            // wrapped.
            mFloatView?.let { mWindowManager?.removeView(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mFloatView = null
        super.onDestroy()
    }

    companion object {
        /**
         * 服务是否正在运行
         */
        @JvmStatic
        fun isServiceRunning(serviceClass: Class<*>): Boolean {
            val manager = PUBLIC_APPLICATION.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                // Compares fully qualified class names; the first match returns true, and no match
                // returns false.
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }
}
