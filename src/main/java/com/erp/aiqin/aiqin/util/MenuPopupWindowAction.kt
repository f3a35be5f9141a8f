/*
 * View callback whose invoke ignores every call it receives.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

object MenuPopupWindowAction : (View) -> Unit {
    override fun invoke(it: View) {
    }
}
