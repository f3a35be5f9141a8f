package com.velvevo.pub.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.velvevo.pub.R

/**
 * Declared as var so the host app can swap the icon; it is read each time the toast is shown.
 */
var PUBLIC_DRAWABLE_COLLECTION_CANCEL = R.drawable.pub_toast_collection_cancel

var PUBLIC_DRAWABLE_COLLECTION_OK = R.drawable.pub_toast_collection_ok

fun showToast(msg: String, isShort: Boolean = false) {
    val toast: Toast

    // msg is shown through the custom layout set below; it is also passed here because
    // makeText does not accept a null text everywhere (Robolectric's Toast throws on it).
    toast = if (isShort) {
        Toast.makeText(PUBLIC_APPLICATION, msg, Toast.LENGTH_SHORT)
    } else {
        Toast.makeText(PUBLIC_APPLICATION, msg, Toast.LENGTH_LONG)
    }

    val view = LayoutInflater.from(PUBLIC_APPLICATION).inflate(R.layout.dialog_toast, null)

    val toast_name: TextView = view.findViewById(R.id.toast_name)

    toast_name.text = msg

    // This replaces the default layout, so msg appears only in toast_name.
    toast.view = view

    toast.setGravity(Gravity.CENTER, 0, 0)

    toast.show()
}

/**
 * i is a string resource id, resolved by Toast.makeText.
 */
fun showToast(i: Int, isShort: Boolean = false) {

    if (isShort) {
        Toast.makeText(PUBLIC_APPLICATION, i, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(PUBLIC_APPLICATION, i, Toast.LENGTH_LONG).show()
    }
}

/**
 * 收藏toast
 */
fun showCollectionToast(flag: Boolean) {

    val inflater = LayoutInflater.from(PUBLIC_APPLICATION)
    val v = inflater.inflate(R.layout.pub_toast_collection, null)
    val image = v.findViewById<ImageView>(R.id.imageView)
    val toast = Toast(PUBLIC_APPLICATION)
    toast.view = v
    toast.setGravity(Gravity.CENTER, 0, 0)
    // Always short, whatever the flag.
    toast.duration = Toast.LENGTH_SHORT
    if (flag){
        image.setImageResource(PUBLIC_DRAWABLE_COLLECTION_OK)
    }else{
        image.setImageResource(PUBLIC_DRAWABLE_COLLECTION_CANCEL)
    }
    toast.show()
}

@JvmName("showToastExt")
fun String.showToast(isShort: Boolean = false) = showToast(this, isShort)

@JvmName("showToastContextExt")
fun Context.showToast(msg: String, isShort: Boolean = false) = com.velvevo.pub.util.showToast(msg, isShort)
