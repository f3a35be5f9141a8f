package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.ImageView

import com.erp.aiqin.aiqin.R

import kotlin.jvm.internal.Ref

class DeliveryTypeUpListener(private val saleStatus: Ref.ObjectRef<String>, private val batchUp: Ref.ObjectRef<ImageView>, private val batchDown: Ref.ObjectRef<ImageView>) : View.OnClickListener {


    override fun onClick(v: View?) {
        // Toggles between "0" and empty. Any other non-empty value, including "1" from the down
        // listener, is cleared instead, and the down icon is unselected with it.
        if (saleStatus.element == null || saleStatus.element.isEmpty()) {
            saleStatus.element = "0"
            batchUp.element!!.setImageResource(R.mipmap.dialog_min_app_select)
        } else {
            saleStatus.element = ""
            batchUp.element!!.setImageResource(R.mipmap.dialog_min_app_select_default)
            batchDown.element!!.setImageResource(R.mipmap.dialog_min_app_select_default)
        }
    }
}
