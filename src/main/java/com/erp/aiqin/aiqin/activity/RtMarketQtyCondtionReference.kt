/*
 * Wraps the rTMarketQtyCondtion property of the given ProFilterActivity as a read-write reference
 * that reports its name, owner class and getter signature.
 */
package com.erp.aiqin.aiqin.activity

internal class RtMarketQtyCondtionReference(activity: ProFilterActivity) : kotlin.jvm.internal.MutablePropertyReference0(activity) {
    override fun get(): Any? = (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).rTMarketQtyCondtion
    /**
     * The cast throws for null or non-String input, so only strings reach the activity.
     */
    override fun set(value: Any?) {
        (this.receiver as com.erp.aiqin.aiqin.activity.ProFilterActivity).rTMarketQtyCondtion = value as String
    }

    override val name: String get() = "rTMarketQtyCondtion"
    override fun getOwner(): kotlin.reflect.KDeclarationContainer = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(com.erp.aiqin.aiqin.activity.ProFilterActivity::class.java)

    override fun getSignature(): String = "getRTMarketQtyCondtion()Ljava/lang/String;"
}
