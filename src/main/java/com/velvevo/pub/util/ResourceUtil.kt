/*
 * Converts sizes and reads display metrics, strings and system dimensions through
 * PUBLIC_APPLICATION, which must be set before any of these functions is called.
 */
package com.velvevo.pub.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.StringRes

/**
 * dp转px，四舍五入
 */
fun dip2px(dpValue: Float): Int {
    val scale = PUBLIC_APPLICATION.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel; for example, 10dp at density 2.75 gives 27.5 + 0.5,
    // which truncates to 28.
    return (dpValue * scale + 0.5f).toInt()
}

@JvmName("dip2pxExt")
fun Float.dip2px(): Int = dip2px(this)

/**
 * 屏幕宽度px
 */
fun retScreenWidthPx(): Int = PUBLIC_APPLICATION.resources.displayMetrics.widthPixels

/**
 * 屏幕高度px
 */
fun retScreenHeightPx(): Int = PUBLIC_APPLICATION.resources.displayMetrics.heightPixels

fun retString(@StringRes id: Int): String = PUBLIC_APPLICATION.getString(id)

private fun getAndroidDimen(name: String): Int {
    val resources = PUBLIC_APPLICATION.resources
    val resourceId = resources.getIdentifier(name, "dimen", "android")
    // Returns 0 when the platform defines no dimension of that name.
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

/**
 * 状态栏高度px
 */
fun getStatusHeight(): Int = getAndroidDimen("status_bar_height")

@get:JvmName("statusHeight")
val statusHeight: Int
    get() = getStatusHeight()

/**
 * 导航栏高度px
 */
val navigationBarHeight: Int
    get() = getAndroidDimen("navigation_bar_height")

/**
 * 主题中actionBarSize的高度px
 */
fun getActionBarHeight(): Int {
    val typedValue = TypedValue()
    return if (PUBLIC_APPLICATION.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
        // Converts with the system display metrics, not the application's.
        TypedValue.complexToDimensionPixelSize(typedValue.data, Resources.getSystem().displayMetrics)
    } else {
        // Returns 0 when the theme does not resolve actionBarSize.
        0
    }
}

@get:JvmName("actionBarHeight")
val actionBarHeight: Int
    get() = getActionBarHeight()
