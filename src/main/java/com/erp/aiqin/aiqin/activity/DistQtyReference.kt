/*
 * Wraps the distQty property of the ProFilterActivity passed in as a read-write property
 * reference, reporting its name, owning class and getter signature.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.Reflection

internal class DistQtyReference(activity: ProFilterActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? = (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).distQty
    /**
     * Writes through to the activity; a null or non-String value makes the cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).distQty = value as String
    }

    override val name: String get() = "distQty"
    override fun getOwner(): kotlin.reflect.KDeclarationContainer = Reflection.getOrCreateKotlinClass(com.erp.aiqin.aiqin.activity.ProFilterActivity::class.java)

    override fun getSignature(): String = "getDistQty()Ljava/lang/String;"
}
