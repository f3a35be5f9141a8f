/*
 * Writes the text entered in the remark dialog into the option_name view, replacing what was
 * there.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.widget.TextView
import com.erp.aiqin.aiqin.R

class OptionNameInputListener(val owner: OptionNameClickListener) :(String)->Unit {
    override fun invoke(it: String) {
        owner.owner.findViewById<TextView>(R.id.option_name).text=it
    }
}
