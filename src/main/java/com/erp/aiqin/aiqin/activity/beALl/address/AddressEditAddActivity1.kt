/*
 * Creates a new receiving address for a sub-customer, or edits an existing one. Which of the two
 * it does depends on whether the "id" extra is empty. In edit mode it asks AddressPresenter for
 * the address details, and the result arrives in addressInfoSuccess, which fills the form. The
 * shared fields isDefault and receiveRegionId are set from that response, from the default switch
 * and from the region picker's result in onActivityResult, and they are sent along on save. A
 * successful save or delete raises a "change_address_list" notification and then leaves the
 * screen.
 */
package com.erp.aiqin.aiqin.activity.beALl.address

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.velvevo.business.erp.AddressBean
import com.velvevo.business.erp.AddressPresenter
import com.velvevo.business.erp.AddressView
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.jdtrace.ProvinceCityActivity1
import com.erp.aiqin.aiqin.activity.mine.jdtrace.PFA_REQUEST_RECEIVE_ADDRESS
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_address_edit_add1.*

class AddressEditAddActivity1 : BaseActivity(), AddressView {

    // The presenter is attached to this view only in doTimeTask, and its results come back through
    // the AddressView callbacks below.
    private val addressPresenter = AddressPresenter()
    // An empty id means add mode. A non-empty id means edit mode, which decides the title, the
    // button text, whether delete is shown and which endpoint a save calls.
    var id = ""
    var subCustomerId = ""
    // Kept as the string "0" or "1" and sent unchanged on save. In edit mode the server's value
    // replaces it.
    var isDefault = "0"
    // Stays empty in add mode until a region is picked. In edit mode it is taken from the loaded
    // details.
    var receiveRegionId = ""
    // When true in edit mode, the delete button is hidden.
    private var isSelect = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_edit_add1)
        id = intent.getStringExtra("id")!!
        toolbarStyle(0, if (id.isNotEmpty()) "编辑收货地址" else "新增收货地址")

        if (id.isNotEmpty()) {
            add_address.text = "保存"
        }

        initData()
        initListeners()
    }

    override fun doTimeTask() {
        addressPresenter.attachView(this)

        // The receiver, mobile and telephone fields get the same filter setup with the flag true.
        initFilterEditText(address_receiver.editText, true)
        initFilterEditText(address_mobile_phone.editText, true)
        initFilterEditText(address_telephone.editText, true)
    }

    private fun initData() {
        subCustomerId = intent.getStringExtra("subCustomerId")!!
        isSelect = intent.getBooleanExtra("isSelect", false)

        // In edit mode, delete is hidden if the screen was opened for selection, and the existing
        // details are then fetched. In add mode delete is always hidden.
        if (!id.isNullOrEmpty()) {
            if (isSelect) {
                address_delet.visibility = View.GONE
            }
            loadAddressInfo()
        } else {
            address_delet.visibility = View.GONE
        }
    }

    private fun initListeners() {
        order_address_info_et.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View, hasFoucs: Boolean) {
                // The clear button shows only while the detail field has focus and holds text.
                when (hasFoucs) {
                    true -> {
                        if (TextUtils.isEmpty(order_address_info_et.text)) {
                            address_clear.visibility = View.INVISIBLE
                        } else {
                            address_clear.visibility = View.VISIBLE
                        }
                    }
                    false -> {
                        address_clear.visibility = View.INVISIBLE
                    }
                }
            }
        }

        order_address_info_et.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, event: KeyEvent?): Boolean {
                // The action is consumed only for an Enter key event. A null event gives false and
                // leaves default handling in place.
                return event?.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })

        order_address_info_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

                if (TextUtils.isEmpty(order_address_info_et.text.toString())) {
                    address_clear.visibility = android.view.View.INVISIBLE
                } else {
                    address_clear.visibility = android.view.View.VISIBLE
                }

                // Once the text wraps past one line, the RIGHT gravity is dropped, so wrapped text
                // is no longer right-aligned.
                if (order_address_info_et.lineCount > 1) {
                    order_address_info_et.gravity = android.view.Gravity.CENTER_VERTICAL
                } else {
                    order_address_info_et.gravity = android.view.Gravity.CENTER_VERTICAL or android.view.Gravity.RIGHT
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }
        })

        address_clear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Setting empty text fires the TextWatcher above, which hides this clear button.
                order_address_info_et.setText("")
            }
        })

        default_address_set_iv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // An edited address that is already the default cannot be switched off. For
                // example, in edit mode with isDefault "1" the toast shows and nothing changes,
                // while "0" turns into "1". In add mode the switch always toggles.
                if (id.isNotEmpty() && "1".equals(isDefault)) {
                    showToast("必须拥有默认地址")
                    return
                }
                updateAddressSet()
            }
        })

        address_delet.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Deletes by the current id. On success, addressDeletSuccess closes the screen.
                addressPresenter.addressDelet("https://app.example/api/besapp/receive/address/subcustomer/delete", id)
            }
        })

        add_address.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only the receiver name is checked here. For example, "  A " trims to length 1
                // and blocks the save, while the phone, region and detail fields are sent without
                // checks.
                if (address_receiver.editText.text.toString().trim().length < 2) {
                    showToast("收货人姓名不小于2个字！")
                    return
                }
                // Calls the update endpoint when id is set, otherwise add. Field text is sent
                // untrimmed, together with receiveRegionId and the current isDefault.
                addressPresenter.addressAddOrEdit(if (!id.isNullOrEmpty()) "https://app.example/api/besapp/receive/address/subcustomer/update" else "https://app.example/api/besapp/receive/address/subcustomer/add",
                        id, subCustomerId, address_receiver.editText.text.toString(), address_mobile_phone.editText.text.toString(), address_telephone.editText.text.toString(), receiveRegionId, order_address_info_et.text.toString(), "" + isDefault)
            }
        })

        order_address.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()

                bundle.putString("provinceCityUrl", "https://app.example/api/tree/region/")
                // The region screen's answer comes back in onActivityResult under this same
                // request code.
                jumpNewPageForResult(this@AddressEditAddActivity1, ProvinceCityActivity1::class.java, bundle, PFA_REQUEST_RECEIVE_ADDRESS)
            }
        })

        address_receiver.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // The hint shows at exactly one trimmed character, matching the save check, so an
                // empty name or two or more characters hide it.
                if (address_receiver.editText.text.toString().trim().length == 1) {
                    address_receiver_hint.visibility = android.view.View.VISIBLE
                } else {
                    address_receiver_hint.visibility = android.view.View.GONE
                }
            }
        })
    }

    private fun loadAddressInfo() {
        addressPresenter.addressInfo("https://app.example/api/besapp/receive/address/subcustomer/details", id, subCustomerId)
    }

    override fun addressInfoSuccess(addressBean: AddressBean) {
        // Each field gets focus before its text is set. Clearing focus on the detail field at the
        // end makes its focus listener hide the clear button that the TextWatcher had just shown.
        address_receiver.editText.requestFocus()
        address_receiver.editText.setText(addressBean.receiver)
        address_mobile_phone.editText.requestFocus()
        address_mobile_phone.editText.setText(addressBean.receiveMobilePhone)
        address_telephone.editText.requestFocus()
        address_telephone.editText.setText(addressBean.receiveTelePhone)
        order_address.text = addressBean.receiveRegionName
        order_address_info_et.requestFocus()
        order_address_info_et.setText(addressBean.receiveAddress)
        order_address_info_et.clearFocus()
        // Server values overwrite the local state, so a later save keeps the stored default flag
        // and region unless the user changes them. updateAddressImg then syncs the switch image.
        isDefault = addressBean.isDefault
        receiveRegionId = addressBean.receiveRegionId
        updateAddressImg()
    }

    override fun addressDeletSuccess() {
        notifyAndBack()
    }

    override fun addressSaveSuccess() {
        notifyAndBack()
    }

    // Both save and delete end here, so the address list is told to refresh before the screen
    // closes.
    private fun notifyAndBack() {
        notifyReceivers("change_address_list")
        clickBack()
    }

    override fun addressListSuccess(addressList: List<AddressBean>) {
        super.addressListSuccess(addressList)
    }

    private fun updateAddressSet() {
        // Any value other than "0", including an empty one, becomes "0".
        if ("0".equals(isDefault)) {
            isDefault = "1"
        } else {
            isDefault = "0"
        }
        updateAddressImg()
    }

    private fun updateAddressImg() {
        // Any value other than "0" shows the "open" image.
        if ("0".equals(isDefault)) {
            default_address_set_iv.setImageResource(R.mipmap.customer_user_state_close)
        } else {
            default_address_set_iv.setImageResource(R.mipmap.customer_user_state_open)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //判断数据是否为空
        if (data != null) {
            when (requestCode) {
                PFA_REQUEST_RECEIVE_ADDRESS -> {
                    // The picked name is only displayed, while the code is stored in
                    // receiveRegionId for the next save.
                    val provinceCityName = data.getStringExtra("provinceCityName")!!
                    receiveRegionId = data.getStringExtra("provinceCityCode")!!
                    order_address.text = provinceCityName
                }
            }
        }
    }
}
