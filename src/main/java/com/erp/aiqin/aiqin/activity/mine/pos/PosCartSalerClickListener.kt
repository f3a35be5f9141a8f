package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPage

/**
 * Pos端购物车营业员点击事件监听
 */
class PosCartSalerClickListener(private val owner: PosCartCheckoutClickListener):View.OnClickListener{
    override fun onClick(v: View?) {
        val bundle = Bundle()
        bundle.putString("position", "")
        // Opens PosSalerList using the activity held by the owning checkout listener.
        jumpNewPage(owner.activity, PosSalerList::class.java, bundle)
    }
}
