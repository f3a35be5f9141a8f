/*
 * Gives a property object bound to one activity that reads and writes its mPopupWindow, so it can
 * be passed where a KMutableProperty0 is expected.
 */
package com.erp.aiqin.aiqin.activity.data

import com.velvevo.application.base.view.popup.VelveVoPopupWindow

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Property reference to DataTargetListActivity.mPopupWindow through the receiver. set casts to
 * VelveVoPopupWindow, so a null or another type throws.
 */
internal class MPopupWindowProperty(activity: DataTargetListActivity) : MutablePropertyReference0(activity) {
    override fun get() = (receiver as DataTargetListActivity).mPopupWindow

    override fun set(value: Any?) {
        (receiver as DataTargetListActivity).mPopupWindow = value as VelveVoPopupWindow
    }

    override val name: String get() = "mPopupWindow"

    /**
     * This is the JVM name and descriptor of the field's getter, returned as the property's
     * signature.
     */
    override fun getSignature(): String {
        return "getMPopupWindow()Lcom/velvevo/application/base/view/popup/VelveVoPopupWindow;"
    }

    /**
     * The owner is the activity's class, not the instance this reference is bound to.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(DataTargetListActivity::class.java)
    }


}
