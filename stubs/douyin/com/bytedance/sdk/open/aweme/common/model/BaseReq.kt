// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.aweme.common.model

/** A request sent to, or received from, the Douyin app. */
abstract class BaseReq
