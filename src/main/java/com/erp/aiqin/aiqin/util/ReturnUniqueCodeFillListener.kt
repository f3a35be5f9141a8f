/*
 * Fills the unique-code field with the bean's own code when clicked.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText

import com.velvevo.business.erp.PosOrderReturnConfirmBean

import kotlin.jvm.internal.Ref

class ReturnUniqueCodeFillListener(private val inputCode: Ref.ObjectRef<*>, private val bean: PosOrderReturnConfirmBean) : View.OnClickListener {
    override fun onClick(p0: View?) {
        (inputCode.element as EditText).setText(bean.uniqueCode)
        (inputCode.element as EditText).setSelection(bean.uniqueCode.length)
    }
}
