/*
 * Closes the activity's loading dialog when invoked. The dialog is force-unwrapped, so it must be
 * set at that point.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

/**
 * 加载登记信息时关闭对话框的方法类
 */
internal class DismissDialogAction(private val loadDatasCallback: LoadDatasCallback): ()-> Unit {

    override fun invoke() {
        loadDatasCallback.activity.dialog!!.dismiss()
    }

}
