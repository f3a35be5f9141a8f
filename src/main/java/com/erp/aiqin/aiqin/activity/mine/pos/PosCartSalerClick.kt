package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.View
import com.velvevo.pub.util.jumpNewPage

/**
 * Opens the saler list page, passing the clicked cart row's position so that page knows which row
 * it is for.
 */
class PosCartSalerClick(private val parent: PosCartProductAdapter,
                        private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bundle = Bundle()
        // The position travels as a string, not an Int.
        bundle.putString("position", "$position")
        jumpNewPage(parent.cartActivity, PosSalerList::class.java, bundle)
    }
}
