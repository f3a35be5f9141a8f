/*
 * Bound mutable property reference to dutyName on one MessageFilterActivity, and the getters
 * describe that property to Kotlin reflection.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DutyNameReference(activity: MessageFilterActivity): MutablePropertyReference0(activity) {
    override val name: String get() {
        return "dutyName"
    }

    /**
     * JVM descriptor of the getter: it takes no arguments and returns java.lang.String.
     */
    override fun getSignature(): String {
        return "getDutyName()Ljava/lang/String;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }

    override fun get(): Any? {
        return (receiver as MessageFilterActivity).dutyName
    }

    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).dutyName = value as String
    }
}
