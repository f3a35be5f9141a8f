/*
 * convert fills the row's texts and resets the three bar groups a recycled row left behind. For
 * each target the bean carries, it then calls bindProgress with that block's completion rate,
 * theoretical amount, target and seven view ids. bindProgress turns these into two fractions. It
 * uses them both for the guideline positions and for the ProgressBar's primary and secondary
 * progress. The bar, title and detail listeners are rebuilt on every bind with the current bean
 * and holder.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.widget.ProgressBar
import androidx.constraintlayout.widget.Guideline
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 分销机构指标列表的行: one DataTargetBean per row with its purchase, sale and profit blocks.
 * A block shows only when the bean carries that target; the bars and arrows open the achieved or
 * theoretical value popups, the title row opens the target detail.
 */
class TargetListAdapter(
    val activity: DataTargetListActivity,
    context: Context,
    layoutId: Int,
    imageLoader: ImageLoader?,
    data: List<DataTargetBean>
) : CommonAdapter<DataTargetBean>(context, layoutId, imageLoader, data) {

    override fun convert(holder: ViewHolder?, t: DataTargetBean?, position: Int) {
        // These non-null assertions make a null holder or item throw before any view is touched.
        holder!!
        t!!
        holder.setText(R.id.target_data_title, t.periodName + "-" + t.taskName)
        // Missing dates show as blank, which leaves just " - ".
        holder.setText(R.id.target_date, "${t.begDate ?: ""} - ${t.endDate ?: ""}")
        holder.setText(R.id.purchase_target_amount, t.purchaseAmount ?: "")
        holder.setText(R.id.purchase_final_amount, t.purchaseAmountComplete ?: "")
        holder.setText(R.id.purchase_differ, t.purchaseCompleteDiffAmount ?: "")
        // A null or empty rate shows blank rather than a bare "%". For example, "85.5" shows
        // "85.5%".
        holder.setText(R.id.purchase_rate, if (t.purchaseAmountCompleteRate.isNullOrEmpty()) "" else t.purchaseAmountCompleteRate + "%")
        holder.setText(R.id.sale_target_amount, t.saleAmount ?: "")
        holder.setText(R.id.sale_final_amount, t.saleAmountComplete ?: "")
        holder.setText(R.id.sale_differ, t.saleCompleteDiffAmount ?: "")
        holder.setText(R.id.sale_rate, if (t.saleAmountCompleteRate.isNullOrEmpty()) "" else t.saleAmountCompleteRate + "%")
        holder.setText(R.id.profit_target_amount, t.profitAmount ?: "")
        holder.setText(R.id.profit_final_amount, t.profitAmountComplete ?: "")
        holder.setText(R.id.profit_differ, t.profitCompleteDiffAmount ?: "")
        holder.setText(R.id.profit_rate, if (t.profitAmountCompleteRate.isNullOrEmpty()) "" else t.profitAmountCompleteRate + "%")

        // Rows are recycled: bars back to visible, edge arrows hidden, before each block decides.
        for (ids in listOf(
            intArrayOf(R.id.target_progress1, R.id.target_progress11, R.id.target_progress1_start, R.id.target_progress1_end),
            intArrayOf(R.id.target_progress2, R.id.target_progress22, R.id.target_progress2_start, R.id.target_progress2_end),
            intArrayOf(R.id.target_progress3, R.id.target_progress33, R.id.target_progress3_start, R.id.target_progress3_end)
        )) {
            holder.setVisible(ids[0], true)
            holder.setVisible(ids[1], true)
            holder.setVisible(ids[2], false)
            holder.setVisible(ids[3], false)
        }

        // 进货额
        holder.setVisible(R.id.purchase_amount_cl, t.purchaseAmount != null)
        // Only a present target gets bindProgress and the arrow listeners. An absent target's
        // block is hidden, so its leftover bar state is not shown.
        if (t.purchaseAmount != null) {
            bindProgress(holder, t.purchaseAmountCompleteRate, t.purchaseTheoryCompleteAmount, t.purchaseAmount,
                intArrayOf(R.id.target_progress1, R.id.target_progress11, R.id.target_progress1_start, R.id.target_progress1_end,
                    R.id.guideline1, R.id.guideline11, R.id.progress1))
            holder.setOnClickListener(R.id.target_progress1_start, PurchaseAmountCompleteClick(activity, t, holder))
            holder.setOnClickListener(R.id.target_progress1_end, PurchaseAmountCompleteClick(activity, t, holder))
        }
        // 销售额
        holder.setVisible(R.id.sale_amount_cl, t.saleAmount != null)
        if (t.saleAmount != null) {
            bindProgress(holder, t.saleAmountCompleteRate, t.saleTheoryCompleteAmount, t.saleAmount,
                intArrayOf(R.id.target_progress2, R.id.target_progress22, R.id.target_progress2_start, R.id.target_progress2_end,
                    R.id.guideline2, R.id.guideline22, R.id.progress2))
            holder.setOnClickListener(R.id.target_progress2_start, SaleCompleteClick(activity, t, holder))
            holder.setOnClickListener(R.id.target_progress2_end, SaleCompleteClick(activity, t, holder))
        }
        // 毛利额
        holder.setVisible(R.id.profit_amount_cl, t.profitAmount != null)
        if (t.profitAmount != null) {
            bindProgress(holder, t.profitAmountCompleteRate, t.profitTheoryCompleteAmount, t.profitAmount,
                intArrayOf(R.id.target_progress3, R.id.target_progress33, R.id.target_progress3_start, R.id.target_progress3_end,
                    R.id.guideline3, R.id.guideline33, R.id.progress3))
            holder.setOnClickListener(R.id.target_progress3_start, ProfitCompleteClick(activity, t, holder))
            holder.setOnClickListener(R.id.target_progress3_end, ProfitCompleteClick(activity, t, holder))
        }

        // These listeners are set even when their block is hidden. The sale bar uses
        // SaleCompleteClick, the same class as the sale arrows.
        holder.setOnClickListener(R.id.target_progress1, PurchaseCompleteBarClick(this, t, holder))
        holder.setOnClickListener(R.id.target_progress11, PurchaseTheoryCompleteClick(activity, t, holder))
        holder.setOnClickListener(R.id.target_progress2, SaleCompleteClick(activity, t, holder))
        holder.setOnClickListener(R.id.target_progress22, SaleTheoryCompleteClick(activity, t, holder))
        holder.setOnClickListener(R.id.target_progress3, ProfitCompleteBarClick(this, t, holder))
        holder.setOnClickListener(R.id.target_progress33, ProfitTheoryCompleteBarClick(this, t, holder))
        holder.setOnClickListener(R.id.target_get_title, CompleteValueTipClick(activity))
        holder.setOnClickListener(R.id.target_set_title, TheoryCompleteValueTipClick(activity))
        holder.setOnClickListener(R.id.target_data_title, JumpTargetInfoClick(activity, t))
        holder.setOnClickListener(R.id.target_date, TargetDateClick(activity, t))
        holder.setOnClickListener(R.id.target_info, TargetInfoClick(activity, t))
    }

    /**
     * ids: achieved bar, theory bar, start arrow, end arrow, achieved guideline, theory guideline,
     * progress bar. At 0% or 100% the bar gives way to the arrow at that edge.
     */
    private fun bindProgress(holder: ViewHolder, rateStr: String?, theoryStr: String?, targetStr: String?, ids: IntArray) {
        // rateStr is a percentage: "85.5" becomes 0.855, and a null or empty one becomes 0. A
        // non-numeric string throws NumberFormatException.
        val rate = (if (rateStr.isNullOrEmpty()) "0.00" else rateStr).toFloat() / 100
        // theory is the theoretical amount over the target, so 600 of 1000 gives 0.6. A zero
        // target gives 0 instead of an infinite or NaN quotient. A null target is read as 1, so
        // the raw theoretical amount is used.
        val theory = (targetStr ?: "1").toFloat().let { target -> if (target == 0f) 0f else (if (theoryStr.isNullOrEmpty()) "0.00" else theoryStr).toFloat() / target }
        // This is an exact float comparison. Only a rate of exactly 0 or 1, such as "0.00" or
        // "100.00", takes this branch: 0 shows the start arrow and 1 the end arrow, both with the
        // blue image. A rate of 99.99% does not.
        if (rate == 1f || rate == 0f) {
            holder.setInvisible(ids[0], false)
            holder.setVisible(ids[2], rate == 0f)
            holder.setVisible(ids[3], rate == 1f)
            holder.setImageResource(ids[2], R.mipmap.target_progress_blue)
            holder.setImageResource(ids[3], R.mipmap.target_progress_blue)
        }
        // The theoretical bar does the same at its own edge with the other image. When both
        // fractions land on one edge, this later call sets that arrow's image, so the theoretical
        // image wins.
        if (theory == 1f || theory == 0f) {
            holder.setInvisible(ids[1], false)
            val edge = if (theory == 0f) ids[2] else ids[3]
            holder.setVisible(edge, true)
            holder.setImageResource(edge, R.mipmap.target_progress)
        }
        // The guidelines take the 0-to-1 fraction, while progress takes it times 100, truncated,
        // so 0.855 gives 85. A fraction above 1 is passed on unclamped.
        holder.getView<Guideline>(ids[4]).setGuidelinePercent(rate)
        holder.getView<Guideline>(ids[5]).setGuidelinePercent(theory)
        holder.getView<ProgressBar>(ids[6]).progress = (rate * 100).toInt()
        holder.getView<ProgressBar>(ids[6]).secondaryProgress = (theory * 100).toInt()
    }
}
