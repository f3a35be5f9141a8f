/*
 * On confirm, collects the deliveryType of the four named delivery options into a
 * MinDeliveryTypeBean, together with the saleStatus shared with the up and down toggles ("1", "0"
 * or empty). The bean and the still-open dialog go to the listener; this handler does not dismiss
 * the dialog, and it closes the keyboard after the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.MinDeliveryTypeBean
import com.velvevo.business.erp.ServiceTypeBean
import com.velvevo.pub.util.closeKeyboard

import java.util.ArrayList

import kotlin.jvm.internal.Ref

class DeliveryTypeConfirmListener(private val list: ArrayList<ServiceTypeBean>, private val saleStatus:Ref.ObjectRef<String>, private val confirm: InputClickListener?, private val dialog: AlertDialog, private val activity: Activity) :View.OnClickListener {
    override fun onClick(v: View) {
        var mohuDate: String = ""
        var youhuoDate: String = ""
        var yanbaoDate: String = ""
        var baoxiuDate: String = ""
        // An option missing from the list stays an empty string; a duplicated name keeps the last
        // match.
        for (bean in list) {
            if (bean.name == "到店自提") {
                mohuDate = bean.deliveryType
            }
            if (bean.name == "门店配送") {
                youhuoDate = bean.deliveryType
            }
            if (bean.name == "总部配送") {
                yanbaoDate = bean.deliveryType
            }
            if (bean.name == "厂商直送") {
                baoxiuDate = bean.deliveryType
            }
        }
        var bean = MinDeliveryTypeBean(mohuDate, youhuoDate, yanbaoDate, baoxiuDate,saleStatus.element)
        confirm?.onClick(bean, dialog)
        closeKeyboard(activity)
    }
}
