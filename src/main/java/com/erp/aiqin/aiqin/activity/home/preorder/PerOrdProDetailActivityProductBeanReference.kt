/*
 * Exposes the activity's mProductBean as a mutable property bound to one activity. get returns the
 * current bean. set casts the value to ProductBean, so a value that is not a ProductBean fails the
 * cast.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import com.velvevo.business.erp.ProductBean
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound reference to the activity's mProductBean property. */
internal class PerOrdProDetailActivityProductBeanReference(activity: PerOrdProDetailActivity) :
    MutablePropertyReference0Impl(
      activity,
      PerOrdProDetailActivity::class.java,
      "mProductBean",
      "getMProductBean()Lcom/velvevo/business/erp/ProductBean;",
        0
    ) {
    override fun get(): Any? {
        return (boundReceiver as PerOrdProDetailActivity).mProductBean
    }

    override fun set(value : Any?) {
        (boundReceiver as PerOrdProDetailActivity).mProductBean = value as ProductBean
    }
}
