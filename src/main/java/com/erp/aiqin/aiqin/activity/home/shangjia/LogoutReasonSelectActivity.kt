/*
 * Lets the user pick one of three preset cancellation reasons or type their own, then confirm and
 * clear the local session. Tapping a row stores its code in type and moves the selected icon. For
 * a preset, it also clears and disables the free-text field and enables confirm; for the other
 * row, it enables the field and ties confirm to whether the field holds text. Confirm opens a
 * message dialog whose second listener shows the network dialog, waits 1.5 seconds, then clears
 * the session and goes back.
 */
package com.erp.aiqin.aiqin.activity.home.shangjia

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.common.LoginPresenter
import com.velvevo.business.common.LoginView
import com.velvevo.pub.util.clearAllActivity
import com.velvevo.pub.util.clearLoginState
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class LogoutReasonSelectActivity : BaseActivity(), LoginView {
    private val loginPresenter = LoginPresenter()
    /**
     * Starts with no reason chosen; "1" to "3" are presets and "4" is the free-text reason.
     */
    var type = ""
    private var dialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_reason_select)
        toolbarStyle(0, "注销申请", isShadow = true)
        initListeners()
        initData()
    }

    private fun initListeners() {
        findViewById<ConstraintLayout>(R.id.reason1_cl).setOnClickListener {
            type = "1"
            updateSelectView(findViewById<ImageView>(R.id.reason1_iv))
            updateBottomView()
        }

        findViewById<ConstraintLayout>(R.id.reason2_cl).setOnClickListener {
            type = "2"
            updateSelectView(findViewById<ImageView>(R.id.reason2_iv))
            updateBottomView()
        }

        findViewById<ConstraintLayout>(R.id.reason3_cl).setOnClickListener {
            type = "3"
            updateSelectView(findViewById<ImageView>(R.id.reason3_iv))
            updateBottomView()
        }

        findViewById<ConstraintLayout>(R.id.reason_other_cl).setOnClickListener {
            type = "4"
            // Enabled only while the other row is chosen; updateBottomView disables it again when
            // a preset is picked.
            findViewById<EditText>(R.id.reason_other_et).isEnabled = true
            updateSelectView(findViewById<ImageView>(R.id.reason_other_iv))
            // Text typed earlier is kept, so confirm can be enabled at once; with an empty field
            // it stays disabled until the watcher sees input.
            if (findViewById<EditText>(R.id.reason_other_et).text.toString().isEmpty()) {
                findViewById<TextView>(R.id.confirm).isEnabled = false
            } else {
                findViewById<TextView>(R.id.confirm).isEnabled = true
            }
        }

        // Keeps confirm enabled only while the field has text; for example, deleting the last
        // character disables it.
        findViewById<EditText>(R.id.reason_other_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().isEmpty()) {
                    findViewById<TextView>(R.id.confirm).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.confirm).isEnabled = true
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        dialog = createNetworkDialog(this)
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Preset codes pass through unchanged; "4" reaches the else branch and uses the typed
            // text.
            val reason = when (type) {
                "1" -> {
                    "1"
                }
                "2" -> {
                    "2"
                }
                "3" -> {
                    "3"
                }
                else -> {
                    findViewById<EditText>(R.id.reason_other_et).text.toString()
                }
            }
            createMsgDialog(
                this,
                "温馨提示",
                "确认要注销账号吗，注销后将不可恢复。",
                true,
                View.OnClickListener { },
                View.OnClickListener {
                    dialog!!.show()
                    Handler().postDelayed({
                        dialog!!.dismiss()
                        // Runs after the 1.5-second wait: it clears open activities and login
                        // state, blanks the stored user id shown by LogoutMainActivity, and sets
                        // SP_IS_CHECK_REGIST to true before clickBack.
                        clearAllActivity()
                        clearLoginState()
                        putSharedPreString("sp_user_id", "")
                        putSharedPreBoolean(SP_IS_CHECK_REGIST, true)
                        clickBack()
                    }, 1500)
                }
            )
        }
    }

    /**
     * Resets all four icons to the default image, then marks the given one, so exactly one shows
     * as selected.
     */
    private fun updateSelectView(selectView: ImageView) {
        findViewById<ImageView>(R.id.reason1_iv).setImageResource(R.mipmap.inventory_select_default)
        findViewById<ImageView>(R.id.reason2_iv).setImageResource(R.mipmap.inventory_select_default)
        findViewById<ImageView>(R.id.reason3_iv).setImageResource(R.mipmap.inventory_select_default)
        findViewById<ImageView>(R.id.reason_other_iv).setImageResource(R.mipmap.inventory_select_default)
        selectView.setImageResource(R.mipmap.inventory_select)
    }

    private fun updateBottomView() {
        findViewById<EditText>(R.id.reason_other_et).setText("")
        // Must follow the setText above: clearing the field fires the watcher, which disables
        // confirm, so enabling it afterwards keeps a preset choice confirmable.
        findViewById<TextView>(R.id.confirm).isEnabled = true
        findViewById<EditText>(R.id.reason_other_et).isEnabled = false
    }

    private fun initData() {
    }

    override fun loginSuccess(store: String, storeId: String) {
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            LOGOUT_SUCESS -> {
                finish()
            }
        }
    }
}
