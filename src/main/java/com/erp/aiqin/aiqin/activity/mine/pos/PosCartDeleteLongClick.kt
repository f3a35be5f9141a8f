/*
 * Long-pressing a cart row clears edit focus and asks the user to confirm deletion; the confirm
 * action chains owner wrappers around the cart activity and the row position.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createMsgDialog

class PosCartDeleteLongClick(val parent: PosCartProductAdapter,
                             val position: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        LogUtil_d("posCartActivity", "==============setOnLongClickListener1")
        parent.cartActivity.clearEditTextFocused()
        createMsgDialog(parent.cartActivity,
                "温馨提示", "您确定要删除该商品吗？", confirm = PosCartDeleteConfirm(PosCartDeleteOwner(PosCartProConvertOwner(parent.cartActivity), position)))
        // Returning true consumes the long press so no click fires.
        return true
    }
}
