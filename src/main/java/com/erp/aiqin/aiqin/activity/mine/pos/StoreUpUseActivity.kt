package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.velvevo.business.erp.StoreUpDto
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_store_up_use.*

/**
 * 寄存使用: shows the store-ups chosen in StoreUpUseDialog ("cartItems", a Serializable list of
 * StoreUpDto) line by line; "isStoreUpReturn" tells a store-up return from a store-up send. Tapping a store-up hands
 * it on by its code to the deposit screens (jumpStoreUpDeposit).
 */
class StoreUpUseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_up_use)
        val isStoreUpReturn = intent.getBooleanExtra("isStoreUpReturn", false)
        toolbarStyle(0, if (isStoreUpReturn) "寄存退货" else "寄存使用")
        @Suppress("UNCHECKED_CAST")
        val cartItems = intent.getSerializableExtra("cartItems") as? List<StoreUpDto> ?: ArrayList()
        store_up_count.text = "共${cartItems.size}张寄存单"
        cartItems.forEachIndexed { index, item ->
            val title = TextView(this)
            title.text = "寄存单${index + 1}"
            title.setOnClickListener { jumpStoreUpDeposit(this, item.code, isStoreUpReturn) }
            store_up_container.addView(title)
            item.order_detail.forEach { line ->
                val row = TextView(this)
                row.text = line.toString()
                store_up_container.addView(row)
            }
        }
    }
}

/** Opens the store-up [code]'s deposits, queried by code as MineDataFragment's tiles do: refunded in PosDepositPayBackList
 *  (→ PosAccountRefundActivity) for a store-up return, else used and shipped in PosDepositingList. */
fun jumpStoreUpDeposit(activity: Activity, code: String, isStoreUpReturn: Boolean) {
    val bundle = Bundle()
    bundle.putString("queryType", "code")
    bundle.putString("inputContent", code)
    jumpNewPage(activity, if (isStoreUpReturn) PosDepositPayBackList::class.java else PosDepositingList::class.java, bundle)
}
