/*
 * Opens the user agreement page in the app's web view screen, using the given context, on each
 * click.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View

import com.erp.aiqin.aiqin.activity.mine.gotoWebviewActivity

class SecretUserAgreementListener(private val context: Context) : View.OnClickListener {
    override fun onClick(p0: View?) {
        gotoWebviewActivity(context, "http://app.example/userAgreement.html")
    }
}
