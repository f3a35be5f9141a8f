/*
 * Exposes MineFragment's dialog as a bound, writable Kotlin property reference: get and set read
 * and write that field on the receiver given to the constructor, and the name, owner and signature
 * describe it.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

internal class MineFragmentDialogProperty(receiver: MineFragment) : MutablePropertyReference0(receiver) {
    override fun get() = (this.receiver as MineFragment).dialog

    /**
     * The cast to the non-null Dialog type throws for null or for any value that is not a Dialog.
     */
    override fun set(value: Any?) {
        (this.receiver as MineFragment).dialog = value as Dialog
    }

    override val name: String
        get() = "dialog"

    override fun getOwner(): KDeclarationContainer = MineFragment::class

    override fun getSignature(): String = "getDialog()Landroid/app/Dialog;"
}
