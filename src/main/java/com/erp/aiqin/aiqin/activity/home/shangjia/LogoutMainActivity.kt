/*
 * Asks the signed-in user to re-enter a password before account cancellation can continue. The
 * account label is filled from the stored user id. Tapping next shows a network dialog and waits
 * 1.5 seconds on the main thread. It then compares the entry with the expected password and opens
 * LogoutApplyActivity on a match, or shows a toast otherwise.
 */
package com.erp.aiqin.aiqin.activity.home.shangjia

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.widget.EditText
import android.widget.TextView
import com.velvevo.business.common.LoginPresenter
import com.velvevo.business.common.LoginView
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class LogoutMainActivity : BaseActivity(), LoginView {
    private val loginPresenter = LoginPresenter()
    /**
     * Assigned in initListeners before the click listener that dereferences it is set, so a tap
     * never reaches a null dialog.
     */
    private var dialog: Dialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_main)
        toolbarStyle(0, "注销申请", isShadow = true)
        initData()
        initListeners()
    }

    private fun initListeners() {
        dialog = createNetworkDialog(this)
        findViewById<TextView>(R.id.next).setOnClickListener {
            val code = findViewById<EditText>(R.id.code_et).text.toString()

            // An empty entry stops here without showing the dialog or starting the delay.
            if (code.isEmpty()){
                showToast("请输入密码！")
                return@setOnClickListener
            }else{
                dialog!!.show()
                Handler().postDelayed({
                    dialog!!.dismiss()
                    val account = findViewById<TextView>(R.id.account_tv).text.toString()
                    // this one account must enter a fixed password before continuing; any other
                    // account must enter the password it logged in with
                    if ("demo01" == account){
                        // Rereads the field after the delay, unlike the other branch, which
                        // compares the code captured when next was tapped.
                        val password = findViewById<EditText>(R.id.code_et).text.toString()
                        if ("PASSWORD_PLACEHOLDER" == password){
                            jumpNewPage(this@LogoutMainActivity, LogoutApplyActivity::class.java)
                        }else{
                            showToast("密码不正确！")
                        }
                    }else if (getSharedPreString("sp_user_pwd", "") == code){
                        jumpNewPage(this@LogoutMainActivity, LogoutApplyActivity::class.java)
                    }else{
                        showToast("密码不正确！")
                    }
                }, 1500)
            }
        }
    }

    private fun initData() {
        loginPresenter.attachView(this)
        // Shows the stored user id, which LogoutReasonSelectActivity blanks once cancellation
        // completes.
        findViewById<TextView>(R.id.account_tv)
            .text = getSharedPreString("sp_user_id", "")
    }

    override fun loginSuccess(store: String, storeId: String) {
    }

    /**
     * Finishes this screen when LOGOUT_SUCESS arrives; other types are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            LOGOUT_SUCESS -> {
                finish()
            }
        }
    }
}
