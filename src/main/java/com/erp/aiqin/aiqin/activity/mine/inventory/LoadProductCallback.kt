/*
 * Applies product search results to the activity. One result is handled here, several open a
 * selection dialog that reports the pick to LoadProductSelectCallback, and an empty list is
 * ignored. A single result first sets the input type and decimal places and refreshes the switch
 * view. It is then shown if isSheetSubProduct is true; otherwise a hint appears, the data is
 * cleared, and the code field is emptied and refocused.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.InventoryProductBean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createInventoryProductHint
import com.erp.aiqin.aiqin.util.createSelectInventoryProduct

internal class LoadProductCallback(
    val activity: InventoryDetailActivity
) : (List<InventoryProductBean>) -> Unit {
    override fun invoke(it: List<InventoryProductBean>) {
        val size = it.size
        if (size == 1) { //搜索结果只有 1个
            val pro = it[0]
            activity.apply {
                qtyInputType=pro.qtyInputType
                // A null or empty qtyDecimalPlace becomes "0", giving 0; "2" gives 2, and a
                // non-numeric string makes parseInt throw.
                qtyDecimalPlace= Integer.parseInt(pro?.qtyDecimalPlace.let {  if (!it.isNullOrEmpty()) pro.qtyDecimalPlace else "0" })
                upDateSwitchView()
                if (pro.isSheetSubProduct) {//可以盘点的商品
                    checkPlayVoice()
                    showData(pro)
                    checkAutoSelectViewForCheckQtyDecimalPlace()
                    // The flag is true only when no decimals are allowed, so "0" or a missing
                    // value gives true and "2" gives false.
                    setOneQtyAndAutoSave(qtyDecimalPlace == 0)
                } else {//不能盘点的商品
                    checkPlayVoice(false)
                    createInventoryProductHint(activity, pro)
                    showData(null)
                    checkAutoSelectViewForCheckQtyDecimalPlace()
                    findViewById<VelveVoEditText>(R.id.et_code).apply {
                        //注意，editText 得到焦点后会自动弹出键盘
                        editText.setText("")
                        editText.isFocusable = true
                        editText.isFocusableInTouchMode = true
                        editText.requestFocus() //必须要写：获取焦点后才能选择
                        // The text was just cleared, so this puts the cursor at position 0.
                        editText.setSelection(editText.text.toString().length)
                    }
                }
            }
        } else if (it.isNotEmpty()) {
           createSelectInventoryProduct(activity, dataList=it.toMutableList(), callback = LoadProductSelectCallback(callback=this))
        }
    }
}
