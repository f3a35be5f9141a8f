/*
 * Helpers for the prescription screens: shared request codes and event-name constants, quantity
 * formatting tied to a decimal-place setting, and the camera and photo-album flow. takePicture and
 * openPhotoAlbum start system activities with REQUEST_CODE_TAKE_PICTURE or
 * REQUEST_CODE_OPEN_PHOTO_ALBUM, and the caller's onActivityResult matches those codes. A picked
 * album image comes back as a Uri, which uriToPath turns into a file path. compress then
 * re-encodes any file over 1 MB and returns the path the caller should use.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.widget.EditText
import androidx.core.content.FileProvider
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.showToast
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat

const val REQUEST_CODE_TAKE_PICTURE = 100
const val REQUEST_CODE_CROP_IMAGE = 101
const val REQUEST_CODE_OPEN_PHOTO_ALBUM = 102
const val REQUEST_CODE_NOTIFICATION_SETTING = 103

/**
 * Evaluated once, when this file's top-level properties are first loaded: the external storage
 * root followed by "/DCIM/".
 */
val IMAGE_PATH: String = Environment.getExternalStorageDirectory().absolutePath + "/DCIM/"

const val SP_SG_ID = "sp_sg_id"

const val NOTIFICATION_MAIN_ACTIVITY_MASK_HIDE = "main_activity_mask_hide"
const val NOTIFICATION_MAIN_ACTIVITY_MASK_SHOW = "main_activity_mask_show"
const val NOTIFICATION_MSG_FRAGMENT_MASK_HIDE = "msg_fragment_mask_hide"
const val NOTIFICATION_UPDATE_MSG = "update_msg"
const val NOTIFICATION_PRESCRIPTION_LIST_REFRESH = "prescription_list_refresh"
const val NOTIFICATION_ILLNESS_FINISH = "illness_finish"
const val NOTIFICATION_PRESCRIPTION_FINISH = "prescription_finish"
const val NOTIFICATION_CHANGE_HEAD = "change_head"
const val NOTIFICATION_MEMBER_TAG_UPDATE = "member_tag_update"
const val NOTIFICATION_MEMBER_GROUP_UPDATE = "member_group_update"
const val NOTIFICATION_MEMBER_ADD = "member_add"

/**
 * Maps the place count to a pattern: "0" gives "0", "1" gives "0.0", "2" gives "0.00". Any other
 * string, such as "3", "5" or "", falls to "0.000".
 */
fun getFormat(qtyDecimalPlace: String): DecimalFormat {
    var format = DecimalFormat("0")
    format = if (qtyDecimalPlace == "0") {
        DecimalFormat("0")
    } else if (qtyDecimalPlace == "1") {
        DecimalFormat("0.0")
    } else if (qtyDecimalPlace == "2") {
        DecimalFormat("0.00")
    } else {
        DecimalFormat("0.000")
    }
    return format
}

fun checkQtyDecimalPlace(mQtyDecimalPlace: String, editText: EditText, callback: (DecimalFormat) -> Unit = {}) {
    // An empty setting counts as zero places, so it gets the integer keypad and the "0" pattern.
    val qtyDecimalPlace = mQtyDecimalPlace.ifEmpty { "0" }
    // Integer quantities get a keypad without the decimal point
    if (qtyDecimalPlace == "0") {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        callback.invoke(getFormat(qtyDecimalPlace))
    } else {
        editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Both branches hand the callback the same pattern getFormat returns, so the caller
        // formats with the place count the keypad allows.
        callback.invoke(getFormat(qtyDecimalPlace))
    }
}

fun takePicture(activity: Activity, path: String) {
    val intent = Intent()
    intent.action = MediaStore.ACTION_IMAGE_CAPTURE
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val mUri = FileProvider.getUriForFile(activity, activity.packageName + ".FileProvider", File(path))
        // The camera writes the image to this URI rather than returning it in the result intent,
        // so the caller reads the file at path after REQUEST_CODE_TAKE_PICTURE comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
    } else {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(path)))
    }
    // With no app able to handle the intent, a toast is shown instead of launching anything.
    if (intent.resolveActivity(activity.packageManager) == null) {
        showToast("未找到拍照的应用")
    } else {
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE)
    }
}

fun openPhotoAlbum(activity: Activity) {
    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    if (intent.resolveActivity(activity.packageManager) == null) {
        showToast("未找到相册")
    } else {
        activity.startActivityForResult(intent, REQUEST_CODE_OPEN_PHOTO_ALBUM)
    }
}

/**
 * A Uri with no scheme or the file scheme yields its own path. A content Uri yields the DATA
 * column of the first row. Any other scheme, a null cursor, no rows or a missing column all return
 * null.
 */
fun uriToPath(context: Context, uri: Uri): String? {
    LogUtil_d("uriToPath", "uri=$uri")
    val scheme = uri.scheme
    var path: String? = null
    if (scheme == null) {
        path = uri.path
    } else if (ContentResolver.SCHEME_FILE == scheme) {
        path = uri.path
    } else if (ContentResolver.SCHEME_CONTENT == scheme) {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index > -1) {
                    path = cursor.getString(index)
                }
            }
            // Closed only after reading, whether or not a row was found.
            cursor.close()
        }
    }
    LogUtil_d("uriToPath", "path=$path")
    return path
}

/**
 * Returns oldPath when the file is at most 1 MB, when decoding fails or when any step throws. Only
 * a successful re-encode returns path.
 */
fun compress(oldPath: String, path: String): String {
    try {
        val file = File(oldPath)
        val stream = FileInputStream(file)
        val total = stream.available()
        stream.close()
        LogUtil_d("compress", "total=$total")
        if (total <= 1024 * 1024) {
            return oldPath
        } else {
            // Scale JPEG quality so the output lands near 1 MB
            val quality = ((1f * 1024 * 1024 / total) * 100).toInt()
            LogUtil_d("compress", "quality=$quality")
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = false
                // A sample size of 1 decodes at full resolution, so only JPEG quality lowers the
                // size.
                inSampleSize = 1
            }
            val bitmap = BitmapFactory.decodeFile(oldPath, options) ?: return oldPath
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            val bos = BufferedOutputStream(FileOutputStream(file))
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
            bos.flush()
            bos.close()
            return path
        }
    } catch (e: Exception) {
        LogUtil_e(e)
    }
    return oldPath
}

/**
 * Extension form: true when the receiver is null.
 */
fun <T> T.isNull() = this == null

/**
 * The call form callers use, isNull(value): true when value is null.
 */
@JvmName("isNullValue")
fun isNull(value: Any?) = value == null

fun isNull1() = true
