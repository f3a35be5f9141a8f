/*
 * Plays short prompt sounds with SoundPool. getSoundPool creates a pool of up to 16 streams. Each
 * playVoice call loads one raw resource into that pool, plays it once from a load-complete
 * listener and unloads it as soon as playback starts. One overload picks between the right and
 * warning sounds by a Boolean; the other takes any raw resource id.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import com.erp.aiqin.aiqin.R

fun getSoundPool(): SoundPool {
    var attrs: AudioAttributes? = null
    // API 21 and later use the Builder with media usage and music content attributes; older
    // versions fall back to the constructor with the music stream.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
    }

    val mSoundPool: SoundPool
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        //最多支持16个播放音效
        mSoundPool = SoundPool.Builder()
                .setMaxStreams(16)
                .setAudioAttributes(attrs)
                .build()
    } else {
        //创建对象 - 最多16个资源 - AudioManager.STREAM_MUSIC:指定音频流类型,质量一般
        mSoundPool = SoundPool(16, AudioManager.STREAM_MUSIC, 0)
    }

    return mSoundPool
}

/**
 * 播放提示音
 * 參數：isRightVoice = true，為真正確的聲音，false為警告錯誤的聲音
 * */
fun playVoice(mSoundPool: SoundPool?, context: Context, isRightVoice: Boolean = true) {
    // A null pool throws NullPointerException at the !! here.
    val mySoundId = mSoundPool!!.load(context, if (isRightVoice) R.raw.scan_right else R.raw.scan_warn, 0)

    // A new, empty map on each call, so the pause loop only reaches streams started by this call's
    // own listener when it fires again for a later load.
    val soundStreams = HashMap<Int, Int>()

    //监听音效 - 加载完成后播放
    mSoundPool.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
        // Replaces any earlier listener on this pool and fires for any load on it; it plays the
        // sample that finished loading and then unloads it, ignoring status.
        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            //暂停播放所有 - 避免多次播放同种音效
            for (item in soundStreams.keys) {
                soundPool.pause(item)
            }

            // Plays at full left and right volume, with priority 1, no loop and normal rate.
            val soundId = soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
            soundPool.unload(sampleId)
            //记录播放
            soundStreams.put(soundId, soundId)
        }
    })
}

fun playVoice(mSoundPool: SoundPool?, context: Context, soundRes : Int = R.raw.scan_right) {
    val mySoundId = mSoundPool!!.load(context, soundRes, 0)

    val soundStreams = HashMap<Int, Int>()

    //监听音效 - 加载完成后播放
    mSoundPool.setOnLoadCompleteListener(object : SoundPool.OnLoadCompleteListener {
        // Behaves like the Boolean overload's listener and likewise replaces any listener set
        // earlier on the pool.
        override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
            //暂停播放所有 - 避免多次播放同种音效
            for (item in soundStreams.keys) {
                soundPool.pause(item)
            }

            val soundId = soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
            soundPool.unload(sampleId)
            //记录播放
            soundStreams.put(soundId, soundId)
        }
    })
}
