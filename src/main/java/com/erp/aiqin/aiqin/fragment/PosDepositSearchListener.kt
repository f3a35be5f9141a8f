package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList

/**
 * The 寄存发货 query dialog's answer (createStoreUpCheckDialog) for [owner]: a member query looks the member up and
 * goes on in PosDepositMemberCallback; any other query looks the deposits up by code and opens the depositing list.
 */
class PosDepositSearchListener(val owner: InitPosGridView4) : (String, String, Dialog) -> Unit {
    override fun invoke(input: String, queryType: String, dialog: Dialog) {
        if ("member" == queryType) {
            owner.fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false, success = PosDepositMemberCallback(this, queryType, dialog))
        } else {
            owner.fragment.posCashPresenter.getPosDepositList("code", input) { _, _ ->
                dialog.dismiss()
                val bundle = Bundle()
                bundle.putString("queryType", queryType)
                bundle.putString("inputContent", input)
                jumpNewPage(owner.fragment.activity as Context, PosDepositingList::class.java, bundle)
            }
        }
    }
}
