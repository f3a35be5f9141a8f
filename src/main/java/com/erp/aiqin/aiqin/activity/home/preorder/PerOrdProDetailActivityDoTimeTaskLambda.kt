/*
 * A one-argument function object that holds the activity. invoke finds a menu ConstraintLayout in
 * the given view and attaches a click listener that reaches the activity through this object.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.erp.aiqin.aiqin.R
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class PerOrdProDetailActivityDoTimeTaskLambda(val activity: PerOrdProDetailActivity) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override fun invoke(view: View) {

            view.findViewById<ConstraintLayout>(R.id.menu_we_chat).setOnClickListener(PerOrdProDetailActivityMenuWeChatListener(this))

    }
}
