package com.velvevo.image.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Stands where Glide's generated GlideRequests would: the load calls ImageLoaderImpl makes,
 * delegated to the RequestManager.
 */
class GlideRequests(private val requestManager: RequestManager) {

    fun asBitmap(): RequestBuilder<Bitmap> = requestManager.asBitmap()

    fun asGif(): RequestBuilder<GifDrawable> = requestManager.asGif()

    fun load(any: Any?): RequestBuilder<Drawable> = requestManager.load(any)
}
