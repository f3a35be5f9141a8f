/*
 * Holds an order amount, kept as a string.
 */
package com.velvevo.business.erp

data class OrderAmountBean (var orderAmount:String)
