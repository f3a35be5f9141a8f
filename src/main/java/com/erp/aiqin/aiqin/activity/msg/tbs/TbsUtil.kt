/*
 * These helpers download a remote file to local storage under a name built from a hash of its URL
 * plus a suffix, and open local files with the QbSdk file reader. checkPermissionOpenTbsFile
 * chains the steps in order: a rationale dialog, a runtime storage-permission request,
 * downloadFile, the caller's callback, and openTbsFile. downloadFile and checkFileIsExists build
 * the same path: the app's external files directory on Android Q and later, PUBLIC_DOWNLOAD_PATH
 * before it. Because of this, a file that already exists is reused. getFileSuffix picks the
 * suffix, and downloadMaterial picks the download type and drives an optional ProgressBar.
 */
package com.erp.aiqin.aiqin.activity.msg.tbs

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.velvevo.pub.DownloadFileType
import com.velvevo.pub.NetworkProgressListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.hashByString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.ValueCallback
import java.io.File
import org.json.JSONException
import org.json.JSONObject

fun openTbsFile(context: Context, pathName: String?) {
    try {
        // The map is passed to openFileReader as extra parameters: "local" set to "true", and
        // menuData carrying a JSON object with the app's package name.
        val bundle = HashMap<String, String>()
        bundle.put("local", "true")
        val data = JSONObject()
        data.put("pkgName", context.applicationContext.packageName)
        bundle.put("menuData", data.toString())
        QbSdk.getMiniQBVersion(context)
        LogUtil_d("openFileReader","============pathName:"+pathName)
        // The reader's result only reaches this callback, where it is logged. Nothing is returned
        // to the caller.
        QbSdk.openFileReader(context,pathName,
                            bundle, ValueCallback<String> {
            Log.d("test","onReceiveValue,val ="+it)
        })
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}
/**
 * success runs only when canOpenFile reports true. On false nothing is called.
 */
fun checkIsTestFile(context:Context,fName:String,success: () -> Unit){
    QbSdk.canOpenFile(context, fName
        ,  ValueCallback<Boolean>{
            Log.d("test", "==arg0:$it")
            if(it){
                success()
            }
        })
}
/**
 * A non-empty fileType overrides the suffix taken from the URL. For example, fileType "pdf" gives
 * ".pdf" whatever the URL ends with.
 */
fun downloadFile(context: Context, url:String,fileType:String="",  progressBar: ProgressBar?, success: (path:String) -> Unit={}){
    val index=getFileSuffix(url,fileType)
    // For example, a URL ending ".jpeg" with an empty fileType gives the hash plus ".png".
    val name= hashByString(url)+index
    val path=if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
        "${PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath}/$name"
    }else "$PUBLIC_DOWNLOAD_PATH$name"
    LogUtil_d("downloadFile","======path:$path")
    val f = File(path)
    LogUtil_d("downloadFile","======file.exists():"+f.exists())
    // For a file already on disk, success runs at once and the progress bar is never shown.
    if(f.exists()){
        success(path)
    }else {
        downloadMaterial(context,url,path,progressBar,{
            success(it)
        })
    }
}
//检查文件 是否下载 存在
fun checkFileIsExists(url:String,fileSuffix:String):Boolean{
    val name= hashByString(url)+fileSuffix
    val path=if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
        "${PUBLIC_APPLICATION.getExternalFilesDir(null)!!.absolutePath}/$name"
    }else "$PUBLIC_DOWNLOAD_PATH$name"
    if(File(path).exists()){
        return true
    }
    return false
}
fun getFileSuffix(url: String,fileType: String=""):String{
    return if (fileType.isNotEmpty()){
        ".$fileType"
    }else{
        // Branches are tried in order, and every match ignores case. The rar/zip, DOC and xls
        // checks have no dot, so "a.gzip" yields ".rar", "a.docx" yields ".DOC", and "a.xlsx"
        // yields ".xls". Any other ending yields "".
        when{
            url.endsWith(".mp4",true)-> {
                ".mp4"
            }
            (url.endsWith(".png",true) || url.endsWith(".jpg",true) || url.endsWith(".jpeg",true)) ->{
                ".png"
            }
            url.endsWith(".pdf",true)->".pdf"

            (url.endsWith("rar",true) || url.endsWith("zip",true))->".rar"
            (url.endsWith("DOC",true) || url.endsWith("DOCX",true))->".DOC"
            (url.endsWith("xlsx",true)|| url.endsWith("xls",true))->".xls"
            else->""
        }
    }

}
private fun downloadMaterial(context: Context, url:String,path:String, progressBar: ProgressBar?,success: (String) -> Unit={}){
    progressBar?.visibility=View.VISIBLE
    // Only video and image are told apart. Every other URL downloads as DOWNLOAD_FILE_OTHER.
    val type=
        when{
            url.endsWith(".mp4",true)-> {
                DownloadFileType.DOWNLOAD_FILE_VIDEO
            }
            (url.endsWith(".png",true) || url.endsWith(".jpg",true) || url.endsWith(".jpeg",true)) ->{
                DownloadFileType.DOWNLOAD_FILE_IMAGE
            }
            else->DownloadFileType.DOWNLOAD_FILE_OTHER
        }
    PUBLIC_NETWORK_MANAGER.downloadFile(context,url,object : NetworkProgressListener{
        // On failure the bar is hidden and the URL is logged, but success is never called.
        override fun onFail() {
            progressBar?.visibility=View.GONE
            LogUtil_d("downloadOnlyOne", "素材图片下载失败[$url]")
        }
        override fun onSuccess() {
            progressBar?.visibility=View.GONE
            // The callback receives the path computed before the download, not a value reported by
            // the network manager.
            success(path)
        }
        override fun onProgress(currentProgress: Int) {
            progressBar?.progress=currentProgress
        }
    },path,type)
}
/**
 * The caller's success runs with the local path first, and then the file is opened with
 * openTbsFile.
 */
fun checkPermissionOpenTbsFile(context: Context,url:String,fileType: String="", progressBar: ProgressBar?,success: (path:String) -> Unit={}){
    checkPermissionDialog(context,Manifest.permission.WRITE_EXTERNAL_STORAGE,"下载浏览此文件，需要开启您的存储读写权限。"){
        // Both read and write storage permissions are requested together, inside the block passed
        // to checkPermissionDialog.
        checkPermission(context,arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE),object:PermissionCallback(){
            override fun onDenied(result: Int) {
                super.onDenied(result)
                "未授予写权限".showToast()
            }
            override fun onGranted() {
                super.onGranted()
                downloadFile(context,url,fileType,progressBar) {
                    success(it)
                    openTbsFile(context,it)
                }
            }
        })
    }
}
