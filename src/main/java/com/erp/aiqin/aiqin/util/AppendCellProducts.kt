/*
 * Appends a copy of a fetched product list to the products of the cell at index i; i must be a
 * valid index of cellList.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.DcPickCellBean
import com.velvevo.business.erp.DcPickCellProductBean

internal class AppendCellProducts(private val cellList: List<DcPickCellBean>) : (List<DcPickCellProductBean>, Int) -> Unit {

    override fun invoke(cellProducts: List<DcPickCellProductBean>, i: Int) {
        val dataList = ArrayList<DcPickCellProductBean>()
        dataList.addAll(cellProducts)
        cellList[i].cellProducts.addAll(dataList)
    }

}
