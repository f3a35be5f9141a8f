/*
 * Wraps one InventoryDetailActivity's mSoundPool as a bound, zero-argument mutable property
 * reference, so reads and writes go through the receiver's field.
 */
package com.erp.aiqin.aiqin.activity.mine.inventory

import android.media.SoundPool
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to InventoryDetailActivity.mSoundPool
internal class CheckPlayVoiceSoundPoolRef(
    activity: InventoryDetailActivity
) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as InventoryDetailActivity).mSoundPool
    /**
     * The unchecked cast means a null or non-SoundPool value throws instead of being stored.
     */
    override fun set(value: Any?) {
        (receiver as InventoryDetailActivity).mSoundPool = value as SoundPool
    }

    override val name: String
        get() = "mSoundPool"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(InventoryDetailActivity::class.java)

    /**
     * JVM descriptor of the getter: it takes no arguments and returns a SoundPool.
     */
    override fun getSignature(): String = "getMSoundPool()Landroid/media/SoundPool;"
}
