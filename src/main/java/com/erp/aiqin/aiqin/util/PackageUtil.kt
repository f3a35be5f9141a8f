/*
 * Checks whether other apps are installed by package name and opens them through explicit
 * components, custom URI schemes or, for sharing, the Douyin open SDK. Each launcher first calls
 * isAppInstalled with one of the package constants and shows a toast when the app is absent. The
 * two map launchers make that check only after checkPermission reports a grant. Launch failures
 * inside the try blocks are caught and printed, so callers get no result or exception back, except
 * from startTaobaoMainActivity, which has no try block. The ZHI_FU_BAO launcher builds its link
 * from values stored in shared preferences.
 */
package com.erp.aiqin.aiqin.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import java.net.URLEncoder

/**
 * These are package names, not URIs; they are passed to isAppInstalled, setPackage and
 * setClassName below.
 */
const val QQ = "com.tencent.mobileqq" //腾讯QQ
const val MO_MO = "com.immomo.momo" //陌陌
const val WEI_XIN = "com.tencent.mm" //微信
const val DA_ZONG_DIAN_PING = "com.dianping.v1" //大众点评
const val TAO_BAO = "com.taobao.taobao" //淘宝
const val MIAO_PAI = "com.yixia.videoeditor" //秒拍
const val WANG_YI_XIN_WEN = "com.netease.newsreader.activity" //网易新闻
const val YING_KE_ZHI_BO = "com.meelive.ingkee" //映客直播
const val E_LE_ME = "me.ele" //饿了么
const val YOU_KU = "com.youku.phone" //优酷
const val HU_YA_ZHI_BO = "com.duowan.kiwi" //虎牙直播
const val XIE_CHENG = "ctrip.android.view"//携程
const val OFO = "so.ofo.labofo"            //OFO
const val BAI_DU_DI_TU = "com.baidu.BaiduMap"  //百度地图
const val MO_BAI = "com.mobike.mobikeapp"      //摩拜
const val GAO_DE_DI_TU = "com.autonavi.minimap"  //高德地图
const val INSTAGRAM = "com.instagram.android"  //Instagram
const val SINA_WEI_BO = "com.sina.weibo"      //新浪微博
const val ZHI_HU = "com.zhihu.android"         //知乎
const val AI_QI_YI = "com.qiyi.video"          //爱奇艺
const val DOU_YIN = "com.ss.android.ugc.aweme"       //抖音
const val JIAN_SHU = "com.jianshu.haruki"       //简书
const val FACE_BOOK = "com.facebook.katana"             //脸书
const val WHATS_APP = "com.whatsapp"             //瓦次艾普
const val MESSENGER = "com.facebook.orca"        //脸书聊天
const val GOOGLE_MAP = "com.google.android.apps.maps"     //谷歌地图
const val ALLO = "com.google.android.apps.fireball"                //ALLO
const val GMAIL = "com.google.android.gm"                    //Gmail
const val JING_DONG = "com.jingdong.app.mall"                //京东
const val PIN_DUO_DUO = "com.xunmeng.pinduoduo"                //拼多多
const val JIN_RI_TOU_TIAO = "com.ss.android.article.news"                //今日头条
const val ZHI_FU_BAO = "com.eg.android.AlipayGphone"                //支付宝
const val DI_DI = "com.sdu.didi.psnger"                //滴滴
const val KUAI_SHOU = "com.smile.gifmaker"                     //快手
const val XIAO_HONG_SHU = "com.xingin.xhs"          //小红书
const val MEI_YAN_XIANG_JI = "com.meitu.meiyancamera"   //美颜相机
const val MEI_TU_XIU_XIU = "com.mt.mtxx.mtxx"                 //美图秀秀
const val XI_GUA_SHI_PIN = "com.ss.android.article.video"                 //西瓜视频
const val MEITUAN_WAIMAI = "com.sankuai.meituan.takeoutnew"                 //美团外卖
//判断App是否已安装
fun isAppInstalled(context: Context, uri: String): Boolean {
    val packageManager: PackageManager = context.getPackageManager()
    var installed = true
    try {
        // Only whether this lookup throws matters, and the returned PackageInfo is discarded.
        // NameNotFoundException marks the package as absent, while any other exception propagates
        // to the caller.
        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
    } catch (e: PackageManager.NameNotFoundException) {
        installed = false
    }
    return installed
}


//跳转支付宝小程序
fun startZhiFubaoMinApp(
    context: Context,
    amount: String = "",
    accountType: String = "1",
    orderId: String = ""
) {
    if (isAppInstalled(context, ZHI_FU_BAO)) {
        try {
            // These are read fresh from shared preferences on every call, so the link carries
            // whatever is stored at that moment, with the empty string given here as the fallback.
            val subCustomerId: String = getSharedPreString("sp_store_id", "")
            val sessionId: String = getSharedPreString("sp_user_id", "")
            val linkToken: String = getSharedPreString("sp_user_pwd", "")
            // The two branches differ only in the orderId pair, which is inserted between
            // transferAmount and payOrderType. For example, orderId "A1" adds "&orderId=A1" there,
            // and an empty orderId drops the pair entirely.
            val urlParams: String = if (orderId.isEmpty()) {
                val params = "accountType=$accountType&subCustomerId=$subCustomerId&transferAmount=" +
                        "$amount&payOrderType=2&sessionId=$sessionId#$linkToken"
                // Encoding the whole string turns =, & and # into %3D, %26 and %23. The set then
                // travels as one value after the page path instead of splitting into separate
                // outer parameters or a URI fragment.
                URLEncoder.encode(params, "UTF-8")
            } else {
                val params = "accountType=$accountType&subCustomerId=$subCustomerId&transferAmount=" +
                        "$amount&orderId=$orderId&payOrderType=2&sessionId=$sessionId#$linkToken"
                URLEncoder.encode(params, "UTF-8")
            }
            val zhifubaoAppId = alipayAppId
            val linkToMinPro =
                "alipays://platformapi/startapp?appId=$zhifubaoAppId&page=pages-sub/cart/AppPayAndCharge/index?$urlParams"
            // 参数含会话和口令，日志中不输出参数部分
            val logPath = linkToMinPro.substringBeforeLast('?')
            LogUtil_d("startZhiFubaoMinApp", "===path:$logPath")
            Log.d("startZhiFubaoMinApp", "===path:$logPath")
            val uri = Uri.parse(linkToMinPro)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // If nothing handles the alipays scheme, startActivity throws
            // ActivityNotFoundException, which the catch below only prints.
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装支付宝")
    }
}

//跳转淘宝
fun startTaobaoApp(context: Context) {
    if (isAppInstalled(context, TAO_BAO)) {
        try {
            val intent = Intent()
            intent.action = "Android.intent.action.VIEW"
            // The explicit component targets one activity class inside the TAO_BAO package.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setClassName(TAO_BAO, "com.taobao.tao.welcome.Welcome")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装淘宝")
    }
}

//跳转抖音
fun startDouyinApp(context: Context) {
    if (isAppInstalled(context, DOU_YIN)) {
        try {
            val intent = Intent()
            // Only data is set, so the system resolves the target from the URI scheme alone.
            intent.data = Uri.parse("snssdk1128://user/profile/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装抖音")
    }
}

//跳转百度地图
fun startBaiduApp(context: Context, address: String) {
    // The install check and launch happen only inside onGranted, so nothing opens until
    // checkPermission calls back; a denial only shows a toast.
    checkPermission(
        context,
        arrayOf(
            Manifest.permission.QUERY_ALL_PACKAGES,
        ),
        object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                if (isAppInstalled(context, BAI_DU_DI_TU)) {
                    try {
                        // Uri.encode percent-escapes the free-text address, so a space becomes
                        // %20, and commas or ampersands cannot break the query.
                        val url = "baidumap://map/geocoder?address=${Uri.encode(address)}"
                        val loc = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, loc)
                        // setPackage limits resolution to BAI_DU_DI_TU even if other apps also
                        // claim the baidumap scheme.
                        intent.setPackage(BAI_DU_DI_TU)
                        context.startActivity(intent)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } else {
                    showToast("请先安装百度地图")
                }
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予该权限")
            }
        }
    )
}

//跳转高德地图
fun startGaoDeApp(context: Context, address: String) {
    checkPermission(
        context,
        arrayOf(
            Manifest.permission.QUERY_ALL_PACKAGES,
        ),
        object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                if (isAppInstalled(context, GAO_DE_DI_TU)) {
                    try {
                        val url =
                            "amapuri://route/plan/?dname=${Uri.encode(address)}&dev=0&t=0"
                        val loc = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, loc)
                        intent.setPackage(GAO_DE_DI_TU)
                        // This guards against the package being installed but having no handler
                        // for this route URI, which would otherwise throw. Both cases show the
                        // same install toast.
                        if (intent.resolveActivity(context.packageManager) != null) { // 可以接收
                            context.startActivity(intent)
                        } else {
                            showToast("请先安装高德地图")
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } else {
                    showToast("请先安装高德地图")
                }
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("未授予该权限")
            }
        }
    )
}
//分享内容至抖音
fun shareDouyinApp(
    context: Context,
    list: ArrayList<String>,
    content: String,
    isShareImage: Boolean = true
) {
    if (!isAppInstalled(context, DOU_YIN)) {
        showToast("请先安装抖音")
        return
    }
    try {
        // 接入sdk分享
        //实例化OpenApi对象
        val douYinOpenApi: DouYinOpenApi = DouYinOpenApiFactory.create(context as Activity)
        //实例化Request对象
        val request: Share.Request = Share.Request()
        val listHash: ArrayList<String> = arrayListOf()
        val listPath: ArrayList<String> = arrayListOf()
        // Content is added once per path, so the hashtag list matches the path count. For example,
        // three paths and content "sale" give three copies of "sale". An empty list still sends a
        // request with no media paths.
        list.forEach {
            listPath.add(it)
            listHash.add(content)
        }
        request.mHashTagList = listHash
        // All paths go into one media object, so a single call shares only images or only videos,
        // depending on isShareImage.
        if (isShareImage) {
            val imageObject = ImageObject()
            imageObject.mImagePaths = listPath
            request.mMediaContent = MediaContent().apply {
                mMediaObject = imageObject
            }
        } else {
            val videoObject = VideoObject()
            videoObject.mVideoPaths = listPath
            request.mMediaContent = MediaContent().apply {
                mMediaObject = videoObject
            }
        }
        LogUtil_d(
            "shareDouyinApp",
            "===isAppSupportShareToPublish:${douYinOpenApi.isAppSupportShareToPublish}"
        )
        LogUtil_d("shareDouyinApp", "===isAppSupportMixShare:${douYinOpenApi.isAppSupportMixShare}")
        //抖音版本是否支持分享到-我的权限
        if (douYinOpenApi.isAppSupportShareToPublish) {
            //设置分享到-我的可见
            request.shareToPublish = true
        }
        //调用分享
        douYinOpenApi.share(request)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
}
//跳转快手
fun startkuaishouApp(context: Context) {
    // This follows the same pattern as startDouyinApp: a presence check, then a data-only intent
    // resolved by its scheme. startXiaohxApp, startPinduoduoApp and startXiguaApp below differ
    // only in package and URI.
    if (isAppInstalled(context, KUAI_SHOU)) {
        try {
            val intent = Intent()
            intent.data = Uri.parse("kwai://work/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装快手")
    }
}
//跳转小红书
fun startXiaohxApp(context: Context) {
    if (isAppInstalled(context, XIAO_HONG_SHU)) {
        try {
            val intent = Intent()
            intent.data = Uri.parse("xhsdiscover://home/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装小红书")
    }
}
//跳转拼多多
fun startPinduoduoApp(context: Context) {
    if (isAppInstalled(context, PIN_DUO_DUO)) {
        try {
            val intent = Intent()
            intent.data = Uri.parse("pinduoduo://com.xunmeng.pinduoduo/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装拼多多")
    }
}
//跳转西瓜视频
fun startXiguaApp(context: Context) {
    if (isAppInstalled(context, XI_GUA_SHI_PIN)) {
        try {
            val intent = Intent()
            intent.data = Uri.parse("snssdk32://xigua_live/")
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    } else {
        showToast("请先安装西瓜视频")
    }
}
//跳转淘宝主page
fun startTaobaoMainActivity(context: Context) {
    // Unlike startTaobaoApp, there is no try block here, so a failing startActivity throws to the
    // caller. The target is a different activity class in the same package.
    if (isAppInstalled(context, TAO_BAO)) {
        val intent = Intent()
        intent.action = "Android.intent.action.VIEW"
        intent.setClassName(TAO_BAO, "com.taobao.tao.homepage.MainActivity3")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    } else {
        showToast("请先安装淘宝")
    }
}
