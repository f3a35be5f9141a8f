// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.aweme.share

import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp

class Share {

    /** Share media to Douyin, with hashtags, optionally to the user's own page. */
    class Request : BaseReq() {
        var mHashTagList: ArrayList<String>? = null
        var mMediaContent: MediaContent? = null
        var shareToPublish: Boolean = false
    }

    /** The answer to a share; the app reads it as response type 4. */
    class Response : BaseResp() {
        var subErrorCode: String? = null
        override val type: Int get() = 4
    }
}
