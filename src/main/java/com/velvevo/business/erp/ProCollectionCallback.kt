/*
 * Handles the reply to a collect or uncollect request on one product. The reply is parsed as a
 * ProductBean, and its collectionId decides which broadcast and toast follow.
 */
package com.velvevo.business.erp

import android.app.Activity
import com.velvevo.http.NetworkCallbackImpl
import com.velvevo.pub.util.generateEntity
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showCollectionToast
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import org.json.JSONObject

class ProCollectionCallback(private val presenter: ProductPresenter,
                            private val productId: String,
                            private val position: Int, showDialog: Boolean, activity: Activity) : NetworkCallbackImpl(showDialog, activity) {
    override fun successAny(result: JSONObject) {
        super.successAny(result)
        val type: Type = object : TypeToken<ProductBean>() {}.type
        val entity = result.toString().generateEntity<ProductBean>(type)
        // A collectionId of exactly "0" counts as not collected, so receivers get
        // "cancel_pro_success". Any other value takes the collected branch with the same
        // productId, position and entity.
        if (entity.collectionId == "0") {
            notifyReceivers("cancel_pro_success", listOf(productId), entity.collectionId, position, entity)
            showCollectionToast(false)
        } else {
            notifyReceivers("collection_pro_success", listOf(productId), entity.collectionId, position, entity)
            showCollectionToast(true)
        }
    }

}
