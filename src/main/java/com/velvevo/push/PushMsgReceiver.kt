package com.velvevo.push

import android.content.Context

import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.notifyReceivers
import com.tencent.android.tpush.XGPushBaseReceiver
import com.tencent.android.tpush.XGPushClickedResult
import com.tencent.android.tpush.XGPushRegisterResult
import com.tencent.android.tpush.XGPushShowedResult
import com.tencent.android.tpush.XGPushTextMessage

/**
 * Push SDK callbacks. Most of them only log. A shown notification is the only event passed on to
 * the app's receivers.
 */
class PushMsgReceiver : XGPushBaseReceiver() {

    /**
     * errorCode is not logged here, only the result object.
     */
    override fun onRegisterResult(context: Context?, errorCode: Int, result: XGPushRegisterResult?) {
        LogUtil_d(this.javaClass.simpleName, "注册结果=$result")
    }

    override fun onQueryTagsResult(context: Context?, errorCode: Int, tag: String?, otherTag: String?) {
        LogUtil_d(this.javaClass.simpleName, "onSetAccountResult[errorCode=$errorCode tag=$tag tag=$otherTag]")
    }

    override fun onSetAttributeResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "onSetAttributeResult")
    }

    override fun onSetAccountResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "onSetAccountResult[errorCode=$errorCode tag=$tag]")
    }

    override fun onDeleteAccountResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "onDeleteAccountResult[errorCode=$errorCode tag=$tag]")
    }

    override fun onSetTagResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "设置标签[errorCode=$errorCode tag=$tag]")
    }

    override fun onDeleteTagResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "删除标签[errorCode=$errorCode tag=$tag]")
    }

    override fun onDeleteAttributeResult(context: Context?, errorCode: Int, tag: String?) {
        LogUtil_d(this.javaClass.simpleName, "onDeleteAttributeResult[errorCode=$errorCode tag=$tag]")
    }

    override fun onUnregisterResult(context: Context?, errorCode: Int) {
        LogUtil_d(this.javaClass.simpleName, "反注册结果=$errorCode")
    }

    /**
     * 接受透传消息，无界面
     */
    override fun onTextMessage(context: Context?, message: XGPushTextMessage?) {
        // Pass-through message content is neither read nor forwarded; receiving one only logs.
        LogUtil_d(this.javaClass.simpleName, "收到消息")
    }

    /**
     * 接受通知消息，有界面的
     */
    override fun onNotificationShowedResult(context: Context?, result: XGPushShowedResult?) {
        LogUtil_d(this.javaClass.simpleName, "通知被展示[${result?.toString()}]")
        // The unread-count refresh goes first, then "msg_notification" carrying result, which may
        // be null and is passed as is.
        notifyReceivers(NOTIFY_PUSH_REFRESH_UNREAD_SIZE)//更新待办消息条数
        notifyReceivers("msg_notification", any = result)//更新消息内容
    }

    /**
     * 接受通知消息，有界面的,并且点击了通知后回调
     */
    override fun onNotificationClickedResult(context: Context?, result: XGPushClickedResult?) {
        // Clicks are only logged; no navigation or receiver notification happens here.
        LogUtil_d(this.javaClass.simpleName, "通知被点击[${result?.toString()}]")
    }

}
