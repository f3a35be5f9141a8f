/*
 * Stores and reads simple values in one private preferences file. initSharedPre must run first;
 * every get and put before it throws, because the preferences are lateinit.
 */
package com.velvevo.pub.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Set only by initSharedPre.
 */
private lateinit var mSharedPreferences: SharedPreferences

/**
 * 在Application.onCreate中初始化，之后才能读写
 */
fun initSharedPre() {
    // Package name plus "_preferences" is the file PreferenceManager's default preferences use, so
    // both see the same values.
    mSharedPreferences = PUBLIC_APPLICATION.getSharedPreferences(
        PUBLIC_APPLICATION.packageName + "_preferences", Context.MODE_PRIVATE
    )
}

/**
 * A stored null falls back to defValue, so this never returns null.
 */
fun getSharedPreString(key: String, defValue: String): String =
    mSharedPreferences.getString(key, defValue) ?: defValue

fun putSharedPreString(key: String, value: String) {
    // apply writes to disk in the background, but a read right after sees the new value.
    mSharedPreferences.edit().putString(key, value).apply()
}

fun getSharedPreBoolean(key: String, defValue: Boolean): Boolean =
    mSharedPreferences.getBoolean(key, defValue)

@JvmName("getSharedPreBooleanExt")
fun String.getSharedPreBoolean(defValue: Boolean): Boolean = getSharedPreBoolean(this, defValue)

fun putSharedPreBoolean(key: String, value: Boolean) {
    mSharedPreferences.edit().putBoolean(key, value).apply()
}

fun getSharedPreInt(key: String, defValue: Int): Int = mSharedPreferences.getInt(key, defValue)

fun putSharedPreInt(key: String, value: Int) {
    mSharedPreferences.edit().putInt(key, value).apply()
}

fun getSharedPreLong(key: String, defValue: Long): Long = mSharedPreferences.getLong(key, defValue)

fun putSharedPreLong(key: String, value: Long) {
    mSharedPreferences.edit().putLong(key, value).apply()
}
