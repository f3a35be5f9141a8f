// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls.
package com.tencent.android.tpush

/**
 * A notification that was shown: its title, its text and its custom content (`activity`, which
 * the app reads as "key=value&key=value").
 */
class XGPushShowedResult(
    val title: String = "",
    val content: String = "",
    val activity: String = ""
) {
    override fun toString(): String = "XGPushShowedResult[title=$title, content=$content, activity=$activity]"
}
