/*
 * Callback handed to checkPosUniqueCode for a clicked unique code. It rejects the code with a
 * toast if it already appears in the cart or in the packed products. If the code is already
 * selected, it does nothing; otherwise it appends the code to the shared selection and refreshes
 * the selected-code view through updateView.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.posCartList

class PackageUniqueCodeDuplicateCheck (private val item: PackageUniqueCodeItemClick): () -> Unit {

    override fun invoke() {
        val adapter = item.adapter
        val data = item.t.data

        //判断当前唯一码是否在购物车中是否已经存在的唯一码重复的字段
        posCartList.forEach {
            // Cart entries that have a detail list are checked only through their manageType 3
            // items; entries without one are checked themselves.
            val list = it.posOrderDetailVOList
            if (list != null && list.size > 0) {
                list.forEach { posProduct ->
                    if (posProduct.manageType == 3) {
                        val uniqueCode = posProduct.uniqueCode
                        if (!uniqueCode.isNullOrEmpty() && uniqueCode == data) {
                            showToast("该唯一码已录入，不允许重复！")
                            // This return leaves invoke entirely, not just the forEach lambda, so
                            // no later check runs.
                            return
                        }
                    }
                }
            } else {
                if (it.manageType == 3) {
                    val uniqueCode = it.uniqueCode
                    if (!uniqueCode.isNullOrEmpty() && uniqueCode == data) {
                        showToast("该唯一码已录入，不允许重复！")
                        return
                    }
                }
            }
        }
        //判断当前唯一码是否与打包商品中的重复
        adapter.packProList.forEach {
            val uniqueCode = it.uniqueCode
            if (!uniqueCode.isNullOrEmpty()) {
                // Packed products hold comma-joined codes, so each stored code is compared whole, e.g. "12"
                // is accepted when "A123" is stored.
                if (uniqueCode.split(",").contains(data)) {
                    showToast("该唯一码已录入，不允许重复！")
                    return
                }
            }
        }

        //判断已经勾选的唯一码是否与当前重复
        var uniqueCodeIsExist = false
        // A code that is already selected is ignored without a toast.
        for (i in adapter.uniqueCodeList.element) {
            if (i == data) {
                uniqueCodeIsExist = true
            }
        }
        if (!uniqueCodeIsExist) {
            adapter.uniqueCodeList.element.add(data)
            updateView(
                adapter.uniqueCodeList.element,
                adapter.context,
                adapter.container,
                adapter.unicodeRecyclerTv
            )
        }
    }
}
