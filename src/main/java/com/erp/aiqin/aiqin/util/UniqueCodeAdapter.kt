/*
 * Shows each PosUniqueCodeBean's data as a list row and turns a row tap into a checkPosUniqueCode
 * request. The constructor values are public properties, so the UniqueCodeConvertListener, which
 * gets this adapter and the tapped bean, can reach the presenter, product, callback, dialog and
 * shared list through them.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PosUniqueCodeBean
import com.velvevo.oss.R
import com.velvevo.pub.ImageLoader
import kotlin.jvm.internal.Ref

/**
 * Lists unique codes for posProduct. Tapping a row asks the presenter to check that code for the
 * product's productId. A UniqueCodeAdapterConfirmAction built on this adapter and the row receives the result.
 */
class UniqueCodeAdapter (val posCashPresenter: PosCashPresenter,
                         val posProduct: PosProduct,
                         val hostContext: Context,
                         val callback: (PosProduct) -> Unit,
                         val dialog: AlertDialog,
                         val list: Ref.ObjectRef<MutableList<PosUniqueCodeBean>>,
                         context: Context,layoutId:Int,iLoder: ImageLoader,items:List<PosUniqueCodeBean>):CommonAdapter<PosUniqueCodeBean>(context,layoutId,iLoder,items){
    override fun convert(holder: ViewHolder?, t: PosUniqueCodeBean, position: Int) {
        // R here is the library's resource class, so content must be an id defined there and not
        // in the app's own resources.
        holder!!.setText(R.id.content,t.data)
        holder.setItemOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // this@UniqueCodeAdapter is required because inside the anonymous listener a bare
                // this would refer to the OnClickListener.
                posCashPresenter.checkPosUniqueCode(posProduct.productId
                        ,t.data, UniqueCodeAdapterConfirmAction(UniqueCodeConvertListener(this@UniqueCodeAdapter, t)))
            }

        })
    }

}
