/*
 * Copies each edit's text unchanged into the bean's salePrice; a null bean throws on the first
 * edit.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.text.Editable

import com.velvevo.business.erp.NewGiftBean

//价格
internal class AddProjectSalePriceWatcher(private val bean: NewGiftBean?) :
    (Editable?) -> Unit {
    override fun invoke(editable: Editable?) {
        bean!!.salePrice = editable.toString()
    }
}
