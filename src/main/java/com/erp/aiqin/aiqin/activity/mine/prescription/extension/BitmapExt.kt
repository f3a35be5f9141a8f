/*
 * Encodes a bitmap as lossless PNG bytes in memory and can recycle the bitmap afterwards.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

/**
 * 把Bitmap转化为byte[]
 */

fun Bitmap.toByteArray(needRecycle: Boolean): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
    // Recycling runs after compress, so the pixels are already in the stream, but the bitmap
    // cannot be drawn afterwards.
    if (needRecycle) { //是否需要回收这张图片
        recycle()
    }
    val toByteArray = byteArrayOutputStream.toByteArray()
    try {
        byteArrayOutputStream.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return toByteArray
}
