/*
 * Checks the product-entry dialog's price and stock fields and, when every check passes, closes
 * the dialog and hands the entered values to the success callback. Checks run in a fixed order,
 * and the first failure shows a toast or message dialog and returns with the dialog still open.
 * priceConfigBean.fsoUsePriceNum sets how many of the four prices are required. The stock change
 * is weighed against productBean.stockQty, and the image maps come from the activity.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.PriceConfigBean
import com.velvevo.business.erp.ProductValidBean
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import java.math.BigDecimal

/**
 * 商品录入对话框确认事件：校验输入后回调
 */
class ZicaiProStrDialogConfirmClickListener (
    private val activity: SelfProductInputActivity, // 发起Activity
    private val priceConfigBean: PriceConfigBean, // 价格配置
    private val product_price1: VelveVoEditText,
    private val product_price2: VelveVoEditText,
    private val product_price3: VelveVoEditText,
    private val product_price4: VelveVoEditText,
    private val add_qty: VelveVoEditText,
    private val add_price: VelveVoEditText,
    private val productBean: ProductValidBean, // 商品信息
    private val dialog: AlertDialog,
    private val success: (String, String, String, String, String, String, Any, Any) -> Unit
):View.OnClickListener {
    override fun onClick(p0: View?) {
        // 价格合法性判断
        if(priceConfigBean.fsoUsePriceNum > 0){
            // Price N is required only when fsoUsePriceNum is above N-1. For example, with a value
            // of 2, prices 1 and 2 are checked and prices 3 and 4 are skipped. An empty field, or
            // one that parses to exactly 0, fails.
            if(product_price1.editText.text.toString().isEmpty() ||
                product_price1.editText.text.toString().toFloat() == 0F){
                showToast("${priceConfigBean.priceNum1}必须大于0！")
                return
            }
        }

        if(priceConfigBean.fsoUsePriceNum > 1){
            if(product_price2.editText.text.toString().isEmpty() ||
                product_price2.editText.text.toString().toFloat() == 0F){
                showToast("${priceConfigBean.priceNum2}必须大于0！")
                return
            }
        }

        if(priceConfigBean.fsoUsePriceNum > 2){
            if(product_price3.editText.text.toString().isEmpty() ||
                product_price3.editText.text.toString().toFloat() == 0F){
                showToast("${priceConfigBean.priceNum3}必须大于0！")
                return
            }
        }

        if(priceConfigBean.fsoUsePriceNum > 3){
            if(product_price4.editText.text.toString().isEmpty() ||
                product_price4.editText.text.toString().toFloat() == 0F){
                showToast("${priceConfigBean.priceNum4}必须大于0！")
                return
            }
        }

        var addQty: String = add_qty.editText.text.toString()
        var addPrice: String = add_price.editText.text.toString()
        // A lone minus sign is rejected here, before BigDecimal parses the quantity below.
        if(addQty.isNotEmpty() && addQty == "-"){
            showToast("库存增加数量不能为-")
            return
        }

        var addQtyBg: BigDecimal = if(addQty.isNotEmpty()) BigDecimal(addQty) else BigDecimal("0")
        var storeBg: BigDecimal = if(productBean.stockQty.isNullOrEmpty()) BigDecimal("0") else BigDecimal(productBean.stockQty)
        // 添加了库存：库存增加数量为0
        if(addQty.isNotEmpty() && addQtyBg.compareTo(BigDecimal.ZERO) == 0){
            showToast("库存增加数量不能为0!")
            return
        }else if(addQty.isEmpty()){
            // With no quantity, a price of 0 or more asks for the quantity; otherwise the price is
            // cleared so nothing is passed on.
            if(addPrice.isNotEmpty() && addPrice.toFloat() >= 0){
                showToast("请填写库存增加数量")
                return
            }
            addPrice = ""
        }


        // 增加了库存数量时必须填写单价
        if(addPrice.isEmpty() && addQty.isNotEmpty() && addQtyBg.compareTo(BigDecimal.ZERO) == 1){
            showToast("请填写库存单价")
            return
        }
        Log.d("addQtyBg","====total:"+ addQtyBg.add(storeBg).toString())
        // 增加后的数量不能小于零
        if(addQtyBg.add(storeBg).compareTo(BigDecimal.ZERO) == -1){
            createMsgDialog(activity, "温馨提示", "需要减少的库存数量必须小于或等于“当前库存数量”！", false)
            return
        }

        // 检查图片
        if(activity.imgUrlArrayMap3.size == 0){
            showToast("请上传商品主图!")
            return
        }

        // 商品主图
        var imgs = activity.imgUrlArrayMap3
        // If the product already has main pictures, an empty map is passed instead of the
        // activity's uploaded ones; detail pictures follow the same rule below.
        if(productBean.productMainPic != null && productBean.productMainPic.size > 0){
            imgs = LinkedHashMap()
        }

        // 商品详情图
        var dtimgs = activity.imgUrlArrayMap4
        val detailPic = productBean.productDetailPic
        if(!detailPic.isNullOrEmpty()){
            dtimgs = LinkedHashMap()
        }

        // 收起键盘
        product_price1.editText.hideKeyboard()
        product_price2.editText.hideKeyboard()
        product_price3.editText.hideKeyboard()
        product_price4.editText.hideKeyboard()
        add_qty.editText.hideKeyboard()
        add_price.editText.hideKeyboard()

        // The dialog closes before success runs. The callback receives the four price strings,
        // then the quantity and price strings, then the main and detail image maps.
        dialog.dismiss()
        success.invoke(product_price1.editText.text.toString(), product_price2.editText.text.toString(),
            product_price3.editText.text.toString(), product_price4.editText.text.toString(),
            addQty, addPrice, imgs, dtimgs)
    }
}
