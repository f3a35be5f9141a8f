/*
 * Shows a read-only detail view of one gift scheme whose id comes from the "id" intent extra.
 * onCreate sets the layout and toolbar, then initView attaches the presenter and requests the
 * detail. The callback fills the header text views, copies the products into list and the coupons
 * into selectedMap, and then builds one inflated row per item into pro_container and
 * coupon_container. Each row's delete icon is hidden. productViewMap and couponViewMap record the
 * rows by product id and coupon id, and both are cleared and rebuilt on every callback.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.GiftProductBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatPoint

class GiftListDetailActivity : BaseActivity(),DataView {
    /**
     * attachView(this) is called on this presenter before getGiftDetail, so the view is attached
     * before the request is sent.
     */
    var giftPresenter = NewGiftPresenter()
    private var list = ArrayList<GiftProductBean>()
    /**
     * Coupons are keyed by their id, so a repeated couponId keeps only the last bean. ArrayMap
     * iterates in its own key-hash order, so coupon rows need not follow the server's order.
     */
    private val selectedMap = ArrayMap<String, CouponManagerBean>()
    private var id:String = ""
    /**
     * Rows are keyed by productId. If a productId repeats, every row is still added to the
     * container, but the map keeps only the last one.
     */
    val productViewMap: LinkedHashMap<String, View> = LinkedHashMap()
    val couponViewMap: LinkedHashMap<String, View> = LinkedHashMap()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_list_detail)
        toolbarStyle(
            0,
            "查看",
            null,
            null,
            null,
            true,
            null,
            0,
            false,
            false
        )
        initView()
        initListener()
    }



    private fun initView(){
        giftPresenter.attachView(this)
        // A missing "id" extra throws here, before any request is made.
        id = intent.getStringExtra("id") ?: throw NullPointerException()
        giftPresenter.getGiftDetail("https://erp.example/api/marketactivity/gift/fcbapp/detail",id) {
            findViewById<TextView>(R.id.project_status).text = it.useStatusName
            findViewById<TextView>(R.id.gift_name).text = it.name
            with(findViewById<TextView>(R.id.gif_description)){
                text = it.description
            }
            with(findViewById<TextView>(R.id.create_name)){
                text = it.createEmpName
            }
            with(findViewById<TextView>(R.id.create_time)){
                text = it.createTime
            }
            with(findViewById<TextView>(R.id.modify_name)){
                text = it.modifyEmpName
            }
            with(findViewById<TextView>(R.id.modify_time)){
                text = it.modifyTime
            }
            // The list is cleared before it is refilled, so a repeated callback does not duplicate
            // the products.
            list.clear()
            list.addAll(it.products)
            if (list.size>0){
                addProductView()
                findViewById<LinearLayout>(R.id.pro_container).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.pro_container).visibility = View.GONE
            }


            // A null or empty coupon list hides the coupon container. selectedMap is then not
            // cleared and keeps whatever it held before.
            if (it.coupons != null && it.coupons.size > 0) {
                selectedMap.clear()
                for (couponInfo in it.coupons) {
                    // couponId and the fixed-use times are copied into id, begTime and endTime.
                    // These are the fields addCouponsView and addCouponView read, and id is also
                    // the map key.
                    couponInfo.id = couponInfo.couponId
                    couponInfo.begTime = couponInfo.useFixBegTime
                    couponInfo.endTime = couponInfo.useFixEndTime
                    selectedMap[couponInfo.id] = couponInfo
                }
                findViewById<LinearLayout>(R.id.coupon_container).visibility = View.VISIBLE
                addCouponView()
            } else {
                findViewById<LinearLayout>(R.id.coupon_container).visibility = View.GONE
            }
        }
    }

    /**
     * 添加赠品商品
     */
    private fun addProductView() {
        // Clearing the map and removing the container's children before re-adding makes the
        // rebuild idempotent.
        productViewMap.clear()
        findViewById<LinearLayout>(R.id.pro_container).removeAllViews()
        var view: View
        for (productSelectInfo in list) {
            view = addProductView(productSelectInfo)
            productViewMap[productSelectInfo.productId] = view
            findViewById<LinearLayout>(R.id.pro_container).addView(view)
        }
    }

    /**
     * Builds a single product row. A null bean throws at the !! below.
     */
    private fun addProductView(productSelectInfo: GiftProductBean?): View {
        val view: View = LayoutInflater.from(this)
            .inflate(R.layout.recycler_item_gift_creat_pro_select, null)
        val proName = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
        val giftProNum = view.findViewById<TextView>(R.id.gift_pro_num)
        val proImage = view.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
        val giftProDelet = view.findViewById<ImageView>(R.id.gift_pro_delet)
        proName.text = productSelectInfo!!.name
        giftProNum.text = "x" + productSelectInfo.qty
        PUBLIC_IMAGE_LOADER!!.showImage(this, proImage, productSelectInfo.imgUrl)
        // INVISIBLE rather than GONE hides the delete icon but keeps its space, so the row layout
        // stays the same.
        giftProDelet.visibility = View.INVISIBLE
        return view
    }

    /**
     * 添加优惠券
     */
    private fun addCouponView() {
        couponViewMap.clear()
        findViewById<LinearLayout>(R.id.coupon_container).removeAllViews()
        var view: View
        for (couponInfo in selectedMap.values) {
            view = addCouponsView(couponInfo)
            couponViewMap[couponInfo.id] = view
            findViewById<LinearLayout>(R.id.coupon_container).addView(view)
        }
    }

    private fun addCouponsView(couponInfo: CouponManagerBean?): View {
        val view: View = LayoutInflater.from(this)
            .inflate(R.layout.recycler_item_gift_creat_coupon_select, null)
        val couponPrice = view.findViewById<TextView>(R.id.coupon_price1)
        val couponDescription = view.findViewById<TextView>(R.id.coupon_description)
        val couponTitle = view.findViewById<TextView>(R.id.coupon_title)
        val couponTime = view.findViewById<TextView>(R.id.coupon_time)
        val giftCouponDelet = view.findViewById<ImageView>(R.id.gift_coupon_delet)
        val couponBg = view.findViewById<ImageView>(R.id.coupon_bg)
        val giftCouponNum = view.findViewById<TextView>(R.id.gift_coupon_num)
        giftCouponDelet.visibility = View.INVISIBLE
        couponDescription.text = "满" + couponInfo!!.useMaxValue + "元使用"
        couponTitle.text = couponInfo.title
        //获取时间
        var begTime: String? =couponInfo.begTime
        // Only the part before the first space is kept, so a value "A B" shows as "A". A null,
        // empty or space-free value is used unchanged.
        if (begTime != null && begTime.isNotEmpty() && begTime.contains(" ")) {
            begTime = begTime.split(" ")[0]
        } else {
            begTime = couponInfo.begTime
        }
        var endTime: String? =couponInfo.endTime
        if (endTime != null && endTime.isNotEmpty() && endTime.contains(" ")) {
            endTime = endTime.split(" ")[0]
        } else {
            endTime = couponInfo.endTime
        }
        // Only the useType value picks the text. "1" shows a day count from validTimeValue, with
        // an empty string when that is null. "4" shows fixed text. "2" and any other value,
        // including null, show the "begin至end" range.
        if (couponInfo.useType != null && couponInfo.useType == "1") {
            couponTime.text = "领券后" + (couponInfo.validTimeValue ?: "") + "天有效"
        } else if (couponInfo.useType != null && couponInfo.useType == "2") {
            couponTime.text = "${begTime}至$endTime"
        } else if (couponInfo.useType != null && couponInfo.useType == "4") {
            couponTime.text = "领券后当月有效"
        } else {
            couponTime.text = "${begTime}至$endTime"
        }
        giftCouponNum.text = "x" + couponInfo.qty

        // A null or empty faceValue shows "0.00". Otherwise couponType "1" appends "折" and swaps
        // the background image, and every other type passes the raw value with the true flag.
        if (couponInfo.faceValue.isNullOrEmpty()) {
            couponPrice!!.formatPoint("0.00", true)
        } else {
            if (couponInfo.couponType == "1") {
                couponPrice!!.formatPoint(couponInfo.faceValue.toString() + "折")
                couponBg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
            } else {
                couponPrice!!.formatPoint(couponInfo.faceValue.toString(), true)
            }
        }
        return view
    }
    private fun initListener(){

    }

}
