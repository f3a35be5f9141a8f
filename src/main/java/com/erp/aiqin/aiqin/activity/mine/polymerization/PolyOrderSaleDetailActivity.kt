/*
 * Shows the details of one after-sale (return or refund) order and lets the user approve or refuse
 * it. onCreate runs three steps in order: initListener wires the buttons, initData reads the
 * intent extras and attaches the presenter, and loadDetail fetches the order and fills the views.
 * initData must run before loadDetail, because the request needs orderId and an attached
 * presenter. Approving or refusing sends notifyReceivers("change_order_sale_list") and then closes
 * the screen, so the list screen can reload itself.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.PolyReasonBean
import com.velvevo.business.erp.PolymerizationPresenter
import com.velvevo.business.erp.ProductInfoList
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.gotoWebviewProStretchActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.aiqin.aiqin.util.createPolySaleRefuseDialog
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

import kotlinx.android.synthetic.main.activity_poly_order_sale_detail.*

import org.json.JSONArray

class PolyOrderSaleDetailActivity: BaseActivity() {

    private var isTraceMore = false
    /*页码*/
    private var pageIndex = 0
    /*是否是编辑*/
    private var isEdit = false
    private val traceList = ArrayList<String>()
    /**
     * Every network call on this screen goes through this presenter, and initData attaches it to
     * this activity before the first call.
     */
    var polymerizationPresenter = PolymerizationPresenter()
    /**
     * Maps each product's position in the latest product list to its inflated row; initProductList
     * clears and refills it, so it only holds the current rows.
     */
    val productMap= LinkedHashMap<Int,View>()
    /**
     * These four values come from intent extras in initData and stay empty strings until then.
     */
    private var orderId = ""
    private var orderStatus = ""
    private var thirdType = ""
    private var position = ""

    /**
     * Refuse reasons are fetched on the first refuse tap and kept here for later taps. An empty
     * server reply caches nothing and shows no dialog, so the next tap fetches again.
     */
    var reasonList = ArrayList<PolyReasonBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_order_sale_detail)
        toolbarStyle(0, "售后单详情")
        initListener()
        initData()
        loadDetail()
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        val bottom_cl = findViewById<ConstraintLayout>(R.id.bottom_cl)
        bottom_cl.visibility = View.VISIBLE
        poly_swipe.setColorSchemeResources(R.color.colorRed)
        // A pull-to-refresh reloads the detail with isShowDialog set to false.
        poly_swipe.setOnRefreshListener { loadDetail(false) }
        check_refuse.setOnClickListener {
            if(reasonList.size == 0){
                // The reason category sent is "2" when orderStatus is "1", and "3" for any other
                // status.
                polymerizationPresenter.getRefuseReason("http://crm.example/o2oap/ap/order/after/reason",
                        if (orderStatus == "1") "2" else "3") {
                    if (it.size > 0) {
                        reasonList.addAll(it)
                        createPolySaleRefuse()
                    }
                }
            } else {
                createPolySaleRefuse()
            }
        }
        check_pass.setOnClickListener {
            // Runs only from the dialog's confirm button; the first listener passed to
            // createMsgDialog does nothing.
            val onClick = View.OnClickListener {
                polymerizationPresenter.orderSaleAgree("http://crm.example/o2oap/ap/order/after/agree", orderId) {
                    /*告知售后单页面刷新*/
                    notifyReceivers("change_order_sale_list")
                        clickBack()
                }
            }
            createMsgDialog(this@PolyOrderSaleDetailActivity, "温馨提示",
                    "确认审核通过吗？", true,
                    View.OnClickListener { }, onClick)
        }
        order_code_copy.setOnClickListener {
            // The text comes from a view that loadDetail fills, so a tap before the detail arrives
            // finds it empty and copies nothing.
            val resText =findViewById<TextView>(R.id.order_code).text.toString()
            if(resText.isNotEmpty()){
                clipboardUtil(resText)
                showToast("已复制订单号")
            }
        }
        sale_order_code_copy.setOnClickListener {
            val resText =findViewById<TextView>(R.id.sale_order_code).text.toString()
            if(resText.isNotEmpty()){
                clipboardUtil(resText)
                showToast("已复制售后单号")
            }
        }
    }

    /**
     * The refuse dialog passes the chosen reason as it to orderSaleReturn; a successful refuse
     * then refreshes the list and closes the screen, just as approval does.
     */
    fun createPolySaleRefuse(){
        createPolySaleRefuseDialog(this, reasonList){
            polymerizationPresenter.orderSaleReturn("http://crm.example/o2oap/ap/order/after/refuse", orderId, it) {
                /*告知售后单页面刷新*/
                notifyReceivers("change_order_sale_list")
                clickBack()
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The !! makes a missing extra throw here, so callers must pass all four keys, even if
        // some values are empty strings.
        orderId = intent.getStringExtra("orderId")!!
        orderStatus = intent.getStringExtra("orderStatus")!!
        position = intent.getStringExtra("position")!!
        thirdType = intent.getStringExtra("thirdType")!!
        // When the status is "2", both buttons are relabelled for refunding after the returned
        // goods are received.
        if (orderStatus.equals("2")) {
            check_refuse.text = "拒绝退款"
            check_pass.text = "确认收货并退款"
        }
        polymerizationPresenter.attachView(this)
        // Any thirdType outside "1" to "5", empty ones included, falls back to the same label as
        // "1".
        val orderTypeStr = if ("1" == thirdType) {
            "美团外卖"
        } else if ("2" == thirdType) {
            "京东到家"
        } else if ("3" == thirdType) {
            "饿了么"
        } else if ("4" == thirdType) {
            "淘宝买菜"
        } else if ("5" == thirdType) {
            "抖音小时达"
        } else {
            "美团外卖"
        }
        val third_type = findViewById<TextView>(R.id.third_type)
        third_type.text = orderTypeStr
        val order_type_name = findViewById<TextView>(R.id.order_type_name)
        order_type_name.text = orderTypeStr
        val order_status_name = findViewById<TextView>(R.id.order_status_name)
        order_status_name.text = "售后单"
        val order_type_iv = findViewById<ImageView>(R.id.order_type_iv)
        order_type_iv.setImageResource(R.mipmap.poly_order_sales)
    }

    /**
     * 设置商品列表信息
     */
    @SuppressLint("InflateParams")
    fun initProductList(productList: List<ProductInfoList>) {
        // Clearing the rows and the map first keeps a refresh from adding duplicate rows.
        container.removeAllViews()
        productMap.clear()
        for ((index, master) in productList.withIndex()) {
            val recyclerItemView = LayoutInflater.from(this).inflate(R.layout.recycler_item_poly_sale_product, null)
            val pro_image = recyclerItemView.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
            val pro_name = recyclerItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
            val return_qty = recyclerItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.return_qty)
            val pro_price =  recyclerItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_price)
            val pro_code = recyclerItemView.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_code)
            PUBLIC_IMAGE_LOADER.showImage(this, pro_image, master.img)
            // A null or empty qty is written back into the bean as "0", so the row reads 退货x0.
            if (master.qty.isNullOrEmpty()) {
                master.qty = "0"
            }
            pro_name.text = master.productName
            return_qty.text = "退货x${master.qty}"
            pro_price.text = "￥${master.price}"
            pro_code.text = "${master.productCode}"
            productMap[index] = recyclerItemView
            container.addView(recyclerItemView)
        }
    }

    /**
     * 获取详情信息
     */
    private fun loadDetail(isShowDialog: Boolean = true) {
        // Stops any running refresh spinner before the request starts, so the spinner does not
        // wait on the reply.
        if (poly_swipe.isRefreshing) {
            poly_swipe.isRefreshing = false
        }
        polymerizationPresenter.orderSaleDetail("http://crm.example/o2oap/ap/order/after/detail",
                orderId, isShowDialog) { bean ->
            if(bean.productInfo != null && bean.productInfo.productInfos != null && bean.productInfo.productInfos.size > 0) {
                initProductList(bean.productInfo.productInfos)
            } else {
                container.visibility = View.GONE
            }
            // The total quantity and refund amount are only set when payAmount is present;
            // otherwise those views keep their earlier text.
            if(bean.productInfo != null && bean.productInfo.payAmount.isNullOrEmpty().not()) {
                product_total_qty.text = bean.productNum.toString()
                return_amount.text = bean.productInfo.payAmount
            }

            /*是否有用户信息*/
            if (bean.memberInfo != null) {
                customer_name.text = bean.memberInfo.recipientName
                customer_phone.text = bean.memberInfo.recipientMobilePhone
                customer_address.text = bean.memberInfo.recipientAddress
                /*是否首单*/
                if (bean.memberInfo.soFirstOrder.isNullOrEmpty().not()) {
                    poly_new_user.visibility = View.VISIBLE
                    poly_new_user.text = bean.memberInfo.soFirstOrder
                }
                /*是否收藏店铺*/
                if (bean.memberInfo.soFavorites.isNullOrEmpty().not()) {
                    poly_collect_store.visibility = View.VISIBLE
                    poly_collect_store.text = bean.memberInfo.soFavorites
                }
            }
            order_code.text = bean.orderCode
            sale_order_code.text = bean.afterOrderCode
            return_type.text = bean.afterOrderWay
            sale_info_reason.text = bean.afterReason
            sale_reason_remark.text =  bean.afterReasonRemark
            // The photo grid is emptied first so that a refresh does not add the same photos
            // twice.
            poly_sale_upload.removeAllViews()
            if (bean.afterPictures.isNullOrEmpty().not()) {
                // afterPictures holds a JSON array as text, and the string form of each element is
                // used as an image URL; a two-element array gives two thumbnails. Malformed text
                // makes the JSONArray constructor throw.
                val urlList = JSONArray(bean.afterPictures)
                // With an empty array the range is 0..-1, so the loop body never runs.
                for (i in 0..(urlList.length() - 1)) {
                    LogUtil_d("loadDetail", "===url:${urlList.get(i).toString()}")
                    addPhotoView(poly_sale_upload, urlList.get(i).toString())
                }
            }
            // With no application time the label is left blank rather than showing the prefix
            // alone.
            val timeStr = if(bean.orderViewTime.isNullOrEmpty()) "" else "申请时间：${bean.orderViewTime}"
            order_apply_time.text = timeStr

            // This listener is set again on each load, so it always opens the main order of the
            // latest detail. It passes empty orderStatus and position values and keeps this
            // screen's thirdType.
            order_detail.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("orderId", bean.mainOrderId)
                bundle.putString("orderStatus", "")
                bundle.putString("position", "")
                bundle.putString("thirdType", thirdType)
                jumpNewPage(this@PolyOrderSaleDetailActivity, PolyOrderDetailActivity::class.java, bundle)
            }
        }
    }

    /**
     * Adds one thumbnail to the given grid. Tapping it opens the full image in a web view, but
     * only when the URL is not empty.
     */
    fun addPhotoView(grid: VelveVoGridLayout?, uploadUrl:String){
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_upload_zicai_item,null)
        val upload_img = inflate.findViewById<ImageView>(R.id.upload_photo)
        if(uploadUrl.isNullOrEmpty().not()) {
            PUBLIC_IMAGE_LOADER.showImage(this@PolyOrderSaleDetailActivity,upload_img, uploadUrl)
        }
        upload_img.setOnClickListener {
            if(uploadUrl.isNullOrEmpty().not()){
                gotoWebviewProStretchActivity(this@PolyOrderSaleDetailActivity, uploadUrl)
            }
        }
        // The width passed to the grid is the screen width in pixels minus (16 + 6 + 6) converted
        // with dip2px.
        val itemWidth = (retScreenWidthPx()-(16f+6+6).dip2px())
        // The !! makes a null grid throw; addCommonView receives the view, the width above and a
        // factor of 0.72.
        grid!!.addCommonView(inflate,itemWidth,0.72f)
    }
}
