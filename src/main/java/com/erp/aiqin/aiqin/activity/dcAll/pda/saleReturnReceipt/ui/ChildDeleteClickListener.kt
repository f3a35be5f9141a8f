/*
 * Asks the user to confirm before a registration detail row is deleted, and removes this child
 * view from the activity only after confirmation.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.view.View
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createConfirmDialog

/**
 * 销售退货登记界面的子view内容为登记详情,有删除功能(删除登记详情)
 */
internal class ChildDeleteClickListener (private val childView: SaleReturnRegistActivity.ChildView):View.OnClickListener{
    /**
     * 点击删除登记详情
     */
    override fun onClick(p0: View?) {
        childView.activity.createConfirmDialog("是否确认删除本条登记信息？", false, {
            // This runs only inside the confirm callback, so cancelling the dialog leaves the row
            // in place.
            childView.activity.removeChildView(childView)
        })         //弹出确认删除对话框
    }
}
