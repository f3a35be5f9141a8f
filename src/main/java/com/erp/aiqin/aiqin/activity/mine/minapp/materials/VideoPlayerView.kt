/*
 * Wraps a SimpleExoPlayer in a PlayerView whose layout adds fullscreen, back and mute buttons.
 * initPlayer must run before isPlaying or pause, because those read lateinit fields without a
 * check. releasePlayer checks first and does nothing before initPlayer. startFullScreen saves the
 * view's pixel size and system UI flags, then switches to landscape. returnOldState puts those
 * saved values back and sets portrait. isFullScreen tracks which of the two the fullscreen button
 * calls next.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

class VideoPlayerView : PlayerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * These lookups run after the superclass constructor has inflated the player layout, so the
     * ids must exist in that layout.
     */
    private val fullscreen = findViewById<ImageView>(R.id.player_fullscreen)
    private val playerBack = findViewById<ImageView>(R.id.player_back)
    private val playerVoice = findViewById<VelveVoImageState>(R.id.player_voice)
    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private lateinit var eventListener: Player.EventListener
    private var isFullScreen = false
    private var playerWidth = 0
    private var playerHeight = 0
    /**
     * Stays -1 until the first fullscreen switch stores the real flags.
     */
    private var uiVisibility = -1
    private lateinit var dispatcher: ControlDispatcher

    init {
        // The fullscreen flags include SYSTEM_UI_FLAG_IMMERSIVE_STICKY, which needs API 19. Older
        // devices get no fullscreen button.
        if (Build.VERSION.SDK_INT >= 19) {
            fullscreen.setOnClickListener {
                if (isFullScreen) {
                    returnOldState()
                } else {
                    startFullScreen()
                }
            }
        } else {
            fullscreen.visibility = View.GONE
        }
        playerBack.setOnClickListener {
            // Only a context that is itself a VelveVoActivity is handled here. Unlike getActivity,
            // wrapped contexts are not unwrapped.
            if (context is VelveVoActivity) {
                (context as VelveVoActivity).clickBack()
            }
        }
        playerVoice.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                // A toggle before initPlayer is ignored, and its checked state is not applied to a
                // player created later.
                if (::simpleExoPlayer.isInitialized) {
                    if (isChecked) {
                        simpleExoPlayer.volume = 1f
                    } else {
                        simpleExoPlayer.volume = 0f
                    }
                }
            }

        })
    }


    /**
     * 视频设置全屏播放
     */
    private fun startFullScreen() {
        val activity = getActivity(context)
        // When no Activity is found, nothing changes and isFullScreen stays false.
        if (activity != null) {
            uiVisibility = systemUiVisibility
            systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // The size is stored in pixels. A view that began as WRAP_CONTENT or MATCH_PARENT
            // therefore comes back from returnOldState with fixed pixel dimensions.
            playerHeight = height
            playerWidth = width
            val layoutParams = layoutParams
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            setLayoutParams(layoutParams)
            fullscreen.setImageResource(R.drawable.player_exit_fullscreen)
            isFullScreen = true
        }
    }

    private fun returnOldState() {
        val activity = getActivity(context)
        if (activity != null) {
            systemUiVisibility = uiVisibility
            // Portrait is set whatever the orientation was before fullscreen.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            val layoutParams = layoutParams
            layoutParams.height = playerHeight
            layoutParams.width = playerWidth
            setLayoutParams(layoutParams)
            fullscreen.setImageResource(R.drawable.player_fullscreen)
            isFullScreen = false
        }
    }

    /**
     * Follows the baseContext chain of ContextWrapper until it reaches an Activity. Any other
     * context type yields null.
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

    /**
     * Builds a player with an adaptive track selector and attaches it to this view. It then
     * prepares a progressive media source for the URL. Playback begins only once playWhenReady is
     * set, for example through the view's controls.
     */
    fun initPlayer(url: String, eventListener: Player.EventListener? = null) {
        val parse = Uri.parse(url)
        // 1. 创建一个默认的 TrackSelector
        val bandwidthMeter = DefaultBandwidthMeter();
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory();
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. 创建播放器
        simpleExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // The listener is kept only when one is given, so releasePlayer removes it only in that
        // case.
        if (eventListener != null) {
            this.eventListener = eventListener
            simpleExoPlayer!!.addListener(eventListener!!);
        }

        this.setPlayer(simpleExoPlayer);

        // The dispatcher is kept so that pause goes through the same dispatcher the view's
        // controls use.
        dispatcher = DefaultControlDispatcher()
        this.setControlDispatcher(dispatcher)

        // The bandwidth meter is passed to the data source factory as its transfer listener.
        val dataSourceFactory = DefaultBandwidthMeter();
        // 3. 创建数据源工厂
        val factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "xhm"), dataSourceFactory);
        // 4. 创建媒体源
        val mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(parse));
        // 5. 加载媒体源
        simpleExoPlayer.prepare(mediaSource);
    }

    fun releasePlayer() {
        if (::eventListener.isInitialized) {
            simpleExoPlayer.removeListener(eventListener);
        }
        if (::simpleExoPlayer.isInitialized) {
            simpleExoPlayer.release()
        }
    }

    fun isPlaying(): Boolean {
        // Buffering with playWhenReady set counts as playing. A ready player with playWhenReady
        // cleared does not.
        return simpleExoPlayer.playbackState != Player.STATE_ENDED &&
                simpleExoPlayer.playbackState != Player.STATE_IDLE &&
                simpleExoPlayer.playWhenReady
    }

    fun pause() {
        // Clearing playWhenReady stops playback but keeps the position and the loaded media.
        dispatcher.dispatchSetPlayWhenReady(simpleExoPlayer,false)
    }
}
