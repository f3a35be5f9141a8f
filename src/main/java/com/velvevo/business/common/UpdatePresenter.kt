/*
 * Checks the server for a newer app version, saves OSS settings from the reply, and drives the
 * download and install of the new APK. checkUpdate posts the installed version name, stores each
 * non-null OSS field in shared preferences, then compares versions with compareVersion; an equal
 * or older server version goes to the view's updateNothing. A newer one first needs the storage
 * permission. After that, either the view's downloadApk gets the URL or this class's downloadApk
 * shows a dialog. That dialog's single button first starts the download and, after success,
 * installs the file from the same path.
 */
package com.velvevo.business.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.oss.R
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkInfo
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.retString
import com.velvevo.pub.util.setCustomDialogAttributes
import com.velvevo.pub.util.showToast

import java.io.File
import java.math.BigDecimal

import org.json.JSONObject

class UpdatePresenter : BasePresenter<UpdateView>() {

    /**
     * flag chooses who downloads: true uses downloadApk below, false hands the URL to the view.
     * mMsgCountDown decides whether NetworkCallbackImpl's default error handling runs, while
     * failure is invoked on every error reply or network failure whatever its value.
     */
    fun checkUpdate(
        url: String, projectName: String, versionCode: Int, versionName: String,
        flag: Boolean = true, mMsgCountDown: Int = 0, failure: () -> Unit = {}
    ) {
        // Request body is a fixed platform tag plus the installed version name; the reply's
        // version is compared with that name locally in compareVersion.
        val map = HashMap<String, Any>()
        map.put("platform", "ad")
        map.put("version", versionName)
        Log.d("checkUpdate", "url:${url}")
        // Registers a filter that writes a tenantId header of "default" into the request header
        // map; the cast assumes info.header is a HashMap. A new filter object is registered on
        // each call of checkUpdate.
        PUBLIC_NETWORK_MANAGER.addNetworkFilter(object : NetworkFilter {
            override fun doFilter(activity: Activity?, info: NetworkInfo): Boolean {
                val headers = info.header as HashMap<String, Any>
                headers["tenantId"] = "default"
                return false
            }
        })
        PUBLIC_NETWORK_MANAGER.post(
            this, url, map, object : NetworkCallbackImpl(false, activity) {

                override fun successAny(result: JSONObject) {
                    super.successAny(result)
                    Log.d("checkUpdate", "result:${result.optString("version")}")
                    val versionNew = result.optString("version")
                    //oss配置信息
                    if (!result.isNull("ossAccessKeyId")) {
                        val ossAccessKeyId = result.optString("ossAccessKeyId")
                        putSharedPreString(SP_OSS_ACCESS_KEY_ID, ossAccessKeyId)
                    }
                    if (!result.isNull("ossAccessKeySecret")) {
                        val ossAccessKeySecret = result.optString("ossAccessKeySecret")
                        putSharedPreString(SP_OSS_ACCESS_KEY_SECRET, ossAccessKeySecret)
                    }
                    if (!result.isNull("ossEndpoint")) {
                        val ossEndpoint = result.optString("ossEndpoint")
                        putSharedPreString(SP_OSS_END_POINT, ossEndpoint)
                    }
                    if (!result.isNull("ossBucketName")) {
                        val ossBucketName = result.optString("ossBucketName")
                        putSharedPreString(SP_OSS_BUCKET_NAME, ossBucketName)
                    }
                    if (!result.isNull("ossImgUrl")) {
                        val ossImgUrl = result.optString("ossImgUrl")
                        putSharedPreString(SP_OSS_UPLOAD_URL, ossImgUrl)
                    }
                    if (!result.isNull("ossUploadPath")) {
                        val ossUploadPath = result.optString("ossUploadPath")
                        putSharedPreString(SP_OSS_UPLOAD_PATH, ossUploadPath)
                    }
                    if (!result.isNull("ossFsoUploadPath")) {
                        val ossFsoUploadPath = result.optString("ossFsoUploadPath")
                        putSharedPreString(SP_OSS_FSO_UPLOAD_PATH, ossFsoUploadPath)
                    }
                    if (!result.isNull("ossReturnUploadPath")) {
                        val ossReturnUploadPath = result.optString("ossReturnUploadPath")
                        putSharedPreString(SP_OSS_RETURN_UPLOAD_PATH, ossReturnUploadPath)
                    }
                    if (!result.isNull("ossCategoryImgUrl")) {
                        val ossCategoryImgUrl = result.optString("ossCategoryImgUrl")
                        putSharedPreString(SP_OSS_CATEGORY_IMGURL, ossCategoryImgUrl)
                    }
                    if (!result.isNull("ossProductApplyAccessKeyId")) {
                        val ossProductApplyAccessKeyId = result.optString("ossProductApplyAccessKeyId")
                        putSharedPreString(SP_OSS_PRO_APPLY_ACCESS_KEY_ID, ossProductApplyAccessKeyId)
                    }
                    if (!result.isNull("ossProductApplyAccessKeySecret")) {
                        val ossProductApplyAccessKeySecret = result.optString("ossProductApplyAccessKeySecret")
                        putSharedPreString(SP_OSS_PRO_APPLY_ACCESS_KEY_SECRET, ossProductApplyAccessKeySecret)
                    }
                    if (!result.isNull("ossProductApplyImgUrl")) {
                        val ossProductApplyImgUrl = result.optString("ossProductApplyImgUrl")
                        putSharedPreString(SP_OSS_PRO_APPLY_UPLOAD_URL, ossProductApplyImgUrl)
                    }
                    if (!result.isNull("ossProductApplyBucketName")) {
                        val ossProductApplyBucketName = result.optString("ossProductApplyBucketName")
                        putSharedPreString(SP_OSS_PRO_APPLY_BUCKET_NAME, ossProductApplyBucketName)
                    }
                    if (!result.isNull("ossProductApplyUploadPath")) {
                        val ossProductApplyUploadPath = result.optString("ossProductApplyUploadPath")
                        putSharedPreString(SP_OSS_PRO_APPLY_UPLOAD_PATH, ossProductApplyUploadPath)
                    }
                    // Example: installed "1.2" against server "1.10" gives -1, so an update
                    // starts; "1.2" against "1.2.0" gives 0 and updateNothing is called.
                    if (compareVersion(versionName, versionNew) >= 0) {
                        mvpView.updateNothing()
                    } else {
                        // activity!! throws if the presenter has no activity at this point; the
                        // download only proceeds once WRITE_EXTERNAL_STORAGE is granted.
                        checkPermission(
                            this@UpdatePresenter.activity!!,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            object : PermissionCallback() {
                                override fun onGranted() {
                                    super.onGranted()
                                    val downloadUrl = result.optString("downloadUrl")
                                    // flag false lets the screen download by itself through
                                    // UpdateView.downloadApk. Otherwise the built-in dialog is
                                    // used, and the file is named from projectName, the installed
                                    // versionCode and the server's new version name.
                                    if (!flag) {
                                        mvpView.downloadApk(downloadUrl)
                                    } else if (flag) {
                                        downloadApk(
                                            downloadUrl,
                                            projectName,
                                            versionCode,
                                            versionNew
                                        )
                                    }
                                }

                                override fun onDenied(type: Int) {
                                    super.onDenied(type)
                                    // On denial only a toast is shown; neither updateNothing nor
                                    // failure is called, so the caller gets no other signal.
                                    showToast(R.string.pub_permission_msg_1)
                                }
                            })
                    }
                }

                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                    // The default error display runs only when mMsgCountDown is exactly 0; failure
                    // runs regardless.
                    if (mMsgCountDown == 0) super.successError(result, errorMsg, status)
                    failure()
                }

                override fun fail(t: Throwable?) {
                    // Here the default handling runs for any value at or below 0, whereas
                    // successError needs exactly 0.
                    if (mMsgCountDown <= 0) super.fail(t)
                    failure()
                }
            })
    }

    /**
     * Compares dot-separated versions one segment at a time as numbers, treating a missing segment
     * as "0", and returns the sign of the first difference. Example: "2.0.1" against "2.0"
     * compares 1 with 0 at the third segment and returns 1. BigDecimal makes "010" equal "10" and
     * accepts segments of any length; a segment that is not a number throws NumberFormatException.
     */
    private fun compareVersion(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val c = BigDecimal(pa.getOrElse(i) { "0" }).compareTo(BigDecimal(pb.getOrElse(i) { "0" }))
            if (c != 0) return c
        }
        return 0
    }

    internal fun downloadApk(
        url: String,
        projectName: String,
        versionCode: Int,
        versionName: String
    ) {
        // Example: projectName "shop", versionName "2.1", versionCode 5 gives shop_2.1_5.apk. Here
        // versionCode is the installed app's code, while versionName is the server's new version.
        val apkName = "${projectName}_${versionName}_${versionCode}.apk"
        // On API 29 and up the app-specific external files directory is used, and
        // getExternalFilesDir(null) is force-unwrapped, so it throws if that storage is
        // unavailable. Older versions append the name directly to PUBLIC_DOWNLOAD_PATH with no
        // separator added.
        val path = if (Build.VERSION.SDK_INT >= 29) {
            "${PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath}/$apkName"
        } else {
            "${PUBLIC_DOWNLOAD_PATH}$apkName"
        }

        // Dialog built from the pub_dialog_update layout; setCanceledOnTouchOutside(false) below
        // keeps outside touches from dismissing it.
        val dialog = AlertDialog.Builder(activity!!).create()
        val window = setCustomDialogAttributes(dialog)
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.PubDialogStyle_Scale_Alpha)
        val view = LayoutInflater.from(activity!!).inflate(R.layout.pub_dialog_update, null)
        val button = view.findViewById<Button>(R.id.button)
        Log.d("checkUpdate", "================url:${url}")
        Log.d("checkUpdate", "================path:${path}")
        val file = File(path)
        Log.d("checkUpdate", "================file:${file.exists()}")
        // A file left at this path by an earlier attempt is removed before the dialog appears, so
        // it cannot be installed in place of this download.
        if (file.exists()) file.delete()
        val bar = view.findViewById<ProgressBar>(R.id.progressBar)
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()//显示对话框
        // The button's current text serves as its state. When it reads pub_installation, a click
        // installs. Any other text, whether the initial one or pub_download_failed after onFail,
        // starts or restarts the download.
        button.setOnClickListener {
            Log.d("checkUpdate", "================button.text:${button.text}")
            if (button.text == retString(R.string.pub_installation)) {
                val intent = Intent().apply { action = Intent.ACTION_VIEW }
                val uri = if (Build.VERSION.SDK_INT >= 24) {
                    // Assigning flags replaces every flag, so it must come before addFlags below
                    // or NEW_TASK would be lost.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    FileProvider.getUriForFile(
                        activity!!, "${activity!!.packageName}.FileProvider", file
                    )
                } else {
                    Uri.fromFile(file)
                }
                intent.run {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The APK MIME type routes the intent to the system package installer.
                    setDataAndType(uri, "application/vnd.android.package-archive")

                }
                activity!!.startActivity(intent)
            } else {
                // Disabling the button blocks a second parallel download while this one runs;
                // onSuccess and onFail re-enable it.
                button.setText(R.string.pub_downloading)
                button.isEnabled = false
                bar.visibility = View.VISIBLE
                // The same path is handed to downloadFile and later read back through file when
                // installing.
                PUBLIC_NETWORK_MANAGER.downloadFile(this, url,
                    object : NetworkProgressListener {
                        override fun onProgress(currentProgress: Int) {
                            LogUtil_d("UpdatePresenter", "progress=${currentProgress}")
                            if (dialog.isShowing) bar.progress = currentProgress
                        }

                        override fun onSuccess() {
                            // Setting the text to pub_installation is what turns the next click
                            // into an install.
                            button.setText(R.string.pub_installation)
                            button.isEnabled = true
                        }

                        override fun onFail() {
                            // Resetting the bar and showing pub_download_failed lets the next
                            // click retry from zero, because that text is not pub_installation.
                            bar.visibility = View.INVISIBLE
                            bar.progress = 0
                            button.setText(R.string.pub_download_failed)
                            button.isEnabled = true
                        }
                    }, path
                )
            }
        }
    }
}
