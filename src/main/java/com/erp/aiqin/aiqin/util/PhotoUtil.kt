/*
 * Gets images into and out of an Activity and the media store, and shrinks them to size limits.
 * The camera, gallery and crop helpers start system activities with startActivityForResult under
 * the request codes below; the camera and crop helpers hand back the output Uri, because the
 * result arrives there and not in the result intent. The decode helpers turn content Uris into
 * Bitmaps and shrink them by JPEG quality, sample size or scaling. compressBitmapNew runs
 * calculateSampleSize, then decodeBitmapWithRetries, then compressForFile, which tries
 * compressWithQuality before compressByScaling. The functions are top-level and keep no state;
 * they share only the request codes and the ".FileProvider" authority suffix.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.oss.upLoadOssUtil
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.getManufacturer
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.isXiaomi
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.UUID

import kotlin.math.sqrt

import org.json.JSONObject

/**
 * 打开相机、相册
 */
const val IMAGE_REQUEST_CODE = 10
/**
 * Distinct values let the caller's onActivityResult tell gallery, camera and crop results apart.
 */
const val CAMERA_REQUEST_CODE = 11
const val OUTPUT_IMAGE_REQUEST_CODE = 12

/**
 * Builds the camera's output target with getCamearUri and returns it, since the photo is written
 * there; getCamearUri throws before any activity starts when no Uri can be built.
 */
fun openCamera(activity: Activity): Uri{
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    //设置文件输出路径
    val ur = getCamearUri(activity)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, ur)
    activity.startActivityForResult(intent, CAMERA_REQUEST_CODE)

    if (Build.VERSION.SDK_INT >= 5) {
        activity.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
    }
    return ur
}

/**
 * Same as openCamera, except that getCamearUri1 puts EXTRA_OUTPUT and the read-grant flag on the
 * intent itself.
 */
fun openCamera1(activity: Activity): Uri{
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    //设置文件输出路径
    val ur = getCamearUri1(activity, intent)
    activity.startActivityForResult(intent, CAMERA_REQUEST_CODE)

    if (Build.VERSION.SDK_INT >= 5) {
        activity.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
    }
    return ur
}

/**
 * The picker is limited to image MIME types, and the chosen image's Uri comes back in the result
 * data under IMAGE_REQUEST_CODE, so nothing is returned here.
 */
fun openPhoto(activity: Activity) {
    val intent = Intent(Intent.ACTION_PICK, null)

    intent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    activity.startActivityForResult(intent, IMAGE_REQUEST_CODE)

    /*启动动画*/
    if (Build.VERSION.SDK_INT >= 5) {
        activity.overridePendingTransition(R.anim.pub_activity_right_in, R.anim.pub_activity_left_out)
    }
}


/**
 * 拍照获取图片路径的 Uri
 * @return  图片路径的Uri
 */
fun getCamearUri(activity: Activity):Uri {

    // Stays null when external storage is not mounted, and the last line then throws
    // NullPointerException instead of returning.
    var cameraUri: Uri? = null
    //7.0以上版本通过媒体库获取地址
    val sdkVersion = Build.VERSION.SDK_INT
    if (hasSDcard()) {
        // HH is 24-hour, so 01:00:00 and 13:00:00 on the same day give different names. An existing
        // file of the same name is deleted and recreated.
        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
        val outputImage = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$timeStamp.jpg")

        // A failure to create the file is only printed; the Uri is still built for the path.
        try {
            if (outputImage.exists()) {
                outputImage.delete()
            }
            outputImage.createNewFile()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Below Android 7 a plain file Uri goes to the camera; from 7 on, a MediaStore row whose
        // DATA column holds the file path is inserted and its content Uri is used.
        if (sdkVersion < Build.VERSION_CODES.N) {
            cameraUri = Uri.fromFile(outputImage)
        } else {
            val contentValues = ContentValues(1)
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.absolutePath)
            // requestPermissions is asynchronous, so the insert below runs in this same call
            // whether or not the user grants it; the toast only prompts.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    0
                )
                showToast("请开启存储权限")
            }
            // insert can return null, which the last line turns into NullPointerException.
            cameraUri = activity.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
        }

    }
    return cameraUri ?:throw NullPointerException()
}

fun getCamearUri1(activity: Activity,cameraIntent: Intent):Uri {
    // The file has no extension and sits at the root of the app's external files directory, named
    // by a timestamp to the second; the !! throws when that directory is unavailable.
    var outPutUri  = if (hasSDcard()) {
        val timeStamp1 = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
        val file = File(PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath + "/" + "$timeStamp1")
        LogUtil_d("getCamearUri1","=====BuildConfig.APPLICATION_ID:${activity.packageName}")
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority is declared and its paths cover the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(
                activity, activity.packageName + ".FileProvider",
                file
            )
        } else { //否则使用Uri.fromFile(file)方法获取Uri
            Uri.fromFile(file)
        }

    }else{
        null
    }
    // EXTRA_OUTPUT is put even when the Uri is null, and the next line then throws.
    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
    return outPutUri ?:throw NullPointerException()
}





/**
 * 根据文件获取uri Content://
 */
fun getImageContentUri(imageFile: File,activity: Activity):Uri? {
    val filePath = imageFile.absolutePath
    // Looks for a MediaStore image row whose DATA equals the absolute path; a null cursor throws
    // at once.
    val cursor = activity.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath), null)?:throw NullPointerException()
    var imgeUri:Uri?= null
    if (cursor != null && cursor.moveToFirst()) {
        // When a row is found, its numeric _ID is appended to the external images base, e.g. id 42
        // adds the segment 42.
        val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
        val baseUri = Uri.parse("content://media/external/images/media")
        cursor.close()
        imgeUri = Uri.withAppendedPath(baseUri, "" + id)
    } else {
        // When no row is found, one is inserted only if the file exists on disk; otherwise null is
        // returned.
        if (imageFile.exists()) {
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.DATA, filePath)
            if (cursor != null) {
                cursor.close()
            }
            imgeUri = activity.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            cursor.close()
        }
    }
    return imgeUri
}



/**
 * Above Q (Android 11 and later) the name points into the shared public Pictures directory, and
 * otherwise into the app's external cache; the file is only named here, not created.
 */
fun  getShowFile()=if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
    val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    File(dir.path,"$timeStamp.png")
}else{
    val timeStamp = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Date())
    File(PUBLIC_APPLICATION.externalCacheDir, "$timeStamp.png") //把要保存的图片放到沙盒指定的目录
}

/**
 * Reads the APP_ID entry of the application's manifest meta-data, giving null when that key is
 * absent; a missing package is rethrown as IllegalArgumentException.
 */
fun getApplicationId(appContext: Context): String? {
    return try {
        val appInfo = appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
            ?: throw IllegalArgumentException(" get application info = null, has no meta data! ")
        appInfo.metaData.getString("APP_ID")
    } catch (e: PackageManager.NameNotFoundException) {
        throw IllegalArgumentException(" get application info error! ", e)
    }
}
/**
 * 裁剪图片
 * @param uri  图片的uri
 */
fun routeToCrop(uri: Uri, activity: Activity, success:(resultUri: Uri)->Unit={}) {
    // Any failure, including a FileProvider or copy error, is printed and swallowed, and success
    // is then never called.
    try {
        LogUtil_d("routeToCrop", "====getManufacturer:${getManufacturer()}")

        // Used as the crop output only below Q; from Q on, getImageuri is replaced by the Uri of
        // the copied source.
        val img= getShowFile()
        val intent = Intent("com.android.camera.action.CROP")
        var getImageuri = Uri.fromFile(img)
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
            // From Q the source is first copied into app storage by uriToFileApiQ and exposed
            // through FileProvider. That one Uri is both the crop input and EXTRA_OUTPUT, so the
            // cropped result overwrites the copy.
            getImageuri = FileProvider.getUriForFile(activity,  activity.packageName + ".FileProvider", uriToFileApiQ(uri, activity) ?:throw NullPointerException())
            intent.setDataAndType(getImageuri, "image/*")
        } else {
            intent.setDataAndType(uri, "image/*")
        }

        // The read and write grants let the crop activity open the content Uri and write its
        // output to it.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1) // 这两项为裁剪框的比例
        intent.putExtra("aspectY", 1)
        // Asks for a square 1600 by 1600 result; return-data false makes the crop activity write
        // to EXTRA_OUTPUT instead of returning a Bitmap extra.
        intent.putExtra("outputX", 1600)
        intent.putExtra("outputY", 1600)
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)// no face detection
        LogUtil_d("routeToCrop","===Build.VERSION.SDK_INT:${Build.VERSION.SDK_INT}")

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageuri)
        activity.startActivityForResult(intent, OUTPUT_IMAGE_REQUEST_CODE)
        // success gets the output Uri as soon as the crop activity is launched; the image is there
        // only once the OUTPUT_IMAGE_REQUEST_CODE result arrives.
        success.invoke(getImageuri)

    }catch (e:Exception){
        e.printStackTrace()
    }

}

/**
 * 根据URI获取文件
 * @param uri
 * @param context
 * @return :file or null
 */
fun uriToFileApiQ( uri: Uri?, context: Context):File? {
    var file: File? = null
    // A null Uri, or a scheme other than file or content, gives null.
    if (uri == null) {
        return file
    }
    if (uri.scheme == ContentResolver.SCHEME_FILE) {
        file = File(uri.path)
    } else if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        //把文件保存到沙盒

        val contentResolver: ContentResolver = context.contentResolver
        // The name is the current milliseconds, then round((random+1)*1000), a number from 1000 to
        // 2000, then the extension for the MIME type; random 0.5 with image/jpeg ends in 1500.jpg.
        val displayName: String = System.currentTimeMillis().toString() + Math.round(
            (Math.random() + 1) * 1000
        ).toString() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(
            contentResolver.getType(uri)
        )
        // An IOException while opening or copying is printed, and file stays null.
        try {
            val `is`: InputStream? = contentResolver.openInputStream(uri)
            val cache = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?:throw NullPointerException()
            val file1 = File(cache.absolutePath, displayName)
            val fos = FileOutputStream(file1)
            try {
                if (`is` != null) {
                    // android.os.FileUtils.copy exists only from API 29 (Q).
                    FileUtils.copy(`is`, fos)
                }
                file = file1
            } finally {
                try {
                    fos.close()
                    `is`!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return file
}


/**
 * content://转为 bitmap
 */
fun getBitmapForUri(imageUri: Uri,activity: Activity,sampleSize:Int=1): Bitmap {
    // inSampleSize 2 decodes a 4000×3000 image as 2000×1500; a failed decode throws
    // NullPointerException instead of returning null.
    val options = BitmapFactory.Options()
    options.inSampleSize = sampleSize
    options.inPreferredConfig = Bitmap.Config.ALPHA_8
    val bitmap = activity.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) }
    return bitmap ?: throw NullPointerException()
}

/**
 * content://转为 bitmap  并压缩
 */
fun compressBitmap(imageUri: Uri,activity: Activity,sampleSize:Int=1,maxSize:Int=5): Bitmap? {
    // Because the return sits inside finally, any exception still returns the current value: null
    // if decoding failed, or the uncompressed decode if comp threw.
    var bitmap:Bitmap? = null
    val options = BitmapFactory.Options()
    options.inSampleSize = sampleSize
    options.inPreferredConfig = Bitmap.Config.ALPHA_8
    try {
         bitmap = activity.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) }
         bitmap = comp(bitmap,maxSize)
    } catch (e:Exception){
        e.printStackTrace()
    }finally {
        //无论是否出错都返回当前的 bitmap
        LogUtil_d("compressBitmap","=========bitmap:${bitmap}")
        return bitmap
    }
}


/***
 * content://转为 bitmap  并压缩
 */
fun compressWidthBitmap(imageUri: Uri, activity: Activity, sampleSize: Int=1, maxSize: Int=5,width:Float=1500f):Bitmap {
    // The decode is outside the try, so an exception from opening the stream reaches the caller.
    LogUtil_d("compressWidthBitmap","===========maxSize:${maxSize}")
    val options = BitmapFactory.Options()
    options.inSampleSize = sampleSize
    options.inPreferredConfig = Bitmap.Config.ALPHA_8
    LogUtil_d("compressWidthBitmap","===========maxSize1:${maxSize}")
    var bitmap: Bitmap? = activity.contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it, null, options) }
    LogUtil_d("compressWidthBitmap","===========bitmap:${bitmap}")
    // The finally returns bitmap!!, so a stream that cannot be decoded ends in
    // NullPointerException rather than a null result.
    try {
        bitmap= comp(bitmap,maxSize)
        //计算缩放比例
        val w: Int = bitmap!!.width
        val h: Int = bitmap.height
        val matrix = Matrix()
        // The scale makes the width equal the width argument at the same aspect ratio: a
        // 3000-pixel-wide image gives 0.5, so 1500 wide and half as tall; a 1000-pixel-wide image
        // is enlarged by 1.5.
        val scale = width * 1.0f / w
        matrix.setScale(scale, scale)
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }finally {
        //无论是否出错都返回当前的 bitmap
        return bitmap!!
    }
}



/**查看系统版本是否小于等于10
 * @return true 表示系统版本不高于 Android 10
 */
val isCheck:Boolean get() = Build.VERSION.SDK_INT <= 29


/**
 * 将 bitmap 转为 content://
 */
fun transferBitmapToUri(activity: Activity,bitmap: Bitmap):Uri{
    // insertImage stores the bitmap as a new media store image with no title or description and
    // returns its Uri as a string.
    val uri= Uri.parse(MediaStore.Images.Media.insertImage(activity.contentResolver, bitmap, null,null))
    return uri
}

/**
 * The callback runs exactly once, on the calling thread, with the new Uri or with null on failure
 * or exception.
 */
fun transferBitmapToUriNew(context: Context, bitmap: Bitmap, callback: (Uri?) -> Unit) {
    try {
        // 使用 MediaStore API 保存图片并获取 URI
        val imageUrl = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            bitmap,
            "Title_" + System.currentTimeMillis(), // 可自定义文件名
            "Description" // 可选描述
        )

        // 返回 URI 结果
        if (imageUrl != null) {
            val uri = Uri.parse(imageUrl)
            callback(uri) // 回调返回 URI
        } else {
            callback(null) // 失败返回 null
        }
    } catch (e: Exception) {
        Log.e("transferBitmapToUri", "Error: ", e)
        callback(null) // 捕获异常时返回 null
    }
}

/**
 * 图片质量压缩成 指定大小 默认为 1M
 * @param image
 * @param max 图片大小  单位MB
 * @return Bitmap
 */
fun comp(image: Bitmap?,max:Int=1): Bitmap? {
    // A null image gives null; any other unexpected exception falls back to the original image.
    return try {
        if (image == null) return null
        var baos = ByteArrayOutputStream()
        var options = 100
        // This first encoding at quality 100 only measures the size.
        image.compress(Bitmap.CompressFormat.JPEG, options, baos)
        try {
            LogUtil_d("compressBitmap","=====baos.toByteArray().size:${baos.toByteArray().size}")

            // The limit in KB is max*1024, so max 5 allows 5120 KB, and integer division lets
            // 5,243,903 bytes pass. Each pass encodes first and lowers the quality after, so the
            // passes run at 100, 100, 98, 96 and so on.
            while (baos.toByteArray().size / 1024 > (max * 1024)) {
                baos.reset() //重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG, options, baos)
                options -= 2 //每次都减少2
                LogUtil_d("compressBitmap","=====baos.toByteArray().size:${baos.toByteArray().size}")
            }
        } catch (e:Exception){
            e.printStackTrace()
            return image
        }

        //把压缩后的数据baos存放到ByteArrayInputStream中
        val isBm = ByteArrayInputStream(baos.toByteArray())
        val newOpts = BitmapFactory.Options()
        //开始读入图片，此时把options.inJustDecodeBounds 设回true
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeStream(isBm, null, newOpts)
        newOpts.inJustDecodeBounds = false
        //二次采样压缩
        newOpts.inSampleSize = 1
        newOpts.inPreferredConfig = Bitmap.Config.ALPHA_8
        // A fresh stream is needed because the bounds pass has consumed isBm; this decode of the
        // final JPEG bytes is the function's result and can be null.
        val isBm2 = ByteArrayInputStream(baos.toByteArray())
        BitmapFactory.decodeStream(isBm2, null, newOpts)
    } catch (e:Exception){
        image
    }
}



/***
 * 等比例压缩 Bitmap
 * 采用逐步压缩的方式，后续上传到服务器等操作如果需要使用Bitmap，可直接使用。
 * 该方法可能比较耗费时间，请在子线程中使用。
 * @param context 用于获取Uri的Context对象
 * @param imageUri 要压缩的图片的Uri
 * @param maxDimension 要求宽高在此最大值内 注：不是最终尺寸，而是采样时的目标尺寸
 * @param maxFileSizeKB 压缩后图片文件的最大大小（单位：KB）
 * @param maxRetries 最大重试次数
 * @return 压缩后的Bitmap实例，如果压缩失败则返回null
 */
fun compressBitmapNew(context: Context, imageUri: Uri, maxDimension: Int = 5120, maxFileSizeKB: Int = 5120, maxRetries: Int = 5): Bitmap? {
    // A blank Uri, or a SecurityException, IOException or IllegalArgumentException, gives null;
    // other exceptions reach the caller.
    if (imageUri.toString().isBlank()) {
        LogUtil_d("compressBitmap","Invalid image URI")
        return null
    }

    // Pipeline: pick a sample size from the image bounds, decode with OOM retries, then shrink to
    // maxFileSizeKB.
    return try {
        // 计算采样率
        val sampleSize = calculateSampleSize(context, imageUri, maxDimension)

        // 逐步解码位图
        val originalBitmap = decodeBitmapWithRetries(context, imageUri, sampleSize, maxRetries)

        // A null decode yields null without any compression.
        originalBitmap?.let { compressForFile(it,maxFileSizeKB) }
    } catch (e: SecurityException) {
        LogUtil_d("compressBitmap","Permission denied for URI: $imageUri"+e)
        null
    } catch (e: IOException) {
        LogUtil_d("compressBitmap","IO error processing URI: $imageUri"+e)
        null
    } catch (e: IllegalArgumentException) {
        LogUtil_d("compressBitmap","Invalid image format"+e)
        null
    }
}

/**
 * 计算图片采样率
 */
private fun calculateSampleSize(context: Context, imageUri: Uri, maxDimension: Int): Int {
    // A bounds-only decode reads the size without loading pixels; if the stream cannot be read,
    // the dimensions stay non-positive and the check below returns 1.
    val options = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    // 获取原始图片尺寸
    context.contentResolver.openInputStream(imageUri)?.use {
        BitmapFactory.decodeStream(it, null, options)
    }

    if (options.outWidth <= maxDimension && options.outHeight <= maxDimension) {
        return 1
    }

    // The longer side is divided by maxDimension and truncated: 12000×8000 with 5120 gives 2, and
    // 6000×4000 gives 1.17, so 1.
    return if (options.outWidth > options.outHeight) {
        (options.outWidth.toFloat() / maxDimension.toFloat()).toInt().coerceAtLeast(1)
    } else {
        (options.outHeight.toFloat() / maxDimension.toFloat()).toInt().coerceAtLeast(1)
    }
}

/**
 * 重试解码位图
 */
private fun decodeBitmapWithRetries(context: Context, imageUri: Uri, sampleSize: Int, maxRetries: Int): Bitmap? {
    var bitmap: Bitmap? = null
    var attempts = 0

    // Only OutOfMemoryError leads to another attempt; after maxRetries such errors null is
    // returned.
    while (bitmap == null && attempts < maxRetries) {
        try {
            val options = BitmapFactory.Options().apply {
                // The sample size doubles with each retry: a base of 2 with 5 retries tries 2, 4,
                // 8, 16 and 32.
                inSampleSize = sampleSize * (1 shl attempts) // 每次重试提高采样率
                // RGB_565 takes 2 bytes per pixel.
                inPreferredConfig = Bitmap.Config.RGB_565 // 降低内存使用
                inMutable = true
            }

            // A null stream leaves bitmap null, and the break below ends the loop at once.
            context.contentResolver.openInputStream(imageUri)?.use {
                bitmap = BitmapFactory.decodeStream(it, null, options)
            }
            // 非内存不足导致的解码失败，重试无意义
            if (bitmap == null) break

        } catch (e: OutOfMemoryError) {
            LogUtil_d("compressBitmap","OOM on attempt $attempts, increasing sample size")
            attempts++
            System.gc() // 建议GC
        }
    }

    return bitmap
}

/**
 * 为文件存储压缩图片
 */
private fun compressForFile(source: Bitmap, maxFileSizeKB: Int): Bitmap {
    // 已满足大小要求时直接返回
    if (source.byteCount / 1024 <= maxFileSizeKB) {
        // The size check uses decoded pixel memory, not encoded size: 4000×3000 in RGB_565 is
        // 24,000,000 bytes, about 23,437 KB, above the 5120 KB default.
        return source
    }

    // 先尝试只通过质量压缩
    val qualityCompressed = compressWithQuality(source,maxFileSizeKB)
    // A null from compressWithQuality returns the source unchanged. A decoded result still over
    // the limit, by the same pixel-memory measure, sends the original source to compressByScaling.
    if (qualityCompressed != null) {
        // 如果单纯压缩质量不够，则缩放图片
        return if (qualityCompressed.byteCount / 1024 > maxFileSizeKB) compressByScaling(source, maxFileSizeKB) else qualityCompressed
    }

    return source
}

/**
 * 通过质量压缩
 */
private fun compressWithQuality(source: Bitmap, maxFileSizeKB: Int): Bitmap? {
    // Each step lowers the quality by max(5, (q−30)/2): 85, 58, 44, 37, 32, 27. A pass that begins
    // at quality 30 or below gives null, so there are at most five re-encodes.
    var quality = 85
    var result: Bitmap? = null
    val bytes = ByteArrayOutputStream()

    try {
        source.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
        var attempts = 1

        while (bytes.size() / 1024 > maxFileSizeKB) {
            if (quality <= 30 ) return null // 设置最小质量，避免过度压缩
            quality -= Math.max(5, (quality - 30) / 2)
            bytes.reset()
            source.compress(Bitmap.CompressFormat.JPEG, quality, bytes)

            if (attempts++ == 10) return null
        }

        val decodedBuffer = bytes.toByteArray()
        // The decoded result has the same dimensions as the source; only its JPEG detail is
        // reduced.
        result = BitmapFactory.decodeByteArray(decodedBuffer, 0, decodedBuffer.size)

    } catch (e: OutOfMemoryError) {
        // Out of memory leaves the result null after a GC hint.
        System.gc()
    }

    return result
}

/**
 * 通过缩放图片压缩
 */
private fun compressByScaling(source: Bitmap, maxFileSizeKB: Int): Bitmap {
    // 计算需要的缩放比例
    val pixelTargetCount = maxFileSizeKB * 1024 / 4 // 假设每个像素4字节
    val currentPixelCount = source.pixelCount

    // The target pixel count is KB*1024/4, so 5120 KB gives 1,310,720 pixels. For 4000×3000
    // (12,000,000 pixels) the scale is sqrt(0.1092), about 0.3305, giving 1322×991, with each side
    // kept at least 4.
    val scale = sqrt(pixelTargetCount.toDouble() / currentPixelCount)
    val newWidth = (source.width * scale).toInt().coerceAtLeast(4)
    val newHeight = (source.height * scale).toInt().coerceAtLeast(4)

    return Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
}

/**
 * 获取Bitmap像素总数
 */
private val Bitmap.pixelCount: Int
    get() = width * height

/**
 * 获取Bitmap实际字节大小
 */
val Bitmap.byteCount: Int
    get() = allocationByteCount


/***
 * 上传图片到 OSS，根据 ossPathFlag 选择上传路径及配置
 */
fun upLoadOssImage(imageUri: Uri, activity: Activity, ossPathFlag:String="",callback:ImgUploadCallback,uuid1:String="") {
    // Every upload setting comes from shared preferences and is an empty string when unset.
    var accessKeyId = getSharedPreString("accessKeyId", "")
    var accessKeySecret = getSharedPreString("accessKeySecret", "")
    var ossEndpoint = getSharedPreString("endpoint", "")
    var ossBucketName = getSharedPreString("bucketName", "")
    var ossImgUrl = getSharedPreString("ossImgUrl", "")
    var ossUploadPath = getSharedPreString("ossUploadPath", "")
    var ossReturnUploadPath = getSharedPreString("ossReturnUploadPath", "")
    var ossFsoUploadPath = getSharedPreString("ossFsoUploadPath", "")
    var ossStoreId = getSharedPreString("sp_store_id", "")

    //商品申请使用的 OSS 配置
    val ossProApplyAccessKeyId = getSharedPreString("ossProductApplyAccessKeyId", "")
    val ossProApplyAccessKeySecret = getSharedPreString("ossProductApplyAccessKeySecret", "")
    val ossProApplyImgUrl = getSharedPreString("ossProductApplyImgUrl", "")
    val ossProApplyUploadPath = getSharedPreString("ossProductApplyUploadPath", "")
    val ossProApplyBucketName = getSharedPreString("ossProductApplyBucketName", "")
    var uploadPath="";
    val sdf = SimpleDateFormat("yyyy_MM_dd_mm_ss")
    val sdf1 = SimpleDateFormat("yyyyMMdd")
    var imgNumber = sdf.format(Date()) //图片名称
    var uuid = UUID.randomUUID().toString() //默认uuId
    // With no uuid1, the name is a random UUID with its four hyphens removed, 32 hex characters; a
    // non-empty uuid1 is used verbatim.
    if(uuid1.isEmpty()){
        uuid =  uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24)

    }else{
        uuid = uuid1
    }
    // Only a Uri path ending in .gif is named gif; every other image is named jpg whatever its
    // content.
    val fileSuffix :String =  if(imageUri.path?.endsWith(".gif")==true) {
        "gif"
    }else{
        "jpg"
    }
    val time = sdf1.format(Date())
    // The fso and return flags build prefix + yyyyMMdd + "/" + uuid + suffix. The product-apply
    // flag drops the date folder and swaps in its own key pair, image URL base and bucket, keeping
    // the endpoint. Any other flag, including the empty default, uses the return-path layout.
    if(ossPathFlag=="ossFsoUploadPath"){
        uploadPath = ossFsoUploadPath+sdf1.format(Date())+"/"+uuid+"."+fileSuffix
    }else if(ossPathFlag=="ossReturnUploadPath") {
        uploadPath = ossReturnUploadPath+sdf1.format(Date())+"/"+uuid+"."+fileSuffix
    }else if(ossPathFlag=="ossProApplyUploadPath"){
        uploadPath = ossProApplyUploadPath+uuid+"."+fileSuffix
        accessKeyId  = ossProApplyAccessKeyId
        accessKeySecret  = ossProApplyAccessKeySecret
        ossImgUrl  = ossProApplyImgUrl
        ossBucketName  = ossProApplyBucketName
    } else {
        uploadPath = ossReturnUploadPath+sdf1.format(Date())+"/"+uuid+"."+fileSuffix
    }
    Log.d("upLoadOssImage", "=========accessKeyId:${accessKeyId}")
    Log.d("upLoadOssImage", "=========ossEndpoint:${ossEndpoint}")
    Log.d("upLoadOssImage", "=========ossBucketName:${ossBucketName}")
    Log.d("upLoadOssImage", "=========ossImgUrl:${ossImgUrl}")
    Log.d("upLoadOssImage", "=========uploadPath:${uploadPath}")
    // The upload itself and its result reporting are left to upLoadOssUtil and the callback.
    upLoadOssUtil(imageUri, activity,accessKeyId,accessKeySecret,ossEndpoint,ossBucketName,ossImgUrl,uploadPath,callback)
}

/**
 * 判断是否有sdcard
 */
fun hasSDcard():Boolean{
    // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
    val status = Environment.getExternalStorageState()
    return status == Environment.MEDIA_MOUNTED
}

/**
 * 创建详情图片（根据原图大小创建所需要的image）
 */
fun loadImageDetailImg(container: LinearLayout, baseUrl: String) {
    // The container is cleared first, and x-oss-process=image/info asks the server for the image's
    // metadata rather than its pixels.
    container.removeAllViews()
    val params: MutableMap<String, String> = HashMap()
    params["x-oss-process"] = "image/info"
    PUBLIC_NETWORK_MANAGER.get(null,
        baseUrl,
        params,
        object : NetworkCallbackImpl() {
            override fun parseResponse(
                response: String?, responseHeaders: Map<String, List<String>>,
                any: Any?, url: String, params: Any?,
                callback: NetworkCallback?, code: Int
            ) {
                // A null response, or a parse error on ImageHeight.value, leaves the container
                // empty; exceptions are only logged.
                if (response != null) {
                    try {
                        val result = JSONObject(response)
                        val height = result.getJSONObject("ImageHeight").getString("value")
                        val imageHeight = height.toInt()
                        if (imageHeight <= 1000) {
                            val imageView = ImageView(container.context)
                            val imageLayoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            imageView.adjustViewBounds = true
                            container.addView(imageView, imageLayoutParams)
                            PUBLIC_IMAGE_LOADER.showImage(container.context, imageView, baseUrl)
                        } else {
                            // A height of 2500 gives longTotal 2 and lastMod 500, so slices 0, 1
                            // and 2 are added. A height of 2000 gives 2 and 0, so slice 2 is
                            // skipped and only 0 and 1 remain.
                            val longTotal = imageHeight / 1000
                            val lastMod = imageHeight % 1000
                            for (i in 0 .. longTotal) {
                                val imageView = ImageView(container.context)
                                val imageLayoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                                imageView.adjustViewBounds = true
                                // 最后一段高度为0时不再添加
                                if (i != longTotal || lastMod != 0) {
                                    container.addView(imageView, imageLayoutParams)
                                    PUBLIC_IMAGE_LOADER.showImage(
                                        container.context, imageView,
                                        baseUrl + "?x-oss-process=image/indexcrop,y_1000,i_" + i.toString() + ""
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil_e(e)
                    }
                }
            }
        })
}


/**
 * 保存图片到相册
 */
fun  updatePicture(context: Context, filePath: String,fileName:String) {
    LogUtil_d("Build.VERSION.SDK_INT","====Build.VERSION.SDK_INT${Build.VERSION.SDK_INT}")
    // From Q on, this function does nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  //Android 10 以下直接使用外部存储
        // A media store copy is made only for names containing .png when the manufacturer check
        // returns false; insertImage reads the image from filePath.
        if(fileName.contains(".png") && !isXiaomi()){
            MediaStore.Images.Media.insertImage(context.contentResolver, filePath, fileName, null)
        }
        val file = File(filePath)
        // 通知图库更新
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath))
        context.sendBroadcast(scanIntent)

    }
}


/***
 * 创建文件 如果文件父目录不存在 则先创建上级
 */
fun createFiles(file: File){
    // Errors are printed and swallowed. A bare name with no parent makes parentFile null, which
    // throws inside the try. An existing file is left as it is.
    try {
        if(file.parentFile.exists()){
            file.createNewFile()
        }else{
            createDir(file.parentFile.absolutePath)
            file.createNewFile()
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
}
/***
 * 创建文件夹 如果文件夹 不存在 则先创建上级
 */
fun  createDir(dirPath:String):String{
    // The function recurses up to the nearest existing ancestor, and each level's mkdir then runs
    // as the calls return. With only /a existing, /a/b/c creates /a/b and then /a/b/c.
    try {
        val file = File(dirPath)
        if(file.parentFile.exists()){
            file.mkdir()
            return  file.absolutePath
        }else{
            createDir(file.parentFile!!.absolutePath)
            file.mkdir()
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    // Only the direct branch returns the absolute path; after recursion or an error, dirPath comes
    // back exactly as given.
    return dirPath
}

/**
 * 校验图片大小
 * @param image 图片
 * @param maxSize 最大大小  单位KB
 */
fun checkBitmapSize(image: Bitmap,maxSize:Int=51200):Boolean{
    // The image is encoded at quality 100 and measured in whole KB against maxSize (51200 KB by
    // default). Exactly 52,428,800 bytes equals the limit, so there is no toast and the result is
    // false.
    val baos = ByteArrayOutputStream()
    //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
    image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    if (baos.toByteArray().size / 1024 > maxSize) {
        showToast("图片太大，请重新上传！")
    }
    return baos.toByteArray().size / 1024 < maxSize
}

/**
 * 通过URI得到文件的路径
 * @param activity
 *            Activity
 * @param uri
 *            图片URI
 *
 * @return 图片路径
 */
fun getPathFromUri(activity: Activity, uri: Uri):String?{
    val projection = arrayOf(MediaStore.MediaColumns.DATA)
    // A null cursor throws. A missing DATA column or an empty result gives null.
    val c = activity.contentResolver.query(uri, projection, null, null, null)?:throw NullPointerException()
    val index = c.getColumnIndex(MediaStore.MediaColumns.DATA)
    val path= if (index >= 0 && c.moveToFirst()) c.getString(index) else null
    c.close()
    return path
}

/**
 * 通过文件路径查询文件是否已存在于系统媒体库中
 *
 * @param path       文件路径
 * @param databaseUri 查询的数据库uri
 * @return 返回值
 */
fun queryUriforPath(activity: Activity, path: String, databaseUri: Uri): Uri? { // 1.查询媒体数据库
    val file = File(path)
    val where: String = MediaStore.MediaColumns.DATA + "=?"
    // With a null projection every column is returned, and the first column's int is taken as the
    // row id and appended to databaseUri. An empty result leaves the cursor after the last row,
    // which gives null.
    val cursor = activity.contentResolver.query(databaseUri, null, where, arrayOf(file.absolutePath), null) ?: return null
    cursor.moveToFirst()
    // 2.判断是否存在
    val flag = if (!cursor.isAfterLast) cursor.getInt(0) else -1
    cursor.close()
    return if (flag == -1) {
        null
    } else Uri.withAppendedPath(databaseUri, Integer.toString(flag))
}
