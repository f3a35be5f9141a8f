// Stand-in for the Tencent X5/TBS SDK (com.tencent.smtt.sdk). Maven Central serves
// com.tencent.tbs:tbssdk:44286 only, which no longer has QbSdk.openFileReader that the app calls.
// Only the members the app calls.
package com.tencent.smtt.sdk

/** Receives one asynchronous result. */
fun interface ValueCallback<T> {
    fun onReceiveValue(value: T)
}
