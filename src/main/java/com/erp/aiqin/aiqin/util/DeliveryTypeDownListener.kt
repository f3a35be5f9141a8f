package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.ImageView

import com.erp.aiqin.aiqin.R

import kotlin.jvm.internal.Ref

class DeliveryTypeDownListener(private val saleStatus: Ref.ObjectRef<String>, private val batchDown: Ref.ObjectRef<ImageView>, private val batchUp: Ref.ObjectRef<ImageView>) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Toggles between "1" and empty. Any other non-empty value, including "0" from the up
        // listener, is cleared instead, and the up icon is unselected with it.
        if (saleStatus.element == null || saleStatus.element.isEmpty()) {
            saleStatus.element = "1"
            batchDown.element!!.setImageResource(R.mipmap.dialog_min_app_select)
        } else {
            saleStatus.element = ""
            batchDown.element!!.setImageResource(R.mipmap.dialog_min_app_select_default)
            batchUp.element!!.setImageResource(R.mipmap.dialog_min_app_select_default)
        }
    }

}
