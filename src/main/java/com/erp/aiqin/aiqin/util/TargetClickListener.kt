package com.erp.aiqin.aiqin.util

import android.view.View

class TargetClickListener(private val adapter: TargetAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.popup.popupWindow.dismiss()
        // Dismisses first, then passes the whole pair at position together with its second value.
        adapter.popup.click.click(adapter.popup.list[position], adapter.popup.list[position].second)
    }
}
