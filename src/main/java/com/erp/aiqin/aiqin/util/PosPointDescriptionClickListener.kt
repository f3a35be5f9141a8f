/*
 * Opens the points description through createPosPointDescription, and ignores clicks that
 * isDoubleClick flags as repeats.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import com.velvevo.pub.util.isDoubleClick

class PosPointDescriptionClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (isDoubleClick()) {
            return
        }
        createPosPointDescription(context)
    }
}
