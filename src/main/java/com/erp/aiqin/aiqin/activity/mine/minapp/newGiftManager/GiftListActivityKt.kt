/*
 * Shared notification keys as compile-time constants; JvmName gives Java callers the class name
 * GiftListActivityKt.
 */
@file:JvmName("GiftListActivityKt")

package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

const val NOTIFY_REFRESH_GIFT_LIST = "NOTIFY_REFRESH_GIFT_LIST"

/**
 * 编辑后刷新礼包列表
 */
const val NOTIFY_REFRESH_GIFT_LIST_EDIT = "NOTIFY_REFRESH_GIFT_LIST_EDIT"
