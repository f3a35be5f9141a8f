/*
 * Function object that receives the field's Editable and resets the hint only when the text
 * becomes empty. Non-empty text leaves the hint alone. The hint chosen depends on the shared
 * inputType ref and the dialog title.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import com.velvevo.application.base.view.VelveVoEditText
import kotlin.jvm.internal.Ref

internal class StoreUpCheckInputWatcher(private val inputType: Ref.ObjectRef<String>, // 输入类型：会员、寄存单,订单
                                        private val input_content: VelveVoEditText, // 输入内容
                                        private val title: String// 弹框类型
) : (Editable?) -> Unit {
    override fun invoke(p1: Editable?) {
        // A null Editable turns into the string "null", which is not empty, so a null argument
        // changes nothing.
        if (p1.toString().isEmpty()) {
            if (inputType.element == "1") {
                input_content.editText.hint = "请输入会员编号"
            } else {
                // For example, the title 按单寄存 gives the sales-order hint, and any other title
                // gives the deposit-order hint.
                if (title != "按单寄存") {
                    input_content.editText.hint = "请输入寄存单号"
                } else {
                    input_content.editText.hint = "请输入销售单号"
                }
            }
        }
    }

}
