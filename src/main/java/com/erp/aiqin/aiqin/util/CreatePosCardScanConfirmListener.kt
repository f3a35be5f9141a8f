/*
 * Runs the bind-member search when the confirm button is pressed. The mode comes from the scan
 * icon's visibility, which the checked listener sets. If the icon is visible, the field holds a
 * card number, and checkScanCode looks it up and puts that single card into the shared
 * posCardList. If it is hidden, the field holds a phone number, which goes to getPosMemberList.
 * One match loads that member's cards directly, several matches fill the member list for the user
 * to pick from, and none shows the empty message. Adapters and the member list sit in Ref holders,
 * and their element is read when each callback runs.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.activity.mine.pos.posCardList

import kotlin.jvm.internal.Ref

class CreatePosCardScanConfirmListener(private val select_cl: ConstraintLayout, private val card_content: EditText, private val iv_scan: ImageView, private val context: Context, private val posCashPresenter: PosCashPresenter, private val scanCode: String, private val adapter: Ref.ObjectRef<com.velvevo.application.base.view.recycler.adapter.CommonAdapter<com.velvevo.business.erp.PosCardBean>>, private val recycler_empty: TextView,private val total_amount_cl: ConstraintLayout, private val recycler: RecyclerView, private val member_recycler: RecyclerView, private val memberList: Ref.ObjectRef<ArrayList<PosMemberInfoBean>>, private val memberAdapter: Ref.ObjectRef<CreatePosCardScanMemberAdapter>) : View.OnClickListener {
    override fun onClick(v: View?) {
        select_cl.visibility = View.GONE
        val cardNo = card_content.text.toString()
        // An empty field only shows a toast and sends no request in either mode.
        if (iv_scan.visibility == View.VISIBLE) {
            if (cardNo.isEmpty()) {
                showToast("储值卡号不能为空！")
            } else {
                checkScanCode(context, posCashPresenter, cardNo) { posCardBean ->
                    posCardList.clear()
                    posCardList.add(posCardBean)
                    adapter.element.notifyDataSetChanged()
                    if (posCardList.size > 0) {
                        recycler_empty.visibility = View.GONE
                    } else {
                        recycler_empty.visibility = View.VISIBLE
                    }
                    total_amount_cl.visibility = View.VISIBLE
                }
            }
        } else {
            if (cardNo.isEmpty()) {
                showToast("手机号不能为空！")
            } else {
                // Both panels are hidden before the request, so each result branch below turns on
                // only the views it needs.
                recycler_empty.visibility = View.GONE
                total_amount_cl.visibility = View.GONE
                // the second parameter keeps its default value
                posCashPresenter.getPosMemberList(cardNo, isShowDialog = false) { result, isLastPage ->
                    if (result.size == 1) {
                        recycler.visibility = View.VISIBLE
                        member_recycler.visibility = View.GONE
                        total_amount_cl.visibility = View.VISIBLE
                        // The single member's id goes to loadPosCardList, and its result replaces
                        // the whole card list.
                        loadPosCardList(result[0].id, posCashPresenter) { result ->
                            posCardList.clear()
                            posCardList.addAll(result)
                            adapter.element.notifyDataSetChanged()
                            if (posCardList.size > 0) {
                                recycler_empty.visibility = View.GONE
                            } else {
                                recycler_empty.visibility = View.VISIBLE
                            }
                        }
                    } else if (result.size == 0) {
                        // With no match, the card and member lists keep whatever they showed
                        // before, and only the empty message becomes visible.
                        recycler_empty.visibility = View.VISIBLE
                    } else {
                        // With several matches, the member list replaces the card list and the
                        // total panel; tapping a row is handled by CreatePosCardScanMemberAdapter.
                        recycler.visibility = View.GONE
                        member_recycler.visibility = View.VISIBLE
                        total_amount_cl.visibility = View.GONE
                        memberList.element.clear()
                        memberList.element.addAll(result)
                        memberAdapter.element.notifyDataSetChanged()
                        if (memberList.element.size > 0) {
                            recycler_empty.visibility = View.GONE
                        } else {
                            recycler_empty.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
