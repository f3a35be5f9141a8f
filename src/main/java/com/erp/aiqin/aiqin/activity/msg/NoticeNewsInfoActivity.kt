package com.erp.aiqin.aiqin.activity.msg

/**
 * Receiver type handled by NoticeNewsFragment, which relays it as NOTIFY_REFRESH_MSG_MAIN.
 */
const val NOTIFY_REFRESH_NOTICE_NEWS ="NOTIFY_REFRESH_NOTICE_NEWS"
