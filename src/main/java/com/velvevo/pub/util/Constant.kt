/*
 * Holds the app-wide settings that the host Application sets at startup and that the other
 * utilities read, plus log helpers. Each helper writes only while PUBLIC_IS_LOG is true.
 */
package com.velvevo.pub.util

import android.app.Application
import android.util.Log
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.NetworkManager

/**
 * 公共配置：由宿主Application在启动时赋值
 */
lateinit var PUBLIC_APPLICATION: Application

/** 网络请求管理器 */
lateinit var PUBLIC_NETWORK_MANAGER: NetworkManager

/** 图片加载器 */
lateinit var PUBLIC_IMAGE_LOADER: ImageLoader

/** 登录后的会话，作为请求头Cookie发送，空串表示未登录 */
var PUBLIC_SESSION_ID = ""

/** 作为请求头version发送，空串表示不发送 */
var PUBLIC_APP_VERSION = ""

/** 是否输出log日志 */
var PUBLIC_IS_LOG = false

/** 是否需要MultiDex.install */
var PUBLIC_IS_MULTI_DEX = false

/** 登录页，gotoLoginActivity跳转的页面 */
var PUBLIC_LOGIN_ACTIVITY: Class<*>? = null

/** 文件下载目录 */
var PUBLIC_DOWNLOAD_PATH = ""

/** 图片加载中、加载失败时显示的图片，-1表示不显示 */
var PUBLIC_IMAGE_PLACEHOLDER = -1
var PUBLIC_IMAGE_ERROR = -1

fun LogUtil_d(tag: String, msg: String) {
    if (PUBLIC_IS_LOG) {
        Log.d(tag, msg)
    }
}

fun LogUtil_e(tag: String, msg: String) {
    if (PUBLIC_IS_LOG) {
        Log.e(tag, msg)
    }
}

/**
 * Logs the throwable with its stack trace under the fixed tag LogUtil_e.
 */
fun LogUtil_e(t: Throwable) {
    if (PUBLIC_IS_LOG) {
        Log.e("LogUtil_e", t.toString(), t)
    }
}

/**
 * The receiver string is used as the tag.
 */
@JvmName("LogUtil_dExt")
fun String.LogUtil_d(msg: String) = LogUtil_d(this, msg)
