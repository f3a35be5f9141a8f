// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.aweme.common.model

/** An answer from the Douyin app; [type] tells which request it answers. */
abstract class BaseResp {
    var errorCode: Int = 0
    var errorMsg: String? = null
    abstract val type: Int
}
