// Stand-in for the Douyin (抖音) open SDK (com.bytedance.sdk.open): not served by the registries
// here. Only the members the app calls.
package com.bytedance.sdk.open.aweme.base

/** What a share request carries: images or videos. */
interface IMediaObject

class MediaContent {
    var mMediaObject: IMediaObject? = null
}

/** Local image files to share. */
class ImageObject : IMediaObject {
    var mImagePaths: ArrayList<String>? = null
}

/** Local video files to share. */
class VideoObject : IMediaObject {
    var mVideoPaths: ArrayList<String>? = null
}
