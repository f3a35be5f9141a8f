/*
 * Shared click listener whose onClick does nothing; every recommended item gets it.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

internal object RecommendAdapterClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
