/*
 * Acts as a mutable property reference to the activity's focusedEditText. It supplies the property
 * name, the owner class and the JVM getter signature. Reads and writes go straight to the
 * activity.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.widget.EditText
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ClearEditTextFocusedReference(private val activity: PosCartActivity) : MutablePropertyReference0(activity) {
    override val name: String
        get() = "focusedEditText"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(PosCartActivity::class.java)

    /**
     * Must match the JVM getter name and return type of focusedEditText.
     */
    override fun getSignature(): String = "getFocusedEditText()Landroid/widget/EditText;"

    override fun set(value: Any?) {
        activity.focusedEditText = value as EditText
    }

    override fun get(): Any? = activity.focusedEditText
}
