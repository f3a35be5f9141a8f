package com.erp.aiqin.aiqin.activity.home.preorder

/**
 * Extra key; the sender and the reader must both use this constant.
 */
const val IS_BACK = "is_back"
