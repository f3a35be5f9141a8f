// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls.
package com.tencent.android.tpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Base of the app's push receiver. No push service sends it anything here, so onReceive ignores
 * what it gets; the callbacks are the ones the app's receiver implements.
 */
abstract class XGPushBaseReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {}

    abstract fun onRegisterResult(context: Context?, errorCode: Int, result: XGPushRegisterResult?)
    abstract fun onUnregisterResult(context: Context?, errorCode: Int)
    abstract fun onSetTagResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onDeleteTagResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onQueryTagsResult(context: Context?, errorCode: Int, tag: String?, otherTag: String?)
    abstract fun onSetAccountResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onDeleteAccountResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onSetAttributeResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onDeleteAttributeResult(context: Context?, errorCode: Int, tag: String?)
    abstract fun onTextMessage(context: Context?, message: XGPushTextMessage?)
    abstract fun onNotificationShowedResult(context: Context?, result: XGPushShowedResult?)
    abstract fun onNotificationClickedResult(context: Context?, result: XGPushClickedResult?)
}
