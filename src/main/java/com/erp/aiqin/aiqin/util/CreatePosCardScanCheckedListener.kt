/*
 * Switches the input mode of the bind-member dialog when the radio selection changes. The phone
 * choice makes the field editable and numeric and hides the scan icon. Any other choice shows the
 * scan icon and locks the field. Both branches clear the field and close the selection panel.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

/**
 *@description 绑定会员储值卡弹窗 选择哪种方式
 */
class CreatePosCardScanCheckedListener (private val navigation_phone: RadioButton, private val filter_name: TextView,private val card_content: EditText,private val iv_scan: ImageView,private val select_cl: ConstraintLayout) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Only the phone button's id is tested, so every other checked id goes to the card branch,
        // including -1 from a cleared group.
        if (navigation_phone.id == checkedId) {
            filter_name.text = "指定手机号"
            card_content.setText("")
            iv_scan.visibility = View.GONE
            card_content.isEnabled = true
            card_content.inputType = EditorInfo.TYPE_CLASS_NUMBER
        } else {
            filter_name.text = "指定储值卡"
            card_content.setText("")
            iv_scan.visibility = View.VISIBLE
            card_content.isEnabled = false
            card_content.inputType = EditorInfo.TYPE_TEXT_VARIATION_PASSWORD

        }
        select_cl.visibility = View.GONE
    }
}
