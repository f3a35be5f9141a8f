/*
 * Bound, writable property reference to kind on one MessageFilterActivity, with name, getter
 * descriptor and owner reported for reflection.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class KindReference(activity: MessageFilterActivity): MutablePropertyReference0(activity) {
    override val name: String get() {
        return "kind"
    }

    override fun getSignature(): String {
        return "getKind()Ljava/lang/String;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }

    override fun get(): Any? {
        return (receiver as MessageFilterActivity).kind
    }

    /**
     * A null value makes the String cast throw.
     */
    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).kind = value as String
    }
}
