/*
 * Holds one settlement type's name, card number and amounts, all stored as Strings.
 */
package com.velvevo.business.erp

data class PosReturnSettleTypeBean(

        var finalAmount: String,
        var settleAmount: String,
        var changeAmount: String,
        var cardNo: String,
        var settleName: String
)
