/*
 * Recycler adapter that shows each salesperson row as name with code plus duty, and hands a tapped
 * row's bean to the success callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class SaleEmpAdapter internal constructor(
    private val success: (PosSalerInfoBean) -> Unit,
    private val activity: Activity,
    private val list: Ref.ObjectRef<ArrayList<PosSalerInfoBean>>,
    context: Context,
    layoutRes: Int,
    imageLoader: ImageLoader,
    data: MutableList<PosSalerInfoBean>
) : CommonAdapter<PosSalerInfoBean>(context, layoutRes, imageLoader, data) {
    override fun convert(holder: ViewHolder?, t: PosSalerInfoBean, position: Int) {
        // The label joins name and code, so name "A" with code "007" shows "A(007)"; a null field
        // prints as "null".
        holder!!.setText(R.id.saler_info, "${t.name}(${t.code})")
        // The string template turns any duty value into text, including null.
        holder.setText(R.id.saler_duty, "${t.duty}")
        // A new listener is set on each bind, so a recycled holder reports the bean it currently
        // shows.
        holder.setItemOnClickListener(View.OnClickListener {
            success(t)
        })
    }
}
