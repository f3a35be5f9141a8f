/*
 * Stateless shared click listener: every click calls toWXMiniVelvevoVideo, whatever view was
 * clicked.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import com.erp.aiqin.aiqin.util.toWXMiniVelvevoVideo

object WxMiniVideoClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        toWXMiniVelvevoVideo()
    }
}
