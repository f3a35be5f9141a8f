/*
 * A PlayerView subclass that plays one progressive media URL through ExoPlayer and adds a toggle
 * between its embedded size and a landscape, immersive fullscreen layout. initPlayer builds the
 * player, attaches it to the view and optionally registers a listener. The fullscreen and back
 * buttons switch between startFullScreen and returnOldState, which share the saved size and system
 * UI flags. isPlaying and pause need initPlayer to have run first, while releasePlayer checks what
 * was set up before tearing it down.
 */
package com.velvevo.application.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import android.view.ViewGroup
import com.velvevo.application.base.R

class VelveVoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : PlayerView(context, attrs, defStyle) {

    private lateinit var simpleExoPlayer: SimpleExoPlayer
    private lateinit var eventListener: Player.EventListener
    private var isFullScreen = false
    fun isFullScreen() = isFullScreen
    private var playerWidth = 0
    private var playerHeight = 0
    /**
     * Holds the system UI flags captured on entering fullscreen so that returnOldState can put
     * them back.
     */
    private var uiVisibility = -1
    /**
     * These views are looked up while the view is being constructed, so the inflated controller
     * layout must contain all four ids.
     */
    private val fullscreen = findViewById<ImageView>(R.id.player_fullscreen)
    private val player_toolbar = findViewById<View>(R.id.player_toolbar)
    private val player_back = findViewById<ImageView>(R.id.player_back)
    private val player_name = findViewById<TextView>(R.id.player_name)

    init {
        // The immersive sticky flag used in fullscreen exists only from API 19, so on older
        // devices the toggle is hidden.
        if (Build.VERSION.SDK_INT < 19) {
            fullscreen.visibility = View.GONE
        } else {
            fullscreen.setOnClickListener {
                if (isFullScreen) {
                    returnOldState()
                } else {
                    startFullScreen()
                }
            }
        }
        // The back button sits on the toolbar, which is visible only while in fullscreen.
        player_back.setOnClickListener {
            returnOldState()
        }
    }

    /**
     * Does nothing when the context doesn't lead to an Activity, because orientation can only be
     * requested through one.
     */
    private fun startFullScreen() {
        val activity = getActivity(context)
        if (activity != null) {
            uiVisibility = systemUiVisibility
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            // The current pixel size must be read before the params switch to MATCH_PARENT. For
            // example, a 1080×608 player is saved here and given back by returnOldState.
            playerHeight = height
            playerWidth = width
            val layoutParams = layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams

            fullscreen.setImageResource(R.drawable.player_exit_fullscreen)
            player_toolbar.visibility = View.VISIBLE
            isFullScreen = true
        }
    }

    fun returnOldState() {
        val activity = getActivity(context)
        if (activity != null) {
            systemUiVisibility = uiVisibility
            // Always requests portrait rather than the orientation that was active before entering
            // fullscreen.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            val layoutParams = layoutParams
            layoutParams.height = playerHeight
            layoutParams.width = playerWidth
            this.layoutParams = layoutParams

            fullscreen.setImageResource(R.drawable.player_fullscreen)
            player_toolbar.visibility = View.GONE
            isFullScreen = false
        }
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an Activity, returning
     * null if the chain ends first.
     */
    private fun getActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }
        if (context is Activity) {
            return context
        }
        return if (context is ContextWrapper) {
            getActivity(context.baseContext)
        } else null
    }


    private lateinit var dispatcher: ControlDispatcher

    /**
     * Each call builds a new SimpleExoPlayer and replaces the one the view shows, then prepares
     * the URL as a progressive stream.
     */
    fun initPlayer(url: String, title: String, eventListener: Player.EventListener? = null) {
        player_name.text = title
        val uri = Uri.parse(url)
        val bandwidthMeter = DefaultBandwidthMeter()
        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(trackSelectionFactory)
        simpleExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        player = simpleExoPlayer

        dispatcher = DefaultControlDispatcher()
        setControlDispatcher(dispatcher)

        val bandwidthMeter2 = DefaultBandwidthMeter()
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "velvevo"), bandwidthMeter2)
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        simpleExoPlayer.prepare(mediaSource)

        // The listener is kept in a field only when one is given, so releasePlayer can tell
        // whether there is one to remove.
        if (eventListener != null) {
            this.eventListener = eventListener
            simpleExoPlayer.addListener(eventListener)
        }
    }

    /**
     * The isInitialized checks let this run before initPlayer without throwing.
     */
    fun releasePlayer() {
        if (::eventListener.isInitialized) {
            simpleExoPlayer.removeListener(eventListener)
        }
        if (::simpleExoPlayer.isInitialized) {
            simpleExoPlayer.release()
        }
    }

    /**
     * True only while the player is buffering or ready and playWhenReady is set.
     */
    fun isPlaying(): Boolean {
        return simpleExoPlayer.playbackState != Player.STATE_ENDED
                && simpleExoPlayer.playbackState != Player.STATE_IDLE
                && simpleExoPlayer.playWhenReady
    }

    /**
     * Goes through the dispatcher installed in initPlayer, so it throws if initPlayer hasn't been
     * called.
     */
    fun pause() {
        dispatcher.dispatchSetPlayWhenReady(simpleExoPlayer, false)
    }

}
