// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls.
package com.tencent.android.tpush

import android.content.Context

/** Vendor-channel and debug settings; with no push service behind them they are accepted and ignored. */
object XGPushConfig {
    @JvmStatic fun setHuaweiDebug(debug: Boolean) {}
    @JvmStatic fun setMiPushAppId(context: Context, appId: String) {}
    @JvmStatic fun setMiPushAppKey(context: Context, appKey: String) {}
    @JvmStatic fun setOppoPushAppId(context: Context, appId: String) {}
    @JvmStatic fun setOppoPushAppKey(context: Context, appKey: String) {}
    @JvmStatic fun setMzPushAppId(context: Context, appId: String) {}
    @JvmStatic fun setMzPushAppKey(context: Context, appKey: String) {}
    @JvmStatic fun enableDebug(context: Context, debug: Boolean) {}
    @JvmStatic fun enableOtherPush(context: Context, enable: Boolean) {}
}
