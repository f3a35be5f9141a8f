/*
 * A hand-written mutable property reference bound to one activity. It lets code that expects a
 * Kotlin property reference read and write that activity's mSoundPool.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.media.SoundPool
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * mSoundPool 属性引用
 */
internal class SoundPoolPropertyReference(activity: SaleReturnRegistActivity) : MutablePropertyReference0(activity) {
    /**
     * The cast fails on null or on a non-SoundPool value, so only a real SoundPool can be
     * assigned.
     */
    override fun set(value: Any?) {
        (this.receiver as SaleReturnRegistActivity).mSoundPool = value as SoundPool
    }
    override val name: String get() = "mSoundPool"
    /**
     * This is the JVM getter signature that identifies the property. It must match the getter's
     * name and its SoundPool return type.
     */
    override fun getSignature(): String = "getMSoundPool()Landroid/media/SoundPool;"
    override fun getOwner(): KDeclarationContainer =Reflection.getOrCreateKotlinClass(SaleReturnRegistActivity::class.java)
    override fun get(): Any? = (receiver as SaleReturnRegistActivity).mSoundPool
}
