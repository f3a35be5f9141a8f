/*
 * Provides a single shared click listener whose onClick does nothing.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {

    }

}
