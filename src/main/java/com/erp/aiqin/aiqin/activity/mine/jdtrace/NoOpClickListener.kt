/*
 * A shared singleton click listener whose clicks do nothing at all.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View) {

    }
}
