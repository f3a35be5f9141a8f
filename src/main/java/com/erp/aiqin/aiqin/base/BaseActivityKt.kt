/*
 * Declares shared constants: a notification key string, a mutable screenshot flag and integer
 * toolbar type codes. JvmName makes Java callers reach them through the BaseActivityKt class.
 */
@file:JvmName("BaseActivityKt")

package com.erp.aiqin.aiqin.base

const val NOTIFY_MSG_NOTIFICATION = "msg_notification"

/**
 * This is a top-level var rather than a const, so every caller in the process reads and writes the
 * same value.
 */
var isOpenScreenShot = false
/**
 * The toolbar codes are distinct and run consecutively from 0 to 22, so a new type would take 23.
 */
const val TOOLBAR_BACK_TITLE = 0
const val TOOLBAR_BACK_TITLE_TEXT = 1
const val TOOLBAR_BACK_TITLE_SEARCH = 2
const val TOOLBAR_BACK_SEARCH_CART = 3
const val TOOLBAR_BACK_TITLE_CART = 4
const val TOOLBAR_BACK_SEARCH_CART_TYPE = 5
const val TOOLBAR_BACK_RADIO_GROUP = 6
const val TOOLBAR_BACK_RADIO_GROUP1 = 7
const val TOOLBAR_BACK_SEARCH = 8
const val TOOLBAR_BACK_SEARCH_SCAN = 9
const val TOOLBAR_BACK_SEARCH_SCAN_FILGER = 10
const val TOOLBAR_BACK_SEARCH_TEXT = 11
const val TOOLBAR_BACK_RADIO_CART_TYPE = 12
const val TOOLBAR_WHITE_BACK_SEARCH_TEXT = 13
const val TOOLBAR_WHITE_BACK_SEARCH_CART_TYPE = 14
const val TOOLBAR_BACK_SEARCH_CART_TYPE1 = 15
const val TOOLBAR_BACK_SEARCH_TYPE1 = 16
const val TOOLBAR_BACK_SEARCH_SCAN_CART_TYPE = 17
const val TOOLBAR_BACK_TITLE_FILTER = 18
const val TOOLBAR_BACK_TITLE_FILTER1 = 19
const val TOOLBAR_BACK_SEARCH1 = 20
const val TOOLBAR_BACK_SEARCH1_CART = 21
const val TOOLBAR_BACK_POS_MEMBER = 22
