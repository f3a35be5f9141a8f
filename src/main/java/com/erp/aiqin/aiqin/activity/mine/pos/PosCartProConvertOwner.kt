package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * The cart row binder the Deposit* click listeners report to; they reach the cart screen through
 * activity.
 */
class PosCartProConvertOwner(val activity: PosCartActivity)
