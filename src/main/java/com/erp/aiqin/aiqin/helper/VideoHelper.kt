/*
 * Holds one process-wide ExoPlayer with its media source and control dispatcher, and tracks which
 * PlayerView shows it. Callers run initVideoHelper, then prepare and start, and release clears all
 * state. switchPlayerView moves the player to a new view and remembers the previous one, which
 * rollback restores when the full-screen page closes.
 */
package com.erp.aiqin.aiqin.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.velvevo.pub.util.LogUtil_e
import com.erp.aiqin.aiqin.view.MixtureMiniPlayerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

/**
 * @Description ExoPlayer视频播放器助手
 */
object VideoHelper {
    private var mSimpleExoPlayer: SimpleExoPlayer? = null
    private var mDispatcher: ControlDispatcher? = null
    private var mMediaSource: MediaSource? = null
    /**
     * View that showed the player before the latest switchPlayerView; rollback reattaches the
     * player to it.
     */
    private var mOldPlayerView: PlayerView? = null
    private var mCurrentPlayerView: PlayerView? = null

    /**
     * 获取当前使用的Player
     *
     * @return SimpleExoPlayer
     */
    fun getSimpleExoPlayer(): SimpleExoPlayer {
        // Throws NullPointerException before initVideoHelper or after release.
        return mSimpleExoPlayer!!
    }

    /**
     * 获取当前使用的MediaSource资源
     *
     * @return MediaSource
     */
    fun getMediaSource(): MediaSource {
        return mMediaSource!!
    }

    /**
     * 初始化视频播放器
     *
     * @param context  Context
     * @param videoUrl String 视频网络地址
     */
    fun initVideoHelper(context: Context, videoUrl: String) {
        // 创建播放器
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        // Releases any earlier player before replacing it, so calling init again does not leave
        // the old instance holding resources.
        mSimpleExoPlayer?.release()
        mSimpleExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        // 设置播放器分发器
        mDispatcher = DefaultControlDispatcher()
        // 初始化播放资源
        initMediaSource(context, videoUrl)
    }

    /**
     * 初始化MediaSource资源
     *
     * @param context  Context
     * @param videoUrl String 视频网络地址
     */
    private fun initMediaSource(context: Context, videoUrl: String) {
        val mediaUri = Uri.parse(videoUrl)
        // Measures bandwidth during playback. Can be null if not required.
        val defaultBandwidthMeter = DefaultBandwidthMeter()
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(context, "xhm"), defaultBandwidthMeter
        )
        // This is the MediaSource representing the media to be played.
        mMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(mediaUri))
    }

    /**
     * 重置MediaSource资源
     */
    fun resetMediaSource(context: Context, videoUrl: String) {
        // Only swaps mMediaSource; the player keeps its old media until prepare runs again.
        initMediaSource(context, videoUrl)
    }

    /**
     * 寻找播放的位置
     *
     * @param position Long 默认为C.TIME_UNSET
     */
    fun seekTo(position: Long = C.TIME_UNSET) {
        // With the default C.TIME_UNSET, ExoPlayer seeks to the default position of the current
        // window.
        mSimpleExoPlayer!!.seekTo(position)
    }

    /**
     * 准备媒体文件资源
     */
    fun prepare() {
        mSimpleExoPlayer!!.prepare(mMediaSource!!)
    }

    /**
     * 开始播放
     */
    fun start() {
        // Uses the same dispatcher the views received in initPlayView.
        mDispatcher!!.dispatchSetPlayWhenReady(mSimpleExoPlayer!!, true)
    }

    /**
     * 暂停播放
     */
    fun pause() {
        mDispatcher!!.dispatchSetPlayWhenReady(mSimpleExoPlayer!!, false)
    }

    /**
     * 释放资源
     */
    fun release() {
        // Nulling every field lets initVideoHelper start over; any later call except isPlaying,
        // fullscreen, resetMediaSource or initVideoHelper hits a !! and throws.
        mSimpleExoPlayer!!.release()
        mSimpleExoPlayer = null
        mMediaSource = null
        mDispatcher = null
        mOldPlayerView = null
        mCurrentPlayerView = null
    }

    /**
     * 播放状态
     *
     * @return Boolean true播放
     */
    fun isPlaying(): Boolean {
        // Buffering counts as playing: the result is true when playWhenReady is set and the state
        // is BUFFERING or READY. A paused player in READY gives false, and a null player throws
        // inside the try and yields false.
        return (try {
            mSimpleExoPlayer!!.playbackState != STATE_ENDED
                    && mSimpleExoPlayer!!.playbackState != STATE_IDLE
                    && mSimpleExoPlayer!!.playWhenReady
        } catch (e: Exception) {
            LogUtil_e(e)
            false
        })
    }

    /**
     * 显示的View
     *
     * @param playerView PlayerView
     */
    fun switchPlayerView(playerView: PlayerView) {
        // Even when the same view is passed again it becomes the old view; the delayed detach
        // below is then skipped.
        mOldPlayerView = mCurrentPlayerView
        playerView.setPlayer(mSimpleExoPlayer!!)
        mCurrentPlayerView = playerView
        // 播放控制
        if (playerView is MixtureMiniPlayerView) {
            playerView.initPlayView(mDispatcher!!)
        } else if (playerView is Video2PlayerView) {
            playerView.initPlayView(mDispatcher!!)
        }
        // The old view keeps its player for 200 ms. The lambda uses the view captured when it is
        // posted, and leaves it alone if that view is current again.
        val oldView = mOldPlayerView
        if (oldView != null && oldView !== playerView) {
            oldView.postDelayed({
                if (oldView !== mCurrentPlayerView) oldView.player = null
            }, 200)
        }
    }

    /**
     * 关闭全屏播放，返回上一页面并继续播放
     */
    fun rollback() {
        // 返回界面
        PlayerView.switchTargetView(mSimpleExoPlayer!!, null, mOldPlayerView)
        // 状态切换
        mCurrentPlayerView = mOldPlayerView
        // switchTargetView got null as its source, so it only attached the player to the old view
        // and left the full-screen view attached too.
        mOldPlayerView = null
        // Only a MixtureMiniPlayerView gets its dispatcher re-installed here.
        if (mCurrentPlayerView is MixtureMiniPlayerView) {
            (mCurrentPlayerView as MixtureMiniPlayerView).initPlayView(mDispatcher!!)
        }
    }

    /**
     * 打开全屏播放页面
     */
    fun fullscreen(context: Context) {
        // Starts the page only; Video2Activity.onCreate moves the player onto its own view through
        // switchPlayerView.
        context.startActivity(Intent(context, Video2Activity::class.java))
    }
}
