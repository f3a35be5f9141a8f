/*
 * Bound mutable reference to productCategoryName on a single ProFilterActivity, separate from
 * productCategoryName1; reads and writes go through the receiver captured at construction.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ProductCategoryNameReference(activity: ProFilterActivity) : MutablePropertyReference0(activity) {

    public override fun get(): Any? {
        return ((receiver) as ProFilterActivity).productCategoryName
    }

    /**
     * A null or non-String value makes the cast throw, so the property keeps its old value.
     */
    public override fun set(value: Any?) {
        ((receiver) as ProFilterActivity).productCategoryName = (value) as String
    }

    public override val name: String get() {
        return "productCategoryName"
    }

    public override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ProFilterActivity::class.java)
    }

    public override fun getSignature(): String {
        return "getProductCategoryName()Ljava/lang/String;"
    }
}
