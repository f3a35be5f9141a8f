/*
 * Makes a Glide cache key from one long time value, so equal times give equal keys and share a
 * disk cache entry.
 */
package com.velvevo.image.glide.signature

import com.bumptech.glide.load.Key
import java.nio.ByteBuffer
import java.security.MessageDigest

class TimeSignature(private val time: Long) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ByteBuffer.allocate(12)
            .putLong(time).array())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as TimeSignature
        return time == other.time
    }

    override fun hashCode(): Int {
        // Folds the high 32 bits into the low 32, so equal times always give equal hashes,
        // matching equals.
        return (time xor (time ushr 32)).toInt()
    }

}
