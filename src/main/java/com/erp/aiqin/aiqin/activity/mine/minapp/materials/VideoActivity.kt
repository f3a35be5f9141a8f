/*
 * Plays one video from a URL passed as the "url" extra. onCreate hands the URL to the player view,
 * onPause pauses playback, and onDestroy pauses and then releases the player. The extension
 * function below builds that extra.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity() {

    private lateinit var mUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        changeStatusBar()

        // A missing URL throws before the player is initialised.
        mUrl = intent.getStringExtra("url") ?: throw NullPointerException()

        player.initPlayer(mUrl)
    }

    override fun onPause() {
        super.onPause()
        // Pausing only when playing avoids calling pause on an idle player.
        if (player.isPlaying()) player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (player.isPlaying()) player.pause()
        // The player is released last, after any playback has been paused.
        player.releasePlayer()
    }
}

/**
 * Opens the full-screen player for a video material; VideoActivity reads the "url" extra.
 */
fun Context.gotoVideoActivity(url: String) {
    val bundle = Bundle()
    bundle.putString("url", url)
    jumpNewPage(this, VideoActivity::class.java, bundle)
}
