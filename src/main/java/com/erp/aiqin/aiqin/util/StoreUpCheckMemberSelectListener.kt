/*
 * Switches the dialog to member input when tapped. It writes "member" into the shared inputType
 * ref and sets the member-number hint. It then styles the two toggle labels: the member label
 * turns #1EB9FF with the selected icon, and the order label turns #666666 with the default icon.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

internal class StoreUpCheckMemberSelectListener(private val inputType: Ref.ObjectRef<String>, // 输入类型：会员、寄存单,订单
                                                private val input_content: VelveVoEditText, // 输入内容
                                                private val select_member_code: TextView, // 点击 会员
                                                private val select_pos_code: TextView, // 按单编号
                                                private val context: Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        // inputType is a Ref, so every holder of the same object sees this new mode.
        inputType.element = "member"
        input_content.editText.hint = "请输入会员编号"
        select_member_code.setTextColor(Color.parseColor("#1EB9FF"))
        select_pos_code.setTextColor(Color.parseColor("#666666"))
        // The icon goes in the left compound slot at its intrinsic size, and the top, right and
        // bottom slots are cleared with null.
        select_member_code.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.pos_order_check_select), null, null, null)
        select_pos_code.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.pos_order_check_select_default), null, null, null)
    }

}
