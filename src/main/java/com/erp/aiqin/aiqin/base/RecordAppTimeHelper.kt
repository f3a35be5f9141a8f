/*
 * Works out how the app was entered and passes a type code to uploadAppTime. Entering passes 1
 * with an entry id; leaving passes 2 with the default id -1.
 */
package com.erp.aiqin.aiqin.base

import android.content.Intent

/**
 * Desc: 用户打开、离开APP时需要调用enterApp、leaveApp方法
 **/
object RecordAppTimeHelper {

    private fun uploadAppTime(type: Int, intoTypeId: String = "-1") {
        return
    }

    /**
     * 进入程序
     */
    fun enterApp(intent: Intent? = null, enterAppType: String = "-1") {
        // An explicit enterAppType wins. Otherwise scheme xhm gives 1, a push_message_id extra
        // gives that id, and anything else, including a null intent, gives 2.
        val enterTypeId = when {
            enterAppType != "-1" -> enterAppType
            intent != null -> {
                when {
                    intent.scheme == "xhm" -> "1"
                    intent.getStringExtra("push_message_id") != null ->
                        intent.getStringExtra("push_message_id")!!    //推送消息id
                    else -> "2" //apk启动
                }
            }
            else -> "2"  //apk启动
        }
        uploadAppTime(1, enterTypeId)
    }

    /**
     * 离开程序
     */
    fun leaveApp() {
        uploadAppTime(2)
    }
}
