/*
 * A View.OnClickListener created with no arguments and holding no state.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.View

class ConvertClickListener() : View.OnClickListener {
    override fun onClick(view: View) {

    }
}
