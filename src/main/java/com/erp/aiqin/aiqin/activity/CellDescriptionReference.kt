/*
 * Gives reflective read and write access to cellDescription on the ProFilterActivity passed in, so
 * the value can be handled as a KMutableProperty0 instead of through the activity itself.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CellDescriptionReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).cellDescription
    }

    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).cellDescription = (value) as String
    }

    public override val name: String get() {
        return "cellDescription"
    }

    /**
     * Reports ProFilterActivity's KClass as the declaring container, which is the same type that
     * get and set cast the receiver to.
     */
    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getCellDescription()Ljava/lang/String;"
    }
}
