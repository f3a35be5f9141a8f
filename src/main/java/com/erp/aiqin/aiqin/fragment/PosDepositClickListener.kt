/*
 * Handles a tap by opening a store-up lookup dialog and, after the presenter returns a deposit
 * list, closing the dialog and opening PosDepositingList with "queryType" and "inputContent" in
 * its bundle. Member queries turn the typed text into a member id first, directly for a single
 * match or through the member picker otherwise. The list handed to each callback is not read here;
 * only the query parameters move on.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList
import com.erp.aiqin.aiqin.util.creatPosMemberList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog

class PosDepositClickListener(val owner: MineDataFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createStoreUpCheckDialog(owner.activity, "寄存发货") { inputContent, queryType, dialog ->
            if (queryType == "member") {
                // Second parameter keeps its default value
                owner.posCashPresenter.getPosMemberList(inputContent, isShowDialog = false) { result, _ ->
                    if (result.size == 1) {
                        owner.posCashPresenter.getPosDepositList(queryType, result[0].id) { _, _ ->
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType", queryType)
                            bundle.putString("inputContent", result[0].id)
                            jumpNewPage(owner.activity, PosDepositingList::class.java, bundle)
                        }
                    } else {
                        creatPosMemberList(owner.activity, result) {
                            owner.posCashPresenter.getPosDepositList(queryType, it.id) { result, _ ->
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType", queryType)
                                bundle.putString("inputContent", it.id)
                                jumpNewPage(owner.activity, PosDepositingList::class.java, bundle)
                            }
                        }
                    }
                }
            } else {
                // This branch always sends "code" as the filter type, while the bundle still
                // carries the dialog's own queryType, so the two can differ.
                owner.posCashPresenter.getPosDepositList("code", inputContent) { result, _ ->
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("queryType", queryType)
                    bundle.putString("inputContent", inputContent)
                    jumpNewPage(owner.activity, PosDepositingList::class.java, bundle)
                }
            }

        }
    }
}
