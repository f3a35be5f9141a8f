/*
 * Switches the dialog to order input when tapped. It writes "order" into the shared inputType ref
 * and picks the hint from the dialog title. The order label is highlighted with #1EB9FF and the
 * selected icon, and the member label goes to #666666 with the default icon.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

internal class StoreUpCheckOrderSelectListener(private val inputType: Ref.ObjectRef<String>, // 输入类型：会员、寄存单,订单
                                               private val title: String, private val input_content: VelveVoEditText, // 输入内容
                                               private val select_pos_code: TextView, // 按单编号
                                               private val select_member_code: TextView, // 点击 会员
                                               private val context: Context) : View.OnClickListener {
    override fun onClick(view: View?) {
        inputType.element = "order"
        // The title 按单寄存 asks for a sales-order number, and any other title asks for a
        // deposit-order number.
        if (title != "按单寄存") {
            input_content.editText.hint = "请输入寄存单号"
        } else {
            input_content.editText.hint = "请输入销售单号"
        }
        select_pos_code.setTextColor(Color.parseColor("#1EB9FF"))
        select_member_code.setTextColor(Color.parseColor("#666666"))
        // Each icon is placed in the left compound slot at its intrinsic size, and the other three
        // slots are cleared with null.
        select_pos_code.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.pos_order_check_select), null, null, null)
        select_member_code.setCompoundDrawablesWithIntrinsicBounds(context.resources.getDrawable(R.mipmap.pos_order_check_select_default), null, null, null)
    }

}
