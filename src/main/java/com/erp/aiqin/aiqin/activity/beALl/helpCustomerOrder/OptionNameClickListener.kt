/*
 * Opens an input dialog asking for a remark, prefilled with the current option_name text.
 * OptionNameInputListener writes the entered text back.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createInputCustomeDialog

class OptionNameClickListener (val owner: HelpCustomerMainActivity):View.OnClickListener {

    override fun onClick(v: View) {
        createInputCustomeDialog(owner,"请录入备注",owner.findViewById<TextView>(R.id.option_name).text.toString(), OptionNameInputListener(this))
    }
}
