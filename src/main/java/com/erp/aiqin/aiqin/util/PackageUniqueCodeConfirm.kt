/*
 * Confirm handler for the unique-code dialog: it requires at least one entered code and, when
 * promotionQty is set, exactly that many codes. It then stores the codes comma-joined on the
 * product, runs the callback and dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.business.erp.PosPackagePro
import com.velvevo.pub.util.showToast
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

class PackageUniqueCodeConfirm (
    private val uniqueCodeList: Ref.ObjectRef<ArrayList<String>>,
    private val product: PosPackagePro,
    private val callback: () -> Unit,
    private val dialog: AlertDialog
): View.OnClickListener {

    override fun onClick(p0: View?) {
        if (uniqueCodeList.element.size == 0){
            showToast("请录入唯一码")
            return
        }

        // The number of entered codes must match the product quantity, if one is set
        val promotionQty = product.promotionQty
        if (!promotionQty.isNullOrEmpty()
            && BigDecimal(promotionQty).compareTo(BigDecimal(uniqueCodeList.element.size)) != 0) {
            showToast("录入唯一码数要与商品数量一致")
            return
        }
        // Builds e.g. "A1,B2," from [A1, B2]; the trailing comma is cut below.
        var unicodeStr = ""
        for (i in uniqueCodeList.element) {
            unicodeStr = unicodeStr + i + ","
        }
        if (unicodeStr.contains(",")) {
            unicodeStr = unicodeStr.substring(0, unicodeStr.length - 1)
        }
        product.uniqueCode = unicodeStr
        callback()
        dialog.dismiss()
    }
}
