package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosReturnSettleInfo

/**
 * Top-level property, so one list is shared by the whole process.
 */
var returnSettleList = ArrayList<PosReturnSettleInfo>()
