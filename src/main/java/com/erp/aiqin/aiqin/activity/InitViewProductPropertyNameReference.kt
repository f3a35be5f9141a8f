/*
 * Wraps the productPropertyName property of the given ProFilterActivity as a read-write reference,
 * so callers can read and assign it along with its name, owner class and getter signature.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.Reflection

internal class InitViewProductPropertyNameReference(activity: ProFilterActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? = (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).productPropertyName
    override fun set(value: Any?) {
        (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).productPropertyName = value as String
    }

    override val name: String get() = "productPropertyName"
    override fun getOwner(): kotlin.reflect.KDeclarationContainer = Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)

    /**
     * This is the JVM descriptor of the getter: it takes no arguments and returns a String.
     */
    override fun getSignature(): String = "getProductPropertyName()Ljava/lang/String;"
}
