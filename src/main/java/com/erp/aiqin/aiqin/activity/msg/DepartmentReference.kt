/*
 * Wraps one MessageFilterActivity as a bound, writable reference to its department field, and
 * casts the stored receiver back to the activity on each get and set.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DepartmentReference(activity: MessageFilterActivity) : MutablePropertyReference0(activity) {
    override val name: String get() {
        return "department"
    }

    override fun getSignature(): String {
        return "getDepartment()Ljava/lang/String;"
    }

    override fun get(): Any? {
        return (receiver as MessageFilterActivity).department
    }

    /**
     * A null value fails the String cast and throws, even though department itself is nullable.
     */
    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).department = value as String
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }
}
