/*
 * Opens an edit dialog for one product row. A click fetches the product's editable info through
 * the fragment's presenter and shows it in a dialog. Confirming the dialog saves the edited bean
 * through the presenter. On success the new prices are copied onto the row's bean, the fragment
 * refreshes, and only that row is redrawn.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.business.erp.MinProductBean
import com.velvevo.business.erp.SeckillProductBean
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createMinEditDialog
import com.erp.aiqin.aiqin.util.InputClickListener

class SaleEditClickListener(
    private val host: SaleFragmentActivityCreated,
    private val product: SeckillProductBean,
    private var isEdit: Boolean,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A product already marked as clicked is ignored, so no dialog opens for it.
        if (product.isHavedClick)return
        // A null or empty ifView is sent as "0". The same value later decides whether confirming
        // the dialog saves or only closes it.
        val ifView = if (product.ifView.isNullOrEmpty()) "0" else product.ifView
        host.fragment.minAppPresenter.getEditInfo(
            "https://app.example/api/miniapp/product/productinfo",
            product.id,
            host.fragment.productType,
            ifView
        ) {
            createMinEditDialog(host.fragment.activity as Activity, it,
                host.fragment.productType, isEdit, object : InputClickListener {
                    override fun onClick(mMinProductBean: MinProductBean, dialog: Dialog) {
                        super.onClick(mMinProductBean, dialog)
                        // When ifView is "1", the dialog is view-only: confirming closes it and
                        // sends no save request.
                        if (ifView == "1") {
                            dialog.dismiss()
                            return
                        }
                        host.fragment.minAppPresenter.saveProInfo(
                            "https://app.example/api/miniapp/product/saveo2oproduct",
                            product.id,
                            host.fragment.productType,
                            mMinProductBean
                        ) {
                            dialog.dismiss()
                            // Only price2 and costPrice are copied onto the list bean. The whole
                            // edited bean is then handed to upDateProView.
                            product.price2 = mMinProductBean.price2
                            product.costPrice = mMinProductBean.costPrice
                            host.fragment.upDateProView(product,mMinProductBean)
                            // Redraws only this row, using the position captured when the listener
                            // was built.
                            host.fragment.view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                            "保存成功！".showToast()
                        }
                    }
                })
        }

    }
}
