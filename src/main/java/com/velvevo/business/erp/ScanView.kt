/*
 * Scan success callbacks; their empty default bodies make overriding optional.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface ScanView : BaseView {
    fun scanMessageSuccess(scanUrl: String, token: String) {}
    fun scanLoginSuccess(){}
}
