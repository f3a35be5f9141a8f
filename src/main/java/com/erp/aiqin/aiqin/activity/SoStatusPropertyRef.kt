/*
 * Binds ProFilterActivity.soStatus of one activity as a mutable property reference; get and set
 * act on the receiver given to the constructor, while name, owner and signature describe that
 * property's getter.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SoStatusPropertyRef(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    override fun get(): Any? {
        return (receiver as ProFilterActivity).soStatus
    }

    /**
     * Any value that is not a non-null String fails this cast.
     */
    override fun set(value: Any?) {
        (receiver as ProFilterActivity).soStatus = value as String
    }

    override val name: String
        get() = "soStatus"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    override fun getSignature(): String {
        return "getSoStatus()Ljava/lang/String;"
    }
}
