/*
 * A bound mutable property reference to one InventoryDetailActivity's mDecimalInputTextWatcher
 * field. get and set read and write that field on the receiver passed to the constructor, with
 * casts that throw on a wrong type, and name, owner and JVM getter signature describe the property
 * for Kotlin reflection.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InventoryDetailDecimalInputTextWatcherProperty(activity: InventoryDetailActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as InventoryDetailActivity).mDecimalInputTextWatcher
    override fun set(value: Any?) {
        (receiver as InventoryDetailActivity).mDecimalInputTextWatcher = value as DecimalInputTextWatcher
    }

    override val name: String get() = "mDecimalInputTextWatcher"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(InventoryDetailActivity::class.java)
    override fun getSignature(): String = "getMDecimalInputTextWatcher()Lcom/erp/aiqin/aiqin/view/DecimalInputTextWatcher;"
}
