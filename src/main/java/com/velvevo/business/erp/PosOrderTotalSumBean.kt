/*
 * Holds summed POS order totals, with money amounts kept as strings defaulting to "0.00", two
 * counts as Int starting at 0, and quantities as strings.
 */
package com.velvevo.business.erp

/**
 * Every property has a default, so an instance can be built with no arguments;
 * sumTotalRefundDetailNum alone starts as an empty string rather than "0".
 */
data class PosOrderTotalSumBean(

        var  totalClearAmountSum :String="0.00",//总清场金额
        var totalCountSum :Int=0,//总家数
        var sumTotalDetailNum :Int=0,//sku合计
        var totalOrderDetailNumSum :String="0",//销售数量合计
        var totalRoundAmountSum :String="0.00",//总抹零金额
        var totalTaxAmountSum :String="0.00",//总税额
        var totalReturnAmountSum :String="0.00",//总退货金额
        var totalReturnDetailNumSum :String="0",//退货数量
        var sumRoundAmount :String="0.00",//合计抹零金额
        var sumTotalPickUpAmount :String="0.00",//总提货金额
        var sumTotalAmount :String="0.00",//合计金额
        var sumTotalRufundAmount :String="0.00",//合计退款金额
        var sumTotalRefundDetailNum:String ="",//总退货数量
        var sumClearAmount :String="0.00"//合计清场金额

)
