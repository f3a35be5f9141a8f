@file:JvmName("JdTraceDetailActivityKt")

package com.erp.aiqin.aiqin.activity.mine.jdtrace

// 刷新列表
const val NOTIFY_REFRESH_JD_LIST = "NOTIFY_REFRESH_JD_LIST"
