/*
 * Watches edits of a price field. After each change it reads the min_price text from the given
 * view and parses both values, but only when both are non-empty. It changes no state and shows
 * nothing. The other two watcher methods have empty bodies.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R

class MinEditDialogTextWatcher(private val view: View) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        // The view is looked up again on every change rather than cached.
        val mintextview: TextView = view.findViewById(R.id.min_price)
        val minprice = mintextview.text.toString().trim()
        if (minprice.isNotEmpty()) {
            if (!s.isNullOrEmpty()) {
                // Both values are parsed, but the results are not used.
                s.toString().toDoubleOrNull()
                minprice.toDoubleOrNull()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
