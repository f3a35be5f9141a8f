package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosDepositListDetail

import java.util.ArrayList

/**
 * Package-level mutable list: one instance per process, shared by everything that uses it.
 */
var refundList = ArrayList<PosDepositListDetail>()
