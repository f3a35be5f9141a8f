/*
 * Gives a bound, writable property reference to the fragment's mDialog. Reads and writes go
 * through the receiver cast to DeliveryCartFragment. The owner class, the name mDialog and the
 * getter signature describe the property to reflection.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * mDialog的属性引用
 */
class LoadDeliveryListFailDialogRef(fragment: DeliveryCartFragment) :
        MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as DeliveryCartFragment).mDialog
    }

    /**
     * Any value that is not a Dialog, including null, fails the cast.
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
