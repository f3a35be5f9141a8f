package com.velvevo.push

import android.util.Log

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_APPLICATION
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager

/**
 * Sets vendor channel credentials and debug flags on the application context; enableOtherPush at
 * the end turns on the vendor channels configured here.
 */
fun initPush(
        miAppId: String,//小米推送ID
        miAppKey: String,//小米推送Key
        mzAppId: String,//魅族推送ID
        mzAppKey: String,//魅族Key
        oppoAppKey: String,//oppo推送Key
        oppoSecret: String,//oppo推送Secret
        isDebug: Boolean) {
    LogUtil_d("PushConstant", "initPush")
    XGPushConfig.setHuaweiDebug(isDebug)
    XGPushConfig.setMiPushAppId(PUBLIC_APPLICATION, miAppId)
    XGPushConfig.setMiPushAppKey(PUBLIC_APPLICATION, miAppKey)
    XGPushConfig.setOppoPushAppId(PUBLIC_APPLICATION, oppoAppKey)
    XGPushConfig.setOppoPushAppKey(PUBLIC_APPLICATION, oppoSecret)
    XGPushConfig.setMzPushAppId(PUBLIC_APPLICATION, mzAppId)
    XGPushConfig.setMzPushAppKey(PUBLIC_APPLICATION, mzAppKey)
    XGPushConfig.enableDebug(PUBLIC_APPLICATION, isDebug)
    XGPushConfig.enableOtherPush(PUBLIC_APPLICATION, true)
}

fun registerPush(account: String, callback: XGIOperateCallback? = null) {
    // The account is bound only inside onSuccess, so a failed registration never binds one and
    // only logs the error code.
    XGPushManager.registerPush(PUBLIC_APPLICATION, object : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
            Log.i("TPush", "注册成功，设备token为：$data")

            // 绑定账号，绑定成功和失败的回调函数如下：
            val xgiOperateCallback = object : XGIOperateCallback {

                override fun onSuccess(data: Any?, flag: Int) {
                    Log.i("TPush", "onSuccess, data:$data, flag:$flag")
                }

                override fun onFail(data: Any?, errCode: Int, msg: String?) {
                    Log.w("TPush", "onFail, data:$data, code:$errCode, msg:$msg")
                }
            }

            // 绑定账号接口
            val alias: MutableList<XGPushManager.AccountInfo> = ArrayList()
            // Bound with AccountType UNKNOWN; upsertAccounts adds the entry or replaces an
            // existing one, and its result is only logged.
            alias.add(XGPushManager.AccountInfo(XGPushManager.AccountType.UNKNOWN.value, account))
            XGPushManager.upsertAccounts(PUBLIC_APPLICATION, alias, xgiOperateCallback)
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
            Log.i("TPush", "注册失败，错误码：$errCode,错误信息：$msg")
        }
    })
}

fun deleteAccount(account: String, callback: XGIOperateCallback? = null) {
    //解除账号
    XGPushManager.clearAccounts(PUBLIC_APPLICATION, object : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
            Log.i("push", "解绑成功，设备token为：$data")
            // callback is optional; when given, it receives the SDK result unchanged, on success
            // and on failure.
            if (callback != null) {
                callback.onSuccess(data, flag)
            }
        }

        override fun onFail(data: Any?, flag: Int, msg: String?) {
            Log.i("push", "解绑失败，错误码：$flag,错误信息：$msg")
            if (callback != null) {
                callback.onFail(data, flag, msg)
            }
        }

    })
}
