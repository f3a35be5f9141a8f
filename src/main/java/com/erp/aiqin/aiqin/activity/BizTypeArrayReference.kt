/*
 * Binds bizTypeArray of a single ProFilterActivity as a mutable property reference, so callers
 * that accept a KMutableProperty0 can read and replace the array through get and set.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BizTypeArrayReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).bizTypeArray
    }

    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).bizTypeArray = (value) as Array<String>
    }

    public override val name: String get() {
        return "bizTypeArray"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    /**
     * The leading [ in the JVM descriptor marks the getter's return type as an array of String.
     */
    public override fun getSignature(): String {
        return "getBizTypeArray()[Ljava/lang/String;"
    }
}
