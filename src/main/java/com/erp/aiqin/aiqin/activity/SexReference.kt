/*
 * Bound mutable property reference for sex on one ProFilterActivity, reported under the name sex
 * with a getter signature that returns String.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SexReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    /**
     * The receiver is the constructor's activity, and the result is returned as Any? as the
     * reference interface requires.
     */
    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).sex
    }

    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).sex = (value) as String
    }

    public override val name: String get() {
        return "sex"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getSex()Ljava/lang/String;"
    }
}
