/*
 * Shows one after-sales return record. The return id is read from the launching intent in
 * onCreate. When doTimeTask runs, it attaches the presenter and requests that record. Every label,
 * the horizontal product strip and both click listeners are set inside the presenter's callback,
 * so the copy and edit listeners exist only after a record has arrived. The edit button passes the
 * same id to MinAppReturnDetailProListActivity, which fetches the record again to list its
 * products in full.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.activity_min_app_return_detail.*

class MinAppReturnDetailActivity : BaseActivity() {
    // Set once from the intent and reused both for the detail request and for the edit page's
    // bundle.
    private var returnId = ""
    var minAppPresenter: MinAppPresenter = MinAppPresenter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_return_detail)
        toolbarStyle(
            0,
            title = "售后单详情",
            isChangeBackground = true
        )
        // The non-null assertion makes the activity throw at startup if the caller omits the
        // "returnId" String extra.
        returnId = intent.getStringExtra("returnId")!!
    }

    override fun doTimeTask() {
        minAppPresenter.attachView(this)
        loadDetail()
    }

    private fun loadDetail() {
        // The lambda receives the decoded return record, and all of the view binding below runs
        // only when the presenter invokes it.
        minAppPresenter.returnDetail(
            "https://erp-api.example/api/miniapp/return/info",
            returnId
        ) {

            val deliveryType = findViewById<TextView>(R.id.delivery_type)
            deliveryType.text = it.deliveryTypeName
            val memberName = findViewById<TextView>(R.id.member_info_name)
            memberName.text = it.memberName
            val memberPhone = findViewById<TextView>(R.id.member_info_phone)
            memberPhone.text = it.memberCode

            val proList = it.detailArr
            // Each item shows the product image and the text "price x qty", built from the
            // record's detailArr unchanged. For example, a realReturnPrice of 12.5 and a returnQty
            // of 2 give the formatted price followed by "x2".
            val adapter = object : CommonAdapter<ProductBean>(
                this, R.layout.recycler_item_order_return_select_pro,
                PUBLIC_IMAGE_LOADER, proList
            ) {
                override fun convert(holder: ViewHolder?, t: ProductBean?, position: Int) {
                    // The non-null assertion means a null item would throw here, so rows must
                    // never be null.
                    holder?.initImageData(R.id.image, t!!.productImg)
                    holder?.setText(
                        R.id.order_return_pro_info,
                        "${formatMoney(this@MinAppReturnDetailActivity, t!!.realReturnPrice)}" + 'x' + t.returnQty
                    )
                }
            }
            recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER)
            // A horizontal layout turns the products into one scrolling strip of thumbnails, while
            // names and quantities live on the separate product-list page.
            recyclerview.setLayoutManager(
                LinearLayoutManager(
                    this@MinAppReturnDetailActivity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            recyclerview.setAdapter(adapter)

            val returnReason = findViewById<TextView>(R.id.return_reason)
            returnReason.text = "售后原因：" + it.returnReason
            val returnQty = findViewById<TextView>(R.id.return_qty)
            returnQty.text = "退货数量：" + it.totalReturnQty
            val returnAmount = findViewById<TextView>(R.id.return_amount)
            returnAmount.text =
                "应退款金额：" + formatMoney(this@MinAppReturnDetailActivity, it.totalReturnAmount)
            val real_return_amount = findViewById<TextView>(R.id.real_return_amount)
            // Unlike the other amount labels, this one gets no caption prefix, only the formatted
            // value.
            real_return_amount.text =
                formatMoney(this@MinAppReturnDetailActivity, it.totalRealReturnAmount).toString()
            val order_code = findViewById<TextView>(R.id.order_code)
            order_code.text = it.returnCode
            val creat_time = findViewById<TextView>(R.id.creat_time)
            creat_time.text = "创建时间：" + it.createTime
            findViewById<TextView>(R.id.order_code_copy).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // The code is read back from the label rather than from the record, so the
                    // clipboard receives whatever the label shows, trimmed of surrounding
                    // whitespace.
                    val codeNum = findViewById<TextView>(R.id.order_code)
                    clipboardUtil(codeNum.text.toString().trim())
                    showToast("已复制订单号")
                }
            })
            findViewById<TextView>(R.id.order_return_select_edit).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    // Only the id travels in the bundle, and the opened page loads the record
                    // itself.
                    bundle.putString("returnId", returnId)
                    jumpNewPage(this@MinAppReturnDetailActivity, MinAppReturnDetailProListActivity::class.java,bundle)
                }
            })
        }
    }
}
