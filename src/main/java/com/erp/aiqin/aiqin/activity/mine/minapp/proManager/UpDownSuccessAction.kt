/*
 * Last step after the on-sale request succeeds: closes the edit dialog, marks the product as
 * clicked, redraws only its row and shows a toast.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Dialog

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

/**
 * 上架成功后的回调
 */
class UpDownSuccessAction(val fragment: SaleFragment, val product: SeckillProductBean, val position: Int, val dialog: Dialog): ()->Unit{
    override fun invoke() {
        dialog.dismiss()
        product.isHavedClick = true
        // The fragment's view must exist here, because !! throws when it is null.
        fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
        showToast("上架成功！")
    }

}
