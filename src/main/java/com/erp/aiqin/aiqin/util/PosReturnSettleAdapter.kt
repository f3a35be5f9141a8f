/*
 * Renders each settlement line as a row with its name, entered amount, change amount and final
 * amount, each prefixed with the yuan sign. The constructor's type string decides for every row
 * whether the change and received columns appear. A card number block is shown only when the bean
 * carries a non-empty card number. Visibility is set explicitly in every case, so rows reused by
 * the recycler never keep a previous row's state.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosReturnSettleTypeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class PosReturnSettleAdapter(
    private val type: String,
    private val activity: Activity,
    private val list: MutableList<PosReturnSettleTypeBean>,
    applicationContext: Context?,
    s: Int,
    imgLoader: ImageLoader?,
    data: MutableList<PosReturnSettleTypeBean>
) :
        CommonAdapter<PosReturnSettleTypeBean>(applicationContext, s, imgLoader, data) {
    override fun convert(holder: ViewHolder?, t: PosReturnSettleTypeBean, position: Int) {
        holder?.setText(R.id.settle_type_name, t.settleName)
        holder?.setText(R.id.pos_settle_input_amount, "￥" + t.settleAmount)
        holder?.setText(R.id.settle_clean_amount, "￥" + t.changeAmount)
        holder?.setText(R.id.settle_receive_amount, "￥" + t.finalAmount)
        // Only "1" shows the four change and received views. "2" and every other value hide the
        // same four, so a type of "3" renders exactly like "2".
        when (type) {
            "1" -> {
                // From here on holder is asserted non-null, so a null holder throws in every
                // branch, while the safe calls above skip quietly.
                holder!!.setVisible(R.id.settle_clean_amount_tv, true)
                holder.setVisible(R.id.settle_clean_amount, true)
                holder.setVisible(R.id.settle_receive_amount_tv, true)
                holder.setVisible(R.id.settle_receive_amount, true)
            }
            "2" -> {
                holder!!.setVisible(R.id.settle_clean_amount_tv, false)
                holder.setVisible(R.id.settle_clean_amount, false)
                holder.setVisible(R.id.settle_receive_amount_tv, false)
                holder.setVisible(R.id.settle_receive_amount, false)
            }
            else -> {
                holder!!.setVisible(R.id.settle_clean_amount_tv, false)
                holder.setVisible(R.id.settle_clean_amount, false)
                holder.setVisible(R.id.settle_receive_amount_tv, false)
                holder.setVisible(R.id.settle_receive_amount, false)
            }
        }


        // Both branches set visibility, so a reused row that showed a card earlier is hidden again
        // when this bean's cardNo is null or empty.
        if (t.cardNo.isNullOrEmpty()) {
            holder!!.setVisible(R.id.card_number_cl, false)
        } else {
            holder!!.setVisible(R.id.card_number_cl, true)
            holder.setText(R.id.settle_card_no, t.cardNo)
        }

    }

}
