package com.erp.velvevo.velvevo.activity.mine.pos

/**
 * Unbound reference to ksDialog; pass an activity instance to read it.
 */
internal val ksDialogProperty = PosAccountActivity::ksDialog
