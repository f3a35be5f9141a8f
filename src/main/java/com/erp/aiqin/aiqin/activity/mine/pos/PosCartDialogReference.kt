/*
 * Hand-written mutable property reference to PosCartActivity.dialog: get and set cast the receiver
 * and read or write the field, while name, owner and JVM signature describe it to reflection.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class PosCartDialogReference(activity: PosCartActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as PosCartActivity).dialog
    override fun set(value: Any?) {
        (receiver as PosCartActivity).dialog = value as Dialog
    }

    override val name: String
        get() = "dialog"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PosCartActivity::class.java)

    override fun getSignature(): String = "getDialog()Landroid/app/Dialog;"
}
