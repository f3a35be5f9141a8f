/*
 * Binds each JdTraceType to a row whose description_name shows the type name, with a background
 * that marks whether isSelect is set. Tapping a row makes it the selected entry in activity.list,
 * rebinds the rows, and sets the activity's productdescription and whether the free-text block
 * jd_other_cl is shown.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.JdTraceType
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

 class JdTraceTypeAdapter(private val activity:JdOrderDetailActivity,context: Context, layoutId: Int, loader: ImageLoader, list: MutableList<JdTraceType>) :
    CommonAdapter<JdTraceType>(context, layoutId, loader, list) {

    override fun convert(holder: ViewHolder?, t: JdTraceType?, position: Int) {
        holder!!.setText(R.id.description_name,t!!.name)
        if(t.isSelect){
            holder.setBackgroundRes(R.id.description_name,R.drawable.shape_corner13_stroke_26bbff_solid_e5f7fff)
        }else{
            holder.setBackgroundRes(R.id.description_name,R.drawable.shape_corner13_stroke_bbbbbb_solid_ffffff)
        }
        holder.setItemOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Every entry is cleared before the tapped one is set, so at most one type stays
                // selected; notifyDataSetChanged then redraws every background to match.
                for (type in activity.list) {
                    type.isSelect =false
                }
                t.isSelect = true
                notifyDataSetChanged()
                // the last entry stands for "other" and opens the free-text input
                if(position == activity.list.size-1){
                    activity.findViewById<ConstraintLayout>(R.id.jd_other_cl).visibility = View.VISIBLE
                    activity.productdescription = ""
                }else{
                    activity.findViewById<ConstraintLayout>(R.id.jd_other_cl).visibility = View.GONE
                    // Leaving the last entry hides the input and empties pro_other_et, so earlier
                    // typed text is dropped, and productdescription becomes the tapped type's
                    // name.
                    activity.findViewById<EditText>(R.id.pro_other_et).setText("")
                    activity.productdescription = t.name
                }

            }

        })
    }
}
