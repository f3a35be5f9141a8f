package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.widget.TextView
import com.velvevo.business.erp.StoreUpDto
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_store_up_use.*

/**
 * 寄存使用: shows the store-ups chosen in StoreUpUseDialog ("cartItems", a Serializable list of
 * StoreUpDto) line by line; "isStoreUpReturn" tells a store-up return from a store-up send.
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
            store_up_container.addView(title)
            item.order_detail.forEach { line ->
                val row = TextView(this)
                row.text = line.toString()
                store_up_container.addView(row)
            }
        }
    }
}
