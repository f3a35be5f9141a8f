/*
 * Bound mutable property for the activity's mShareMiniProgramBitmap. get returns the field, which
 * the menu click handler checks for null. set stores a value cast to Bitmap, so anything else
 * fails the cast.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.graphics.Bitmap
import kotlin.jvm.internal.MutablePropertyReference0Impl

/** Bound reference to the activity's mShareMiniProgramBitmap property. */
internal class PerOrdProDetailActivityShareBitmapReference(activity: PerOrdProDetailActivity) :
    MutablePropertyReference0Impl(
      activity,
      PerOrdProDetailActivity::class.java,
      "mShareMiniProgramBitmap",
      "getMShareMiniProgramBitmap()Landroid/graphics/Bitmap;",
        0
    ) {
    override fun get(): Any? {
        return (boundReceiver as PerOrdProDetailActivity).mShareMiniProgramBitmap
    }

    override fun set(value : Any?) {
        (boundReceiver as PerOrdProDetailActivity).mShareMiniProgramBitmap = value as Bitmap
    }
}
