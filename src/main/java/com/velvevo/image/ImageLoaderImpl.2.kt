package com.velvevo.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.OpenGLUtil
import com.velvevo.pub.util.retScreenWidthPx
import com.bumptech.glide.load.resource.gif.GifDrawable
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

fun ImageLoader.recalculateWidthAndHeight(
    context: Context,
    imageView: ImageView,
    any: String,
    cache: Boolean = true,
    width: Int = retScreenWidthPx()
) {
    // Loading runs on a worker thread. Any exception, including a failed load or the cast below,
    // is only logged, so the view keeps its old size and no image is shown.
    Thread {
        try {
            //图片的原宽、原高
            var imgWidth: Int
            var imgHeight: Int
            //调整后的宽、高
            var widthCafter: Int
            var heightCafter: Int
            // This is a substring test, so ".gif" anywhere in the string selects the GIF path.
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
                // The height keeps the source aspect ratio at the given width. For example,
                // 800x1200 at width 1080 gives a ratio of 0.667 and a height of 1620. A zero
                // source height makes the ratio infinite or NaN, and the height becomes 0.
                var key: Float = imgWidth.toFloat() / imgHeight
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
            // Layout params must be changed on the UI thread, so the resize and the following load
            // are posted to the view.
            imageView.post {
                var layoutPar = imageView.layoutParams
                layoutPar.width = widthCafter
                layoutPar.height = heightCafter
                imageView.layoutParams = layoutPar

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

fun ImageLoader.resetWidthAndHeight(
    context: Context,
    view: View,
    any: String,
    cache: Boolean = true,
    width: Int = retScreenWidthPx()
) {
    // Sizing works as in recalculateWidthAndHeight, but only the view is resized and no image is
    // loaded into it.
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

fun ImageLoader.showLongBitmap(
    context: Context,
    any: Any,
    callback: (ArrayList<Bitmap>) -> Unit
) {
    Thread {
        try {
            val originalBitmap = loadBitmap(context, any)
            var maxHeight = OpenGLUtil.getOpenGLRenderLimitValue()
            LogUtil_d(javaClass.simpleName, "showLongBitmap[maxHeight=$maxHeight]")

            // BitmapRegionDecoder reads encoded data, so the bitmap is re-encoded in memory as
            // lossless PNG.
            val byteArrayOutputStream = ByteArrayOutputStream()
            //PNG是无损压缩，100代表不压缩
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val byteArrayInputStream = ByteArrayInputStream(byteArrayOutputStream.toByteArray())

            val bitmapRegionDecoder = BitmapRegionDecoder.newInstance(byteArrayInputStream, true)
            val options = BitmapFactory.Options()
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            val imgWidth = bitmapRegionDecoder.width
            val imgHeight = bitmapRegionDecoder.height
            LogUtil_d(javaClass.simpleName, "showLongBitmap[imgWidth=$imgWidth imgHeight=$imgHeight]")

            // For example, a height of 10000 with a limit of 4096 gives strips 0–4096 and
            // 4096–8192, plus a remainder of 8192–10000. An exact multiple adds no remainder
            // strip.
            val quotient = imgHeight / maxHeight
            val modulo = imgHeight % maxHeight

            var bitmapList = ArrayList<Bitmap>()
            // When the image is shorter than the limit, the original bitmap is the only item, not
            // a decoded copy.
            if (quotient == 0) {
                //图片比较小
                bitmapList.add(originalBitmap)
            } else {
                //图片比较大
                val rect = Rect()
                //将图片等分切割
                for (index in 0 until quotient) {
                    // Rect bottom is exclusive, so adjacent strips meet without overlap.
                    rect.set(0, index * maxHeight, imgWidth, (index + 1) * maxHeight)
                    bitmapList.add(bitmapRegionDecoder.decodeRegion(rect, options))
                }
                //处理剩余部分
                if (modulo > 0) {
                    rect.set(0, quotient * maxHeight, imgWidth, imgHeight)
                    bitmapList.add(bitmapRegionDecoder.decodeRegion(rect, options))
                }
            }

            //====== step into main thread ======
            Handler(Looper.getMainLooper()).post {
                // The callback runs on the main thread and gets the strips in top-to-bottom order.
                callback(bitmapList)
            }
        } catch (e: Exception) {
            LogUtil_e(e)
        }
    }.start()
}
