/*
 * Turns a raw JSON response body into one of several callback outcomes and gives each outcome
 * default UI handling. parseResponse derives a status from the "status", "code" and "result"
 * fields, then sends a zero status to successArray, successAny or success depending on the shape
 * of "data", and any other status to successError with a message. after runs only when parsing and
 * the chosen outcome finish without an exception. The default outcomes close the optional progress
 * dialog created in init and update the optional recycler or loading view, while a 401 status
 * starts a login request with stored credentials followed by a department-selection request.
 */
package com.velvevo.http

import android.app.Activity
import android.app.Dialog
import android.util.Log
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.NetworkCallback
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkInfo
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.ILoadingView
import com.erp.aiqin.aiqin.util.getQueryType
import org.json.JSONArray
import org.json.JSONObject

/**
 * isShowDialog only has an effect when an activity is passed, because the dialog is built from
 * that activity.
 */
abstract class NetworkCallbackImpl(
    isShowDialog: Boolean = true,
    val activity: Activity? = null,
    val recycler: VelveVoRecyclerView? = null,
    val loadingView: ILoadingView? = null
) : NetworkCallback {

    /**
     * Stays null when there is no activity or dialogs are turned off, and every use goes through a
     * safe call, so those calls then do nothing.
     */
    private var dialog: Dialog? = null;

    init {
        if (activity != null && isShowDialog) {
            dialog = activity.createNetworkDialog()
        }
    }

    override fun parseResponse(
            response: String?,
            responseHeaders: Map<String, List<String>>,
            any: Any?,
            url: String,
            params: Any?,
            callback: NetworkCallback?,
            code: Int
    ) {
        try {
            //成功失败
            var status = 0
            //返回的错误文字
            var msg = "状态异常!"
            // A null or empty body returns before any outcome or after is called, so a dialog
            // shown by before stays open.
            val response = response ?: return
            if (response.isEmpty()) return

            // Malformed JSON throws here and ends in the catch block, which calls fail.
            val json = JSONObject(response);
            val bean = json.optJSONObject("data")
            val array = json.optJSONArray("data")
            // Status starts from "status" (0 when absent), but a present "code" overrides it: any
            // code from 200 to 299 becomes 0, so code 204 gives 0 and code 500 gives 500.
            status = json.optInt("status")
            if (!json.isNull("code")) {
                if (json.optInt("code") >= 200 && json.optInt("code") <= 299) {
                    status = 0
                } else {
                    status = json.optInt("code")
                }
            }
            // A result of "nosession" or "timeout" overrides both earlier fields and forces 401,
            // which makes successError start the re-login.
            if (!json.isNull("result")) {
                if (json.getString("result") == "nosession" || json.getString("result") == "timeout") {
                    status = 401;
                }
            }
            if (status == 0) {
                // A top-level "data" array takes priority; only when it is absent is a "data"
                // object inspected.
                if (array != null) {
                    successArray(array)
                } else {
                    // A non-empty sessionId inside data is stored with a "SESSION=" prefix before
                    // any success callback runs.
                    if (bean != null && !bean.isNull("sessionId")) {
                        val sessionId = bean.optString("sessionId");
                        if (sessionId.length > 0) {
                            PUBLIC_SESSION_ID = "SESSION=" + sessionId;
                        }
                    }
                    if (bean != null) {
                        // An object whose only key is "list" holding an array is handled as an
                        // array, so {"list":[...]} goes to successArray while
                        // {"list":[...],"total":3} goes to successAny; an empty object or missing
                        // data calls success.
                        if (bean.length() == 1 && bean.optJSONArray("list") != null) {
                            successArray(bean.optJSONArray("list"))
                        } else if (bean.length() == 0) {
                            success()
                        } else {
                            successAny(bean)
                        }
                    } else {
                        success()
                    }
                }

            } else {
                if (!json.isNull("message")) {
                    //返回错误信息
                    msg = json.getString("message");
                }
                // "msg" is read after "message", so when both are present "msg" is passed on; with
                // neither, the default text is used.
                if (!json.isNull("msg")) {
                    //返回错误信息
                    msg = json.getString("msg");
                }
                successError(bean, msg, status)
            }
            after()
        } catch (e: Exception) {
            // Any exception, including one thrown by an outcome override, ends up here instead of
            // in after.
            Log.d("response", "=======fail:" + e.toString())
            fail();
            System.out.print(e.message)
        }

    }

    /**
     * The outcome methods below dismiss the dialog that this shows.
     */
    override fun before() {
        dialog?.show();
    }

    override fun fail(t: Throwable?) {
        dialog?.dismiss();
        recycler?.failure(false);
        showToast("服务异常，请稍后重试")
    }

    override fun success() {
        dialog?.dismiss();
        loadingView?.showContent()
    }

    override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
        dialog?.dismiss();
        recycler?.failure(false);
        if (status == 401) {
            // Session expired: log in again with the stored credentials
            val id = getSharedPreString("sp_user_id", "");
            LogUtil_d("4002", "id=" + id)
            val pwd = getSharedPreString("sp_user_pwd", "");
            LogUtil_d("4002", "pwd=***")
            // Without both a stored id and a stored password, handling stops here and no message
            // is shown.
            if (id.length <= 0 || pwd.length <= 0) return;
            val params = HashMap<String, String>();
            params.put("username", id)
            params.put("password", pwd)
            // The filter copies the stored business code into each request's header map as
            // tenantId and returns false; the header must be a HashMap, otherwise the cast throws.
            object : NetworkFilter {
                override fun doFilter(activity: Activity?, info: NetworkInfo): Boolean {
                    val header = info.header as HashMap<String, Any>
                    header["tenantId"] = getSharedPreString("bussinessCode", "")
                    return false;
                }
            }.let {
                PUBLIC_NETWORK_MANAGER.addNetworkFilter(it)
            }
            // The nested callbacks use the default constructor, so they show no dialog, and their
            // empty successError overrides keep a failed re-login from showing messages or
            // starting another re-login.
            PUBLIC_NETWORK_MANAGER.post(null, "https://android.service.example/api/auth/login", params,
                    object : NetworkCallbackImpl() {
                        override fun successAny(result: JSONObject) {
                            val storeId = getSharedPreString("sp_store_id", "")
                            LogUtil_d("401", "storeId=" + storeId)
                            val pwd = HashMap<String, String>();
                            pwd.put("bizDeptId", storeId);
                            // The stored entity type is swapped, "1" becoming "2" and "2" becoming
                            // "1", with other values passed on unchanged to getQueryType.
                            val entityType = getSharedPreString("store_enter_type", "");
                            var needEntityType = entityType
                            if (entityType == "1") {
                                needEntityType = "2"
                            } else if (entityType == "2") {
                                needEntityType = "1"
                            }
                            val queryType = getQueryType(needEntityType)
                            LogUtil_d("SELECT_DEPT", "401========storeId=" + needEntityType)
                            if (queryType.isNullOrEmpty().not()) {
                                pwd.put("queryType", queryType)
                            }
                            PUBLIC_NETWORK_MANAGER.put(null, "https://android.service.example/api/auth/bizdept", pwd, object : NetworkCallbackImpl() {
                                override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                                }
                            })
                        }

                        override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                        }
                    }
            )
        } else {

            // For non-401 errors, a visible loading view switches to its error state, showing the
            // message only when it is non-empty; otherwise the message appears in a dialog on the
            // activity or, with no activity, in a toast.
            if (loadingView != null && loadingView.isShowing()) {
                if (errorMsg.isEmpty()) {
                    loadingView?.showNetworkError();
                } else {
                    loadingView?.showNetworkError(errorMsg);
                }
            } else {
                if (activity != null) {
                    activity.createMsgDialog("温馨提示", errorMsg, false);
                } else {
                    showToast(errorMsg)
                }
            }
        }
    }

    /**
     * The default outcomes only close the dialog and show content, so a subclass override that
     * does not call super leaves the dialog open.
     */
    override fun successAny(result: JSONObject) {
        dialog?.dismiss();
        loadingView?.showContent()
    }

    override fun successArray(result: JSONArray) {
        dialog?.dismiss();
        loadingView?.showContent()
    }

    /**
     * Left empty as a hook; it runs after every response that parses without an exception.
     */
    override fun after() {
    }

    /**
     * Closes only the dialog, leaving the recycler and loading view unchanged.
     */
    override fun dismiss() {
        dialog?.dismiss();
    }
}
