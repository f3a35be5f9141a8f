/*
 * Holds the broadcast key sent after a successful shelf shift and the launcher that copies a
 * GoodsShelvesBean into the intent extras that GoodsShelvesDetailActivity reads by the same keys.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.GoodsShelvesBean

/**
 *  调货上架/下架成功
 */
const val NOTICE_PD_GOODS_SHELVES_SUCCESS = "GoodsShelvesSuccess"

/**
 * stockCellCode is the target cell, shown prefilled only when isDownShelves is true; the bean's
 * own cell is the source.
 */
fun gotoGoodsShelvesDetailActivity(context: Context, goodsShelvesBean: GoodsShelvesBean, isDownShelves: Boolean, stockCellCode: String) {
    val intent = Intent(context, GoodsShelvesDetailActivity::class.java)

    intent.putExtra("isDownShelves", isDownShelves)

    intent.putExtra("stockLockId", goodsShelvesBean.stockLockId)

    // A null source cell becomes an empty string.
    intent.putExtra("stockCellCode", goodsShelvesBean.stockCellCode ?: "")
    intent.putExtra("transferredToStockCellCode", stockCellCode)
    intent.putExtra("stockQty", goodsShelvesBean.stockQty)

    intent.putExtra("productCode", goodsShelvesBean.productCode)
    intent.putExtra("productBarCode", goodsShelvesBean.productBarCode)
    intent.putExtra("productName", goodsShelvesBean.productName)
    intent.putExtra("spec", goodsShelvesBean.spec)
    intent.putExtra("unit", goodsShelvesBean.unit)
    intent.putExtra("batchCode", goodsShelvesBean.batchCode)
    intent.putExtra("periodValue", goodsShelvesBean.periodValue)
    intent.putExtra("validDate", goodsShelvesBean.validDate)
    intent.putExtra("uniqueCode", goodsShelvesBean.uniqueCode)

    context.startActivity(intent)
}
