/*
 * Saves the held bitmap through savePicture under a name built from the current time. The dialog
 * is left open.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date

class ShareBitmapSaveListener(private val bitmap: Bitmap, private val activity: Activity) : View.OnClickListener {

    override fun onClick(v: View) {
        // The pattern yields twelve digits ending at minutes, so two saves in the same minute pass
        // the same name.
        val format1 = SimpleDateFormat("yyyyMMddHHmm")
        val filenamejpg = format1.format(Date())
        savePicture(bitmap, filenamejpg, activity)

    }
}
