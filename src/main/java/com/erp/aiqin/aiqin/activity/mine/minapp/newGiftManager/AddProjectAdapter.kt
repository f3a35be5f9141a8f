/*
 * Binds each GiftProductBean to a row showing quantity, image, name and a formatted tax price.
 * Each price view is shown or hidden to match the activity's gift_show_cl layout at the moment the
 * row is bound.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.GiftProductBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatPoint

import kotlin.jvm.internal.Ref

class AddProjectAdapter(private val activity: GiftProjectCreateActivity,private val listRef: Ref.ObjectRef<*>, context: Context, layoutId: Int, loader: ImageLoader, list: List<GiftProductBean>) :
    CommonAdapter<GiftProductBean>(context, layoutId, loader, list) {

    /**
     * Requires a non-null holder and item; a null in either throws.
     */
    override fun convert(holder: ViewHolder?, t: GiftProductBean?, position: Int) {
        holder!!.setText(R.id.gift_pro_num, "x" + t!!.qty)

        holder.initImageData(com.erp.qiyu.saas.R.id.pro_image, t.imgUrl)

        holder.setText(com.erp.qiyu.saas.R.id.pro_name, t.name)
        val price = holder.getView<TextView>(com.erp.qiyu.saas.R.id.pro_price)
        // Visibility is read on each bind, so rows bound before gift_show_cl changes keep their
        // old state until they are rebound.
        val layout=activity.findViewById<ConstraintLayout>(R.id.gift_show_cl)
        price.visibility = when {
            layout.visibility == View.VISIBLE-> View.VISIBLE
            else -> View.GONE
        }
        // A null taxPrice is passed on as an empty string.
        formatPoint(price, t.taxPrice?:"",true)
    }
}
