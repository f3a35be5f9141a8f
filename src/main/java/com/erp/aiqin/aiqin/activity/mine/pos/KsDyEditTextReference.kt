/*
 * Exposes PosAccountActivity's ksDyEditText as a Kotlin mutable property reference, reading and
 * writing the field on the bound activity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.widget.EditText
import kotlin.jvm.internal.MutablePropertyReference0

internal class KsDyEditTextReference(activity: PosAccountActivity?) : MutablePropertyReference0(activity) {
    /**
     * Casting the receiver makes access throw if the reference was built with a null activity.
     */
    override fun get() = (receiver as PosAccountActivity).ksDyEditText

    /**
     * The cast to non-null EditText makes a null or non-EditText value throw.
     */
    override fun set(value: Any?) {
        (receiver as PosAccountActivity).ksDyEditText = value as EditText
    }

    override val name get() = "ksDyEditText"

    override fun getOwner() = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(PosAccountActivity::class.java)

    /**
     * JVM form of the getter: no arguments, returns EditText.
     */
    override fun getSignature() = "getKsDyEditText()Landroid/widget/EditText;"
}
