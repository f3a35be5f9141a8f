// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.douyin.api

import android.content.Intent
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.share.Share

interface DouYinOpenApi {
    /** Reads an intent from the Douyin app and hands its request or answer to [handler]. */
    fun handleIntent(intent: Intent?, handler: IApiEventHandler?): Boolean
    fun share(request: Share.Request): Boolean
    val isAppSupportShareToPublish: Boolean
    val isAppSupportMixShare: Boolean
}
