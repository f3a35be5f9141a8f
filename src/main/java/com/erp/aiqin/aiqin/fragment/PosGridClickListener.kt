/*
 * When the grid item is clicked, this opens the store-up check dialog and sends what the user
 * enters to the deposit order list. For a "member" query, it first looks up members with
 * getPosMemberList. If exactly one comes back, that member is used directly; otherwise the user
 * chooses one in a picker. Any other query type checks the raw input. Every path waits for
 * checkPosOrderByFilter to call back, then dismisses the dialog and opens PosDepositOrderList with
 * queryType and the member id or input.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositOrderList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog
import com.erp.aiqin.aiqin.util.creatPosMemberList

class PosGridClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks are ignored while the dialog stored on the fragment is still showing, so repeated
        // taps do not stack dialogs.
        if (fragment.dialog != null && fragment.dialog!!.isShowing) return
        // The returned dialog is stored in fragment.dialog, which the check above reads on the
        // next click.
        fragment.dialog = createStoreUpCheckDialog(fragment.activity as Context, "按单寄存") { inputContent, queryType, dialog ->
            if (queryType == "member") {
                fragment.posCashPresenter.getPosMemberList(inputContent, isShowDialog = false) { memberList, isRegister ->
                    if (memberList.size == 1) {
                        fragment.posCashPresenter.checkPosOrderByFilter(queryType, memberList[0].id) {
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType", queryType)
                            bundle.putString("inputContent", memberList[0].id)
                            jumpNewPage(fragment.activity as Context, PosDepositOrderList::class.java, bundle)
                        }
                    } else {
                        creatPosMemberList(fragment.activity as Activity, memberList) { bean ->
                            fragment.posCashPresenter.checkPosOrderByFilter(queryType, bean.id) {
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType", queryType)
                                bundle.putString("inputContent", bean.id)
                                jumpNewPage(fragment.activity as Context, PosDepositOrderList::class.java, bundle)
                            }
                        }
                    }
                }
            } else {
                // For queries that are not by member, the typed input itself is the filter value
                // and the extra passed on.
                fragment.posCashPresenter.checkPosOrderByFilter(queryType, inputContent) {
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("queryType", queryType)
                    bundle.putString("inputContent", inputContent)
                    jumpNewPage(fragment.activity as Context, PosDepositOrderList::class.java, bundle)
                }
            }
        }
    }
}
