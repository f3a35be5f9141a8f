/*
 * Exposes the OkHttp client held by NetworkManagerImpl2 and a timeout value.
 */
package com.velvevo.network

import okhttp3.OkHttpClient

const val NETWORK_TIME_OUT = 60000L

fun getOkHttpClient(): OkHttpClient {
    return NetworkManagerImpl2.mOkHttpClient
}
