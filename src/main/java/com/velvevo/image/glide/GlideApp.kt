package com.velvevo.image.glide

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * The tree has no @GlideModule, so Glide's annotation processor generates nothing. This is the
 * smallest equivalent of the generated GlideApp: each with(...) delegates to Glide.with and wraps
 * the RequestManager in GlideRequests.
 */
object GlideApp {

    fun get(context: Context): Glide = Glide.get(context)

    fun with(context: Context): GlideRequests = GlideRequests(Glide.with(context))

    fun with(activity: Activity): GlideRequests = GlideRequests(Glide.with(activity))

    fun with(fragment: Fragment): GlideRequests = GlideRequests(Glide.with(fragment))
}
