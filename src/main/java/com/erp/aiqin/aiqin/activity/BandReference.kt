/*
 * Exposes the band property of one ProFilterActivity as a bound, mutable property reference: get
 * and set cast the stored receiver back to ProFilterActivity and read or assign band directly.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class BandReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).band
    }

    /**
     * Any value other than a non-null String fails the cast before band is assigned.
     */
    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).band = (value) as String
    }

    public override val name: String get() {
        return "band"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getBand()Ljava/lang/String;"
    }
}
