/*
 * Mirrors each edit into a preview TextView held by a Ref, and stores the raw text as the bean's
 * price.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.text.Editable
import android.widget.TextView

import com.velvevo.business.erp.NewGiftBean

import kotlin.jvm.internal.Ref

//花费金额
internal class AddProjectPriceWatcher(private val giftAmountExample: Ref.ObjectRef<*>, private val bean: NewGiftBean?) :
    (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        (giftAmountExample.element as TextView).text = when {
            // Empty input clears the preview instead of showing a bare ￥.
            editable.toString().isEmpty() -> ""
            else -> "￥$editable"
        }
        bean!!.price = editable.toString()
    }
}
