@file:JvmName("PushMsgReceiverKt")

package com.velvevo.push

//更新待办消息数量
const val NOTIFY_PUSH_REFRESH_UNREAD_SIZE = "push_refresh_unread_size"

//更新全部未读消息数量
const val NOTIFY_PUSH_REFRESH_ALL_UNREAD_SIZE = "push_refresh_all_unread_size"
