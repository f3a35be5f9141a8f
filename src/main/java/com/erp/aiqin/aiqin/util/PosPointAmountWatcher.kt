/*
 * Reacts to edits of a custom points entry. It switches both preset markers to the default image,
 * stores the typed text in the shared point reference, and shows the points divided by ratio as
 * formatted money. Empty text returns early, so the previous markers and value stay as they were.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.text.Editable
import android.widget.ImageView
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

class PosPointAmountWatcher(
    private val select1: ImageView,
    private val select2: ImageView,
    private val point: Ref.ObjectRef<String>,
    private val customizeAmount: TextView,
    private val context: Context,
    private val format: DecimalFormat,
    private val ratio: String
) : (Editable?) -> Unit {
    override fun invoke(s: Editable?) {
        if ("" == s.toString()) {
            return
        }
        select1.setImageResource(R.mipmap.dialog_pos_point_default)
        select2.setImageResource(R.mipmap.dialog_pos_point_default)
        // Point is stored before parsing, so it is updated even when the division below throws.
        point.element = s.toString()
        // Integer division: with s "250" and ratio "100" the result is 2, so the fraction is lost
        // before formatting. Non-numeric text, or a ratio of "0", throws here.
        customizeAmount.text = formatMoney(
            context,
            format.format(
                BigDecimal(
                    (s.toString().toInt() / ratio.toInt()).toString()
                )
            )
        )
    }
}
