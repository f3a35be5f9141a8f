// Stand-in for the Tencent push SDK (TPNS/XG, com.tencent.android.tpush): not served by the
// registries here. Only the members the app calls.
package com.tencent.android.tpush

/** Result of an asynchronous push operation (register, bind or clear accounts). */
interface XGIOperateCallback {
    fun onSuccess(data: Any?, flag: Int)
    fun onFail(data: Any?, errCode: Int, msg: String?)
}
