/*
 * Pairs a sheet id with its sheet code.
 */
package com.velvevo.business.erp

data class InventoryTableBean(val sheetId:String,val sheetCode:String){
    /**
     * Only sheetCode appears in string form, so sheetId stays hidden.
     */
    override fun toString(): String {
        return sheetCode
    }
}
