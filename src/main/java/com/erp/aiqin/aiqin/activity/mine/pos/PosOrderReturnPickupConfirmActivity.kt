package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosReturnPickUpSettleInfo

/**
 * Top-level mutable list shared across the process, kept until the process ends.
 */
var returnPickSettleList = arrayListOf<PosReturnPickUpSettleInfo>()
