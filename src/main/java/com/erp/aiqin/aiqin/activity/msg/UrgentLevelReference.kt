/*
 * Bound mutable property reference to urgentLevel on one MessageFilterActivity, with name,
 * signature and owner given for Kotlin reflection.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class UrgentLevelReference (activity: MessageFilterActivity): MutablePropertyReference0(activity) {
    override val name: String get() {
        return "urgentLevel"
    }

    override fun getSignature(): String {
        return "getUrgentLevel()Ljava/lang/String;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }

    override fun get(): Any? {
        return (receiver as MessageFilterActivity).urgentLevel
    }

    /**
     * The String cast rejects null, so setting null through this reference throws.
     */
    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).urgentLevel = value as String
    }
}
