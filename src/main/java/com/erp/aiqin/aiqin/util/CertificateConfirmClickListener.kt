/*
 * Confirm button for the certificate dialog. isDouyin picks the coupon word used in the toasts. An
 * empty list, or a list with nothing selected, shows a toast and leaves the dialog open. Otherwise
 * the dialog is dismissed and success receives the selected beans.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.CertificateDetailBean
import com.velvevo.pub.util.showToast

internal class CertificateConfirmClickListener(
    private val isDouyin: Boolean,
    private val list: ArrayList<CertificateDetailBean>,
    private val dialogConfirm: AlertDialog,
    private val success: (ArrayList<CertificateDetailBean>) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val couponDesc = if (isDouyin) "抖音券" else "快手券"
        if (list.size == 0) {
            showToast("暂无可用$couponDesc")
            return
        }

        val couponArrayList = ArrayList<CertificateDetailBean>()
        // Keeps list order, and a null isSelect counts as unselected. Example: three beans with
        // only the second set to true yields a one-element list.
        list.forEach {
            if (it.isSelect == true) {
                couponArrayList.add(it)
            }
        }
        if (couponArrayList.size == 0) {
            showToast("请选择$couponDesc")
            return
        }
        dialogConfirm.dismiss()
        success(couponArrayList)
    }
}
