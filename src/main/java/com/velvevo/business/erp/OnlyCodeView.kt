/*
 * View callback that receives a unique-code lookup result; it does nothing by default.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface OnlyCodeView : BaseView {
    fun queryOnlyCodeSuccess(ocBean: OCBean?) {}
}
