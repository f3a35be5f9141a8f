/*
 * Stock-take sheet by id and code; toString returns sheetCode alone, which is what default text
 * rendering shows.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class InventoryTableBean(
                              val sheetId :String,
        //表单编码（盘点单据单号）
                              val sheetCode:String){

    override fun toString(): String {
        return sheetCode
    }
}
