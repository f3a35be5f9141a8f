/*
 * Read-only record of a sub-sheet's id, status, group name and quantity input type.
 */
package com.velvevo.business.erp

/**
 * 盘点子单据对象
 */
data class InventoryChildTableBean(val sheetSubId:String,val status:Int,val stockTakeGroupName:String,val qtyInputType:String){
    /**
     * Anything that prints this object shows only the group name and none of the other fields.
     */
    override fun toString(): String {
        return stockTakeGroupName
    }

}
