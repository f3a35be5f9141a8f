/*
 * Posts a brand application and calls success only when the network callback reports a result.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER
import org.json.JSONObject

/**
 * 申请品牌分销：url 后接品牌id，申请成功后回调 success
 */
fun applyBrand(url: String, brandId: String, success: () -> Unit) {
    // The brand id is plainly appended, so url must end where the id belongs, e.g. "apply/" + "12"
    // gives "apply/12".
    PUBLIC_NETWORK_MANAGER.post(null, url + brandId, null, object : NetworkCallbackImpl() {
        override fun successAny(result: JSONObject) {
            super.successAny(result)
            success()
        }
    })
}
