/*
 * Shows a cover image with a play button and, on tap, plays a video through the shared
 * PUBLIC_VIDEO_HELPER player, broadcasting whether the pager video is visible. The first tap
 * registers this fragment as the player's listener and prepares the stream. The state callbacks
 * start playback on the first ready state and restore the cover when playback ends. Lifecycle and
 * visibility changes go through pause() and resume(), which share the mIsPause and mIsAutoPlay
 * flags.
 */
package com.erp.aiqin.aiqin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.helper.PUBLIC_VIDEO_HELPER
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

class MixtureVideoFragment : VelveVoFragment(), Player.EventListener {

    /**
     * Limits the load-completed hook and the automatic start to the first READY state, since READY
     * can be reported again after seeks or buffering.
     */
    private var mIsFirstReady = true
    /**
     * Set only when pause() actually paused the player, so resume() restarts only playback it
     * interrupted.
     */
    private var mIsAutoPlay = false
    /**
     * Cleared by the load-completed callback; the next pause() call then only sets it back and
     * leaves playback running.
     */
    private var mIsPause = true
    private lateinit var mImage: ImageView
    private lateinit var mImageStatus: ImageView
    private lateinit var mPlayerView: MixtureMiniPlayerView
    /**
     * The owner must set videoUrl before the play button is tapped, or the lateinit read throws.
     */
    internal lateinit var minImgUrl: String
    internal lateinit var videoUrl: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_mixture_fragment_video, null).also { view ->
            mImage = view.findViewById(R.id.mixture_img)
            // With no cover URL yet, nothing is shown here; showImage() needs mImage, so it only
            // works after this inflate.
            if (::minImgUrl.isInitialized) showImage() // 显示图片
            mImageStatus = view.findViewById<ImageView>(R.id.mixture_img_play).apply {
                setOnClickListener {
                    mImage.visibility = View.GONE
                    mImageStatus.visibility = View.GONE
                    // 显示视频控件
                    notifyReceivers("mixture_view_pager_video_visibility", any = true)
                    // 判断是否第一次播放
                    if (!::mPlayerView.isInitialized) {
                        // 初始化PlayerView控件
                        mPlayerView = view.findViewById(R.id.mixture_player)
                        // Setup order is initialise with the URL, register the listener, bind the
                        // view, then prepare; later taps only call start() on the prepared player.
                        PUBLIC_VIDEO_HELPER.initVideoHelper(activity, videoUrl)
                        PUBLIC_VIDEO_HELPER.getSimpleExoPlayer().addListener(this@MixtureVideoFragment)
                        PUBLIC_VIDEO_HELPER.switchPlayerView(mPlayerView)
                        PUBLIC_VIDEO_HELPER.prepare()
                    } else PUBLIC_VIDEO_HELPER.start()
                }
            }
        }
    }

    internal fun showImage() = PUBLIC_IMAGE_LOADER.showImage(activity, mImage, minImgUrl)

    override fun onResume() {
        super.onResume()
        resume()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    /**
     * Paging away pauses and paging back resumes, with the same flag rules as onPause and
     * onResume.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) resume()
        else pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a fragment that set up the player unregisters from and releases the shared helper.
        if (::mPlayerView.isInitialized) {
            PUBLIC_VIDEO_HELPER.getSimpleExoPlayer().removeListener(this)
            PUBLIC_VIDEO_HELPER.release()
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

    override fun onSeekProcessed() {}

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // Rewinds and pauses instead of releasing, so the next tap's start() replays from the
            // beginning without preparing again.
            Player.STATE_ENDED -> { // 播放完毕
                // 显示图片控件
                mImageStatus.visibility = View.VISIBLE
                mImage.visibility = View.VISIBLE
                // 显示小播放控件
                notifyReceivers("mixture_view_pager_video_visibility", any = false)
                // 重置
                PUBLIC_VIDEO_HELPER.seekTo()
                PUBLIC_VIDEO_HELPER.pause()
            }
            Player.STATE_READY -> { // 加载好了
                if (mIsFirstReady) {
                    mIsFirstReady = false
                    mPlayerView.loadResourceCompleted {
                        mIsPause = false
                        PUBLIC_VIDEO_HELPER.fullscreen(activity)
                    }
                    PUBLIC_VIDEO_HELPER.start()
                }
            }
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {}

    override fun onPositionDiscontinuity(reason: Int) {}

    override fun onPlayerError(error: ExoPlaybackException) {}

    override fun onRepeatModeChanged(repeatMode: Int) {}

    private fun resume() {
        if (mIsAutoPlay) {
            mIsAutoPlay = false
            PUBLIC_VIDEO_HELPER.start()
        }
    }

    private fun pause() {
        if (!mIsPause) {
            mIsPause = true
            return
        }
        // Can run from setUserVisibleHint before any player exists; the isInitialized check skips
        // the helper then.
        if (::mPlayerView.isInitialized && PUBLIC_VIDEO_HELPER.isPlaying()) {
            PUBLIC_VIDEO_HELPER.pause()
            mIsAutoPlay = true
        }
    }
}
