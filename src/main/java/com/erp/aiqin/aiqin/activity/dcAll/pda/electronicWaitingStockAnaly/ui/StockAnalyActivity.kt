/*
 * Shows read-only stock-analysis details for a single stock cell. gotoStockAnalyDetailActivity
 * copies a StockAnalyBean's fields into Intent extras under string keys and starts
 * StockAnalyActivity. initDatas reads them back by the same keys into editable and text fields. A
 * key renamed on one side only leaves the matching field blank.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean.StockAnalyBean
import com.erp.aiqin.aiqin.base.hjk_pda.PdaBaseActivity
import kotlinx.android.synthetic.main.activity_stock_analy.*

class StockAnalyActivity : PdaBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_stock_analy

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(1, "库存分析（仓位）")
        initDatas()
    }

    private fun initDatas() {
        // Each value is read with getStringExtra, which gives null when a key was not put. Fields
        // for missing keys therefore stay empty.
        et_from_positions.setText(intent.getStringExtra("stockCellCode"))
        et_stock_numbers.setText(intent.getStringExtra("stockQty"))
        // The field names and extra keys do not line up one-to-one. This field shows the cell type
        // name, and the next shows distQty.
        et_to_positions.setText(intent.getStringExtra("stockCellTypeName"))
        et_numbers.setText(intent.getStringExtra("distQty"))
        tv_product_code.text = intent.getStringExtra("productCode")
        tv_product_barcode.text = intent.getStringExtra("productBarCode")
        tv_product_name.text = intent.getStringExtra("productName")
        tv_product_spec.text = intent.getStringExtra("spec")
        tv_product_unit.text = intent.getStringExtra("unit")
        tv_batch_number.text = intent.getStringExtra("batchCode")
        tv_manufacturer_name.text = intent.getStringExtra("manufacturerName")
        // The production-date field shows periodKey, which travels under the key "periodValue".
        tv_production_date.text = intent.getStringExtra("periodValue")
        tv_sale_attribute.text = intent.getStringExtra("saleAttributeName")
    }

}

fun gotoStockAnalyDetailActivity(context: Context, mStockAnalyBean: StockAnalyBean) {
    val intent = Intent(context, StockAnalyActivity::class.java)
    intent.putExtra("stockCellCode", mStockAnalyBean.stockCellCode)
    intent.putExtra("stockQty", mStockAnalyBean.stockQty)
    intent.putExtra("stockCellTypeName", mStockAnalyBean.stockCellTypeName)
    intent.putExtra("distQty", mStockAnalyBean.distQty)
    intent.putExtra("productCode", mStockAnalyBean.productCode)
    intent.putExtra("productBarCode", mStockAnalyBean.productBarCode)
    intent.putExtra("productName", mStockAnalyBean.productName)
    intent.putExtra("spec", mStockAnalyBean.spec)
    intent.putExtra("unit", mStockAnalyBean.unit)
    intent.putExtra("manufacturerName", mStockAnalyBean.manufacturerName)
    intent.putExtra("batchCode", mStockAnalyBean.batchCode)
    // periodKey and saleAttributeName fall back to "" when null. The other properties are passed
    // as they are.
    intent.putExtra("periodValue", mStockAnalyBean.periodKey ?: "")
    intent.putExtra("uniqueCode", mStockAnalyBean.uniqueCode)
    intent.putExtra("saleAttributeName", mStockAnalyBean.saleAttributeName ?: "")
    context.startActivity(intent)
}
