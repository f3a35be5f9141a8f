package com.erp.aiqin.aiqin.activity.mine.recharge

/**
 * 缓存当前 是普通型 还是调理型
 */
const val SP_RECHARGE_TYPE = "rechage_type"
