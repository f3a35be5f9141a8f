/*
 * Builds and sends share and launch requests to WeChat and WeCom through their open SDKs. Each
 * WeChat share wraps its content in an SDK media object and puts it in a WXMediaMessage with a
 * title, description and thumbnail. That message goes into a SendMessageToWX.Req tagged by
 * buildTransaction, and the sender then creates an API for APP_ID, registers it and calls sendReq.
 * Image and video thumbnails go through generateThumbData, which keeps shrinking the bitmap until
 * its bytes fit in 32 KB. The mini-program launchers read store and user values from shared
 * preferences and build them into the mini-program path query.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.util.Log

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaConversation
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaMergedConvs

import java.io.ByteArrayOutputStream
import java.io.File

import org.json.JSONObject

//开放平台appid
const val APP_ID = "WECHAT_APP_ID_PLACEHOLDER"

/**
 * Passed to the WeCom API's registerApp in shareQWHtml, while APPID and AGENTID below are copied
 * into the WWMediaLink that it sends.
 */
const val SCHEMA = "WWAUTH_SCHEMA_PLACEHOLDER"
const val AGENTID = "WW_AGENT_ID_PLACEHOLDER"
const val APPID = "WW_CORP_ID_PLACEHOLDER"
/**
 * Shared-preference key that toWXMiniAppPay reads to put the session id into the payment path.
 */
const val SP_JSSESSION_ID = "jsessionid"

/**
 * A var, so it is read at call time as the mini-program userName by both toWXMiniVelvevoVideo and
 * toWXMiniAppPay.
 */
var wechatpayAppId = "WECHAT_MINI_PROGRAM_ID_PLACEHOLDER"
var alipayAppId = "ALIPAY_APP_ID_PLACEHOLDER"

fun openWX(){
    // The API is created without registerApp, and openWXApp only brings WeChat to the foreground.
    val api = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    api.openWXApp()
}

/**
 * The path always carries productId. supplierId is appended only when it is non-empty, and
 * service=service only when isService is also true, so isService has no effect without a
 * supplierId. Example: productId 12, supplierId 7, isService true gives
 * subPackages/home/goodsDetails?productId=12&supplierId=7&service=service.
 */
fun shareWXMiniApp(bitmap: Bitmap, proName: String, productId: String,supplierId:String="",isService:Boolean=false){
    val miniProgramObj = WXMiniProgramObject()
    miniProgramObj.webpageUrl =  "http://mall.example"
    miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
    miniProgramObj.userName = "MALL_MINI_PROGRAM_ID_PLACEHOLDER"
    if(supplierId.isEmpty()){
        miniProgramObj.path = "subPackages/home/goodsDetails?productId=" + productId
    }else{
        if(isService){
            miniProgramObj.path = "subPackages/home/goodsDetails?productId=" + productId+"&supplierId="+supplierId+"&service=service"
        }else{
            miniProgramObj.path = "subPackages/home/goodsDetails?productId=" + productId+"&supplierId="+supplierId
        }
    }
    LogUtil_d("MicroMsg.mini.path", miniProgramObj.path)
    val msg = WXMediaMessage(miniProgramObj)
    msg.title = proName
    msg.description = "妈妈身边的育婴顾问"
    // The thumbnail is forced to 150x150 whatever the source shape, so the aspect ratio is not
    // kept.
    val smallBitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
    msg.thumbData = smallBitmap.toByteArray(true)
    val req = SendMessageToWX.Req().apply {
        transaction = buildTransaction("miniProgram")
        message = msg
        scene = SendMessageToWX.Req.WXSceneSession // 目前只支持会话
    }
    // A new API instance is created and registered with APP_ID on each call before sendReq, the
    // same in every sender below.
    val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    wx.registerApp(APP_ID)
    wx.sendReq(req)
}


/**
 * Shares an image by file path; the picture itself travels as imagePath, and the bitmap decoded
 * here is used only for the thumbnail.
 */
fun shareWXBitmap(context: Context,path: String,isWXFriend:Boolean){
    if(!isAppInstalled(context,"com.tencent.mm")){
        showToast("请先安装微信")
        return
    }
    val imgObj = WXImageObject()
    imgObj.imagePath = path

    val msg = WXMediaMessage()
    msg.mediaObject = imgObj

    val bmp = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){//Android 10 起通过 content Uri 读取图片
        BitmapFactory.decodeFile(path)
    }else{
        val imgPath = path.getImageContentUri()?:return
        val inputStream = PUBLIC_APPLICATION.contentResolver.openInputStream(imgPath)
        inputStream.use { BitmapFactory.decodeStream(it) }
    } ?: return
    val thumbBmp = generateThumbData(bmp)
    msg.thumbData = thumbBmp
    // Recycled only after generateThumbData has turned it into bytes.
    bmp.recycle()

    val req = SendMessageToWX.Req().apply {
        transaction = buildTransaction("img")
        message = msg
        // isWXFriend true sends to a chat session, and false posts to Moments, the timeline.
        scene = if(isWXFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    }
    val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    wx.registerApp(APP_ID)
    wx.sendReq(req)
}

fun shareWXBitmap(context:Context,bitmap1:Bitmap,isWXFriend: Boolean){
    if(!isAppInstalled(context,"com.tencent.mm")){
        showToast("请先安装微信")
        return
    }

    val c = bitmap1.comp()!!
    // WXImageObject is built from c before c is recycled below, and the same bitmap also feeds the
    // thumbnail.
    val imgObj = WXImageObject(c)

    val msg = WXMediaMessage()
    msg.mediaObject = imgObj

    val thumbBmp = generateThumbData(c)
    msg.thumbData = thumbBmp
    c.recycle()

    val req = SendMessageToWX.Req().apply {
        transaction = buildTransaction("img")
        message = msg
        scene = if(isWXFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    }
    val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    wx.registerApp(APP_ID)
    wx.sendReq(req)
}

/**
 * Unlike the two image senders, this one does not check that WeChat is installed. The title is
 * fixed, content becomes the description, and the thumbnail comes from the passed bitmap.
 */
fun shareWXVideo(bitmap: Bitmap,videlUrl:String,content:String,isWXFriend: Boolean){
    val videoObject = WXVideoObject()
    videoObject.videoUrl = videlUrl
    val msg = WXMediaMessage(videoObject)
    msg.title = "视频分享"
    msg.description = content
    msg.thumbData = generateThumbData(bitmap)
    val req = SendMessageToWX.Req().apply {
        transaction = buildTransaction("video")
        message = msg
        scene = if(isWXFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    }
    val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    wx.registerApp(APP_ID)
    wx.sendReq(req)
}

/**
 * Work runs on a new thread, so the caller gets no result back. The transaction is the bare
 * millisecond timestamp, not a buildTransaction tag, and the thumbnail is decoded from the
 * share_icon_url resource on that thread.
 */
fun shareWXHtml(content: Activity,data: QwDataBean=QwDataBean(),isWXFriend: Boolean=true){//分享网页消息到微信
    Thread {
        val webpage = WXWebpageObject().apply {
            webpageUrl = data.shareUrl
        }
        val msg = WXMediaMessage(webpage).apply {
            title = data.title
            description = data.description
            setThumbImage(BitmapFactory.decodeResource(content.resources, R.mipmap.share_icon_url))
        }
        val req = SendMessageToWX.Req().apply {
            transaction = System.currentTimeMillis().toString()
            message = msg
            scene = if(isWXFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        }
        val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
        wx.registerApp(APP_ID)
        wx.sendReq(req)
    }.start()
}

fun shareQWHtml(content: Activity,data: QwDataBean=QwDataBean()){//分享到企业微信
    Thread {
        val con = WWMediaMergedConvs()
        // The !! means a null WeCom API throws on this background thread, not in the caller.
        val wwapi = WWAPIFactory.createWWAPI(content)!!
        wwapi.registerApp(SCHEMA)
        // The link names this app by package and label text and carries the corp and agent ids
        // declared above, with the thumbnail taken from headImgUrl.
        val link = WWMediaLink().apply {
            thumbUrl = data.headImgUrl
            webpageUrl = data.shareUrl
            title = data.title
            description = data.description
            appPkg = content.packageName
            appName = content.getString(content.applicationInfo.labelRes)
            appId = APPID
            agentId = AGENTID
        }
        wwapi.sendMessage(link)
        val item = WWMediaConversation().apply {
            name = getSharedPreString("sp_store_name", "")
            date = System.currentTimeMillis()
            message = link
            avatarPath = data.headImgUrl
        }
        con.addItem(item)
    }.start()
}

/**
 * Encodes at JPEG quality 100. When needRecycle is true the bitmap is recycled after compression,
 * so the caller must not use it afterwards. Closing an in-memory stream can only print its error.
 */
fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
    if (needRecycle) {
        bmp.recycle()
    }
    val result = output.toByteArray()
    try {
        output.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}

/**
 * Loads the whole file into memory as fileData and also keeps its path; a missing or unreadable
 * file makes readBytes throw to the caller.
 */
fun shareFileToWechat(path: String,title: String,isWXFriend: Boolean){
    val imageObj = WXFileObject().apply {
        fileData = File(path).readBytes()
        filePath = path
    }
    val msg = WXMediaMessage().apply {
        mediaObject = imageObj
        this.title = title
    }
    val req = SendMessageToWX.Req().apply {
        transaction = buildTransaction("file")
        message = msg
        scene = if(isWXFriend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    }
    val wx = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, APP_ID, false)
    wx.registerApp(APP_ID)
    wx.sendReq(req)
}

/**
 * Scales to 99x99 with separate x and y factors, so a 198x396 bitmap gets 0.5 and 0.25 and its
 * aspect ratio is not kept.
 */
fun createBitmapThumbnail(bitMap: Bitmap): Bitmap? {
    val width = bitMap.width
    val height = bitMap.height
    val newWidth = 99f
    val newHeight = 99f
    val scaleWidth = newWidth / width
    val scaleHeight = newHeight / height
    val matrix = Matrix()
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true)
}

/**
 * The divisor starts at 2 and grows by one on each retry. For example, a 1000x800 bitmap tries
 * 500x400, then 333x266, then 250x200, and stops at the first result of 32768 bytes or less.
 */
private fun generateThumbData(bitmap: Bitmap,factor:Int=2): ByteArray {//缩略图数据超过32k时加大缩放比例重试
    LogUtil_d("generateThumbData","factor=$factor")
    val smallBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width/factor, bitmap.height/factor, true)
    val result = smallBitmap.toByteArray(true)
    LogUtil_d("generateThumbData","count=${result.size}")
    return if(result.size > 32*1024){
        generateThumbData(bitmap,factor+1)
    }else{
        result
    }
}

private fun buildTransaction(type: String?): String {
    // The type is prefixed to the current millisecond count, as in "img" followed by the millis,
    // while a null type yields only the millis.
    return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
}

/**
 * Opens a mini-program instead of sharing. The API is created with a null app id and then
 * registered with APP_ID.
 */
fun toWXMiniAppVideo(){
    val api = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, null)
    api.registerApp(APP_ID)
    val launchMiniProgramReq: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
    launchMiniProgramReq.userName = "VIDEO_MINI_PROGRAM_ID_PLACEHOLDER" //跳转的微信小程序userName
    val storeId = getSharedPreString("sp_store_id", "")
    val empCode = getSharedPreString("empCode", "")
    val json = JSONObject().apply {
        put("storeCode",storeId)
        put("empCode",empCode)
    }
    // JSONObject's text is put into attach as it is, giving for example
    // attach={"storeCode":"S1","empCode":"E2"}.
    launchMiniProgramReq.path ="/pages_third/kuai/list?attach=$json" //微信小程序的path,即小程序链接
    LogUtil_d("toWXMiniAppVideo","==path:"+"/pages_third/kuai/list?attach=$json")
    launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
    api.sendReq(launchMiniProgramReq)
}

//直播视频跳转微信小程序
fun toWXMiniVelvevoVideo(){
    // Missing preference values come back as empty strings and still go into the path.
    val storeAccount = getSharedPreString("sp_user_id", "")
    val password =  getSharedPreString("sp_user_pwd", "")
    val storeId =   getSharedPreString("sp_store_id", "")
    val api = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, null)
    api.registerApp(APP_ID)
    val launchMiniProgramReq: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
    // The target mini-program is whatever wechatpayAppId holds at the moment of the call.
    launchMiniProgramReq.userName = wechatpayAppId //跳转的微信小程序oriId
    launchMiniProgramReq.path ="/pages/live/index?&loginId=${storeAccount}&password=${password}&bizDeptId=${storeId}&from=1"   //微信小程序的path,即小程序链接
    // 日志中不输出密码
    LogUtil_d("toWXMiniAppVideo","==path:"+launchMiniProgramReq.path.substringBefore("&password="))
    launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
    api.sendReq(launchMiniProgramReq)
}

/**
 * accountType defaults to "1". orderId goes into the query between accountType and account only
 * when it is non-empty.
 */
fun toWXMiniAppPay(type:String,transferAmount:String,accountType:String="1",orderId:String="") {
    val iwxapi = WXAPIFactory.createWXAPI(PUBLIC_APPLICATION, null)
    iwxapi.registerApp(APP_ID)
    val streamCode = getSharedPreString("sp_store_id", "")
    val sessionId = getSharedPreString(SP_JSSESSION_ID, "")
    val storeAccount = getSharedPreString("sp_user_id", "")
    val password =  getSharedPreString("sp_user_pwd", "")
    val req = WXLaunchMiniProgram.Req()
    req.userName = wechatpayAppId
    if(orderId.isEmpty()){
        req.path = "pages-sub/xiamenPay/index?transferAmount=${transferAmount}&subCustomerId=${streamCode}&sessionId=${sessionId}&accountType=${accountType}&account=${storeAccount}&pwd=${password}";
    } else {
        req.path = "pages-sub/xiamenPay/index?transferAmount=${transferAmount}&subCustomerId=${streamCode}&sessionId=${sessionId}&accountType=${accountType}&orderId=${orderId}&account=${storeAccount}&pwd=${password}";

    }
    // 日志中不输出会话和密码
    val logPath = req.path.substringBefore("&sessionId=")
    LogUtil_d("toWXMiniAppPay","=====req.path:"+logPath)
    Log.d("toWXMiniAppPay","=====req.path:"+logPath)
    Log.d("toWXMiniAppPay","=====wechatpayAppId:"+wechatpayAppId)
    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE// 可选打开 开发版，体验版和正式版
    // Unlike the other launchers, this one checks that WeChat is installed and shows a toast
    // instead of sending the request.
    if (!iwxapi.isWXAppInstalled) {
        showToast("请安装微信！");
    } else {
        iwxapi.sendReq(req)
    }
}


/**
 * Opens WeChat's launch intent with the LauncherUI.From.Scaner.Shortcut extra set. When WeChat is
 * missing, the !! throws and the catch turns that into the toast.
 */
fun goWxScan(context: Context){
    try {
        val intent = context.packageManager.getLaunchIntentForPackage("com.tencent.mm")!!
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
        context.startActivity(intent)
    } catch (e: Exception) {
        showToast("没有安装微信")
    }
}
