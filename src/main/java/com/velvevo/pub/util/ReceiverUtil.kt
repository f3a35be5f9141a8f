/*
 * Keeps the list of registered receivers and broadcasts messages to it synchronously on the
 * caller's thread. Each message reaches every receiver through both receive overloads, the full
 * one first.
 */
package com.velvevo.pub.util

/**
 * 已注册的消息接收者
 */
private val receiverList = ArrayList<Receiver>()

fun registerReceivers(receiver: Receiver) {
    // Registering the same receiver twice has no effect, so it never gets a message twice.
    if (!receiverList.contains(receiver)) {
        receiverList.add(receiver)
    }
}

fun removeReceivers(receiver: Receiver) {
    receiverList.remove(receiver)
}

/**
 * 把消息发给所有已注册的接收者，每个接收者的两个receive方法都会收到
 */
fun notifyReceivers(type: String, list: List<*>? = null, str: String = "", index: Int = 0, any: Any? = null) {
    LogUtil_d("notifyReceivers", "type=$type")
    // A receiver may register or remove receivers while handling the message.
    @Suppress("UNCHECKED_CAST")
    val strList = list as List<String>?
    ArrayList(receiverList).forEach {
        // The cast is unchecked, so the list's elements are not checked against String here.
        it.receive(type, strList, str, index, any)
        it.receive(type, any)
    }
}

/**
 * 以消息类型为接收者的写法：data、result、index、extraResult依次对应list、str、index、any
 */
@JvmName("notifyReceiversExt")
fun String.notifyReceivers(data: List<*>? = null, result: String = "", index: Int = 0, extraResult: Any? = null) =
    notifyReceivers(this, data, result, index, extraResult)
