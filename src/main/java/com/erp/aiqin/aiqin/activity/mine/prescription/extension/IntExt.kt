/*
 * Maps a sex code to a label: 1 gives 男, and any other value gives 女.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

fun Int.sexToString() = if (this == 1) "男" else "女"
