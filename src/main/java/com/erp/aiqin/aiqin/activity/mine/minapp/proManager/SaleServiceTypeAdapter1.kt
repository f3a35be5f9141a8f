/*
 * Binds each delivery service type's name into a list row and colors the label by the type's
 * state.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.content.Context
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

class SaleServiceTypeAdapter1(
    private val host: SaleFragmentActivityCreated,
    private val product: SeckillProductBean,
    context: Context?,
    layoutId: Int,
    imageLoader: ImageLoader?,
    list: MutableList<ServiceTypeBean>?
) : CommonAdapter<ServiceTypeBean>(context, layoutId, imageLoader, list) {
    /**
     * A type with isUpdateDeliveryType set shows color_1eb9ff when isSelect is true and tv_text_6
     * when it is false. Without that flag the label is always tv_text_9, whatever isSelect holds.
     */
    override fun convert(holder: ViewHolder?, mServiceTypeBean: ServiceTypeBean?, position: Int) {
        // Both holder and item are asserted non-null, so a null passed in throws here.
        holder!!.setText(R.id.item_name,mServiceTypeBean!!.name)
        if (mServiceTypeBean.isUpdateDeliveryType){
            if (mServiceTypeBean.isSelect){
                holder.setTextColorRes(R.id.item_name,R.color.color_1eb9ff)
            }else{
                holder.setTextColorRes(R.id.item_name,R.color.tv_text_6)
            }
        }else{
            holder.setTextColorRes(R.id.item_name,R.color.tv_text_9)
        }
    }
}
