/*
 * Runs when a deposit list arrives for a pay-back member lookup: it dismisses the owner's dialog
 * and opens PosDepositPayBackList with the owner's query type and a member id, without reading the
 * list.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import com.velvevo.business.erp.PosDepositListBean
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositPayBackList

class PosDepositPayBackMemberCallback(val owner: PosPayBackMemberListCallback,
                                      val memberList: List<PosMemberInfoBean>
) : (List<PosDepositListBean>) -> Unit {
    override fun invoke(result: List<PosDepositListBean>) {
        owner.dialog.dismiss()
        val bundle = Bundle()
        bundle.putString("queryType", owner.queryType)
        // Only the first member's id is sent, so memberList must not be empty.
        bundle.putString("inputContent", memberList[0].id)
        jumpNewPage(owner.owner.owner.fragment.activity, PosDepositPayBackList::class.java, bundle)
    }
}
