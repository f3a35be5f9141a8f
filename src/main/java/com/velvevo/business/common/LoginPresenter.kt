/*
 * Logs a user in and stores the session profile in shared preferences. silentLogin reuses the
 * stored credentials, and highProfileLogin checks the typed ones; both go through login. login
 * registers a request filter that adds a tenantId header, posts the credentials, and on success
 * copies the response fields into preferences. It then reports the business and store ids to the
 * view. Every failure path ends in silentLoginFail. The constants at the end name several of the
 * preference keys that login writes.
 */
package com.velvevo.business.common

import android.app.Activity
import android.util.Log
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.oss.R
import com.velvevo.pub.BasePresenter
import com.velvevo.pub.NetworkFilter
import com.velvevo.pub.NetworkInfo
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreInt
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import org.json.JSONObject

/**
 * 描述: 登录业务逻辑。<br></br>
 */
class LoginPresenter : BasePresenter<LoginView>() {

    /**
     * 自动登录。
     */
    fun silentLogin(url: String) {
        // These two keys are written only after a successful login, so the first launch always
        // ends in silentLoginFail.
        val user = getSharedPreString("sp_user_id", "")
        val pwd = getSharedPreString("sp_user_pwd", "")
        if (user.isNotEmpty() && pwd.isNotEmpty()){
            login(url, user, pwd)
        }else{
            mvpView.silentLoginFail()
        }
    }

    /**
     * 高管模拟登录。
     */
    fun highProfileLogin(url: String, user: String, pwd: String){
        // The account is checked before the password, so only the first missing field is toasted.
        if (user.isEmpty()){
            showToast("请输入个人账号")
            return
        }
        if (pwd.isEmpty()) {
            showToast(R.string.pub_toast_msg_2)
            return
        }

        // The loading flag is true here, while silentLogin uses the default of false.
        login(url,user,pwd,true)
    }

    /**
     * 登录。
     */
    private fun login(url: String, user: String, pwd: String,isLoading:Boolean = false) {
        val map = HashMap<String, Any>()
        map["username"] = user
        map["password"] = pwd
        PUBLIC_NETWORK_MANAGER.addNetworkFilter(object : NetworkFilter{
            override fun doFilter(activity: Activity?, info: NetworkInfo): Boolean {
                // The stored "bussinessCode" is read each time the filter runs, not when it is
                // registered.
                var header:HashMap<String,Any> = (info.header as HashMap<String, Any>)
                header.put("tenantId",getSharedPreString("bussinessCode",""))
                return false
            }

        })

        PUBLIC_NETWORK_MANAGER.post(this, url, map,object :NetworkCallbackImpl(isLoading,activity){
            override fun successAny(result: JSONObject) {
                //登录成功。
                super.successAny(result)
                //商家编码
                val bussinessCode = getSharedPreString("bussinessCode","")
                putSharedPreString("sp_user_id", user)
                putSharedPreString("sp_user_pwd", pwd)
                // A missing or null imId is stored as a single space, not an empty string.
                putSharedPreString("imid", if (result.isNull("imId")) " " else result.optString("imId"))

                // optInt gives 0 for a missing field, so a size of 0 or none keeps the previous
                // sp_store_num; a size of 3 stores 3.
                if (result.optInt("size") != 0) {
                    putSharedPreInt("sp_store_num", result.optInt("size"))
                }

                // Each optional field below is written only when present and non-null, so a value
                // stored earlier stays when the response omits that field.
                if (!result.isNull("manager")) {//是否管理员
                    putSharedPreBoolean("login_manager", result.optBoolean("manager"))
                }

                Log.d("login", "====allowViewHOProfit:${result.optString("allowViewHOProfit")}")
                if (!result.isNull("allowViewHOProfit")) {
                    // Only the string "1" gives true; "0", "true" or any other text stores false.
                    putSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT",result.optString("allowViewHOProfit") == "1")
                }

                if (!result.isNull("productApplyAuth")) {
                    putSharedPreBoolean("productApplyAuth", result.optString("productApplyAuth") == "1")
                }

                if (!result.isNull("hoData")) {//"总部"字眼
                    putSharedPreBoolean("SP_LOGIN_IS_SHOW_STORE_ALL", result.optString("hoData") == "1")
                }

                if (!result.isNull("businessId")) {
                    putSharedPreString("businessId", result.optString("businessId"))
                }

                if (!result.isNull("businessCode")) {
                    putSharedPreString("businessCode", result.optString("businessCode"))
                }

                if (!result.isNull("businessName")) {
                    putSharedPreString("businessName", result.optString("businessName"))
                }

                if (!result.isNull("businessSize")) {
                    putSharedPreString("businessSize", result.optString("businessSize"))
                }
                // The same size field is also stored here as a string under storeSize.
                if (!result.isNull("size")) {
                    putSharedPreString("storeSize", result.optString("size"))
                }

                if (!result.isNull("id")) {
                    putSharedPreString("storeId", result.optString("id"))
                }

                if (!result.isNull("dcId")) {
                    putSharedPreString("dcId", result.optString("dcId"))
                }

                if (!result.isNull("dcName")) {
                    putSharedPreString("dcName", result.optString("dcName"))
                }

                if (!result.isNull("dcSize")) {
                    putSharedPreString("dcSize", result.optString("dcSize"))
                }

                // Written unconditionally; a missing sessionId stores "" and replaces the previous
                // session.
                putSharedPreString("jsessionid", result.optString("sessionId"))

                LogUtil_d("dcSize","======dcSize:" + getSharedPreString("dcSize",""))


                // Missing ids reach the view as empty strings.
                mvpView.loginSuccess(result.optString("businessId"), result.optString("id"))
            }

            // super is not called here; this path closes the dialog itself, toasts the server
            // message and reports failure.
            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                showToast(errorMsg)
                mvpView.silentLoginFail()
            }

            // A network failure reports silentLoginFail even when highProfileLogin started the
            // request.
            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.silentLoginFail()
            }
        })
    }

}


/**
 * 公共采购、销售shareService的key值
 */
const val SP_STORE_INTER_TYPE = "store_enter_type" //进入门店方式: -1未进入门店状态  1门店采购 2总部采购 3门店销售
/**
 * login writes this key from the response field businessCode.
 */
const val SP_LOGIN_BUSINESSCODE = "businessCode"//用户选中的门店业务编号
const val SP_LOGIN_DCID = "dcId"//选中的dc id
const val SP_LOGIN_DC_SIZE = "dcSize" //-1无onlineStore,>0,有dc,===0,有店没dc
const val SP_LOGIN_DC_NAME = "dcName" //默认dc Name
const val SP_LOGIN_STORID = "storeId"//用户选中的门店id
const val SP_LOGIN_STORESIZE = "storeSize" //总共多少家门店
const val SP_LOGIN_ENTER_IS_BUSINESS = "isBusiness" //1 商业，0 非商业
const val SP_LOGIN_BUSINESSSIZE = "businessSize"
const val SP_LOGIN_BUSINESSID = "businessId"//登录门店id
const val SP_LOGIN_BUSINESSNAME = "businessName"//登录门店name
const val SP_ACCOUNT_USER_ID = "imid"//用户IM id
const val SP_LOGIN_MANAGER = "login_manager"
const val SP_LOGIN_IS_SHOW_PRODUCT_APPLY = "productApplyAuth" //产品申请，1，显示  0，不显示
/**
 * The stored value is found by this key string, not the constant name, so keep the string as it
 * is.
 */
const val SP_LOGIN_IS_SHOW_DATA_AMOUNT = "IS_SHOW_DATA_SALE_AMOUNT" //数据中心金额，1，显示  0，不显示
/**
 * This key holds true only when the login response's hoData field is "1".
 */
const val SP_LOGIN_IS_SHOW_STORE_ALL = "SP_LOGIN_IS_SHOW_STORE_ALL"
/**
 * "bussinessCode" is a separate key from SP_LOGIN_BUSINESSCODE's "businessCode"; the two spellings
 * hold different stored values.
 */
const val SP_USER_BUSSINESS_CODE = "bussinessCode"
