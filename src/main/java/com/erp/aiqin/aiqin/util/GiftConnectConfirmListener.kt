/*
 * On confirm, copies the dialog's selected discount list onto every cart item with giftType 1 and
 * a matching productId, rebuilds that item's comma-joined id string, then closes the dialog and
 * runs the callback. Each matching item gets the same list instance, not a copy.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.POSOrderDetailDiscountParams
import com.erp.aiqin.aiqin.base.posCartList
import kotlin.jvm.internal.Ref

class GiftConnectConfirmListener(
    private val productId: String,
    private val giftDiscountList: Ref.ObjectRef<*>,
    private val dialog: AlertDialog,
    private val callback: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        posCartList.forEach {
            if (it.giftType == 1 && productId == it.productId) {
                it.giftDiscountList = giftDiscountList.element as ArrayList<POSOrderDetailDiscountParams>
                // One id and a comma are added per entry. For example, ids 5 and 9 give "5,9,",
                // which is cut to "5,9" below; with no entries, no comma is found and nothing is
                // cut.
                var ids = ""
                it.giftDiscountList.forEach {
                    ids += "${it.id},"
                }
                // 去掉末尾的逗号
                if (ids.contains(",")) {
                    ids = ids.substring(0, ids.length - 1)
                }
                it.giftDiscountIds = ids
            }
        }
        dialog.dismiss()
        callback()
    }


}
