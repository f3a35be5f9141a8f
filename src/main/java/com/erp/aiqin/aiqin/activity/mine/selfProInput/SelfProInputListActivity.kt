package com.erp.aiqin.aiqin.activity.mine.selfProInput

//刷新自采list的通知，NOTIFY_REFRESH_ZICAI_LIST
const val NOTIFY_REFRESH_ZICAI_LIST = "refreshSelfProInputListActivity"
