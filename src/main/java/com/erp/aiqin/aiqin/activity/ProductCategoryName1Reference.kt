/*
 * Reference object for productCategoryName1 on a specific ProFilterActivity: get reads it, set
 * assigns it, and name and getSignature identify it by its Kotlin name and its JVM getter.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ProductCategoryName1Reference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).productCategoryName1
    }

    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).productCategoryName1 = (value) as String
    }

    public override val name: String get() {
        return "productCategoryName1"
    }

    /**
     * The owner lookup goes through Reflection.getOrCreateKotlinClass for ProFilterActivity, the
     * type that every access here casts to.
     */
    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getProductCategoryName1()Ljava/lang/String;"
    }
}
