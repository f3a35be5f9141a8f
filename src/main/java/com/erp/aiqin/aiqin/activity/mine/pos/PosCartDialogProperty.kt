/*
 * Hand-built mutable property reference that reads and writes PosCartActivity's dialog field on
 * the activity held as receiver.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * PosCartActivity 中 dialog 属性的引用
 */
class PosCartDialogProperty(activity:PosCartActivity): MutablePropertyReference0(activity) {

    override fun get(): Any? {
        return (receiver as PosCartActivity).dialog
    }

    /**
     * The cast is to a non-null Dialog, so setting null or a non-Dialog value throws.
     */
    override fun set(value: Any?) {
        (receiver as PosCartActivity).dialog = value as Dialog
    }

    override val name: String
        get() = "dialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PosCartActivity::class.java)
    }

    /**
     * This is the JVM getter signature that matches the name "dialog".
     */
    override fun getSignature(): String {
        return "getDialog()Landroid/app/Dialog;"
    }
}
