package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositPayBackList

/**
 * The 寄存退款 query dialog's answer (createStoreUpCheckDialog) for [owner]: a member query looks the member up and
 * goes on in PosPayBackMemberListCallback; any other query looks the deposits up by code and opens the pay-back list.
 */
class PosPayBackSearchListener(val owner: InitPosGridView5) : (String, String, Dialog) -> Unit {
    override fun invoke(input: String, queryType: String, dialog: Dialog) {
        if ("member" == queryType) {
            owner.fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false, success = PosPayBackMemberListCallback(this, queryType, dialog))
        } else {
            owner.fragment.posCashPresenter.getPosDepositPayBackList("code", input) {
                dialog.dismiss()
                val bundle = Bundle()
                bundle.putString("queryType", queryType)
                bundle.putString("inputContent", input)
                jumpNewPage(owner.fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
            }
        }
    }
}
