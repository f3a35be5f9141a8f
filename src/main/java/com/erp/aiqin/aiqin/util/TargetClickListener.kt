/*
 * On click, dismisses the adapter's popup, then sends the tapped entry and its second value to the
 * popup's click callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

class TargetClickListener(private val adapter: TargetPopupAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.window.popupWindow.dismiss()
        adapter.window.click.click(adapter.window.list[position], adapter.window.list[position].second)
    }
}
