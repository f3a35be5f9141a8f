package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.provider.MediaStore
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.business.erp.ProductBean
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.getCalendar
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.CustomImageSpan
import com.erp.aiqin.aiqin.view.MyImageSpan
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.util.Calendar
import org.json.JSONObject

// This file shows part of the UtilKt top-level functions. This part covers
// product fee and stock labels, product detail image loading, span text
// helpers, bitmap conversion and saving, and date formatting helpers.

/**
 * 根据商品类型设置运费减免率
 */
fun formatFeeReduceRate(textView: TextView, product: ProductBean) {
    // Empty rates are written back to the product as "N", so later readers of the bean see "N"
    // too.
    if (product.minDeliveryFeeReduceRate.isNullOrEmpty()) {
        product.minDeliveryFeeReduceRate = "N"
    }
    if (product.maxDeliveryFeeReduceRate.isNullOrEmpty()) {
        product.maxDeliveryFeeReduceRate = "N"
    }
    if (product.deliveryFeeReduceRate.isNullOrEmpty()) {
        product.deliveryFeeReduceRate = "N"
    }
    // Type "2" shows a range such as "5%-10%", and equal bounds collapse to a single value.
    if (product.productType == "2") {
        if (product.minDeliveryFeeReduceRate == product.maxDeliveryFeeReduceRate) {
            textView.text = "${product.minDeliveryFeeReduceRate}%"
        } else {
            textView.text =
                "${product.minDeliveryFeeReduceRate}%-${product.maxDeliveryFeeReduceRate}%"
        }
    } else {
        textView.text = "${product.deliveryFeeReduceRate}%"
    }
}

fun updateHavaStockView(havingStockTv: TextView?, havingStock: String) {
    // Only "0" gets the grey style; every other value, including empty, gets the in-stock style.
    if ("0" == havingStock) {
        havingStockTv!!.setBackgroundResource(R.drawable.shape_corner14_solid_gray)
        havingStockTv!!.setTextColor(havingStockTv!!.resources.getColor(R.color.tv_4a4a4a))
    } else {
        havingStockTv!!.setBackgroundResource(R.drawable.shape_corner14_stroke_1eb9ff_solid_blue)
        havingStockTv!!.setTextColor(havingStockTv!!.resources.getColor(R.color.colorAccent))
    }
}


fun loadProductDetailImg(container: LinearLayout, baseUrl: String, success: () -> Unit = {}) {
    container.removeAllViews()
    val params = HashMap<String, String>()
    // This asks the OSS image service for metadata JSON instead of pixels; the height is read from
    // ImageHeight.value below.
    params["x-oss-process"] = "image/info"

    PUBLIC_NETWORK_MANAGER.get(null, baseUrl, params, object : NetworkCallbackImpl() {
        override fun parseResponse(response: String?, responseHeaders: Map<String, List<String>>, useTime: Any?, url: String, account: Any?, next: NetworkCallback?, code: Int) {
            response?.let {
                try {
                    val rsp = JSONObject(response)

                    val height = rsp.getJSONObject("ImageHeight").getString("value").toInt()

                    if (height <= 1000) {
                        val imgView = ImageView(container.context)
                        val imgParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        imgView.adjustViewBounds = true
                        container.addView(imgView, imgParams)
                        PUBLIC_IMAGE_LOADER.showImage(container.context, imgView, baseUrl)
                    } else {
                        val count = height / 1000
                        val extra = height % 1000
                        // Slices run from 0 to count inclusive, and the last one is added only
                        // when a remainder exists. Height 2500 gives count 2 and extra 500, so
                        // three 1000px slices (0, 1, 2); height 2000 gives only slices 0 and 1.
                        for (i in 0..count) {
                            val imgView = ImageView(container.context)
                            val imgParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            imgView.adjustViewBounds = true
                            if (i != count || extra != 0) {
                                container.addView(imgView, imgParams)
                                PUBLIC_IMAGE_LOADER.showImage(container.context, imgView, "$baseUrl?x-oss-process=image/indexcrop,y_1000,i_$i")
                            }
                        }
                    }
                    // Reached only after every view is added; a parse failure logs and skips the
                    // callback, and a null response never calls it.
                    success()
                } catch (e: Exception) {
                    LogUtil_e(e)
                }

            }
        }
    })
}



fun getSpannableString(context: Context, drawableId: Int, productName: String, searchField: String = ""): SpannableString {
    val span = CustomImageSpan(context, drawableId, 2)
    // The leading "0" is a placeholder replaced by the image span. Highlight offsets count these
    // two prefix characters, and only the first match is coloured.
    val spanText = "0 $productName"
    val ss = SpannableString(spanText)
    ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    if (searchField.isNotEmpty() && spanText.contains(searchField)) {
        val color = ForegroundColorSpan(Color.parseColor("#F37800"))
        val start = spanText.indexOf(searchField)
        val end = start + searchField.length
        ss.setSpan(color, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    return ss
}

fun AddSpanStr(context: Context, view: TextView, drawableId: Int, content: String, attach: String = "", attachColor: String = "#999999") {
    val span = MyImageSpan(context, drawableId)
    // The placeholder sits at index content.length, right after the text, with a trailing space.
    val spanText = "${content}0 "
    val ss = SpannableString(spanText)
    view.text = ""
    ss.setSpan(span, content.length, content.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    view.append(ss)
    if (attach.isNotEmpty()) {
        view.append(setSpanColor(attach, attachColor))
    }
}

fun AddColorTag(view: TextView, content: String, attach: String = "*", attachColor: String = "#E1380A") {
    view.text = ""
    val ss = SpannableString(content)
    if (attach.isNotEmpty()) {
        view.append(setSpanColor(attach, attachColor))
    }
    view.append(ss)
}

fun setSpanColor(content: String, color: String): Spanned {
    val htmlContent = "<font size=\"3\" color=\"$color\">$content</font>"
    return Html.fromHtml(htmlContent)
}



fun Bitmap.toByteArray(needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    // Bytes are captured before the optional recycle, so the caller must not reuse the bitmap when
    // needRecycle is true.
    this.compress(Bitmap.CompressFormat.PNG, 100, output)
    if (needRecycle) {
        this.recycle()
    }

    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return result
}

fun combineBitmap(background: Bitmap, beforeBackground1: Bitmap): Bitmap {
    try {
        val width = background.width
        val height = background.height
        val roundBitmap = makeRoundCorner(beforeBackground1)!!
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawBitmap(background, 0f, 0f, null)
        // The overlay sits 35px in from the right edge and 280px down. Any exception returns the
        // background unchanged.
        canvas.drawBitmap(roundBitmap, width - roundBitmap.width - 35f, 280f, null)
        canvas.save()
        // 存储新合成的图片
        canvas.restore()
        return bmp
    } catch (e: Exception) {
    }
    return background
}

fun makeRoundCorner(bitmap: Bitmap): Bitmap? {
    // The output is 7px larger than the source in each dimension. A 100x60 bitmap gives 107x67, a
    // centred square at left 20 to 87, and radius 33.5, so the mask is a circle.
    val width = bitmap.width + 7
    val height = bitmap.height + 7
    var left: Int
    var top: Int
    var right: Int
    var bottom: Int
    if (width > height) {
        left = (width - height) / 2
        top = 0
        right = left + height
        bottom = height
    } else if (height > width) {
        left = 0
        top = (height - width) / 2
        right = width
        bottom = top + width
    } else {
        left = 0
        top = 0
        right = width
        bottom = height
    }
    val output = Bitmap.createBitmap(width,
            height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    val src = Rect(left, top, right, bottom)

    val rectF = RectF(src)

    val roundPX = if (width > height) {
        height / 2f
    } else {
        width / 2f
    }
    paint.isAntiAlias = true
    canvas.drawARGB(0, 0, 0, 0)
    paint.color = -0x1
    canvas.drawRoundRect(rectF, roundPX, roundPX, paint)

    // SRC_IN keeps the bitmap's pixels only where the white circle was drawn, so the circle must
    // be drawn first.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(bitmap, src, src, paint)
    return output
}


/**
 * 字节转为图片
 */
fun byteToBitmap(imgByte: ByteArray?): Bitmap? {
    var `in`: InputStream? = null
    var bitmap: Bitmap? = null
    val options = BitmapFactory.Options()
    options.inSampleSize = 1
    `in` = ByteArrayInputStream(imgByte)
    val softRef = SoftReference(
            BitmapFactory.decodeStream(
                    `in`, null, options
            )
    )
    bitmap = softRef.get()
    try {
        `in`!!.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return bitmap
}

/**
 * Bitmap转byte
 *
 * @param maxkb  最大值
 */
fun bitmap2Bytes(bitmap: Bitmap, maxkb: Int): ByteArray {
    val baos = ByteArrayOutputStream()
    var options = 100
    bitmap.compress(Bitmap.CompressFormat.PNG, options, baos)
    // The first pass is PNG, which ignores quality. Later passes are JPEG at 100, 90 … 20; options
    // is lowered after each compress, so it ends at 10 once quality 20 was tried.
    while (baos.toByteArray().size > maxkb * 1024) {
        if (options != 10) {
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        } else {
            break
        }
    }
    // The 200000-byte cap is fixed and does not depend on maxkb. This pass retries JPEG from
    // quality 10 down to 2.
    if (options == 10 && baos.toByteArray().size > 200000) {
        while (baos.toByteArray().size > 200000) {
            if (options != 1) {
                baos.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options--
            } else {
                break
            }
        }
    }
    return baos.toByteArray()
}


/**
 * 将Bitmap保存成图片到本地
 *
 * @param bm       指定一个需要保存的Bitmap对象
 * @param fileName 命名一个要保存的文件名称带上后缀
 */
fun savePicture(bm: Bitmap?, fileName: String?, context: Activity) {
    if (bm == null)
        return
    try {
        // The name is checked with contains, not a suffix test. The file is always JPEG-encoded,
        // even when named .png.
        val saveName = if (!fileName!!.contains(".png") && !fileName.contains(".jpg")) {
            "$fileName.png"
        } else {
            fileName
        }
        // A null external files directory throws NullPointerException here, which the catches
        // below do not handle.
        val tagetFile = File("${PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath}/$saveName")
        val fileOutputStream = FileOutputStream(tagetFile)
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        // The toast appears before the stream is flushed and before the gallery insert.
        showToast("图片已保存到相册")
        fileOutputStream.flush()
        fileOutputStream.close()

        try {
            MediaStore.Images.Media.insertImage(context.contentResolver, tagetFile.absolutePath, saveName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 转换 content:// uri
 * @param absolutePath 图片文件路径
 * @return content Uri
 */
fun getImageContentUri(absolutePath: String): Uri? {
    var uri: Uri? = null
    val cursor = PUBLIC_APPLICATION.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            , arrayOf(MediaStore.Images.Media._ID)
            , MediaStore.Images.Media.DATA + "=? "
            , arrayOf(absolutePath), null)
    // Only the first row whose DATA column exactly matches the path is used.
    if (cursor != null && cursor.moveToFirst()) {
        val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val baseUri = Uri.parse("content://media/external/images/media")
        uri = Uri.withAppendedPath(baseUri, "" + id)
    }
    // A null cursor throws here, even though the check above allows null.
    cursor!!.close()
    return uri
}

/**
 * 时间切换规则：非当天日期不显示时分
 */
fun String.changeDate(): String {
    if (this.isEmpty()) {
        return ""
    }
    val nowStr = getCurrentDate()
    // Strings holding today's date keep their time; others keep only the text before the first
    // space.
    return if (!this.contains(nowStr)) {
        this.split(" ")[0]
    } else this
}




fun trimLeading(str: String): String {
    val len = str.length
    var st = 0
    val value = str

    // Skips leading characters that are neither letters nor digits; an all-symbol string returns
    // "".
    while (st < len && !(Character.isLetter(value[st]) || Character.isDigit(value[st]))) {
        st++
    }
    return str.substring(st, str.length)
}


/**
 * 返回距离最近6个月日期
 */
fun getDataLastSixMonths(format: String = "yyyy-MM-dd"): String {
    val cal = getCalendar()
    // -5 because the current month counts as one of the six.
    cal.add(Calendar.MONTH, -5)
    return cal.time.parseDateToString(format)
}
