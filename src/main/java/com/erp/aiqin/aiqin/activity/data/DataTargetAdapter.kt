/*
 * Binds each DataTargetBean to a target-card row with three sections, purchase, sale and profit,
 * each showing target, completed, difference and rate texts plus a progress bar with two
 * guidelines and two end markers. convert first puts every section's labels and markers back to a
 * default state, then shows or hides each section by whether its target amount is null. It places
 * each bar and its markers from two fractions: the completion rate over 100, and the theoretical
 * completed amount over the target. The nested listeners capture the adapter and usually the bean
 * and holder. On a tap they write DataTargetListActivity.mType and call its setHide, initInfo or
 * request methods, so the activity decides what each tap loads.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * Keeps the activity so the private listener classes can reach its fields and methods through
 * adpter.activity; context, layoutId, imageLoader and data go straight to CommonAdapter.
 */
class DataTargetAdapter(private val activity:DataTargetListActivity, context: Context, layoutId: Int,imageLoader: ImageLoader,data: List<DataTargetBean>): CommonAdapter<DataTargetBean>(context, layoutId, imageLoader, data) {
    /**
     * Called per row with a holder and bean that must be non-null, since the !! on both throws
     * otherwise. Amounts arrive as strings and are shown unchanged. A null amount shows as empty
     * text, and a null or empty rate shows as empty rather than as a bare '%'.
     */
    override fun convert(holder: ViewHolder?, t: DataTargetBean?, position: Int) {
        // The title joins periodName and taskName with '-', and the date line joins begDate and
        // endDate with ' - '; string concatenation turns a null part into the text 'null'.
        holder!!.setText(R.id.target_data_title,t!!.periodName+"-"+t.taskName)
        holder?.setText(R.id.target_date,t.begDate+" - "+t.endDate)
        holder?.setText(R.id.purchase_target_amount,if(t.purchaseAmount==null) "" else t.purchaseAmount)
        holder?.setText(R.id.purchase_final_amount,if(t.purchaseAmountComplete==null) "" else t.purchaseAmountComplete)
        holder?.setText(R.id.purchase_differ,if(t.purchaseCompleteDiffAmount==null) "" else t.purchaseCompleteDiffAmount)
        // A rate of '45.5' shows as '45.5%'.
        holder?.setText(R.id.purchase_rate,if(t.purchaseAmountCompleteRate.isNullOrEmpty()) "" else t.purchaseAmountCompleteRate+"%")
        holder?.setText(R.id.sale_target_amount,if(t.saleAmount==null) "" else t.saleAmount)
        holder?.setText(R.id.sale_final_amount,if(t.saleAmountComplete==null) "" else t.saleAmountComplete)
        holder?.setText(R.id.sale_differ,if(t.saleCompleteDiffAmount==null) "" else t.saleCompleteDiffAmount)
        holder?.setText(R.id.sale_rate,if(t.saleAmountCompleteRate.isNullOrEmpty()) "" else t.saleAmountCompleteRate+"%")
        holder?.setText(R.id.profit_target_amount,if(t.profitAmount==null) "" else t.profitAmount)
        holder?.setText(R.id.profit_final_amount,if(t.profitAmountComplete==null) "" else t.profitAmountComplete)
        holder?.setText(R.id.profit_differ,if(t.profitCompleteDiffAmount==null) "" else t.profitCompleteDiffAmount)
        holder?.setText(R.id.profit_rate,if(t.profitAmountCompleteRate.isNullOrEmpty()) "" else t.profitAmountCompleteRate+"%")

        // Each section derives two fractions. The rate falls back to '0.00' and is later read as
        // percent over 100, so '45.5' puts guideline1 at 0.455 and primary progress at 45, because
        // toInt truncates. The theory amount falls back to '0.00' and the target to '1', so theory
        // '300' over target '1000' gives 0.3, guideline11 at 0.3 and secondary progress 30.
        val purchase_percent = if(t.purchaseAmountCompleteRate.isNullOrEmpty()) "0.00" else t.purchaseAmountCompleteRate
        val purchase_percent1 = if(t.purchaseTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.purchaseTheoryCompleteAmount
        val purchase_percent2 = if(t.purchaseAmount==null) "1" else t.purchaseAmount
        // This runs before the null check on purchaseAmount, so a null target divides by the '1'
        // fallback. parseFloat throws NumberFormatException on any non-numeric string, which ends
        // the whole bind.
        val purchase_percent3 = java.lang.Float.parseFloat(purchase_percent1) / java.lang.Float.parseFloat(purchase_percent2!!)
        val sale_percent = if(t.saleAmountCompleteRate.isNullOrEmpty()) "0.00" else t.saleAmountCompleteRate
        val sale_percent1 = if(t.saleTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.saleTheoryCompleteAmount
        val sale_percent2 = if(t.saleAmount==null) "1" else t.saleAmount
        val sale_percent3 = java.lang.Float.parseFloat(sale_percent1) / java.lang.Float.parseFloat(sale_percent2)
        val profit_percent = if(t.profitAmountCompleteRate.isNullOrEmpty()) "0.00" else t.profitAmountCompleteRate
        val profit_percent1 = if(t.profitTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.profitTheoryCompleteAmount
        val profit_percent2 = if(t.profitAmount==null) "1" else t.profitAmount
        val profit_percent3 = java.lang.Float.parseFloat(profit_percent1) / java.lang.Float.parseFloat(profit_percent2!!)

        // Holders are recycled, so every bind first restores all three sections to both labels
        // visible and both end markers hidden. The branches below then change only what their
        // values call for.
        holder?.setVisible(R.id.target_progress1,true)
        holder?.setVisible(R.id.target_progress11,true)
        holder?.setVisible(R.id.target_progress1_start,false)
        holder?.setVisible(R.id.target_progress1_end,false)

        holder?.setVisible(R.id.target_progress2,true)
        holder?.setVisible(R.id.target_progress22,true)
        holder?.setVisible(R.id.target_progress2_start,false)
        holder?.setVisible(R.id.target_progress2_end,false)

        holder?.setVisible(R.id.target_progress3,true)
        holder?.setVisible(R.id.target_progress33,true)
        holder?.setVisible(R.id.target_progress3_start,false)
        holder?.setVisible(R.id.target_progress3_end,false)

        // The section is shown only when a purchase target exists. A null target hides the whole
        // block and leaves its bar and guidelines as the recycled holder had them.
        if(t.purchaseAmount!=null){
            holder?.setVisible(R.id.purchase_amount_cl,true)
            // A rate of exactly 0 or exactly 100 shows a blue marker: the start one at 0 and the
            // end one at 100. Any other rate, such as 99.99, leaves both markers hidden. The blue
            // and plain listeners set the same mType, 1 for start and 2 for end.
            if(java.lang.Float.parseFloat(purchase_percent) / 100F==1F || java.lang.Float.parseFloat(purchase_percent) / 100F==0F){
                holder?.setInvisible(R.id.target_progress1,false)
                holder?.setVisible(R.id.target_progress1_start,java.lang.Float.parseFloat(purchase_percent) / 100F==0F)
                holder?.setVisible(R.id.target_progress1_end,java.lang.Float.parseFloat(purchase_percent) / 100F==1F)
                holder?.setImageResource(R.id.target_progress1_start,R.mipmap.target_progress_blue)
                holder?.setImageResource(R.id.target_progress1_end,R.mipmap.target_progress_blue)
                holder?.setOnClickListener(R.id.target_progress1_start, PurchaseStartBlueListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress1_end, PurchaseEndBlueListener(this,t,holder))
            }

            // This runs after the rate check, so a theory ratio of exactly 0 or 1 overwrites the
            // visibility, image and listeners set above. Rate '100' with ratio 0.3 keeps the blue
            // end marker. With ratio 0 the end marker is hidden again and a plain start marker
            // shows instead. Float equality means a ratio such as 0.9999 counts as neither end.
            if(purchase_percent3==1F || purchase_percent3==0F){
                holder?.setInvisible(R.id.target_progress11,false)
                holder?.setVisible(R.id.target_progress1_start,purchase_percent3==0F)
                holder?.setVisible(R.id.target_progress1_end,purchase_percent3==1F)
                holder?.setImageResource(R.id.target_progress1_start,R.mipmap.target_progress)
                holder?.setImageResource(R.id.target_progress1_end,R.mipmap.target_progress)
                holder?.setOnClickListener(R.id.target_progress1_start, PurchaseStartListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress1_end, PurchaseEndListener(this,t,holder))
            }
            // Guidelines take fractions, while the bar gets whole numbers: progress is the
            // truncated rate and secondaryProgress is the ratio times 100, truncated, so a ratio
            // of 0.456 gives 45.
            holder.getView<Guideline>(R.id.guideline1).setGuidelinePercent(java.lang.Float.parseFloat(purchase_percent) / 100f);
            holder.getView<ProgressBar>(R.id.progress1).progress=java.lang.Float.parseFloat(purchase_percent).toInt()
            holder.getView<Guideline>(R.id.guideline11).setGuidelinePercent(purchase_percent3)
            holder.getView<ProgressBar>(R.id.progress1).secondaryProgress=(purchase_percent3*100f).toInt()
        }else{
            holder?.setVisible(R.id.purchase_amount_cl,false)
        }

        // Sale mirrors purchase with the progress2 views, and its markers use mType 3 for start
        // and 4 for end.
        if(t.saleAmount!=null){
            holder?.setVisible(R.id.sale_amount_cl,true)
            if(java.lang.Float.parseFloat(sale_percent) / 100F==1F || java.lang.Float.parseFloat(sale_percent) / 100F==0F){
                holder?.setInvisible(R.id.target_progress2,false)
                holder?.setVisible(R.id.target_progress2_start,java.lang.Float.parseFloat(sale_percent) / 100F==0F)
                holder?.setVisible(R.id.target_progress2_end,java.lang.Float.parseFloat(sale_percent) / 100F==1F)
                holder?.setImageResource(R.id.target_progress2_start,R.mipmap.target_progress_blue)
                holder?.setImageResource(R.id.target_progress2_end,R.mipmap.target_progress_blue)
                holder?.setOnClickListener(R.id.target_progress2_start, SaleStartBlueListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress2_end, SaleEndBlueListener(this,t,holder))
            }
            if(sale_percent3==1F || sale_percent3==0F){
                holder?.setInvisible(R.id.target_progress22,false)
                holder?.setVisible(R.id.target_progress2_start,sale_percent3==0F)
                holder?.setVisible(R.id.target_progress2_end,sale_percent3==1F)
                holder?.setImageResource(R.id.target_progress2_start,R.mipmap.target_progress)
                holder?.setImageResource(R.id.target_progress2_end,R.mipmap.target_progress)
                holder?.setOnClickListener(R.id.target_progress2_start, SaleStartListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress2_end, SaleEndListener(this,t,holder))
            }
            holder.getView<Guideline>(R.id.guideline2).setGuidelinePercent(java.lang.Float.parseFloat(sale_percent) / 100f);
            holder.getView<ProgressBar>(R.id.progress2).progress=java.lang.Float.parseFloat(sale_percent).toInt()
            holder.getView<Guideline>(R.id.guideline22).setGuidelinePercent(sale_percent3)
            holder.getView<ProgressBar>(R.id.progress2).secondaryProgress=(sale_percent3*100f).toInt()
        }else{
            holder?.setVisible(R.id.sale_amount_cl,false)
        }

        // Profit mirrors purchase with the progress3 views, and its markers use mType 5 for start
        // and 6 for end.
        if(t.profitAmount!=null){
            holder?.setVisible(R.id.profit_amount_cl,true)
            if(java.lang.Float.parseFloat(profit_percent) / 100F==1F || java.lang.Float.parseFloat(profit_percent) / 100F==0F){
                holder?.setInvisible(R.id.target_progress3,false)
                holder?.setVisible(R.id.target_progress3_start,java.lang.Float.parseFloat(profit_percent) / 100F==0F)
                holder?.setVisible(R.id.target_progress3_end,java.lang.Float.parseFloat(profit_percent) / 100F==1F)
                holder?.setImageResource(R.id.target_progress3_start,R.mipmap.target_progress_blue)
                holder?.setImageResource(R.id.target_progress3_end,R.mipmap.target_progress_blue)
                holder?.setOnClickListener(R.id.target_progress3_start, ProfitStartBlueListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress3_end, ProfitEndBlueListener(this,t,holder))
            }
            if(profit_percent3==1F || profit_percent3==0F){
                holder?.setInvisible(R.id.target_progress33,false)
                holder?.setVisible(R.id.target_progress3_start,profit_percent3==0F)
                holder?.setVisible(R.id.target_progress3_end,profit_percent3==1F)
                holder?.setImageResource(R.id.target_progress3_start,R.mipmap.target_progress)
                holder?.setImageResource(R.id.target_progress3_end,R.mipmap.target_progress)
                holder?.setOnClickListener(R.id.target_progress3_start, ProfitStartListener(this,t,holder))
                holder?.setOnClickListener(R.id.target_progress3_end, ProfitEndListener(this,t,holder))
            }
            holder.getView<Guideline>(R.id.guideline3).setGuidelinePercent(java.lang.Float.parseFloat(profit_percent) / 100f);
            holder.getView<ProgressBar>(R.id.progress3).progress=java.lang.Float.parseFloat(profit_percent).toInt()
            holder.getView<Guideline>(R.id.guideline33).setGuidelinePercent(profit_percent3)
            holder.getView<ProgressBar>(R.id.progress3).secondaryProgress=(profit_percent3*100f).toInt()
        }else{
            holder?.setVisible(R.id.profit_amount_cl,false)
        }

        // Label listeners are attached on every bind, whether or not their section is shown. The
        // first label of a section reveals its markers; the second asks the activity for single
        // data with mType 1, 2 or 3 for purchase, sale or profit.
        holder?.setOnClickListener(R.id.target_progress1, PurchaseProgressClickListener(this,t,holder))
        holder?.setOnClickListener(R.id.target_progress11, PurchaseProgressClick2Listener(this,t,holder))

        holder?.setOnClickListener(R.id.target_progress2, SaleProgressClickListener(this,t,holder))
        holder?.setOnClickListener(R.id.target_progress22, SaleProgressClick2Listener(this,t,holder))

        holder?.setOnClickListener(R.id.target_progress3, ProfitProgressClickListener(this,t,holder))
        holder?.setOnClickListener(R.id.target_progress33, ProfitProgressClick2Listener(this,t,holder))


        // The title listeners need no row state; only the info, date and arrow listeners carry the
        // bean.
        holder?.setOnClickListener(R.id.target_get_title, GetTitleClickListener(this))
        holder?.setOnClickListener(R.id.target_set_title, SetTitleClickListener(this))
        holder?.setOnClickListener(R.id.target_info, InfoClickListener(this,t))
        holder?.setOnClickListener(R.id.target_date, DateClickListener(this,t))
        holder?.setOnClickListener(R.id.arrow1, ArrowClickListener(this,t))
    }

    /**
     * Ignores its bean and only asks the activity to hide; every label and marker listener below
     * also calls setHide.
     */
    private class ArrowClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.setHide()
        }
    }

    /**
     * Opens the detail for a fixed entry of mDataList chosen by task type, not for the tapped
     * bean: index 0 for type 3 and index 1 for type 4. Any other type does nothing, and type 4
     * needs mDataList to hold at least two entries.
     */
    private class DateClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean):View.OnClickListener{
        override fun onClick(v: View?) {
            if(bean.taskType==3){//月
                adpter.activity.initInfo(adpter.activity.mDataList[0],0)
            }else if(bean.taskType==4){//周
                adpter.activity.initInfo(adpter.activity.mDataList[1],1)
            }
        }
    }

    /**
     * Passes the tapped bean itself with index 0, whatever its task type.
     */
    private class InfoClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.initInfo(bean,0)
        }
    }

    /**
     * Requests target data without writing mType.
     */
    private class GetTitleClickListener(private val adpter: DataTargetAdapter):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.requestGetTarget()
        }
    }

    /**
     * Writes mType 0 before requestTempSingleData; the second section labels use 1 to 3 for the
     * same call.
     */
    private class SetTitleClickListener(private val adpter: DataTargetAdapter):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=0
            adpter.activity.requestTempSingleData()
        }
    }

    /**
     * Reveals the purchase markers when the first label is tapped. The branch reads the start
     * marker's visibility: VISIBLE only refreshes the markers, and GONE first sets both labels to
     * VISIBLE. INVISIBLE matches neither branch, so then only setHide runs.
     */
    private class PurchaseProgressClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            when (holder!!.getView<ImageView>(R.id.target_progress1_start).visibility) {
                View.VISIBLE -> {
                    view_progress(0,holder!!)
                }
                View.GONE -> {
                    holder!!.getView<TextView>(R.id.target_progress1).visibility=View.VISIBLE
                    holder!!.getView<TextView>(R.id.target_progress11).visibility=View.VISIBLE
                    view_progress(0,holder!!)
                }
            }
            adpter.activity.setHide()
        }
        /**
         * Both callers pass 0 for visi, so both markers are shown, switched to the plain image and
         * given the plain listeners, which replaces any blue ones convert attached.
         */
        private fun view_progress(visi:Int,holder: ViewHolder){
            holder!!.setVisible(R.id.target_progress1_start,visi==0)
            holder!!.setImageResource(R.id.target_progress1_start,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress1_start, PurchaseStartListener(adpter,bean,holder))

            holder!!.setVisible(R.id.target_progress1_end,visi==0)
            holder!!.setImageResource(R.id.target_progress1_end,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress1_end, PurchaseEndListener(adpter,bean,holder))


        }
    }

    /**
     * Same as the purchase version, acting on the progress2 views and the sale listeners.
     */
    private class SaleProgressClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            when (holder!!.getView<ImageView>(R.id.target_progress2_start).visibility) {
                View.VISIBLE -> {
                    view_progress(0,holder!!)
                }
                View.GONE -> {
                    holder!!.getView<TextView>(R.id.target_progress2).visibility=View.VISIBLE
                    holder!!.getView<TextView>(R.id.target_progress22).visibility=View.VISIBLE
                    view_progress(0,holder!!)
                }
            }
            adpter.activity.setHide()
        }

        private fun view_progress(visi: Int,holder: ViewHolder){
            holder!!.setVisible(R.id.target_progress2_start,visi==0)
            holder!!.setImageResource(R.id.target_progress2_start,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress2_start, SaleStartListener(adpter,bean,holder))

            holder!!.setVisible(R.id.target_progress2_end,visi==0)
            holder!!.setImageResource(R.id.target_progress2_end,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress2_end, SaleEndListener(adpter,bean,holder))
        }
    }

    /**
     * Same as the purchase version, acting on the progress3 views and the profit listeners.
     */
    private class ProfitProgressClickListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            when (holder!!.getView<ImageView>(R.id.target_progress3_start).visibility) {
                View.VISIBLE -> {
                    view_progress(0,holder!!)
                }
                View.GONE -> {
                    holder!!.getView<TextView>(R.id.target_progress3).visibility=View.VISIBLE
                    holder!!.getView<TextView>(R.id.target_progress33).visibility=View.VISIBLE
                    view_progress(0,holder!!)
                }
            }
            adpter.activity.setHide()
        }

        private fun view_progress(visi: Int,holder: ViewHolder){
            holder!!.setVisible(R.id.target_progress3_start,visi==0)
            holder!!.setImageResource(R.id.target_progress3_start,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress3_start, ProfitStartListener(adpter,bean,holder))

            holder!!.setVisible(R.id.target_progress3_end,visi==0)
            holder!!.setImageResource(R.id.target_progress3_end,R.mipmap.target_progress)
            holder!!.setOnClickListener(R.id.target_progress3_end, ProfitEndListener(adpter,bean,holder))
        }
    }

    /**
     * Second-label listeners: mType 3, 2 and 1 select profit, sale and purchase for
     * requestTempSingleData. Here setHide runs before mType is written, unlike in the marker
     * listeners.
     */
    private class ProfitProgressClick2Listener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.setHide()
            adpter.activity.mType=3
            adpter.activity.requestTempSingleData()
        }
    }

    private class SaleProgressClick2Listener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.setHide()
            adpter.activity.mType=2
            adpter.activity.requestTempSingleData()
        }
    }

    private class PurchaseProgressClick2Listener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.setHide()
            adpter.activity.mType=1
            adpter.activity.requestTempSingleData()

        }
    }


    /**
     * Marker listeners encode section and end in mType for requestGetAchievementXsdpl: purchase
     * start 1 and end 2, sale 3 and 4, profit 5 and 6. Each blue listener matches its plain twin
     * exactly, so a marker's image does not change what a tap requests.
     */
    private class ProfitEndBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=6
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class ProfitStartBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=5
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class SaleEndBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=4
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class SaleStartBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=3
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class PurchaseEndBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=2
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()

        }
    }

    private class PurchaseStartBlueListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=1
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    /**
     * Plain marker listeners are attached by convert and by view_progress, and use the same codes
     * as the blue ones.
     */
    private class ProfitStartListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=5
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class ProfitEndListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=6
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }

    private class SaleStartListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=3
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()

        }
    }

    private class SaleEndListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=4
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()

        }
    }

    private class PurchaseStartListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=1
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()

        }
    }

    private class PurchaseEndListener(private val adpter: DataTargetAdapter,private val bean:DataTargetBean,private val holder:ViewHolder):View.OnClickListener{
        override fun onClick(v: View?) {
            adpter.activity.mType=2
            adpter.activity.setHide()
            adpter.activity.requestGetAchievementXsdpl()
        }
    }
}
