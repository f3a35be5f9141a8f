/*
 * Handles a tap by opening the "寄存退款" lookup dialog and, once deposit records come back, opening
 * PosDepositPayBackList with the query type and an identifier in a Bundle. A "member" query first
 * resolves the typed input to members through the fragment's posCashPresenter. Exactly one match
 * goes straight to the record lookup, and other results go through a picker list. Any other query
 * type is looked up as a deposit code.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositPayBackList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog
import com.erp.aiqin.aiqin.util.creatPosMemberList

/**
 * Keeps no state of its own and uses the fragment only to reach its activity and posCashPresenter.
 */
internal class PosGridViewClickListener(
    private val fragment: MineDataFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        createStoreUpCheckDialog(fragment.activity, "寄存退款") { inputContent, queryType, dialog ->
            if (queryType == "member") {
                // Passes isShowDialog = false to this member search and ignores the callback's
                // second argument.
                fragment.posCashPresenter.getPosMemberList(
                    inputContent,
                    isShowDialog = false
                ) { memberList, _ ->
                    if (memberList.size == 1) {
                        // With a single match, the member's id replaces the typed text as the
                        // lookup key, so the list page receives that id and not the raw input.
                        fragment.posCashPresenter.getPosDepositPayBackList(
                            queryType,
                            memberList[0].id
                        ) { posRefundList ->
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType", queryType)
                            bundle.putString("inputContent", memberList[0].id)
                            jumpNewPage(
                                fragment.activity,
                                PosDepositPayBackList::class.java,
                                bundle
                            )
                        }
                    } else { //多个会员
                        // Any member count other than one shows a picker, and the chosen member's
                        // id drives the same lookup as the single-match path.
                        creatPosMemberList(
                            fragment.activity as Activity,
                            memberList
                        ) { memberBean ->
                            //查询寄存记录
                            //点击具体的会员信息
                            fragment.posCashPresenter.getPosDepositPayBackList(
                                queryType,
                                memberBean.id
                            ) { posRefundList ->
                                LogUtil_d("creatPosMemberList", "=========getPosDepositPayBackList:" + posRefundList.toString())
                                // Dismissing here, inside the record callback, keeps the input
                                // dialog open while the picker and the request are pending.
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType", queryType)
                                bundle.putString("inputContent", memberBean.id)
                                jumpNewPage(
                                    fragment.activity,
                                    PosDepositPayBackList::class.java,
                                    bundle
                                )
                            }
                        }
                    }
                }
            } else {//寄存单号
                // The request always sends the literal type "code", but the Bundle below forwards
                // the dialog's queryType unchanged.
                fragment.posCashPresenter.getPosDepositPayBackList(
                    "code",
                    inputContent
                ) { posRefundList ->
                    dialog.dismiss()
                    val bundle = Bundle()
                    bundle.putString("queryType", queryType)
                    bundle.putString("inputContent", inputContent)
                    jumpNewPage(
                        fragment.activity,
                        PosDepositPayBackList::class.java,
                        bundle
                    )
                }
            }
        }
    }

}
