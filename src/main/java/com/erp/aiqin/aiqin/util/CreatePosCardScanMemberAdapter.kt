/*
 * Binds each member returned by a phone search to a row showing the name with its code, the points
 * and the stored-card amount. Tapping a row loads that member's cards through loadPosCardList and
 * refills the shared posCardList. It then swaps the member list for the card list and the total
 * panel. This is the same end state the confirm listener reaches when a search finds exactly one
 * member.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.activity.mine.pos.posCardList
import com.erp.qiyu.saas.R

import kotlin.jvm.internal.Ref

class CreatePosCardScanMemberAdapter(private val posCashPresenter: PosCashPresenter, private val adapter: Ref.ObjectRef<com.velvevo.application.base.view.recycler.adapter.CommonAdapter<com.velvevo.business.erp.PosCardBean>>, private val total_amount_cl: ConstraintLayout, private val recycler: RecyclerView, private val member_recycler: RecyclerView, private val recycler_empty: TextView, private val context: Context, private val memberList: Ref.ObjectRef<ArrayList<PosMemberInfoBean>>, context2: Context?, layoutId: Int, imageLoader: ImageLoader?, list: MutableList<PosMemberInfoBean>?) :
        CommonAdapter<PosMemberInfoBean>(context2, layoutId, imageLoader, list) {
    override fun convert(holder: ViewHolder?, t: PosMemberInfoBean, position: Int) {
        holder!!.setText(R.id.member_info, t.name + "(" + t.code + ")")
        holder.setText(R.id.pos_point, t.points.toString())
        holder.setText(com.erp.aiqin.aiqin.R.id.store_card_amount, t.storeCardAmount.toString())
        // The listener captures this row's item t, so a tap loads the cards of the member bound to
        // that row.
        holder.setItemOnClickListener(View.OnClickListener {
            loadPosCardList(t.id, posCashPresenter) { result ->
                posCardList.clear()
                posCardList.addAll(result)
                adapter.element.notifyDataSetChanged()
                total_amount_cl.visibility = View.VISIBLE
                recycler.visibility = View.VISIBLE
                member_recycler.visibility = View.GONE
                // The empty message is shown only when the chosen member has no cards.
                if (posCardList.size > 0) {
                    recycler_empty.visibility = View.GONE
                } else {
                    recycler_empty.visibility = View.VISIBLE
                }
            }
        })
    }
}
