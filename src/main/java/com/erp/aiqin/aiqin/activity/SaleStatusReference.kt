/*
 * Wraps the saleStatus property of the given ProFilterActivity as a read-write reference that
 * reports its name, owner class and getter signature.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.Reflection

internal class SaleStatusReference(activity: ProFilterActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? = (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).saleStatus
    /**
     * The cast throws for null or non-String input, so only strings reach the activity.
     */
    override fun set(value: Any?) {
        (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).saleStatus = value as String
    }

    override val name: String get() = "saleStatus"
    override fun getOwner(): kotlin.reflect.KDeclarationContainer = Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)

    override fun getSignature(): String = "getSaleStatus()Ljava/lang/String;"
}
