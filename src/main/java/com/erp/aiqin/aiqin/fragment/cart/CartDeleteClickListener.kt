/*
 * Collects the selected cart lines, asks the user to confirm, and on confirmation sends the line
 * ids and product ids to the presenter's delete call. The fragment's progress dialog stays visible
 * until that call's completion callback runs.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.content.Context
import android.view.View
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.showToast

class CartDeleteClickListener(private val owner: DeliveryCartFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // list holds cart line ids and list1 holds product ids. They are appended together, so
        // index i in both lists refers to the same line.
        val list = mutableListOf<String>()
        val list1 = mutableListOf<String>()
        val size = owner.list.size
        for (i in 0 until size) {
            val bean = owner.list[i]
            // A productSetId of "0" marks a standalone line. Any other value is a set, whose own
            // isSelected is ignored and whose members are checked one by one; a set with 3
            // members, 2 of them selected, adds 2 entries to each list.
            if (bean.productSetId != "0") {
                for (bean in bean.productSetList) {
                    if (bean.isSelected) {
                        list.add(bean.id)
                        list1.add(bean.productId)
                    }
                }
            } else if (bean.isSelected) {
                list.add(bean.id)
                list1.add(bean.productId)
            }
        }
        // With nothing selected, a toast is shown and no dialog opens.
        if (list.size == 0) {
            showToast("请选择!")
            return
        }
        createMsgDialog(
                owner.activity as Context,
                "温馨提示",
                "选中的商品删除后将无法恢复,是否确认删除?",
                false,
                null,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // mDialog must already be created here, otherwise the !! throws before the
                        // request is sent.
                        owner.mDialog!!.show()
                        owner.cartPresenter.deleteDeliveryPro(
                                "https://erp.example/api/cart/delete/",
                                list,
                                list1,
                                false
                        ) {
                            // Runs when the presenter finishes the delete and only hides the
                            // progress dialog.
                            owner.mDialog!!.dismiss()
                        }
                    }

                })
    }

}
