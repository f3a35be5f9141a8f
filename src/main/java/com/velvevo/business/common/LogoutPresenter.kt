/*
 * Sends a POST with no body to the given logout URL. Once the server reports success, it removes
 * the push account tied to the stored store id. The first overload then shows a toast and opens
 * the login screen. The second instead clears the saved login state and hands control to the
 * caller's callback.
 */
package com.velvevo.business.common

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.oss.R
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.BaseView
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.gotoLoginActivity
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.clearLoginState
import com.velvevo.pub.util.showToast
import com.velvevo.push.deleteAccount

class LogoutPresenter : BasePresenter<BaseView>() {
    fun logout(url: String, isShowDialog: Boolean = true) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity = activity) {
            override fun success() {
                super.success()
                deleteAccount(getSharedPreString("sp_store_id", ""))
                showToast(R.string.pub_toast_msg_3)
                gotoLoginActivity(activity)
            }
        })
    }

    /**
     * Both overloads give isShowDialog a default. A call passing only url, and optionally
     * isShowDialog, therefore resolves to the first overload, which Kotlin prefers because it
     * leaves fewer defaults unfilled. Passing sucess is what selects this one.
     */
    fun logout(url: String, isShowDialog: Boolean = true, sucess: () -> Unit = {}) {
        PUBLIC_NETWORK_MANAGER.post(this, url, null, object : NetworkCallbackImpl(isShowDialog, activity = activity) {
            override fun success() {
                super.success()
                deleteAccount(getSharedPreString("sp_store_id", ""))
                clearLoginState()
                // The callback runs only on success; failures get the inherited
                // NetworkCallbackImpl handling and never reach it.
                sucess()
            }
        })
    }
}
