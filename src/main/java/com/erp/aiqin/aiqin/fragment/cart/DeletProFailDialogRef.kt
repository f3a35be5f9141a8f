/*
 * Exposes the fragment's mDialog as a bound, mutable property reference. get and set read and
 * write it through the receiver cast to DeliveryCartFragment, while owner, name and signature
 * describe that property.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * mDialog的属性引用
 */
class DeletProFailDialogRef(fragment: DeliveryCartFragment) :
    MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as DeliveryCartFragment).mDialog
    }

    /**
     * A null value fails the cast to Dialog.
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
