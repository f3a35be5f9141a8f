/*
 * Declares an image loading contract with no implementation here. The showImage overloads put a
 * source of any type into an ImageView, scoped by an Activity, a Fragment or a Context, with
 * optional placeholder and error ids. The load methods return their result directly instead of
 * through a callback. The OnlyNetwork variants form a separate network-only set.
 */
package com.velvevo.pub

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import java.util.concurrent.ExecutionException

/**
 * 图片加载工具
 */
interface ImageLoader {
    fun showImage(activity: Activity, imageView: ImageView, any: Any)
    fun showImage(fragment: Fragment, imageView: ImageView, any: Any)
    fun showImage(context: Context, imageView: ImageView, any: Any)
    fun showImage(activity: Activity, imageView: ImageView, any: Any, placeholder: Int, error: Int)
    fun showImage(fragment: Fragment, imageView: ImageView, any: Any, placeholder: Int, error: Int)
    fun showImage(context: Context, imageView: ImageView, any: Any, placeholder: Int, error: Int)
    /**
     * Returns a non-null Bitmap rather than using a callback, so the caller waits for a result or
     * an exception.
     */
    fun loadBitmap(context: Context, any: Any): Bitmap
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadGif(context: Context, any: Any): Drawable
    fun loadBitmapOnlyNetwork(context: Context, any: Any): Bitmap
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadGifOnlyNetwork(context: Context, any: Any): Drawable
    fun loadImageOnlyNetwork(context: Context, imageView: ImageView, any: Any)
    fun loadImageOnlyNetwork(context: Context, imageView: ImageView, any: Any, placeholder: Int, error: Int)
    fun clearDiskCache(context: Context)
}
