/*
 * Works as a second bound mutable property reference to the activity's mJdDateBean, reading and
 * writing it through the receiver, with the property's name, owning class and getter signature
 * supplied for reflection.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import com.velvevo.business.erp.JdDateBean
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class MJdDateBeanSecondReference(activity: JdOrderDetailActivity) :
    MutablePropertyReference0(activity) {
    /**
     * Reading goes straight to the property, so before a bean is assigned it can throw the
     * UninitializedPropertyAccessException handled in JdGoodsTimeClickListener.
     */
    override fun get(): Any = (receiver as JdOrderDetailActivity).mJdDateBean

    override fun set(value: Any?) {
        (receiver as JdOrderDetailActivity).mJdDateBean = value as com.velvevo.business.erp.JdDateBean
    }

    override val name: String
        get() = "mJdDateBean"

    override fun getOwner(): KDeclarationContainer =
        Reflection.getOrCreateKotlinClass(JdOrderDetailActivity::class.java)

    override fun getSignature(): String = "getMJdDateBean()Lcom/velvevo/business/erp/JdDateBean;"
}
