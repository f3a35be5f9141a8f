// Stand-in for the WeWork (企业微信) open SDK (com.tencent.wework.api): not served by the
// registries here. Only the members the app calls.
package com.tencent.wework.api.model

/** Anything IWWAPI.sendMessage takes. */
abstract class WWMediaMessage

/** A web link card. */
class WWMediaLink : WWMediaMessage() {
    var thumbUrl: String? = null
    var webpageUrl: String? = null
    var title: String? = null
    var description: String? = null
    var appPkg: String? = null
    var appName: String? = null
    var appId: String? = null
    var agentId: String? = null
}

/** One conversation entry of a merged-conversations message. */
class WWMediaConversation : WWMediaMessage() {
    var name: String? = null
    var date: Long = 0
    var message: WWMediaMessage? = null
    var avatarPath: String? = null
}

/** Several conversation entries sent as one message. */
class WWMediaMergedConvs : WWMediaMessage() {
    private val items = ArrayList<WWMediaConversation>()

    fun addItem(item: WWMediaConversation): Boolean = items.add(item)
}
