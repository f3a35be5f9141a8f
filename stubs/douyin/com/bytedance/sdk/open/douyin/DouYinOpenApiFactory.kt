// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.douyin

import android.app.Activity
import android.content.Intent
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi

object DouYinOpenApiFactory {
    @JvmStatic
    fun create(activity: Activity): DouYinOpenApi = StandInDouYinOpenApi
}

/**
 * No Douyin app is reachable here: a share is not sent (false), no share option is supported, and
 * an incoming intent carries nothing this can read, so it goes to onErrorIntent.
 */
private object StandInDouYinOpenApi : DouYinOpenApi {
    override fun handleIntent(intent: Intent?, handler: IApiEventHandler?): Boolean {
        handler?.onErrorIntent(intent)
        return false
    }

    override fun share(request: Share.Request): Boolean = false

    override val isAppSupportShareToPublish: Boolean get() = false
    override val isAppSupportMixShare: Boolean get() = false
}
