/*
 * Click handler for one reason row: it unselects all rows and resets their icons, then selects
 * this row, and shows the extra-reason field only when the last row is clicked.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.velvevo.business.erp.PolyReasonBean
import com.erp.aiqin.aiqin.R
import kotlin.jvm.internal.Ref

class PolySaleReasonClick (
    private val index: Int,
    private val polyReasonBean: PolyReasonBean,
    private val reasonIv: Ref.ObjectRef<ImageView>,
    private val context: Context,
    private val reasonMap: LinkedHashMap<Int, View>,
    private val list: List<PolyReasonBean>,
    private val otherReason: Ref.ObjectRef<EditText>,
    private val container: LinearLayout
): View.OnClickListener {

    override fun onClick(p0: View?) {
        // The i-th view of the insertion-ordered map is paired with list[i], so both must hold the
        // rows in the same order.
        reasonMap.values.forEachIndexed { i, view ->
            list[i].isSelect = false
            view.findViewById<ImageView>(R.id.reason_iv)
                .setImageResource(R.drawable.adapter_coupon_default)
            // For example, index 3 of 4 rows shows the field.
            if (index == list.size - 1) {
                otherReason.element.visibility = View.VISIBLE
            } else {
                otherReason.element.visibility = View.GONE
            }
        }
        polyReasonBean.isSelect = true
        reasonIv.element.setImageResource(R.drawable.adapter_coupon_select)
    }

}
