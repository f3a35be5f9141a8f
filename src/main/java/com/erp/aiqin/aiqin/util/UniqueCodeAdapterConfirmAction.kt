/*
 * Confirms a unique code typed for a cart product. The code is rejected if any line in the cart
 * already carries it; otherwise it is stored on the adapter's product, the product goes to the
 * callback, and the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.posCartList

internal class UniqueCodeAdapterConfirmAction(
    private val owner: UniqueCodeConvertListener
) : Function0<Unit> {
    override fun invoke() {
        for (product in posCartList) {
            // A product that has detail lines is checked only through those lines, and its own
            // code is checked only when it has none.
            if (product.posOrderDetailVOList != null && product.posOrderDetailVOList.size > 0) {
                for (product1 in product.posOrderDetailVOList) {
                    // Only lines with manageType 3 and a non-empty code can match, and the first
                    // match stops the whole check.
                    if (product1.manageType == 3 && !product1.uniqueCode.isNullOrEmpty() && product1.uniqueCode == owner.t.data) {
                        // 唯一码不能重复录入。
                        showToast("该唯一码已录入，不允许重复！")
                        return
                    }
                }
            } else {
                if (product.manageType == 3 && !product.uniqueCode.isNullOrEmpty() && product.uniqueCode == owner.t.data) {
                    // 唯一码不能重复录入。
                    showToast("该唯一码已录入，不允许重复！")
                    return
                }
            }
        }
        // The adapter's host context must be an Activity, or this cast throws.
        closeKeyboard(owner.adapter.hostContext as Activity)
        owner.adapter.posProduct.uniqueCode = owner.t.data
        owner.adapter.callback(owner.adapter.posProduct)
        owner.adapter.dialog.dismiss()
    }
}
