package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * The cart row binder the PosProduct* focus, watcher and click listeners report to; they reach the
 * cart screen through activity.
 */
class PosCartProductConverter(val activity: PosCartActivity)
