/*
 * Holds a title, description, image URL and two mutable URLs, all defaulting to empty.
 */
package com.erp.aiqin.aiqin.util

data class QwDataBean(
    val title: String = "",
    val description: String = "",
    val headImgUrl: String = "",
    var shareUrl: String = "",
    var h5Url: String = ""
)
