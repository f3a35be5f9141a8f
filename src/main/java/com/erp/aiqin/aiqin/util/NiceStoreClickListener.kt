package com.erp.aiqin.aiqin.util

import android.view.View

import com.erp.aiqin.aiqin.activity.gotoPlatformBusinessActivity

class NiceStoreClickListener(private val adapter:NiceStoreAdapter,private val supplierListBean: SupplierListBean?) : View.OnClickListener{
    override fun onClick(v: View) {
        // The context is read from the adapter owner's view at click time. supplierListBean must
        // be non-null here, and a null telephone is passed as "".
        val context = adapter.owner.getView().context
        context.gotoPlatformBusinessActivity(supplierListBean!!.content.id,supplierListBean!!.content.name,supplierListBean!!.content.supplierTelephone?:"")
    }
}
