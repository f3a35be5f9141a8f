/*
 * Shows the freight amount dialog for the order detail screen, turning the arrow icon up on open
 * and back down through the callback passed to the dialog builder.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.view.View
import android.widget.ImageView

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createJdFreightsAmountDialog

class FreightsAmountClickListener internal constructor(private val activity: JdOrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A hidden icon or a null guarantee bean makes the click do nothing.
        if (activity.findViewById<ImageView>(R.id.freights_amount_iv).visibility == View.VISIBLE) {
            if (activity.mGuaranteeBean != null) {
                activity.findViewById<ImageView>(R.id.freights_amount_iv).setImageResource(R.mipmap.data_filter_up)
                createJdFreightsAmountDialog(activity, activity.mGuaranteeBean!!, { activity.findViewById<ImageView>(R.id.freights_amount_iv).setImageResource(R.mipmap.data_filter_down) })
            }
        }
    }
}
