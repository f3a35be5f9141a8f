/*
 * Adapter for unique-code search results of a packed product; each row shows the code and gets a
 * PackageUniqueCodeItemClick. It also carries the presenter, product, packed list, selected-code
 * Ref and display views that the click and duplicate-check classes read through it.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.business.erp.PosUniqueCodeBean
import com.velvevo.oss.R
import com.velvevo.pub.ImageLoader
import kotlin.jvm.internal.Ref

class PackageUniqueCodeAdapter (
    val posCashPresenter: PosCashPresenter,
    val posProduct: PosPackagePro,
    val packProList: ArrayList<PosPackagePro>,
    val uniqueCodeList: Ref.ObjectRef<ArrayList<String>>,
    val context: Context,
    val container: LinearLayout,
    val unicodeRecyclerTv: TextView,
    val listRef: Ref.ObjectRef<ArrayList<PosUniqueCodeBean>>,
    itemContext: Context,
    layoutId: Int,
    imageLoader: ImageLoader,
    items: List<PosUniqueCodeBean>
): CommonAdapter<PosUniqueCodeBean>(itemContext, layoutId, imageLoader, items){

    override fun convert(holder: ViewHolder?, t: PosUniqueCodeBean, position: Int) {
        // holder!! throws if the base adapter passes null.
        holder!!.setText(R.id.content,t.data)

        holder.setItemOnClickListener(PackageUniqueCodeItemClick(this,t))
    }

}
