package com.erp.velvevo.velvevo.util

/**
 * 默认的空操作
 */
val CreatePosCartPromotionListEmptyAction = {}
