package com.velvevo.business.erp

import java.math.BigDecimal
import java.text.DecimalFormat

const val NOTIFY_ADD_CART_NUM = "add_cart_num"

const val NOTIFY_ADD_PRO_PERIOD = "add_pro_period"
const val NOTIFY_ADD_PRO_SPECIAL = "add_pro_special"
const val NOTIFY_ADD_PRO_DELIVERY = "add_pro_delivery"
const val NOTIFY_ADD_PRO_DIRECT_SEND_CART = "add_pro_direct_send"

const val NOTIFY_DELETE_PRO_SPECIAL = "delet_pro_special"
const val NOTIFY_DELETE_PRO_DELIVERY = "delete_pro_delivery"
const val NOTIFY_DELETE_PRO_DIRECT_SEND_CART = "delete_pro_direct_send"

const val NOTIFY_ADD_PRE_CART_NUM = "add_pre_cart_num"
const val NOTIFY_BALANCE_ACCOUNT = "balance_account"

const val REFRESH_CART_LIST_NUM = "refresh_cart_list_num"

//保留两位小数
private var format = DecimalFormat("0.00")
/**
 * Reassigned by initDecimal on every add or sub call, so these hold the last precision used.
 */
private var defaultCount = BigDecimal("0.00")
private var zero = BigDecimal("0.00")

//保留一位小数
private val format1 = DecimalFormat("0.0")
private val defaultCount1 = BigDecimal("1.0")
private val zero1 = BigDecimal("0.0")

//保留两位小数
private val format2 = DecimalFormat("0.00")
private val defaultCount2 = BigDecimal("1.00")
private val zero2 = BigDecimal("0.00")

//保留三位
private val format3 = DecimalFormat("0.000")
private val defaultCount3 = BigDecimal("1.000")
private val zero3 = BigDecimal("0.000")

fun checkDecimalQtyAdd(qtyDecimalPlace: String?, orderQty: String): String {
    // Zero places means whole numbers: "3" becomes "4". A null place goes to the three-decimal
    // path.
    return if("0" == qtyDecimalPlace){
        "${orderQty.toInt() + 1}"
    } else {
        qtyDecimalAdd(qtyDecimalPlace, orderQty)
    }
}

fun checkDecimalQtySub(qtyDecimalPlace: String?, orderQty: String): String {
    return if (qtyDecimalPlace != null && "0" == qtyDecimalPlace) "${orderQty.toInt() - 1}" else qtyDecimalSub(qtyDecimalPlace, orderQty)
}


internal fun qtyDecimalAdd(qtyDecimalPlace: String?, orderQty: String): String {
    initDecimal(qtyDecimalPlace)
    // An empty quantity counts as 0, e.g. place "2" and "" gives "1.00".
    val num = BigDecimal(if (orderQty.isEmpty()) "0" else orderQty).add(defaultCount)
    return format.format(num)
}

internal fun qtyDecimalSub(qtyDecimalPlace: String?, orderQty: String): String {
    initDecimal(qtyDecimalPlace)
    val value = BigDecimal(orderQty.toString()).subtract(defaultCount)

    // The result is floored at zero: place "1" and "0.5" gives "0.0".
    return format.format(if (value.compareTo(zero) == -1) zero else value)
}

/**
 * Any place other than "1" or "2", including null, selects three decimals with a step of 1.000.
 */
private fun initDecimal(qtyDecimalPlace: String?) {
    if (qtyDecimalPlace.equals("1")) {
        format = format1
        defaultCount = defaultCount1
        zero = zero1
    } else if (qtyDecimalPlace.equals("2")) {
        format = format2
        defaultCount = defaultCount2
        zero = zero2
    } else {
        format = format3
        defaultCount = defaultCount3
        zero = zero3
    }
}
