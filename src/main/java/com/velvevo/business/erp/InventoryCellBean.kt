/*
 * Pairs a cell code with its integer cell type id; both fields are mutable.
 */
package com.velvevo.business.erp

data class InventoryCellBean(var cellCode:String,var cellTypeId:Int)
