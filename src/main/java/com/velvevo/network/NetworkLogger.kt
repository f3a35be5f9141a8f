/*
 * Forwards HttpLoggingInterceptor's lines to logcat at debug level under the tag NetworkLogger, or
 * drops every line when isLog is false.
 */
package com.velvevo.network

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/**
 * HttpLoggingInterceptor的日志输出，isLog为false时不输出
 */
class NetworkLogger(private val isLog: Boolean) : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        if (isLog) {
            Log.d("NetworkLogger", message)
        }
    }
}
