/*
 * Shows one return application: doTimeTask attaches the presenter and requests the detail for the
 * "id" extra, and the presenter answers through applyReturnDetailSuccess, which fills the views.
 * It also shows the image strip and wires the row that opens the item list. Views are looked up
 * with findViewById, so they need the content view that onCreate sets. The presenter is attached
 * in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine.delreturn

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.AppRetDetailBean
import com.velvevo.business.erp.DeliveryReturnPresenter
import com.velvevo.business.erp.DeliveryReturnView
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatMoney

class ApplyReturnDetailActivity : BaseActivity(), DeliveryReturnView {

    /**
     * Shared by the request in doTimeTask and the callback below; attachView and detachView
     * bracket the time this activity receives results.
     */
    private val deliveryReturnPresenter = DeliveryReturnPresenter()

    override fun doTimeTask() {
        deliveryReturnPresenter.attachView(this)
        // The !! throws if the activity was started without an "id" string extra.
        val id = intent.getStringExtra("id")!!
        deliveryReturnPresenter.applyReturnDetail("https://android.erp-shop.example/api/sale/detailReturnApplyRecord", id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_return_detail)
        toolbarStyle(0,"退货申请详情",null,null,null,true,null,0,false,false)
    }

    override fun onDestroy() {
        deliveryReturnPresenter.detachView()
        super.onDestroy()
    }

    override fun applyReturnDetailSuccess(appRetDetailBean: AppRetDetailBean) {
        findViewById<TextView>(R.id.apply_name).text = appRetDetailBean.contactor
        findViewById<TextView>(R.id.apply_location).text = "收货地址:" + appRetDetailBean.address
        findViewById<TextView>(R.id.apply_tel).text = "(其他电话:" + appRetDetailBean.telephone + ")"
        // The image strip is filled only when imgUrls is non-null; with null the recycler keeps no
        // adapter and shows nothing.
        if (null != appRetDetailBean.imgUrls) {
            val commonAdapter = object : CommonAdapter<String>(this, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, appRetDetailBean.imgUrls) {
                override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                    holder?.initImageData(R.id.image, t)
                }
            }
            // A horizontal layout manager makes the images scroll sideways in a single row.
            findViewById<RecyclerView>(R.id.apply_recycler).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.apply_recycler).adapter = commonAdapter
        }

        findViewById<RelativeLayout>(R.id.delivery_detail_list_show).setOnClickListener {
            // Passes the whole original extras bundle on, so the list screen gets the same "id";
            // by this point "id" has already been read, so extras is non-null.
            jumpNewPage(this, AppRetDetailsActivity::class.java, intent.extras!!)
        }
        // totalReturnQty fills both the kind-count label and the quantity field.
        findViewById<TextView>(R.id.delivery_detail_list_num).text = "共" + appRetDetailBean.totalReturnQty + "种"
        findViewById<TextView>(R.id.apply_num).text = appRetDetailBean.totalReturnQty
        findViewById<TextView>(R.id.apply_pay).text = formatMoney(this, appRetDetailBean.totalReturnAmount)
        findViewById<TextView>(R.id.delivery_detail_kind).text = appRetDetailBean.categoryName
        findViewById<TextView>(R.id.delivery_detail_delivery_center).text = appRetDetailBean.dcName
        findViewById<TextView>(R.id.delivery_detail_apply_operator).text = appRetDetailBean.createEmpName
        findViewById<TextView>(R.id.delivery_detail_status).text = appRetDetailBean.status
        findViewById<TextView>(R.id.delivery_detail_return_code).text = appRetDetailBean.code
        findViewById<TextView>(R.id.delivery_detail_apply_time).text = appRetDetailBean.createTime

        // When the preference is true, or unset since the default is true, the total-kind and
        // amount rows are hidden; when it is false both stay visible.
        if (getSharedPreBoolean("allowCheckEntryPrice",true)) {
            findViewById<RelativeLayout>(R.id.delivery_detail_total_kind_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.delivery_detail_pay_rl).visibility = View.GONE
        }
    }
}
