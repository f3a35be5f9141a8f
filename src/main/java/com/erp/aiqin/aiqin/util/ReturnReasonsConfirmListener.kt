/*
 * Confirm handler for return reasons. It takes the selected reason's id, warns when none is
 * chosen, and otherwise dismisses and passes the id to confirm.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.ReturnReasons
import com.velvevo.pub.util.showToast

class ReturnReasonsConfirmListener(private val list: MutableList<ReturnReasons>,
                                   private val dialogConfirm: AlertDialog,
                                   private val confirm: InputClickListener?): View.OnClickListener {
    override fun onClick(v: View?){
        var id = ""
        // If several entries are flagged, the last one's id wins. An entry with an empty id counts
        // as no selection.
        list.forEach{
            if (it.isSelect){
                id = it.id
            }
        }
        if (id.isNullOrEmpty()) {
            showToast("请选择售后原因！")
        } else{
            dialogConfirm.dismiss()
            confirm?.onClick(id)
        }
    }
}
