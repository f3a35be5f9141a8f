/*
 * Represents the fragment's mDialog as a mutable property reference bound to the given fragment.
 * get and set act directly on that field, and the remaining overrides report its owning class,
 * name and JVM getter signature.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * mDialog的属性引用
 */
class LoadDeliverySuccessDialogRef(fragment: DeliveryCartFragment) :
        MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as DeliveryCartFragment).mDialog
    }

    /**
     * Casting to Dialog means a null or non-Dialog value is rejected.
     */
    override fun set(value: Any?) {
        (receiver as DeliveryCartFragment).mDialog = value as Dialog
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DeliveryCartFragment::class.java)
    }

    override val name: String get() {
        return "mDialog"
    }

    override fun getSignature(): String {
        return "getMDialog()Landroid/app/Dialog;"
    }
}
