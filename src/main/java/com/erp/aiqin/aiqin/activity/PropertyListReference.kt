/*
 * Exposes propertyList of one ProFilterActivity as a mutable property reference, so it can be
 * fetched or replaced as a list of ProPropertyBean through get and set.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PropertyListReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).propertyList
    }

    /**
     * Because of generic erasure, the cast only checks that value is a List; the element types are
     * not verified here.
     */
    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).propertyList = (value) as List<com.velvevo.business.erp.ProPropertyBean>
    }

    public override val name: String get() {
        return "propertyList"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getPropertyList()Ljava/util/List;"
    }
}
