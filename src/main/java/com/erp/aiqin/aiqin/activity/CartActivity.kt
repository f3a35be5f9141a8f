/*
 * Hosts a CartFragment in the content container, giving it a starting item index from the intent
 * and marking it as opened from this activity.
 */
package com.erp.aiqin.aiqin.activity

import android.annotation.SuppressLint
import android.os.Bundle
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.fragment.cart.CartFragment

class CartActivity : BaseActivity() {
    private val cartFragment = CartFragment()

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        // Falls back to 0 when the launcher sets no BUNDLE_CAR_CURRENT_ITEM extra.
        cartFragment.currentItem = intent.getIntExtra(BUNDLE_CAR_CURRENT_ITEM, 0)
        cartFragment.isFromCartActivity = true
    }

    override fun doTimeTask() {
        // The fragment is configured in onCreate and only attached here, with add rather than
        // replace.
        val cartTransaction = supportFragmentManager.beginTransaction()
        cartTransaction.add(R.id.content, cartFragment)
        cartTransaction.commit()
    }
}
