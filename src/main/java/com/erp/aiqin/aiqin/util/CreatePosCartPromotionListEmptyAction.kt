package com.erp.aiqin.aiqin.util

/**
 * 默认的空操作
 */
val CreatePosCartPromotionListEmptyAction = {}
