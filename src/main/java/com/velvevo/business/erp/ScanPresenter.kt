/*
 * Drives a two-step scan flow for ScanView. scanMessage posts the scanned code and passes the
 * returned scanUrl and token to the view. scanLogin then posts that token with the user id and
 * password read from shared preferences, and notifies the view when the post succeeds.
 */
package com.velvevo.business.erp

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.getSharedPreString
import org.json.JSONObject

class ScanPresenter : BasePresenter<ScanView>(){

    /**
     * 扫描码的信息
     */
    fun scanMessage(url: String, scanUrl: String, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["scanUrl"] = scanUrl
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun successAny(result: JSONObject) {
                super.successAny(result)
                // optString does not throw when a key is absent in the response.
                mvpView.scanMessageSuccess(result.optString("scanUrl"), result.optString("token"))
            }
        })
    }

    fun scanLogin(url: String, token: String, isShowDialog: Boolean = true) {
        val map = HashMap<String, String>()
        map["token"] = token
        // Both stored credentials fall back to empty strings when nothing is saved.
        map["loginId"] = getSharedPreString("sp_user_id","")
        map["password"] = getSharedPreString("sp_user_pwd","")
        PUBLIC_NETWORK_MANAGER.post(this, url, map, object : NetworkCallbackImpl(isShowDialog, activity) {
            override fun success() {
                super.success()
                mvpView.scanLoginSuccess()
            }
        })
    }
}
