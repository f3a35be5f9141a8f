package com.erp.velvevo.velvevo.activity.mine.pos

/**
 * Unbound reference to payDialog; pass an activity instance to read it.
 */
internal val payDialogProperty = PosAccountActivity::payDialog
