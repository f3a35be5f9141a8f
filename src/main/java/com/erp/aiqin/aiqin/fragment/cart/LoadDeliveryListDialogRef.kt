/*
 * Wraps the fragment's mDialog in a mutable property reference bound to that fragment. get returns
 * the current dialog and set replaces it; owner, name and signature identify the property as
 * mDialog on DeliveryCartFragment.
 */
package com.erp.aiqin.aiqin.fragment.cart

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * mDialog的属性引用
 */
class LoadDeliveryListDialogRef(fragment: DeliveryCartFragment) :
        MutablePropertyReference0(fragment) {
    override fun get(): Any {
        return (receiver as DeliveryCartFragment).mDialog
    }

    /**
     * The value is cast to Dialog, so passing null or another type fails.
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
