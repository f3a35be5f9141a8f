/*
 * Exposes the activity's orderQty as a mutable property bound to one activity instance. get and
 * set reach the field by casting the bound receiver back to PerOrdProDetailActivity.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound reference to the activity's orderQty property. */
internal class PerOrdProDetailActivityOrderQtyReference(activity: PerOrdProDetailActivity) :
    MutablePropertyReference0Impl(
      activity,
      PerOrdProDetailActivity::class.java,
      "orderQty",
      "getOrderQty()Ljava/lang/String;",
        0
    ) {
    override fun get(): Any? {
        return (boundReceiver as PerOrdProDetailActivity).orderQty
    }

    override fun set(value : Any?) {
        (boundReceiver as PerOrdProDetailActivity).orderQty = value as String
    }
}
