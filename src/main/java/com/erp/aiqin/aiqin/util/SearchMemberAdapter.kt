/*
 * Recycler adapter for member search results. Each row shows name with code, points and stored
 * card amount. A tap hands the member to clickBack, then closes the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.PosMemberInfoBean
import com.velvevo.pub.ImageLoader
import com.erp.qiyu.saas.R
import kotlin.jvm.internal.Ref

class SearchMemberAdapter internal constructor(
    private val clickBack: (PosMemberInfoBean) -> Unit,
    private val dialog: AlertDialog,
    private val activity: Activity,
    private val list: Ref.ObjectRef<ArrayList<PosMemberInfoBean>>,
    context: Context,
    layoutRes: Int,
    imageLoader: ImageLoader,
    data: MutableList<PosMemberInfoBean>
) : CommonAdapter<PosMemberInfoBean>(context, layoutRes, imageLoader, data) {
    override fun convert(holder: ViewHolder?, t: PosMemberInfoBean, position: Int) {
        // Name and code join as "name(code)"; null fields print as "null".
        holder!!.setText(R.id.member_info, "${t.name}(${t.code})")
        holder.setText(R.id.pos_point, "${t.points}")
        // This id is resolved from com.erp.aiqin.aiqin.R while the others come from the imported
        // com.erp.qiyu.saas.R, so the layout in layoutRes must hold views for both.
        holder.setText(com.erp.aiqin.aiqin.R.id.store_card_amount, "${t.storeCardAmount}")
        // The listener is reset on each bind so a recycled row reports its current member.
        holder.setItemOnClickListener(View.OnClickListener {
            // clickBack runs before dismiss, so it acts while the dialog is still showing.
            clickBack(t)
            dialog.dismiss()
        })
    }
}
