/*
 * Init function for the share popup's view. Tapping menu_we_chat opens the share-bitmap dialog and
 * then dismisses the activity's popup, unless isDoubleClick reports a repeat tap. The activity's
 * mPopupWindow must be assigned before the tap.
 */
package com.erp.aiqin.aiqin.activity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createShareMoreBitmapDialog

// 微信
internal class WeChatMenuInitializer(private val activity: Product1Activity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        view.findViewById<ConstraintLayout>(R.id.menu_we_chat).setOnClickListener {
            if (isDoubleClick()) {
                return@setOnClickListener
            }
            createShareMoreBitmapDialog(activity)
            activity.mPopupWindow.popupWindow.dismiss()
        }
    }
}
