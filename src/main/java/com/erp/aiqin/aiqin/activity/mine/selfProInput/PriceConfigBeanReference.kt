/*
 * Exposes one activity's priceConfigBean as a mutable property reference, where get and set read
 * and write the field through the receiver and name, owner and signature describe it.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import com.velvevo.business.erp.PriceConfigBean

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

class PriceConfigBeanReference(activity: SelfProductInputActivity): MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as SelfProductInputActivity).priceConfigBean
    }

    /**
     * A null or wrongly typed value makes this cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as SelfProductInputActivity).priceConfigBean = value as PriceConfigBean
    }

    override val name: String
        get() = "priceConfigBean"

    override fun getOwner(): KDeclarationContainer {
        return SelfProductInputActivity::class
    }

    override fun getSignature(): String {
        return "getPriceConfigBean()Lcom/velvevo/business/erp/PriceConfigBean;"
    }
}
