/*
 * Opens the platform business screen for the supplier in supplierListBean, passing its id, name
 * and telephone, with an empty string for a null telephone. supplierListBean must be non-null when
 * clicked, or the !! throws.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter

import com.erp.aiqin.aiqin.activity.gotoPlatformBusinessActivity

class NiceStoreClickListener(private val adapter: CommonAdapter<*>,private val supplierListBean: SupplierListBean?) : View.OnClickListener{
    override fun onClick(v: View) {
        val context = v.context
        gotoPlatformBusinessActivity(context, supplierListBean!!.content.id,supplierListBean!!.content.name,supplierListBean!!.content.supplierTelephone?:"")
    }
}
