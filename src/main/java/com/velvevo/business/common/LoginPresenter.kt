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
        if (user.isEmpty()){
            showToast("请输入个人账号")
            return
        }
        if (pwd.isEmpty()) {
            showToast(R.string.pub_toast_msg_2)
            return
        }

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
                putSharedPreString("imid", if (result.isNull("imId")) " " else result.optString("imId"))

                if (result.optInt("size") != 0) {
                    putSharedPreInt("sp_store_num", result.optInt("size"))
                }

                if (!result.isNull("manager")) {//是否管理员
                    putSharedPreBoolean("login_manager", result.optBoolean("manager"))
                }

                Log.d("login", "====allowViewHOProfit:${result.optString("allowViewHOProfit")}")
                if (!result.isNull("allowViewHOProfit")) {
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

                putSharedPreString("jsessionid", result.optString("sessionId"))

                LogUtil_d("dcSize","======dcSize:" + getSharedPreString("dcSize",""))


                mvpView.loginSuccess(result.optString("businessId"), result.optString("id"))
            }

            override fun successError(result: JSONObject?, errorMsg: String, status: Int) {
                dismiss()
                showToast(errorMsg)
                mvpView.silentLoginFail()
            }

            override fun fail(t: Throwable?) {
                super.fail(t)
                mvpView.silentLoginFail()
            }
        })
    }

}
