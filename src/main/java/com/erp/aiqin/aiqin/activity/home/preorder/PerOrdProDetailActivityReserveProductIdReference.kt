/*
 * Bound mutable property for the activity's reserveProductId. Reads and writes go straight to the
 * field through the bound activity, and set accepts only a String value.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound reference to the activity's reserveProductId property. */
internal class PerOrdProDetailActivityReserveProductIdReference(activity: PerOrdProDetailActivity) :
    MutablePropertyReference0Impl(
      activity,
      PerOrdProDetailActivity::class.java,
      "reserveProductId",
      "getReserveProductId()Ljava/lang/String;",
        0
    ) {
    override fun get(): Any? {
        return (boundReceiver as PerOrdProDetailActivity).reserveProductId
    }

    override fun set(value : Any?) {
        (boundReceiver as PerOrdProDetailActivity).reserveProductId = value as String
    }
}
