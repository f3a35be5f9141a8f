/*
 * Lets callers read and write createEmpName on a given MessageFilterActivity through the generic
 * get and set of a bound property reference, and reports its name, getter descriptor and owning
 * class.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class CreateEmpNameReference(activity: MessageFilterActivity): MutablePropertyReference0(activity) {
    override val name: String get() {
        return "createEmpName"
    }

    override fun getSignature(): String {
        return "getCreateEmpName()Ljava/lang/String;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }

    override fun get(): Any? {
        return (receiver as MessageFilterActivity).createEmpName
    }

    /**
     * The value must be a non-null String, and anything else throws on the cast.
     */
    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).createEmpName = value as String
    }


}
