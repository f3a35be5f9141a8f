/*
 * Base NetworkCallback that reads a JSON response body, stores the session cookie and dispatches
 * to one result hook, then after(). before() shows an optional progress dialog; each result hook
 * dismisses it. Success hooks switch the loading view to content; errors go to the loading view, a
 * message dialog or a toast. Subclasses override the hooks and need to call super to keep the
 * dialog and view in step.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.http

import android.app.Activity
import android.app.Dialog

import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.util.LogUtil_e
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.ILoadingView

import org.json.JSONArray
import org.json.JSONObject

/**
 * 网络返回回调处理：
 * isShowDialog：打开网络请求框
 * activity：显示网络请求框和错误提示框
 * loadingView：显示状态 包括内容 错误
 */
abstract class DaogoNetworkCallbackImpl(
        isShowDialog:Boolean = true,
        private val activity: Activity? = null,
        private val loadingView: ILoadingView? = null
):NetworkCallback{

    /**
     * Created only when an activity is given and isShowDialog is true; otherwise it stays null and
     * every dialog call does nothing.
     */
    private var dialog: Dialog?=null

    init {
        if (activity!=null && isShowDialog){
           dialog = createNetworkDialog(activity)
        }
    }

    override fun parseResponse(response: String?, responseHeaders: Map<String, List<String>>, any: Any?, url: String, params: Any?, callback: NetworkCallback?, code: Int) {
        try {
            // A null or empty body returns here without calling any hook or after().
            if (response==null || response.isEmpty())return
            val o = JSONObject(response)
            //获取数据
            val objectData = o.optJSONObject("data")
            // Both reads use the "data" key; at most one is non-null, depending on the JSON type
            // of that value.
            val arrayData = o.optJSONArray("data")
            //获取状态码
            val status = o.optInt("code")
            //设置session_id
            if (responseHeaders.containsKey("set-cookie")) {
                // The first set-cookie value becomes the session id; if the list is not an
                // ArrayList the cast throws and the request ends in fail().
                PUBLIC_SESSION_ID = (responseHeaders["set-cookie"] as ArrayList<String>)[0]
            }
            // A code outside 200..299 is an error, e.g. 500, or a missing code, which optInt reads
            // as 0.
            if (status < 200 || status > 299) {
                var errorMsg = "状态异常"
                if (!o.isNull("msg")) {
                    errorMsg = o.getString("msg")
                }
                // When both keys are present, "message" overrides "msg".
                if (!o.isNull("message")) {
                    errorMsg =  o.getString("message")
                }
                successError(objectData,errorMsg, status)
            } else if (arrayData == null){
            if (objectData == null){
                success()
            }else{
                successAny(objectData)
            }
            }else{
            successArray(arrayData)
        }
            // Runs after whichever hook ran, but only if nothing threw.
            after()
        } catch (e: Exception) {
            LogUtil_e(e)
            // Any exception, including JSON parse errors and ones thrown by subclass hooks, ends
            // here with the generic failure message.
            fail()
        }
    }

    override fun before() {
        dialog?.show()
    }

    override fun success() {
        dialog?.dismiss()
        // Subclasses that override these hooks should call super so the dialog closes and the
        // content shows.
        loadingView?.showContent()
    }

    override fun successAny(result: JSONObject) {
        dialog?.dismiss()
        loadingView?.showContent()
    }

    override fun successArray(result: JSONArray) {
        dialog?.dismiss()
        loadingView?.showContent()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        dialog?.dismiss()
        showErrorMsg(errorMsg)
    }

    override fun fail(t: Throwable?) {
        dialog?.dismiss()
        showErrorMsg("请求失败！")
    }

    override fun dismiss() {
       dialog?.dismiss()
    }

    private fun showErrorMsg(errorMsg: String) {
        // A visible loading view takes the error, with an empty message falling back to its
        // default text; otherwise the user sees a dialog if there is an activity, or a toast.
        if (loadingView != null && loadingView.isShowing()) {
            if (errorMsg.isEmpty()) {
                loadingView.showNetworkError()
            } else {
                loadingView.showNetworkError(errorMsg)
            }
        } else {
            if (activity != null) {
                createMsgDialog(activity, "提示", errorMsg)
            } else {
                showToast(errorMsg)
            }
        }
    }

    /**
     * Empty hook for subclasses; parseResponse calls it after a successful dispatch.
     */
    override fun after() {}
}
