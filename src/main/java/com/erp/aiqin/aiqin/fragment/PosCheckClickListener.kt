/*
 * Handles a tap by opening a store-up lookup dialog and, once the presenter's order check
 * succeeds, closing the dialog and opening PosDepositOrderList. A member query first turns the
 * typed text into a member id, directly when one member matches or through a member picker
 * otherwise; other query types pass the typed text straight to the check. The next page receives
 * the query type and the resolved value under "queryType" and "inputContent".
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositOrderList
import com.erp.aiqin.aiqin.util.creatPosMemberList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog

class PosCheckClickListener( val owner:MineDataFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createStoreUpCheckDialog(owner.activity, "按单寄存") { inputContent, queryType, dialog ->
            if (queryType == "member") {
                // Second parameter keeps its default value
                owner.posCashPresenter.getPosMemberList(inputContent, isShowDialog = false) { result, _ ->
                    if (result.size == 1) {
                        // The member id, not the typed text, is the filter, so the order page
                        // receives that same id.
                        owner.posCashPresenter.checkPosOrderByFilter(queryType,result[0].id) {
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType",queryType)
                            bundle.putString("inputContent",result[0].id)
                            jumpNewPage(owner.activity, PosDepositOrderList::class.java,bundle)
                        }
                    } else {
                        creatPosMemberList(owner.activity, result) { memberBean ->
                            owner.posCashPresenter.checkPosOrderByFilter(queryType,memberBean.id) {
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType",queryType)
                                bundle.putString("inputContent",memberBean.id)
                                jumpNewPage(owner.activity, PosDepositOrderList::class.java,bundle)
                            }
                        }
                    }
                }
            } else {
                // Non-member queries use the typed text unchanged as the filter value.
                owner.posCashPresenter.checkPosOrderByFilter(queryType,inputContent) {
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("queryType",queryType)
                    bundle.putString("inputContent",inputContent)
                    jumpNewPage(owner.activity, PosDepositOrderList::class.java,bundle)
                }
            }
        }
    }
}
