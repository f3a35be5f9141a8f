/*
 * Extends ExoPlayer's PlayerView with full-screen, exit and mute buttons taken from its controller
 * layout. The full-screen button toggles between startFullScreen and returnOldState, which share
 * isFullScreen, the saved size and the saved system UI flags, so each exit restores what the
 * preceding entry recorded. Both find the hosting Activity with getActivity and do nothing without
 * one. VideoHelper.switchPlayerView calls initPlayView after attaching the player, which installs
 * the dispatcher and syncs the mute icon with the volume.
 */
package com.erp.aiqin.aiqin.helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * @Description 视频全屏播放控件
 * 继承PlayerView。方便进行切换播放器
 */
class Video2PlayerView : PlayerView {

    /**
     * Property initializers run after super(...) returns, so these lookups search the view tree
     * PlayerView has already built, before the constructor body sets listeners.
     */
    private val fullscreen: ImageView = findViewById(R.id.player_fullscreen)
    private val playerBack: ImageView = findViewById(R.id.player_back)
    private val playerVoice: VelveVoImageState = findViewById(R.id.player_voice)
    private var isFullScreen = false
    /**
     * Measured pixel size saved on entering full screen, e.g. 1080 by 608, and written back as
     * layout params on exit.
     */
    private var playerWidth = 0
    private var playerHeight = 0
    /**
     * Stays -1 until the first startFullScreen saves the view's system UI flags.
     */
    private var uiVisibility = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // 全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // kitkat版本支持全屏
            fullscreen.setOnClickListener {
                // isFullScreen flips only when an Activity was found, so a click without one
                // leaves the icon and state unchanged.
                if (isFullScreen) {
                    returnOldState()
                } else {
                    startFullScreen()
                }
            }
        } else {
            // kikat版本以下不支持全屏
            fullscreen.visibility = View.GONE
        }
        // 退出播放
        playerBack.setOnClickListener {
            // Only a context that is itself an VelveVoActivity works here; wrappers are not
            // unwrapped as in getActivity.
            if (this@Video2PlayerView.context is VelveVoActivity) {
                (this@Video2PlayerView.context as VelveVoActivity).clickBack()
            }
        }
        // 控制声音
        playerVoice.setListener { isChecked ->
            if (isChecked) {
                (player as SimpleExoPlayer).volume = 1f
            } else {
                (player as SimpleExoPlayer).volume = 0f
            }
        }
    }

    private fun startFullScreen() {
        val activity = getActivity(context)
        if (activity != null) {
            // 保存当前状态
            uiVisibility = systemUiVisibility
            // 全屏隐藏底部虚拟按钮
            val flags = (SYSTEM_UI_FLAG_LAYOUT_STABLE // 稳定的
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 隐藏导航栏
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION // 全屏隐藏导航栏
                    or SYSTEM_UI_FLAG_FULLSCREEN // 全屏隐藏状态栏
                    or SYSTEM_UI_FLAG_IMMERSIVE_STICKY) // 沉浸式粘性模式，滑出的系统栏会自动隐藏
            systemUiVisibility = flags

            activity.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
            // Saves the measured size, not the layout params, so a WRAP_CONTENT height comes back
            // as the fixed pixel height it had.
            playerHeight = height
            playerWidth = width
            layoutParams = layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            fullscreen.setImageResource(R.drawable.player_exit_fullscreen)
            isFullScreen = true
        }
    }

    /**
     * Reverses startFullScreen by restoring the saved UI flags and size, and forces portrait
     * rather than the orientation in effect before entry.
     */
    private fun returnOldState() {
        val activity = getActivity(context)
        if (activity != null) {
            // 退出全屏
            systemUiVisibility = uiVisibility
            activity.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            layoutParams = layoutParams.apply {
                height = playerHeight
                width = playerWidth
            }
            fullscreen.setImageResource(R.drawable.player_fullscreen)
            isFullScreen = false
        }
    }

    /**
     * Walks ContextWrapper layers through baseContext until an Activity appears; a null context or
     * a non-Activity base such as the application context gives null.
     */
    private fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        } else if (context is Activity) {
            return context
        } else if (context is ContextWrapper) {
            return getActivity(context.baseContext)
        }
        return null
    }

    fun initPlayView(dispatcher: ControlDispatcher) {
        setControlDispatcher(dispatcher)
        // The mute button shows checked only when volume is exactly 1f, matching the 1f and 0f
        // values its listener sets.
        playerVoice.setCheck((player as SimpleExoPlayer).volume == 1f)
    }
}
