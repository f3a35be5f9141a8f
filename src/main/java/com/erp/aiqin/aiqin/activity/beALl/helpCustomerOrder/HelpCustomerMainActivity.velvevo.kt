package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.LogUtil_d

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList

const val NOTIFY_SUB_BOTTOM_VIEW_REFRESH = "finish_all_bottom_view_refresh" //关闭界面
const val NOTIFY_SUB_FINISH_ADD_REFRESH = "finish_all_activity_add_refresh" //关闭添加产品界面
const val NOTIFY_SUB_ADD_PRODUCT_REFRESH = "sub_add_product_refresh" //添加产品 刷新代下单列表中的数据
const val NOTIFY_SEND_ORDER_REFRESH = "send_order_add_refresh"

const val BUNDLE_PFA_BE_ID = "id"
const val BUNDLE_PFA_BE_NAME = "name"
//==============================================================================================================================
var productAddList = ArrayList<ProductBean>()//买赠订单中 暂存添加产品提交后的数据
var giftAddList = ArrayList<ProductBean>()//买赠订单 存添加赠品提交后的数据
var returnAddList = ArrayList<ProductBean>()//退货订单中 暂存添加退货提交后的数据

private var format = DecimalFormat("0.00")
private val format0 = DecimalFormat("0")

//产品赠品---给赠品更新添加商品后的赠品赋值
fun giftAddRefresh(t: ProductBean) {
    if (t.productType?.equals("2") == true) {
        var returnNumBig = BigDecimal("0")//当前赠品已添加数量，加和值
        //查询已添加数据中的 当前赠品
        for (itemBean in giftAddList) {
            //判断当前选取赠品是否已在添加列表中
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                //获取已添加数据中的 当前赠品的 添加数量
                val num = itemBean.orderQty
                // Matching type "2" entries are summed, so duplicates add up; an empty or null qty
                // counts as zero, and a non-numeric one makes BigDecimal throw.
                returnNumBig = returnNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.orderQty))
            }
        }
        // The "0" pattern drops decimals with half-even rounding: 1.5 plus 2 gives 3.5, which
        // formats as "4", while 2.5 formats as "2".
        val returnQty = format0.format(returnNumBig)
        t.orderQty = returnQty
    } else {
        // Other types copy fields rather than summing, so the last matching entry wins; with no
        // match, t keeps its values.
        for (itemBean in giftAddList) {
            //判断当前选取赠品是否已在添加列表中
            if (itemBean.productId == t.productId) {
                t.fragQty = itemBean.fragQty
                t.orderQty = if (itemBean.orderQty.isNullOrEmpty()) "" else itemBean.orderQty
            }
        }
    }
}

//添加产品
fun productAddRefresh(t: ProductBean) {
    //商品
    LogUtil_d("productAddRefresh", "=========productType:" + t.productType)
    if (t.productType?.equals("2") == true) {
        var addNumBig = BigDecimal("0")
        for (itemBean in productAddList) {
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                val num = itemBean.orderQty
                // Same summing and whole-number rounding as giftAddRefresh, over productAddList.
                addNumBig = addNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.orderQty))
            }
        }
        val addNum = format0.format(addNumBig)
        t.orderQty = addNum
    } else {
        for (itemBean in productAddList) {
            if (itemBean.productId == t.productId) {
                t.fragQty = itemBean.fragQty
                t.price = itemBean.price
                t.orderQty = if (itemBean.orderQty.isNullOrEmpty()) "" else itemBean.orderQty
                // An empty priceRate falls back to "100".
                t.priceRate = if (itemBean.priceRate.isNullOrEmpty()) "100" else itemBean.priceRate
            }
        }
    }
}

fun returnProductAddRefresh(t: ProductBean) {
    //商品
    LogUtil_d("productAddRefresh", "=========productType:" + t.productType)
    if (t.productType?.equals("2") == true) {
        var addNumBig = BigDecimal("0")
        for (itemBean in returnAddList) {
            if (itemBean.productType?.equals("2") == true && itemBean.productId == t.productId) {
                val num = itemBean.returnQty
                // Sums returnQty rather than orderQty; an empty value counts as zero and the total
                // is rounded to a whole number.
                addNumBig = addNumBig.add(BigDecimal(if (num.isNullOrEmpty()) "0.00" else itemBean.returnQty))
            }
        }
        val addNum = format0.format(addNumBig)
        t.returnQty = addNum
    } else {
        for (itemBean in returnAddList) {
            if (itemBean.productId == t.productId) {
                t.returnQty = itemBean.returnQty
                t.returnType = itemBean.returnType
                // An empty returnPrice becomes "0.00", while returnQty is copied as is, even when
                // empty.
                t.returnPrice = if (itemBean.returnPrice.isNullOrEmpty()) "0.00" else itemBean.returnPrice
                t.description = if (itemBean.description.isNullOrEmpty()) "" else itemBean.description
            }
        }
    }
}
