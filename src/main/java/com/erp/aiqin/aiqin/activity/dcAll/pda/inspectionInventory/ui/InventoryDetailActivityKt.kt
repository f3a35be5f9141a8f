package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.ui

/**
 * 盘点数量录入类型 缓存key
 */
public const val SP_INVENTTORY_QTY = "qtyInputType"
