/*
 * Binds each ServiceTypeBean row in a dialog list by showing its name and selection state. A row
 * gets listeners and an enabled check only when isUpdateDeliveryType is true. The check listener
 * and the row click listener both change isSelect on the bean and then call updateSelectView. That
 * method reads the current contents of the Ref holders, finds the two ConstraintLayouts in view,
 * and hands them with the product bean to the top-level updateSelectView function.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

/**
 * Because the text views and edit fields come in Ref.ObjectRef holders, updateSelectView uses
 * whatever element each holder contains when it runs, not the value present at construction.
 */
class MinEditServiceTypeAdapter(
    private val list: Ref.ObjectRef<ArrayList<ServiceTypeBean>>,
    private val costPriceDescription: Ref.ObjectRef<TextView?>,
    private val currentPriceDescription: Ref.ObjectRef<TextView?>,
    private val view: View,
    private val dialogCostPrice: Ref.ObjectRef<EditText>,
    private val currentPrice: Ref.ObjectRef<EditText>,
    private val mMinProductBean: MinProductBean,
    private val activity: Activity?,
    context: Context,
    layoutId: Int,
    imageLoader: ImageLoader?,
    dataList: List<ServiceTypeBean>
) : CommonAdapter<ServiceTypeBean>(context, layoutId, imageLoader, dataList) {

    override fun convert(holder: ViewHolder?, t: ServiceTypeBean?, position: Int) {
        // Both holder and t are forced non-null, so a null for either one throws
        // NullPointerException.
        holder!!.setText(R.id.dialog_name, t!!.name)
        val select = holder.getView<VelveVoImageState>(R.id.dialog_select)
        select?.setCheck(t.isSelect)
        // Only editable rows get the ffffff background, an enabled check and both listeners.
        if(t.isUpdateDeliveryType){
            holder.setBackgroundRes(R.id.pro_info_bg, R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
            select.isEnabled = true
            select.setListener(MinEditServiceTypeCheckListener(this, t))
            // The row listener is handed select so that it can repaint the check it toggles.
            holder.setOnClickListener(R.id.pro_info_bg, MinEditServiceTypeClickListener(this, t, select))
        }else {
            // Non-editable rows get a disabled check and the eeeeee background, and no listeners
            // are set here.
            select.isEnabled = false
            holder.setBackgroundRes(R.id.pro_info_bg, R.drawable.shape_corner4_stroke_bbbbbb_solid_eeeeee)
        }
    }

    /**
     * Both row listeners call this after isSelect changes, and it looks up both ConstraintLayouts
     * in view on every call.
     */
    fun updateSelectView() {
        com.erp.aiqin.aiqin.util.updateSelectView(
            list.element,
            costPriceDescription.element,
            currentPriceDescription.element,
            view.findViewById<ConstraintLayout>(R.id.dialog_cost_price_cl),
            view.findViewById<ConstraintLayout>(R.id.current_price_cl),
            dialogCostPrice.element,
            currentPrice.element,
            mMinProductBean
            )
    }
}
