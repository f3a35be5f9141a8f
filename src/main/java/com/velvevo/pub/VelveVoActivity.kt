/*
 * Base page that hooks every screen into the shared utilities: it adds itself to activityList and
 * the receiver list on create, and removes both on destroy. After onCreate it posts doTimeTask
 * once to the main thread. It hides the soft keyboard on taps outside the focused EditText, and
 * forwards permission results to onPermissionsResult. The status-bar helpers each set the window
 * flags, system UI visibility and bar color together, and each overwrites the visibility flags the
 * others set.
 */
package com.velvevo.pub

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.Receiver
import com.velvevo.pub.util.activityList
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.onPermissionsResult
import com.velvevo.pub.util.registerReceivers
import com.velvevo.pub.util.removeReceivers

/**
 * 页面基类：加入页面栈、注册消息接收，onCreate之后执行doTimeTask
 */
abstract class VelveVoActivity : AppCompatActivity(), Receiver {

	/**
	 * Main-looper handler for the posted doTimeTask; onDestroy clears it, so a page destroyed
	 * before the post runs never loads.
	 */
	private val mHandler = Handler(Looper.getMainLooper())
	private var isAutoHideSoftInput = true

	/**
	 * 点击输入框以外的地方时是否自动收起软键盘，默认收起
	 */
	fun setIS_AUTO_HIDE_SOFT_INPUT(isAutoHide: Boolean) {
		isAutoHideSoftInput = isAutoHide
	}

	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		val focus = currentFocus
		// Acts only on the first touch of a gesture, and only while an EditText holds focus, so
		// moves and lifts never hide the keyboard.
		if (isAutoHideSoftInput && ev?.action == MotionEvent.ACTION_DOWN && focus is EditText) {
			val rect = Rect()
			focus.getGlobalVisibleRect(rect)
			// Both the visible rect and the raw coordinates are in screen space; a tap inside the
			// focused field keeps the keyboard open.
			if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
				hideKeyboard(focus)
			}
		}
		// The touch is always passed on, so the tap still reaches the view under it after the
		// keyboard is hidden.
		return super.dispatchTouchEvent(ev)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		LogUtil_d(javaClass.simpleName, javaClass.simpleName + "-onCreate")
		// The page is appended last, which makes it the current page for getCurrentActivity until
		// a newer page is created.
		activityList.add(this)
		// Registered here and removed in onDestroy, so receivers live as long as the page.
		registerReceivers(this)
		// Posted, so it runs after the subclass's onCreate has set the content view.
		mHandler.post {
			// A subclass that calls finish() in its own onCreate skips the load.
			if (!isFinishing) {
				doTimeTask()
			}
		}
	}

	/**
	 * onCreate之后在主线程执行一次，用于加载数据
	 */
	open fun doTimeTask() {}

	/**
	 * 返回：关闭当前页面
	 */
	open fun clickBack() {
		finishAndAnimation()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Codes that checkPermission did not issue make onPermissionsResult return false, and that
		// result is ignored here.
		onPermissionsResult(requestCode, grantResults)
	}

	/**
	 * 全屏，隐藏状态栏
	 */
	fun changeFullscreen() {
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
	}

	/**
	 * 透明状态栏，内容延伸到状态栏下；isDarkText为true时状态栏文字为深色
	 */
	fun changeTransparent(isDarkText: Boolean = false) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			// LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the
			// reported insets from changing when the bars show or hide.
			var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			// The light-status-bar flag exists only from M, so on older versions the bar text
			// stays light even when isDarkText is true.
			if (isDarkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			}
			window.decorView.systemUiVisibility = flags
			window.statusBarColor = Color.TRANSPARENT
		}
	}

	/**
	 * 浅色状态栏：状态栏为color，文字为深色
	 */
	fun changeLightBar(color: Int) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Dark text is readable on the light bar, so the given color is kept.
				window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
				window.statusBarColor = color
			} else {
				// Before M the text stays white, so the bar is darkened to keep it readable.
				window.statusBarColor = Color.BLACK
			}
		}
	}

	/**
	 * 状态栏为color，文字为浅色
	 */
	fun changeStatusBar(color: Int = Color.BLACK) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			// Resetting to VISIBLE clears the light-bar and layout flags that changeTransparent or
			// changeLightBar may have set.
			window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
			window.statusBarColor = color
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Removes the pending doTimeTask if it has not run yet.
		mHandler.removeCallbacksAndMessages(null)
		removeReceivers(this)
		// Removal comes last, so the page stays in the list while its receivers are being removed.
		activityList.remove(this)
	}
}
