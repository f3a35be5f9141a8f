/*
 * Inflates layout_item_service_type into this LinearLayout and shows one ServiceTypeBean's name.
 * The text colour is fixed once, in the constructor, from the bean's flags, so later changes to
 * the bean need a new view.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.business.erp.ServiceTypeBean
import com.erp.aiqin.aiqin.R

class ServiceTypeView : LinearLayout {
    lateinit var serviceTypeName: TextView
    lateinit var mServiceTypeBean: ServiceTypeBean


    constructor(context: Context, mServiceTypeBean: ServiceTypeBean) : super(context) {
        this.mServiceTypeBean = mServiceTypeBean
        var view = LayoutInflater.from(context).inflate(R.layout.layout_item_service_type, this)
        serviceTypeName = view.findViewById(R.id.item_name)
        serviceTypeName.setText(mServiceTypeBean.name)
        // When isUpdateDeliveryType is set, selected and unselected items get different colours.
        // Otherwise a third colour is used whatever isSelect holds.
        if (mServiceTypeBean.isUpdateDeliveryType) {
            if (mServiceTypeBean.isSelect) serviceTypeName.setTextColor(resources.getColor(R.color.color_1eb9ff)) else serviceTypeName.setTextColor(resources.getColor(R.color.tv_text_6))
        } else {
            serviceTypeName.setTextColor(resources.getColor(R.color.tv_text_9))
        }
    }
}
