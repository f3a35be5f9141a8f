/*
 * Handles the members found by a deposit search. With exactly one match, it loads that member's
 * deposit list and opens PosDepositingList. Otherwise it shows a member picker and does the same
 * for the member the user chooses. On both paths, the dialog passed in is dismissed only after
 * getPosDepositList calls back. The new page gets queryType and the member id as the "queryType"
 * and "inputContent" extras.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList
import com.erp.aiqin.aiqin.util.creatPosMemberList

class PosDepositMemberCallback(private val parent: PosDepositSearchListener, private val queryType: String,
                               private val dialog: Dialog) : (List<PosMemberInfoBean>, Boolean) -> Unit {
    override fun invoke(memberList: List<PosMemberInfoBean>, isRegister: Boolean) {
        // An empty list fails this check, so it goes to the picker, which then gets an empty list.
        if (memberList.size == 1) {
            parent.owner.fragment.posCashPresenter.getPosDepositList(queryType, memberList[0].id) { _,_ ->
                dialog.dismiss()
                val bundle = Bundle()
                bundle.putString("queryType", queryType)
                bundle.putString("inputContent", memberList[0].id)
                jumpNewPage(parent.owner.fragment.activity as Context, PosDepositingList::class.java, bundle)
            }
        } else {
            creatPosMemberList(parent.owner.fragment.activity as Activity, memberList.toMutableList()) { bean ->
                parent.owner.fragment.posCashPresenter.getPosDepositList(queryType, bean.id) { _,_ ->
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("queryType", queryType)
                    bundle.putString("inputContent", bean.id)
                    jumpNewPage(parent.owner.fragment.activity as Context, PosDepositingList::class.java, bundle)
                }
            }
        }
    }
}
