/*
 * Handles a push link. It reads the target from the launch URI's query parameters and packs them
 * under the BUNDLE_PUSH_* keys. It then either starts SplashActivity with them or routes through
 * jumpPushMsgDetail, and finishes itself in every case.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getActivitySize
import com.erp.aiqin.aiqin.activity.SplashActivity
import com.erp.aiqin.aiqin.activity.mainActivityIsActive

class PushActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = getIntent()
        // A missing message id or type goes on as "", both in the bundle and to jumpPushMsgDetail; the
        // other missing query parameters stay null in the bundle.
        val uri = intent.data!!
        val pushMessageId = uri.getQueryParameter("pushMessageId")
        val messageType = uri.getQueryParameter("messageType")
        val jumpToPage = uri.getQueryParameter("jumpToPage")
        val jumpToId = uri.getQueryParameter("jumpToId")
        val supplierId = uri.getQueryParameter("supplierId")

        val activitySize = getActivitySize()
        LogUtil_d("${this::class.java.simpleName}", "ActivitySize=" + activitySize)

        val bundle = Bundle()
        bundle.putString(BUNDLE_PUSH_MESSAGE_ID, pushMessageId ?: "")
        bundle.putString(BUNDLE_PUSH_MESSAGE_TYPE, messageType ?: "")
        bundle.putString(BUNDLE_PUSH_MESSAGE_PAGE, jumpToPage)
        bundle.putString(BUNDLE_PUSH_MESSAGE_PAGE_ID, jumpToId)
        bundle.putString(BUNDLE_PUSH_MESSAGE_SUPPLIER_ID, supplierId)

        // When getActivitySize() reports zero, the bundle goes to SplashActivity instead of being
        // routed here.
        if (activitySize == 0) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            // If MainActivity is not active, nothing is opened and the push ends when finish runs.
            if (mainActivityIsActive) {
                // This overwrites the shared ENTER_APP_TYPE with the message id, or with "" if the
                // link had no id.
                ENTER_APP_TYPE = pushMessageId ?: ""
                jumpPushMsgDetail(
                    this,
                    pushMessageId ?: "",
                    messageType ?: "",
                    jumpToPage ?: "",
                    jumpToId ?: "",
                    supplierId ?: "",
                    bundle
                )
            }
        }
        // finish runs on every path, so this activity never stays on the back stack.
        finish()
    }
}
