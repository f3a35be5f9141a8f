// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls.
package com.tencent.android.tpush

import android.content.Context

/**
 * No push service is reached: registration and account calls answer success to their callback at
 * once, so the app's own code after them runs. Nothing is ever pushed to the device.
 */
object XGPushManager {

    /** The token handed to a successful registration; it names no real device. */
    private const val STAND_IN_TOKEN = "stand-in-token"

    class AccountInfo(val accountType: Int, val account: String)

    enum class AccountType(val value: Int) {
        UNKNOWN(0)
    }

    @JvmStatic
    fun registerPush(context: Context, callback: XGIOperateCallback?) {
        callback?.onSuccess(STAND_IN_TOKEN, 0)
    }

    @JvmStatic
    fun upsertAccounts(context: Context, accounts: List<AccountInfo>, callback: XGIOperateCallback?) {
        callback?.onSuccess(STAND_IN_TOKEN, 0)
    }

    @JvmStatic
    fun clearAccounts(context: Context, callback: XGIOperateCallback?) {
        callback?.onSuccess(STAND_IN_TOKEN, 0)
    }
}
