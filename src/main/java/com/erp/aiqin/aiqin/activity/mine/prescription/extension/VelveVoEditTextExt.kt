/*
 * Sets the gravity and the length limit of the inner editText of a VelveVoEditText.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.text.InputFilter
import android.view.Gravity

import com.velvevo.application.base.view.VelveVoEditText

/**
 * 在[VelveVoEditText]的扩展库
 */
/**
 * 让输入的内容靠右或者居中显示
 */
fun VelveVoEditText.rightOrCenterVertical() {
    editText.gravity = Gravity.END or Gravity.CENTER_VERTICAL
}

/**
 * 让输入的内容居中显示
 */
fun VelveVoEditText.center() {
    editText.gravity = Gravity.CENTER
}

/**
 * 限制输入内容的长度
 */
fun VelveVoEditText.maxLength(length: Int) {
    // Replaces any existing input filters with only the length limit.
    editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
}
