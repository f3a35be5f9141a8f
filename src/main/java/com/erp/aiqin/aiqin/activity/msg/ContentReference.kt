/*
 * Bound mutable property reference for the content field of one MessageFilterActivity; get and set
 * cast the receiver back to the activity, and the overrides below supply the reflection metadata.
 */
package com.erp.aiqin.aiqin.activity.msg

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class ContentReference(activity: MessageFilterActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as MessageFilterActivity).content
    }

    /**
     * A null value fails the String cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as MessageFilterActivity).content = value as String
    }

    override val name: String get() {
        return "content"
    }

    override fun getSignature(): String {
        return "getContent()Ljava/lang/String;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageFilterActivity::class.java)
    }
}
