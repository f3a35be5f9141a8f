/*
 * On click, dismisses the activity's popup only when both its share bitmap and its product bean
 * are non-null; otherwise the click does nothing.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.view.View

 internal class PerOrdProDetailActivityMenuWeChatListener(val lambda: PerOrdProDetailActivityDoTimeTaskLambda) : View.OnClickListener {
    override fun onClick(v: View?) {
        if(lambda.activity.mShareMiniProgramBitmap != null && lambda.activity.mProductBean != null){
            lambda.activity.mPopupWindow.popupWindow.dismiss()
        }
    }
}
