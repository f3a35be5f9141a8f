// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.aweme.common.handler

import android.content.Intent
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

/** Receives what DouYinOpenApi.handleIntent finds in an intent from the Douyin app. */
interface IApiEventHandler {
    fun onReq(req: BaseReq?)
    fun onResp(resp: BaseResp?)
    fun onErrorIntent(intent: Intent?)
}
