/*
 * Wraps Glide behind the ImageLoader interface. The showImage overloads return early when the
 * hosting activity is destroyed, then hand a GlideRequests to loadImage; for a non-empty string
 * source, loadImage trims a "?r=" suffix and attaches a time-based cache signature before
 * loadImageFromOther builds and runs the request. The signature timestamp is shared state in the
 * object: it is read lazily from shared preferences and renewed and persisted once
 * CACHE_SURVIVAL_TIME milliseconds have passed, so string loads after a renewal miss entries
 * cached under the old stamp. The blocking loaders return a decoded Bitmap or GIF and must run off
 * the main thread. The ImageLoader extensions below use them on a new Thread to measure an image,
 * size a view to its aspect ratio, or cut a tall bitmap into strips, then return to the main
 * thread to touch views or call back.
 */
package com.velvevo.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.velvevo.image.glide.GlideApp
import com.velvevo.image.glide.GlideRequests
import com.velvevo.image.glide.signature.TimeSignature
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_ERROR
import com.velvevo.pub.util.PUBLIC_IMAGE_PLACEHOLDER
import com.velvevo.pub.util.getCurrentActivity
import com.velvevo.pub.util.getSharedPreLong
import com.velvevo.pub.util.putSharedPreLong
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Date
import java.util.concurrent.ExecutionException
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.OpenGLUtil
import com.velvevo.pub.util.retScreenWidthPx
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Singleton, so dateModified and timeSignature are shared by every caller of this loader in the
 * process.
 */
object ImageLoaderImpl : ImageLoader {


    /**
     * Passed to Glide's timeout(), which reads it as milliseconds, on every request built here.
     */
    private var TIME_OUT: Int = 5000
    /**
     * Maximum age in milliseconds of the shared signature stamp; a stamp of 1,000,000 with a
     * current time of 8,300,000 gives 7,300,000, which exceeds it, so loadImage renews the stamp.
     */
    private var CACHE_SURVIVAL_TIME: Long = 7200000
    /**
     * Shared-preferences key for the signature stamp; changing it makes the next read fall back to
     * 0, which forces a new stamp at once.
     */
    private var SHARED_PREFERENCES_CACHE_SURVIVAL_TIME = "cache_tiem"

    /**
     * 0 means the stored stamp has not been read yet in this process; loadImage uses that to
     * decide when to read it.
     */
    private var dateModified: Long = 0
    /**
     * Assigned only inside loadImage before its first use, so it reaches loadImageFromOther only
     * on the string path.
     */
    private lateinit var timeSignature: TimeSignature

    /**
     * Delegates with the shared placeholder and error resources; the Activity and Fragment
     * overloads follow the same pattern.
     */
    override fun showImage(context: Context, imageView: ImageView, any: Any) {
        this.showImage(context, imageView, any, PUBLIC_IMAGE_PLACEHOLDER, PUBLIC_IMAGE_ERROR)
    }

    override fun showImage(context: Context, imageView: ImageView, any: Any, placeholderId: Int, errorId: Int) {
        // isDestroyed exists only from API 17, so older devices skip the check and always proceed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Stops before Glide.with, which rejects a destroyed activity, so a late call from a
            // closed screen does nothing.
            if (getCurrentActivity(context)!!.isDestroyed) {
                return
            }
        }
        val with = GlideApp.with(context)
        loadImage(with, imageView, any, placeholderId, errorId)
    }

    override fun showImage(activity: Activity, imageView: ImageView, any: Any) {
        this.showImage(activity, imageView, any, PUBLIC_IMAGE_PLACEHOLDER, PUBLIC_IMAGE_ERROR)
    }

    override fun showImage(activity: Activity, imageView: ImageView, any: Any, placeholderId: Int, errorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed) {
                return
            }
        }
        val with = GlideApp.with(activity)
        loadImage(with, imageView, any, placeholderId, errorId)
    }

    override fun showImage(fragment: Fragment, imageView: ImageView, any: Any) {
        this.showImage(fragment, imageView, any, PUBLIC_IMAGE_PLACEHOLDER, PUBLIC_IMAGE_ERROR)
    }

    override fun showImage(fragment: Fragment, imageView: ImageView, any: Any, placeholderId: Int, errorId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Checks the fragment's host activity rather than the fragment itself.
            if (fragment.activity!!.isDestroyed) {
                return
            }
        }
        val with = GlideApp.with(fragment)
        loadImage(with, imageView, any, placeholderId, errorId)
    }

    /**
     * Only non-empty strings get the time signature; any other model is loaded without one and is
     * cached by the model alone.
     */
    private fun loadImage(glideRequest: GlideRequests, imageView: ImageView, any: Any, placeholderId: Int, errorId: Int) {
        if (any is String && !TextUtils.isEmpty(any)) {
            // Drops everything from "?r=" on, so "a.png?r=42" becomes "a.png" and URLs differing
            // only in that parameter share one cache entry.
            val str = if (any.contains("?r=")) {
                any.substring(0, any.indexOf("?r="))
            } else {
                any
            }
            // On the first string load in the process, reads the persisted stamp; if none was
            // stored it stays 0, and the check below replaces it with the current time right away.
            if (dateModified == 0L) {
                dateModified = getSharedPreLong(SHARED_PREFERENCES_CACHE_SURVIVAL_TIME, 0)
                timeSignature = TimeSignature(dateModified)
            }
            LogUtil_d("Glide", "old date:" + dateModified)


            // Wall-clock time in milliseconds, the same unit as the stored stamp.
            val currentDate = Date().time

            // Renews once the stamp is older than CACHE_SURVIVAL_TIME; the new signature changes
            // Glide's cache key, so earlier memory and disk entries are bypassed and the images
            // are fetched again.
            if ((currentDate - dateModified) > CACHE_SURVIVAL_TIME) {
                dateModified = currentDate
                timeSignature = TimeSignature(currentDate)
                LogUtil_d("Glide", "new  date:" + dateModified)
                // Persists the stamp so a restarted process keeps the same signature instead of
                // invalidating the cache immediately.
                putSharedPreLong(SHARED_PREFERENCES_CACHE_SURVIVAL_TIME, dateModified)
            }
            loadImageFromOther(glideRequest, imageView, str, timeSignature, placeholderId, errorId)
        } else {
            loadImageFromOther(glideRequest, imageView, any, null, placeholderId, errorId)
        }
    }

    /**
     * Builds and starts the Glide request; -1 for placeholderId or errorId leaves that drawable
     * unset.
     */
    private fun loadImageFromOther(glideRequest: GlideRequests, imageView: ImageView, any: Any, timeSignature: TimeSignature?, placeholderId: Int, errorId: Int) {
        // A string containing ".gif" anywhere, even in a query, is decoded as an animated GIF in
        // ARGB_8888; everything else asks for RGB_565, 2 bytes per pixel against 4, where the
        // decoder allows it.
        val gifRequest = if (any is String && any.contains(".gif")) {
            glideRequest.asGif().load(any).format(DecodeFormat.PREFER_ARGB_8888)
        } else {
            glideRequest.load(any).format(DecodeFormat.PREFER_RGB_565)
        }

        val draweRequest = if (placeholderId != -1) gifRequest.placeholder(placeholderId) else gifRequest
        val requestBuilder = if (errorId != -1) draweRequest.error(errorId) else draweRequest
        // Without a signature the request is cached by the model alone.
        if (timeSignature == null) {
            requestBuilder
                    .timeout(TIME_OUT)
                    .into(imageView)
        } else {
            requestBuilder
                    .timeout(TIME_OUT)
                    .signature(timeSignature)
                    .into(imageView)
        }
    }

    override fun loadImageOnlyNetwork(context: Context, imageView: ImageView, any: Any) {
        loadImageOnlyNetwork(context, imageView, any, PUBLIC_IMAGE_PLACEHOLDER, PUBLIC_IMAGE_ERROR)
    }

    /**
     * Repeats the request building of loadImageFromOther, but without the destroyed-host check or
     * a signature, and with the disk cache neither read nor written; the memory cache is left on.
     */
    override fun loadImageOnlyNetwork(context: Context, imageView: ImageView, any: Any, placeholderId: Int, errorId: Int) {

        val with = GlideApp.with(context)
        val gifRequest = if (any is String && any.contains(".gif")) {
            with.asGif().load(any).format(DecodeFormat.PREFER_ARGB_8888)
        } else {
            with.load(any).format(DecodeFormat.PREFER_RGB_565)
        }
        val draweRequest = if (placeholderId != -1) gifRequest.placeholder(placeholderId) else gifRequest
        val requestBuilder = if (errorId != -1) draweRequest.error(errorId) else draweRequest
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .timeout(TIME_OUT)
                .into(imageView)
    }

    /**
     * Blocks the calling thread until Glide delivers the bitmap; Glide rejects this on the main
     * thread, and load failures surface as exceptions thrown by get().
     */
    override fun loadBitmap(context: Context, any: Any): Bitmap {
        val submit = GlideApp.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .timeout(TIME_OUT)
                .load(any)
                .submit()
        val bitmap = submit.get()
        // Cancels the finished target without interrupting; the bitmap already taken from get() is
        // still returned.
        submit.cancel(false)
        return bitmap
    }

    /**
     * Same as loadBitmap, but it neither reads nor writes the disk cache.
     */
    override fun loadBitmapOnlyNetwork(context: Context, any: Any): Bitmap {
        val submit = GlideApp.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .timeout(TIME_OUT)
                .load(any)
                .submit()
        val bitmap = submit.get()
        submit.cancel(false)
        return bitmap
    }

    /**
     * Declares the exceptions get() can throw so Java callers must handle them; the result is a
     * GifDrawable, which the extensions below cast to.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadGif(context: Context, any: Any): Drawable {
        val submit = GlideApp.with(context)
                .asGif()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .timeout(TIME_OUT)
                .load(any)
                .submit()
        val gifDrawable = submit.get()
        submit.cancel(false)
        return gifDrawable
    }

    /**
     * Counterpart of loadGif that neither reads nor writes the disk cache.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadGifOnlyNetwork(context: Context, any: Any): Drawable {
        val submit = GlideApp.with(context)
                .asGif()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .timeout(TIME_OUT)
                .load(any)
                .submit()
        val gifDrawable = submit.get()
        submit.cancel(false)
        return gifDrawable
    }

    /**
     * Deletes Glide's disk cache; Glide requires this call off the main thread, and the signature
     * stamp is left unchanged.
     */
    override fun clearDiskCache(context: Context) {
        GlideApp.get(context).clearDiskCache()
    }
}


/**
 * Measures on a new thread because loadGif and loadBitmap block; any exception, including a failed
 * load, is only logged and the view is left untouched.
 */
fun ImageLoader.recalculateWidthAndHeight(
    context: Context,
    imageView: ImageView,
    any: String,
    cache: Boolean = true,
    width: Int = retScreenWidthPx()
) {
    Thread {
        try {
            //图片的原宽、原高
            var imgWidth: Int
            var imgHeight: Int
            //调整后的宽、高
            var widthCafter: Int
            var heightCafter: Int
            // Uses the same ".gif" substring test as loadImageFromOther, so the later display
            // request decodes the source the same way.
            if (any.contains(".gif")) {
                val gifDrawable: GifDrawable = (if (cache) {
                    loadGif(context, any)
                } else {
                    loadGifOnlyNetwork(context, any)
                }) as GifDrawable
                imgWidth = gifDrawable.intrinsicWidth
                imgHeight = gifDrawable.intrinsicHeight
                LogUtil_d(javaClass.simpleName, "recalculateWidthAndHeight[gifDrawableWidth=${gifDrawable.intrinsicWidth} gifDrawableHeight=${gifDrawable.intrinsicHeight}]")

                //计算调整后的尺寸
                widthCafter = width
                // Keeps the aspect ratio at the target width: a 600×400 image gives a ratio of
                // 1.5, so a width of 1080 yields a height of 720.
                var key: Float = imgWidth.toFloat() / imgHeight
                // toInt truncates, so the height can fall up to one pixel short of the exact
                // quotient.
                heightCafter = (widthCafter / key).toInt()
                LogUtil_d(javaClass.simpleName, "recalculateWidthAndHeight[width=$widthCafter height=$heightCafter]")
            } else {
                val bitmap: Bitmap = if (cache) {
                    loadBitmap(context, any)
                } else {
                    loadBitmapOnlyNetwork(context, any)
                }
                imgWidth = bitmap.width
                imgHeight = bitmap.height
                LogUtil_d(javaClass.simpleName, "recalculateWidthAndHeight[bitmapWidth=${bitmap.width} bitmapHeight=${bitmap.height}]")

                //计算调整后的尺寸
                widthCafter = width
                var key: Float = imgWidth.toFloat() / imgHeight
                heightCafter = (widthCafter / key).toInt()
                LogUtil_d(javaClass.simpleName, "recalculateWidthAndHeight[width=$widthCafter height=$heightCafter]")
            }
            // Layout params may only change on the UI thread, so the result is posted to the
            // view's queue.
            imageView.post {
                var layoutPar = imageView.layoutParams
                layoutPar.width = widthCafter
                layoutPar.height = heightCafter
                imageView.layoutParams = layoutPar

                // Displays with -1 for placeholder and error, so neither is shown; cache picks the
                // same cached or disk-bypassing path that was used for measuring.
                if (cache) {
                    showImage(context, imageView, any, -1, -1)
                } else {
                    loadImageOnlyNetwork(context, imageView, any, -1, -1)
                }
            }
        } catch (e: Exception) {
            LogUtil_e(e)
        }
    }.start()
}

/**
 * Same measuring and sizing as recalculateWidthAndHeight, but for any View, and nothing is loaded
 * into the view afterwards.
 */
fun ImageLoader.resetWidthAndHeight(
    context: Context,
    view: View,
    any: String,
    cache: Boolean = true,
    width: Int = retScreenWidthPx()
) {
    Thread {
        try {
            //图片的原宽、原高
            var imgWidth: Int
            var imgHeight: Int
            //调整后的宽、高
            var widthCafter: Int
            var heightCafter: Int
            if (any.contains(".gif")) {
                val gifDrawable: GifDrawable = (if (cache) {
                    loadGif(context, any)
                } else {
                    loadGifOnlyNetwork(context, any)
                }) as GifDrawable
                imgWidth = gifDrawable.intrinsicWidth
                imgHeight = gifDrawable.intrinsicHeight
                LogUtil_d(javaClass.simpleName, "resetWidthAndHeight[gifDrawableWidth=${gifDrawable.intrinsicWidth} gifDrawableHeight=${gifDrawable.intrinsicHeight}]")

                //计算调整后的尺寸
                widthCafter = width
                // Same ratio as above; for a 400×800 image and a width of 1080 the ratio is 0.5
                // and the height becomes 2160.
                val flo: Float = imgWidth.toFloat() / imgHeight
                heightCafter = (widthCafter / flo).toInt()
                LogUtil_d(javaClass.simpleName, "resetWidthAndHeight[width=$widthCafter height=$heightCafter]")
            } else {
                val bitmap: Bitmap = if (cache) {
                    loadBitmap(context, any)
                } else {
                    loadBitmapOnlyNetwork(context, any)
                }
                imgWidth = bitmap.width
                imgHeight = bitmap.height
                LogUtil_d(javaClass.simpleName, "resetWidthAndHeight[bitmapWidth=${bitmap.width} bitmapHeight=${bitmap.height}]")

                //计算调整后的尺寸
                widthCafter = width
                val flo: Float = imgWidth.toFloat() / imgHeight
                heightCafter = (widthCafter / flo).toInt()
                LogUtil_d(javaClass.simpleName, "resetWidthAndHeight[width=$widthCafter height=$heightCafter]")
            }
            // Only the layout size changes; the caller draws the image itself.
            view.post {
                var layoutPar = view.layoutParams
                layoutPar.width = widthCafter
                layoutPar.height = heightCafter
                view.layoutParams = layoutPar
            }
        } catch (e: Exception) {
            LogUtil_e(e)
        }
    }.start()
}

/**
 * Delivers the image on the main thread as a list of horizontal strips no taller than the value
 * from OpenGLUtil.getOpenGLRenderLimitValue; on any failure the callback is never called.
 */
fun ImageLoader.showLongBitmap(
    context: Context,
    any: Any,
    callback: (ArrayList<Bitmap>) -> Unit
) {
    Thread {
        var regionDecoder: BitmapRegionDecoder? = null
        try {
            // Goes through loadBitmap, so the disk cache applies and the call blocks this worker
            // thread.
            val originalBitmap = loadBitmap(context, any)
            var maxHeight = OpenGLUtil.getOpenGLRenderLimitValue()
            LogUtil_d(javaClass.simpleName, "showLongBitmap[maxHeight=$maxHeight]")

            // Re-encodes the bitmap as PNG in memory because BitmapRegionDecoder reads encoded
            // data, not a Bitmap; PNG keeps the pixels lossless.
            val byteArrayOutputStream = ByteArrayOutputStream()
            //PNG是无损压缩，100代表不压缩
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())

            // Also kept in regionDecoder so the finally block can recycle it even if a later step
            // throws.
            val bitmapRegionDecoder = BitmapRegionDecoder.newInstance(byteArrayInputStream, true)
            regionDecoder = bitmapRegionDecoder
            val options = BitmapFactory.Options()
            // Strips are decoded as RGB_565, 2 bytes per pixel.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            val imgWidth = bitmapRegionDecoder.width
            val imgHeight = bitmapRegionDecoder.height
            LogUtil_d(javaClass.simpleName, "showLongBitmap[imgWidth=$imgWidth imgHeight=$imgHeight]")

            // A height of 5000 with a limit of 2048 gives quotient 2 and modulo 904, so the strips
            // cover 0–2048, 2048–4096 and 4096–5000.
            val quotient = imgHeight / maxHeight
            val modulo = imgHeight % maxHeight

            var bitmapList = ArrayList<Bitmap>()
            // An image shorter than the limit is passed on whole as the only item, with no region
            // decoded.
            if (quotient == 0) {
                //图片比较小
                bitmapList.add(originalBitmap)
            } else {
                //图片比较大
                val rect = Rect()
                //将图片等分切割
                for (index in 0 until quotient) {
                    // The bottom edge of a Rect is exclusive, so adjacent strips meet with no
                    // overlap or gap.
                    rect.set(0, index * maxHeight, imgWidth, (index + 1) * maxHeight)
                    bitmapList.add(bitmapRegionDecoder.decodeRegion(rect, options))
                }
                //处理剩余部分
                if (modulo > 0) {
                    // The last strip takes the leftover rows up to the full height.
                    rect.set(0, quotient * maxHeight, imgWidth, imgHeight)
                    bitmapList.add(bitmapRegionDecoder.decodeRegion(rect, options))
                }
            }

            //====== step into main thread ======
            Handler(Looper.getMainLooper()).post {
                // Runs on the main looper, so the callback can touch views directly.
                callback(bitmapList)
            }
        } catch (e: Exception) {
            LogUtil_e(e)
        } finally {
            // Releases the decoder's native memory; the decoded strips are separate bitmaps and
            // stay valid.
            regionDecoder?.recycle()
        }
    }.start()
}
