/*
 * Edits the sender's name and phone, and also the region and street address when the caller allows
 * it, then returns them with setResult. initData reads the initial values from extras the code
 * requires. doTimeTask fills the address views and locks them when isUpdateSenderAddress is false.
 * A region chosen in ProvinceCityActivity1 (request 20) replaces senderRegionId and the region
 * label. The submit button validates the fields and returns either the edited address or the
 * original one.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.view.CustomerEditText

class AddressSenderActivity : BaseActivity() {

    private var senderName = ""
    private var senderMobile = ""
    private var senderFullAddress = ""
    private var senderRegionId = ""
    private var senderRegionDescription = ""
    private var senderAddress = ""
    /**
     * Defaults to false when the extra is absent. That decides whether the region picker opens and
     * which address values the submit returns.
     */
    private var isUpdateSenderAddress = false
    private val mJdTracePresenter = JdTracePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_sender)
        toolbarStyle(0, "编辑寄件人信息")
        initData()
        initListeners()
    }

    override fun doTimeTask() {
        mJdTracePresenter.attachView(this)
        // Both branches show the stored region and street text. Only the locked branch passes
        // false to initFilterEditText and hides the arrow and clear icon. The icon is hidden after
        // setText, because the text watcher turns it on for non-empty text.
        if (isUpdateSenderAddress) {
            // 允许修改寄件人地址
            findViewById<EditText>(R.id.order_address_info_et).initFilterEditText(true)
            findViewById<TextView>(R.id.order_address).text = senderRegionDescription
            findViewById<EditText>(R.id.order_address_info_et).setText(senderAddress)
        } else {
            // 不允许修改寄件人地址
            findViewById<TextView>(R.id.order_address).text = senderRegionDescription
            findViewById<EditText>(R.id.order_address_info_et).setText(senderAddress)
            findViewById<ImageView>(R.id.order_address_arrow).visibility = View.INVISIBLE
            findViewById<EditText>(R.id.order_address_info_et).initFilterEditText(false)
            findViewById<ImageView>(R.id.address_clear).visibility = View.INVISIBLE
        }
    }

    private fun initData() {
        // Each !! throws if the launcher omitted that extra, so all six must be passed.
        senderName = intent.getStringExtra("senderName")!!
        senderMobile = intent.getStringExtra("senderMobile")!!
        senderFullAddress = intent.getStringExtra("senderFullAddress")!!
        senderRegionId = intent.getStringExtra("senderRegionId")!!
        senderRegionDescription = intent.getStringExtra("senderRegionDescription")!!
        senderAddress = intent.getStringExtra("senderAddress")!!
        isUpdateSenderAddress = intent.getBooleanExtra("isUpdateSenderAddress", false)
        findViewById<CustomerEditText>(R.id.address_receiver).editText.setText(senderName)
        findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.setText(senderMobile)
    }

    private fun initListeners() {
        // The clear icon shows only while the field has focus and holds text.
        findViewById<EditText>(R.id.order_address_info_et).setOnFocusChangeListener { view, b ->
            if (b) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.order_address_info_et).text)) {
                    findViewById<ImageView>(R.id.address_clear).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.address_clear).visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.address_clear).visibility = View.INVISIBLE
            }
        }
        findViewById<EditText>(R.id.order_address_info_et).setOnEditorActionListener { _, _, keyEvent ->
            // IME actions arrive without a key event
            keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
        }
        findViewById<EditText>(R.id.order_address_info_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Keeps the clear icon in step with the text after every change, including
            // programmatic setText calls.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.order_address_info_et).text.toString())) {
                    findViewById<ImageView>(R.id.address_clear).visibility = View.INVISIBLE
                } else {
                    findViewById<ImageView>(R.id.address_clear).visibility = View.VISIBLE
                }
            }
        })
        findViewById<ImageView>(R.id.address_clear).setOnClickListener {
            // Clearing goes through setText, so the watcher then hides the icon again.
            findViewById<EditText>(R.id.order_address_info_et).setText("")
        }
        findViewById<TextView>(R.id.add_address).setOnClickListener {
            val receiverName = findViewById<CustomerEditText>(R.id.address_receiver).editText.text.toString().trim()
            // The name is trimmed first: "A " becomes "A" and fails the two-character rule. The
            // mobile number is not trimmed, so only a truly empty field is rejected.
            if (receiverName.length < 2) {
                showToast("寄件人姓名不小于2个字！")
                return@setOnClickListener
            }
            val receiverMobile = findViewById<CustomerEditText>(R.id.address_mobile_phone).editText.text.toString()
            if (receiverMobile.isEmpty()) {
                showToast("手机号不能为空！")
                return@setOnClickListener
            }
            // Region and street are required only when they are editable; locked values are
            // returned as received.
            if (isUpdateSenderAddress) {
                if (findViewById<TextView>(R.id.order_address).text.toString().isEmpty()) {
                    showToast("请选择寄件地址！")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.order_address_info_et).text.toString().isEmpty()) {
                    showToast("详细地址不能为空！")
                    return@setOnClickListener
                }
            }
            val intent = Intent()
            intent.putExtra("senderName", receiverName)
            intent.putExtra("senderMobile", receiverMobile)
            // The region id is always returned. It holds the picker's code if the user chose a
            // region, otherwise the value from the intent.
            intent.putExtra("senderRegionId", senderRegionId)
            if (isUpdateSenderAddress) {
                intent.putExtra("senderRegionDescription", findViewById<TextView>(R.id.order_address).text.toString())
                intent.putExtra("senderAddress", findViewById<EditText>(R.id.order_address_info_et).text.toString())
            } else {
                intent.putExtra("senderRegionDescription", senderRegionDescription)
                intent.putExtra("senderAddress", senderAddress)
            }
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(this@AddressSenderActivity)
        }
        findViewById<ConstraintLayout>(R.id.order_address_cl).setOnClickListener {
            // The region picker opens only when the address is editable, and its answer comes back
            // with request code 20.
            if (isUpdateSenderAddress) {
                val bundle = Bundle()
                bundle.putString("provinceCityUrl", "https://android.server.example/api/tree/region/")
                jumpNewPageForResult(this@AddressSenderActivity, ProvinceCityActivity1::class.java, bundle, 20)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: any data under request 20 is applied. The !! throws if
        // provinceCityCode is missing, and the label takes provinceCityName.
        if (data != null) {
            when (requestCode) {
                20 -> {
                    val addressDescription = data.getStringExtra("provinceCityName")
                    senderRegionId = data.getStringExtra("provinceCityCode")!!
                    findViewById<TextView>(R.id.order_address).text = addressDescription
                }
                else -> { }
            }
        }
    }
}
