/*
 * A PlayerView with extra mute, fullscreen and loading controls taken from its controller layout.
 * The owner calls initPlayView after attaching a player, and loadResourceCompleted once the media
 * is ready.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.velvevo.application.base.view.VelveVoImageState
import com.erp.aiqin.aiqin.R
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class MixtureMiniPlayerView : PlayerView {

    /**
     * These initializers run after PlayerView's constructor has inflated its layout, so the
     * lookups find the controller's custom views; the layout must contain these ids.
     */
    private val fullscreen = findViewById<ImageView>(R.id.player_fullscreen)
    private val playerVoice = findViewById<VelveVoImageState>(R.id.player_voice)
    private val loadProgressBar = findViewById<ProgressBar>(R.id.exo_load)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr,0)

    constructor(context: Context, attr: AttributeSet?, defaultAttr: Int) : super(context, attr, defaultAttr){
        // The toggle maps on to full volume and off to mute. It casts player to SimpleExoPlayer,
        // so a player of that type must be attached before the toggle is used.
        playerVoice.setListener {
            if(it){
                (player as SimpleExoPlayer).volume = 1F
            }else{
                (player as SimpleExoPlayer).volume = 0F
            }
        }
    }

    fun initPlayView(dispatcher: ControlDispatcher){
        setControlDispatcher(dispatcher)
        // Syncs the toggle with the current volume: only a volume of exactly 1 shows as on.
        playerVoice.setCheck((player as SimpleExoPlayer).volume == 1F)
    }

    /**
     * Hides the load spinner, and only from then on does the fullscreen button call click.
     */
    fun loadResourceCompleted(click: (() -> Unit)){
        loadProgressBar.visibility = View.GONE
        fullscreen.setOnClickListener {
            click()
        }
    }

}
