/*
 * Exposes the activity's dialog as a reflective mutable property reference. get and set cast the
 * bound receiver to PosAccountActivity and read or write its dialog; set also requires a Dialog
 * value. Name, owner and signature describe that getter.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

/** dialog MutablePropertyReference0 */
private class DialogPropertyReference(
    activity: PosAccountActivity
) : MutablePropertyReference0(activity) {

    override val name: String get() {
        return "dialog"
    }

    override fun getOwner(): KDeclarationContainer {
        return PosAccountActivity::class
    }

    override fun getSignature(): String {
        return "getDialog()Landroid/app/Dialog;"
    }

    override fun get(): Any? {
        return (receiver as PosAccountActivity).dialog
    }

    override fun set(value: Any?) {
        (receiver as PosAccountActivity).dialog = value as Dialog
    }
}
