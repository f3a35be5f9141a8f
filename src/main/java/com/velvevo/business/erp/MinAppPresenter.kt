package com.velvevo.business.erp

/**
 * Broadcast keys for the up/down callback; receivers must register with these exact strings.
 */
const val NOTIFY_MIN_APP_DOWN = "NOTIFY_MIN_APP_DOWN"

const val NOTIFY_MIN_APP_UP = "NOTIFY_MIN_APP_UP"
