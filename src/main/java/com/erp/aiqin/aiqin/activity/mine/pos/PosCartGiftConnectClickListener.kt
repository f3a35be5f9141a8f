/*
 * Opens the gift-link product list for a cart product. It only does this when the product's
 * giftType is 1 and the activity's gift display mode is "3". Any other tap only clears edit-text
 * focus.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.util.createPosGiftConnectProList

class PosCartGiftConnectClickListener(val owner: PosCartProConvertOwner,val t: PosProduct) : View.OnClickListener {
    override fun onClick(it: View?) {
        owner.activity.clearEditTextFocused()
        if (t.giftType==1 && owner.activity.soSaleGiftSepShowMode=="3"){
            // A repeated quick tap returns early, so the list dialog is not opened twice.
            if (isDoubleClick()){
                return
            }
            createPosGiftConnectProList(
                owner.activity,t.productId
            ) {
                // When the dialog finishes, the activity saves the gift selection.
                owner.activity.getPosGiftSave()
            }
        }
    }
}
