/*
 * Binds each certificate bean to a row that shows its title and a ￥-prefixed price. It wires two
 * listeners, and both change isSelect and refresh the footer: one handles taps on the whole row,
 * the other handles the check view itself. couponSelectAll and list are internal so those
 * listeners can pass them to updateCouponBottomView.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CertificateDetailBean
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class CertificateListAdapter(
    internal val couponSelectAll: VelveVoImageState,
    internal val list: ArrayList<CertificateDetailBean>,
    private val activity: Activity,
    context: Context,
    mLayoutId: Int,
    mLoader: ImageLoader,
    datas: List<CertificateDetailBean>,
) : CommonAdapter<CertificateDetailBean>(context, mLayoutId, mLoader, datas) {

    override fun convert(holder: ViewHolder?, t: CertificateDetailBean, position: Int) {
        // Holder shared with CertificateRowClickListener so that a tap on the row can update this
        // row's check view.
        val couponSelect = Ref.ObjectRef<Any?>()
        couponSelect.element = holder!!.getView(R.id.coupon_select)
        val couponCl = holder.getView<ConstraintLayout>(R.id.coupon_cl)

        holder.setText(com.erp.qiyu.saas.R.id.coupon_name, t.title)
        // A marketPrice of 12.5 shows as ￥12.5.
        holder.setText(R.id.coupon_price, "￥" + t.marketPrice)
        couponCl.setOnClickListener(
            CertificateRowClickListener(
                this,
                t,
                couponSelect
            )
        )
        (couponSelect.element as VelveVoImageState).setListener(CertificateCheckChangeListener(this, t))
        (couponSelect.element as VelveVoImageState).setCheck(t.isSelect)
    }
}
