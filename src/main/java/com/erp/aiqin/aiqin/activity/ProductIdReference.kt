/*
 * A bound, mutable property reference to Product1Activity.productId. get and set cast the receiver
 * and read or write the property. name, owner and the JVM getter signature let Kotlin reflection
 * identify which property it refers to.
 */
package com.erp.aiqin.aiqin.activity

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ProductIdReference(activity: Product1Activity) :
        MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as Product1Activity).productId

    override val name: String get() = "productId"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Product1Activity::class.java)

    override fun getSignature(): String = "getProductId()Ljava/lang/String;"

    override fun set(value: Any?) {
        (receiver as Product1Activity).productId = value as String
    }

}
