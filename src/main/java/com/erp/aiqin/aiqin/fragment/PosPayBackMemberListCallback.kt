package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.app.Dialog
import com.velvevo.business.erp.PosMemberInfoBean
import com.erp.aiqin.aiqin.util.creatPosMemberList

/**
 * The members found for a 寄存退款 member query: one member's deposits are looked up at once, otherwise the member
 * picker opens; either way PosDepositPayBackMemberCallback opens the pay-back list for the member.
 */
class PosPayBackMemberListCallback(val owner: PosPayBackSearchListener, val queryType: String, val dialog: Dialog) :
    (MutableList<PosMemberInfoBean>, Boolean) -> Unit {
    override fun invoke(memberList: MutableList<PosMemberInfoBean>, isRegister: Boolean) {
        val presenter = owner.owner.fragment.posCashPresenter
        if (memberList.size == 1) {
            presenter.getPosDepositPayBackList(queryType, memberList[0].id, successCallback = PosDepositPayBackMemberCallback(this, memberList))
        } else {
            creatPosMemberList(owner.owner.fragment.activity as Activity, memberList) { bean ->
                presenter.getPosDepositPayBackList(queryType, bean.id, successCallback = PosDepositPayBackMemberCallback(this, listOf(bean)))
            }
        }
    }
}
