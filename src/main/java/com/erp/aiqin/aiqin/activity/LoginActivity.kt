/*
 * Runs the login screen: it refills the company code, user and password fields from shared
 * preferences, and starts a login from the Enter key or the login button once the agreement box is
 * checked. goOnLogin checks and saves the company code, then passes the credentials to
 * LoginPresenter. loginSuccess reads saved business, store and warehouse counts to choose the next
 * screen. When there is exactly one unit, it first makes a silent department selection through
 * SelectDeptPresenter and navigates only from that call's success callback. Both presenters are
 * attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import com.velvevo.business.common.LoginPresenter
import com.velvevo.business.common.LoginView
import com.velvevo.business.common.SelectDeptPresenter
import com.velvevo.business.common.SelectDeptView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_SESSION_ID
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.shangjia.Register2Activity
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.createLoginSecretDialog
import kotlinx.android.synthetic.main.activity_login.*
import java.math.BigDecimal

/**
 *
 * @description 登陆界面
 */
class LoginActivity : BaseActivity(), LoginView ,SelectDeptView {

    private val loginPresenter = LoginPresenter()
    private val selectDeptPresenter = SelectDeptPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeTransparent(true)
        setContentView(R.layout.activity_login)
    }

    /**
     * Attaches both presenters before setting any listener that can reach login, then refills the
     * fields from shared preferences.
     */
    override fun doTimeTask() {
        loginPresenter.attachView(this)
        selectDeptPresenter.attachView(this)

        initData()

        // goOnLogin writes bussinessCode on every attempt that passes its empty check, so this
        // field shows the last company code tried.
        et_bussiness.editText.setText(getSharedPreString("bussinessCode", ""))
        et_user.editText.setText(getSharedPreString("sp_user_id", ""))
        et_pwd.editText.setText(getSharedPreString("sp_user_pwd", ""))

        val pwdEditText = et_pwd.editText
        // 回车事件，登录
        pwdEditText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only ACTION_DOWN starts a login, so one Enter press (down plus up) sends one
                // request; returning true consumes the key, and all other keys fall through to
                // false.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    login()
                    return@setOnKeyListener true
                }
            }
            false
        }
        // 登录按钮的点击事件
        login.setOnClickListener {
            login()
        }
        // 三方服务协议
        login_service.setOnClickListener {
            gotoWebviewActivity(this,"http://app.vendor.example/distributionBrand/qiyuUserAgreement.html")
        }
        // 隐私政策
        login_permission.setOnClickListener {
            gotoWebviewActivity(this,"http://app.vendor.example/distributionBrand/qiyuPrivacyPolicy.html")
        }
        //更多设置
        login_request_more.setOnClickListener {
            jumpNewPage(this,ServerSettingActivity::class.java)
        }
    }

    private fun initData() {
        // When checkTimeIsUp returns true, the register entry is hidden and gets no click
        // listener; otherwise it is shown and opens Register2Activity.
        if(checkTimeIsUp()){
            tv_register.visibility=View.GONE
        }else{
            tv_register.visibility=View.VISIBLE
            tv_register.setOnClickListener {
                jumpNewPage(this,Register2Activity::class.java)
            }
        }


    }



    override fun onResume() {
        super.onResume()
        // Clears the shared session id every time this screen comes to the front, so no earlier
        // session id is kept while the user is back at login.
        PUBLIC_SESSION_ID = ""
    }

    /**
     * 获取账号密码等的登陆操作
     */
    private fun login() {
        //取消软键盘
        hideKeyboard(et_user.editText)
        hideKeyboard(et_pwd.editText)
        //判断是否选中三方协议
        if (ll_protocol_select.isIsCheck) {
            goOnLogin()
        } else {
            // If the agreement is not checked, a dialog appears; its callback ticks the box before
            // continuing, so the next login skips the dialog.
            createLoginSecretDialog(this){
                ll_protocol_select.setCheck(true)
                goOnLogin()
            }
        }

    }

    /**
     * All three inputs are trimmed; only the company code is checked for emptiness here, and user
     * id and password are sent as they are.
     */
    private fun goOnLogin(){
        val userCode = et_bussiness.editText.text.toString().trim()
        val userId = et_user.editText.text.toString().trim()
        val password = et_pwd.editText.text.toString().trim()

        //本地记录为注册账号时，已注销的账号提示后不再登录
        if(getSharedPreBoolean("isRegistAccount", false)){
            // With isRegistAccount saved as true, user id cs01 is stopped: the return below exits
            // at once, and the toast is posted 200 ms later.
            Handler().postDelayed({
                if(userId=="cs01"){
                    showToast("您的账号已注销，请登录正确的账号！")
                }
            },200)

            if(userId=="cs01") return
        }

        if (userCode.isEmpty()) {
            showToast("请输入企业账号")
            return
        }

            // The code is saved before the request, so it is prefilled next time whatever the
            // login result.
            putSharedPreString("bussinessCode", userCode)
            loginPresenter.highProfileLogin("https://android.api.example/api/auth/login", userId, password)
    }


    /**
     * 登陆后根据商家、门店、仓的数量分三种情况：
     * 只有其中一个则直接进入，只有一类且数量多个则进入选择，其余进入角色选择
     */

    override fun loginSuccess(businessId: String,storeId:String) {
        // Counts are strings from shared preferences; null or empty values are turned into "0" so
        // that the string and BigDecimal checks below see a number.
        var businessSize=getSharedPreString("businessSize", "")
        var storeSize=getSharedPreString("storeSize", "")
        var dcSize=getSharedPreString("dcSize", "")

        if(businessSize==null || businessSize=="")businessSize="0"
        if(storeSize==null || storeSize=="")storeSize="0"
        if(dcSize==null || dcSize=="")dcSize="0"

        var deptId: String? = ""
        var appId=""
        // First case, exactly one unit in total: for example business "1", store "0", dc "0" gives
        // the saved businessId as deptId and appId "sms_app-bes"; a store-only login leaves appId
        // empty.
        if((businessSize=="1"&&storeSize=="0"&&dcSize=="0")||
                (businessSize=="0"&&storeSize=="1"&&dcSize=="0")||
                (businessSize=="0"&&storeSize=="0"&&dcSize=="1")
        ){
            when{
                businessSize=="1"->{
                    deptId=getSharedPreString("businessId", "")
                }
                storeSize=="1"->{
                    deptId=getSharedPreString("storeId", "")
                }
                dcSize=="1"->{
                    deptId=getSharedPreString("dcId", "")
                }
                else->{
                    deptId=getSharedPreString("storeId", "")
                }
            }

            when{
                businessSize=="1"->{
                    appId= "sms_app-bes"
                }
                storeSize=="1"->{
                }
                dcSize=="1"->{
                    appId= "sms_app-wms"
                }
                else->{
                }
            }

            // deptId!! throws if the saved id is null. In the callback, the business case stores
            // businessName as the store name, the store case hands loginSuccess's storeId to
            // startMainActivity, and the remaining case stores dcName.
            selectDeptPresenter.silentSelectDept("https://android.api.example/api/auth/bizdept",deptId!!,appId,successCallback={
                when {
                    businessSize=="1" -> {
                        putSharedPreString("sp_store_name", getSharedPreString("businessName", ""))
                        jumpNewPageAndFinish(this, MainBEActivity::class.java)
                    }
                    storeSize=="1" -> {
                        startMainActivity(storeId!!)
                    }
                    else -> {
                        putSharedPreString("sp_store_name", getSharedPreString("dcName", ""))
                        jumpNewPageAndFinish(this, MainDCActivity::class.java)
                    }
                }
            })

        }else if ((BigDecimal(businessSize).compareTo(BigDecimal("1")) == 1&&storeSize=="0"&&dcSize=="0")||
                (BigDecimal(storeSize).compareTo(BigDecimal("1")) == 1&&businessSize=="0"&&dcSize=="0")||
                (BigDecimal(dcSize).compareTo(BigDecimal("1")) == 1&&businessSize=="0"&&storeSize=="0")){


            // Second case, one kind with more than one unit and the others "0":
            // BigDecimal.compareTo returns 1 only for greater, so storeSize "3" with the rest "0"
            // puts roleType "2" into the bundle.
            val bundle= Bundle()
            when{
                BigDecimal(businessSize).compareTo(BigDecimal("1")) == 1->{
                    bundle.putString("roleType","1")
                }
                BigDecimal(storeSize).compareTo(BigDecimal("1")) == 1->{
                    bundle.putString("roleType","2")
                }
                BigDecimal(dcSize).compareTo(BigDecimal("1")) == 1->{
                    bundle.putString("roleType","3")
                }
            }
            jumpNewPage(this,StoreBeActivity::class.java,bundle)

        }else{
            // Everything else, including all counts "0" or mixed kinds such as business "1" with
            // store "1", opens StoreRoleSelectActivity with an empty bundle.
            val bundle= Bundle()
            jumpNewPage(this,StoreRoleSelectActivity::class.java,bundle)

        }

    }

    private fun startMainActivity(storeId: String) {
        // One fixed store id opens MainAllActivity; any other id opens MainActivity only when
        // isSelling and isSOAdmin are both saved as true, otherwise DataMinAppActivity.
        if (storeId != "1001576085070235518") {
            val isSelling = getSharedPreBoolean("isSelling", false)
            val isSOAdmin = getSharedPreBoolean("isSOAdmin", false)
            val o2oStatus=getSharedPreBoolean("o2oStatus", false)
            if(isSelling&& isSOAdmin)
                jumpNewPageAndFinish(
                    this,
                    MainActivity::class.java
                )
            else
                jumpNewPageAndFinish(
                    this,
                    DataMinAppActivity::class.java
                )
        } else {
            jumpNewPageAndFinish(
                this,
                MainAllActivity::class.java
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView calls in doTimeTask.
        loginPresenter.detachView()
        selectDeptPresenter.detachView()
    }

    override fun receive(
        type: String,
        values: MutableList<String>?,
        orderQty: String,
        code: Int,
        imagePath: Any?
    ) {
        // A logout notice or NOTIFY_CLEAR_LOGIN_ACTIVITY closes this screen; other types are
        // ignored.
        when (type) {
            "logout_sucess", NOTIFY_CLEAR_LOGIN_ACTIVITY -> {
                finish()
            }
        }
    }
}
