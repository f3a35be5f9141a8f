/*
 * Handles an incoming URI without showing its own screen. It reads the "status" query parameter,
 * then chooses a screen to open from the activity count and a stored recharge type. It finishes
 * itself every time.
 */
package com.erp.aiqin.aiqin.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getActivitySize
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.activity.mine.DirectSendOrderActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeCallbackActivity1

class TransparentActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry a data URI, or the !! throws.
        val uri = intent.data!!
        val uliStatus = uri.getQueryParameter("status")
        val activitySize = getActivitySize()
        LogUtil_d(this::class.java.simpleName, "ActivitySize=${activitySize}")
        // When getActivitySize reports no open activities, the same URI is passed to
        // SplashActivity so a normal startup can handle it.
        if (activitySize == 0) {
            val splashIntent = Intent(this, SplashActivity::class.java)
            splashIntent.data = intent.data
            startActivity(splashIntent)
        } else {
            // Only status "1" does anything; any other value, or no parameter at all, just
            // finishes.
            when (uliStatus) {
                "1" -> {
                    var type = getSharedPreString("rechage_type", "");
                    LogUtil_d("TransparentActivity", "===type:$type");
                    if (type == "rechargeAliChongZhi") {
                        notifyReceivers("balance_account");
                        var intent = Intent(this, RechargeCallbackActivity1::class.java);
                        startActivity(intent)

                    } else {
                        // The three receivers are notified before DirectSendOrderActivity opens
                        // with sendType 1.
                        notifyReceivers("change_order_direct");
                        notifyReceivers("balance_account");
                        notifyReceivers("reback_order_finish");
                        var bundle = Bundle();
                        bundle.putInt("sendType", 1);
                        jumpNewPage(this, DirectSendOrderActivity::class.java, bundle);

                    }

                }

            }

        }
        // Reached on every path, so this activity never stays in the back stack.
        finish()
    }
}
