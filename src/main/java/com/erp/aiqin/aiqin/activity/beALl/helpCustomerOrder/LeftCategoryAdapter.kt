/*
 * Binds the left-hand category list, where each row shows its name and styles itself from the
 * isClick, isShowTopRight and isShowBottomRight flags on its bean. Tapping a row clears those
 * flags across the activity's categoryList and marks the tapped row as selected. It also marks the
 * rows on either side for rounded corners. Then it redraws the list and reloads products for that
 * category from page 0.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class LeftCategoryAdapter(private val activity: ProCategoryActivity,context: Context, layoutResId: Int, imageLoader: ImageLoader, list: MutableList<ProCategoryBean>) : CommonAdapter<ProCategoryBean>(context, layoutResId, imageLoader, list){

    override fun convert(holder: ViewHolder?, t: ProCategoryBean?, position: Int) {
        val constraintLayout = holder?.getView<ConstraintLayout>(com.erp.qiyu.saas.R.id.constraintLayout)
        val indicator = holder?.getView<TextView>(R.id.category_indicator)
        val textView = holder?.getView<TextView>(R.id.category_name)
        holder!!.setText(R.id.category_name,t!!.name)
        // Every bind resets the grey background first, so a recycled row never keeps a selected or
        // rounded background from an earlier item.
        constraintLayout!!.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
        if(t.isClick){
           indicator!!.visibility = View.VISIBLE
           textView!!.setTextColor(Color.parseColor("#1EB9FF"))
           constraintLayout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
        }else{
           indicator!!.visibility = View.INVISIBLE
           textView!!.setTextColor(Color.parseColor("#333333"))

            // An unselected row gets a rounded top-right corner when the row above is selected and
            // a bottom-right corner when the row below is; top-right is checked first.
            if(t.isShowTopRight){
                constraintLayout.setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
            }else if(t.isShowBottomRight){
                constraintLayout.setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
            }
        }

        holder.setItemOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                // the items right above and below the selected one get a rounded corner
                var index = 0
                for(data in activity.categoryList){
                    data.isClick = false
                    data.isShowBottomRight = false
                    data.isShowTopRight = false
                    // Example: tapping position 3 sets isShowBottomRight on index 2 and
                    // isShowTopRight on index 4, while every other entry ends with all flags
                    // false.
                    if(index == (position-1)){
                        data.isShowBottomRight = true
                    }else if(index == (position+1)){
                        data.isShowTopRight = true
                    }
                    index++
                }
                t.isClick = true
                notifyDataSetChanged()

                // pageIndex and categoryCode are set before loadProData, so the load starts from
                // the first page of the tapped category.
                activity.pageIndex = 0
                activity.categoryCode = t.code
                activity.loadProData()
            }
        })
    }
}
