/*
 * Shows the shared player full screen: onCreate moves PUBLIC_VIDEO_HELPER's player onto this
 * page's Video2PlayerView, and clickBack hands it back through rollback. onPause pauses playback
 * unless clickBack has just cleared mIsPause, which onPause then sets back to true.
 */
package com.erp.aiqin.aiqin.helper

import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * @Description 视频全屏播放页面
 */
class Video2Activity: BaseActivity() {

    /**
     * 使用exo播放视频，界面只有一个。在其他页面跳转到当前页面，其他页面的播放器在onPause的时候会暂停
     * 当前类标记不暂停状态
     */
    private var mIsPause = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video2)
        changeStatusBar()

        val player: Video2PlayerView = findViewById(R.id.player)
        PUBLIC_VIDEO_HELPER.switchPlayerView(player)
    }

    override fun onPause() {
        super.onPause()
        if (!mIsPause) {
            mIsPause = true
        } else if (PUBLIC_VIDEO_HELPER.isPlaying()) {
            PUBLIC_VIDEO_HELPER.pause()
        }
    }

    override fun clickBack() {
        PUBLIC_VIDEO_HELPER.rollback()
        mIsPause = false
        val player: Video2PlayerView = findViewById(R.id.player)
        // Defers the base back action by 200 ms, after the player has already been moved back to
        // the previous view.
        player.postDelayed({
            super.clickBack()
        }, 200)
    }
}
