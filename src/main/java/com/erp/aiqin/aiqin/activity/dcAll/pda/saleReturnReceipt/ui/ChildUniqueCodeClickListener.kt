/*
 * Lets the user edit the row's unique codes in a dialog. On submit it stores them on the child
 * view and copies them into the input field and the count label.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.view.View
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createUniqueCodeDialog

/**
 * 销售退货登记界面,点击输入唯一码按钮,弹出唯一码对话框
 */
internal class ChildUniqueCodeClickListener (private val childView: SaleReturnRegistActivity.ChildView):View.OnClickListener{
    /**
     * 点击输入唯一码按钮
     */
    override fun onClick(p0: View?) {
        childView.activity.createUniqueCodeDialog(childView.uniqueCode) {
            childView.uniqueCode = it                //提交唯一码到当前对象
            childView.dialog_input.setText(childView.uniqueCode)    //输入框设置唯一码
            // Codes are separated by newlines, so the count is the number of lines: "A\nB\nC"
            // shows 3. A trailing newline also counts as an empty entry, so "A\nB\n" shows 3.
            childView.unique_code.text =               //显示唯一码数量,唯一码为空时清空
                    if(childView.uniqueCode.isNullOrEmpty()){""} else {"${childView.uniqueCode.split("\n").size}"}
        }
    }
}
