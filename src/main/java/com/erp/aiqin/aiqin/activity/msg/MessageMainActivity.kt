package com.erp.aiqin.aiqin.activity.msg

const val TOOLBAR_TITLE_MESSAGE = "MessageMainActivity"

/**
 * The value equals the constant's own name, so string comparisons match it directly.
 */
const val NOTIFY_REFRESH_MSG_MAIN = "NOTIFY_REFRESH_MSG_MAIN"
