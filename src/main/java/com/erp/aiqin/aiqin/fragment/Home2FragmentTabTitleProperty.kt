/*
 * Acts as a mutable property reference on a Home2Fragment, reading and writing its
 * mSubTitleBackground. Because set casts the value to GradientDrawable, a value of any other type
 * throws.
 */
package com.erp.aiqin.aiqin.fragment

import kotlin.jvm.internal.MutablePropertyReference0Impl

class Home2FragmentTabTitleProperty(theReceiver: Home2Fragment) :
    MutablePropertyReference0Impl(
        theReceiver,
        Home2Fragment::class.java,
        "mSubTitleBackground",
        "getMSubTitleBackground()Landroid/graphics/drawable/GradientDrawable;",
        0
    ) {

    override fun get(): Any? {
        return (this.receiver as Home2Fragment).mSubTitleBackground
    }

    override fun set(value: Any?) {
        (this.receiver as Home2Fragment).mSubTitleBackground =
            (value as android.graphics.drawable.GradientDrawable)
    }
}
