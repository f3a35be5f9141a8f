// Stand-in for the WeWork (企业微信) open SDK (com.tencent.wework.api): not served by the
// registries here. Only the members the app calls.
package com.tencent.wework.api

import android.content.Context

object WWAPIFactory {
    /** The API object for [context]'s app; here one that reaches no WeWork client. */
    @JvmStatic
    fun createWWAPI(context: Context): IWWAPI? = StandInWWAPI
}

/** What the app does with WeWork: register its scheme, send a message. */
interface IWWAPI {
    fun registerApp(schema: String): Boolean
    fun sendMessage(message: com.tencent.wework.api.model.WWMediaMessage): Boolean
}

/** No WeWork client is installed here: nothing registers and nothing is sent. */
private object StandInWWAPI : IWWAPI {
    override fun registerApp(schema: String): Boolean = false
    override fun sendMessage(message: com.tencent.wework.api.model.WWMediaMessage): Boolean = false
}
