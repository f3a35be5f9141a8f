/*
 * Holds the style codes that toolbar() switches on, plus Activity extensions that start another
 * activity by class with a plain Intent.
 */
@file:JvmName("PdaBaseActivityKt")

package com.erp.aiqin.aiqin.base.hjk_pda

import android.app.Activity
import android.content.Intent

/**
 * 使用Toolbar，
 * 0：隐藏全部
 * 1：显示标题，返回按钮
 * 2：显示标题，隐藏返回按钮
 * 3：显示标题，返回按钮，右标题
 * 4: 显示标题，返回按钮，更多按钮
 * 5：显示RadioGroup，返回按钮
 * 6：显示RadioGroup，返回按钮，右标题
 */
const val TOOLBAR_GONE = 0
const val TOOLBAR_TITLE = 1
const val TOOLBAR_BACK_TITLE = 2
const val TOOLBAR_TITLE_RIGHT = 3
const val TOOLBAR_TITLE_MORE = 4
const val TOOLBAR_RADIO_BUTTON = 5
const val TOOLBAR_RADIO_BUTTON_RIGHT = 6

/**
 * Starts the target, then finishes the caller.
 */
fun <T> Activity.gotoActivityAndFinish(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
    finish()
}

fun <T> Activity.gotoActivity(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}
