/*
 * Gets the system NotificationManager and, on API 26 and later, registers a high-importance
 * channel with vibration before returning it. The channel is created on every call. Creating it
 * again with the same ID is accepted by the framework.
 */
package com.velvevo.pub.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build

const val PUB_CHANNEL_ID_SOUND_VIBRATION = "pub_sound_vibration"//声音和震动
const val PUB_CHANNEL_ID_SOUND_VIBRATION_NAME = "声音和震动"//声音和震动

fun getNotificationManager(): NotificationManager {
    val notificationManager =
        PUBLIC_APPLICATION.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //大于等于26才能设置属性
        val channel = NotificationChannel(
            PUB_CHANNEL_ID_SOUND_VIBRATION,
            PUB_CHANNEL_ID_SOUND_VIBRATION_NAME,
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.enableVibration(true)//震动
        // The first value is the delay before vibrating starts, here 0 ms.
        channel.vibrationPattern = longArrayOf(0, 180/* 震动持续180ms */, 80, 120)//delay-振动，delay-暂停，delay-振动
        notificationManager.createNotificationChannel(channel)
    }
    return notificationManager
}
