/*
 * A bound mutable property reference to an InventoryDetailActivity's mSoundPool. get and set work
 * on the receiver activity through casts. name, owner and the JVM getter signature describe the
 * property for Kotlin reflection.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.media.SoundPool

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InventoryDetailSoundPoolProperty(activity: InventoryDetailActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as InventoryDetailActivity).mSoundPool
    override fun set(value: Any?) {
        (receiver as InventoryDetailActivity).mSoundPool = value as SoundPool
    }

    override val name: String get() = "mSoundPool"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(InventoryDetailActivity::class.java)
    override fun getSignature(): String = "getMSoundPool()Landroid/media/SoundPool;"
}
