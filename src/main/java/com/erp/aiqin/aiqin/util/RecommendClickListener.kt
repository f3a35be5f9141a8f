/*
 * Stateless click listener object whose onClick ignores the click.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

internal object RecommendClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
