/*
 * Shows a read-only detail screen for a parent-child activity and lets the user copy that activity
 * to stores. onCreate reads the "id" extra into id_2 and wires the copy button. doTimeTask asks
 * ChildPresenter for the detail; its callback fills the header fields, turns products into list
 * and coupons into selectedMap, builds their rows, then lets checkIsShow pick a description block.
 * Copying either uses the saved store id directly or first opens CouponCopyStoreActivity, whose
 * result supplies fsoIds; after the copy callback a list-refresh broadcast is sent and the screen
 * closes.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.ChildPresenter
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponCopyStoreActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.formatPoint
import kotlinx.android.synthetic.main.activity_child_project_detail.*
import kotlinx.android.synthetic.main.recycler_item_gift_creat_coupon_select.view.*
import kotlinx.android.synthetic.main.recycler_item_gift_creat_pro_select.view.*

class ChildDetailActivity : BaseActivity(), DataView{

    private var isEdit = false
    var mChildPresenter = ChildPresenter()
    // Holds gift products only when the detail has products and giftProductType is "1"; both the
    // product rows and checkIsShow read it.
    private var list: ArrayList<NewGiftSelectProductBean> = arrayListOf()
    private var realList: ArrayList<NewGiftBean> = arrayListOf()
    // Keyed by couponId in server order; coupons sharing an id collapse to one entry, though
    // addCouponView still draws every coupon from the raw list.
    private val selectedMap = LinkedHashMap<String, CouponManagerBean>()
    // Detail id from the intent, used both to load the detail and as the source id in the copy
    // request.
    private var id_2: String = ""
    private var useStatus: String = ""


    var showUrl1: String = ""
    var showUrl2: String = ""
    var bgColor = ""//活动背景色
    var registrationFee = "1"//报名成本
    // Store id(s) sent with the copy request, taken from shared preferences or from the store
    // picker's result.
    var fsoIds = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_project_detail)
        toolbarStyle(0, "亲子活动查看", null, null, null, true)
        // Attaches this activity as the presenter's DataView before any request is issued from
        // doTimeTask or copyProject.
        mChildPresenter.attachView(this)
        // The !! throws when the "id" extra is missing, so callers must always pass it.
        id_2 = intent.getStringExtra("id")!!
        initListener()
    }

    /**
     * 请求数据
     */
    override fun doTimeTask() {
        mChildPresenter.getGiftProjectDetail("https://android.server.example/api/parentactivity/fcbapp/detail", id_2) {
            val products = it.products
            val coupons = it.coupons
            project_name1.text = it.name
            // Only applyType "1" shows the price with a yen sign; any other value, null included,
            // shows the free label.
            if (it.applyType == "1") {
                fee1.text = "￥" + it.price
            } else {
                fee1.text = "免费"
            }
            // Null or empty times become empty text rather than a placeholder.
            get_start_date1.text = if (it.beginTime.isNullOrEmpty()) {
                ""
            } else {
                it.beginTime
            }
            get_end_date1.text = if (it.endTime.isNullOrEmpty()) {
                ""
            } else {
                it.endTime
            }
            project_join_num1.text = if (it.limitCount.isNullOrEmpty()) {
                ""
            } else {
                it.limitCount
            }
            expire_date1.text = if (it.applyTime.isNullOrEmpty()) {
                ""
            } else {
                it.applyTime
            }
            project_address1.text = it.address ?: ""
            showUrl1 = it.topImg ?: ""
            bgColor = it.bgColor ?: ""
            // Image loading is skipped when topImg is null or empty, leaving the layout's default.
            if (showUrl1.isNotEmpty()) {
                PUBLIC_IMAGE_LOADER.showImage(this, gift_project_image1, showUrl1)
            }
            //无描述且无礼品、优惠劵时隐藏整块
            if (it.description.isNullOrEmpty()
                    && !(products != null && products.size > 0 && !it.giftProductType.isNullOrEmpty() && it.giftProductType == "1")
                    && !(coupons != null && coupons.size > 0 && !it.giftCouponType.isNullOrEmpty() && it.giftCouponType == "1")) {
                // The whole gift/coupon block hides only when the description is empty and neither
                // products nor coupons qualify, where qualifying means non-empty with type "1".
                // Example: empty description, two products with giftProductType "2" and no coupons
                // hides the block.
                pro_coupon_cl.visibility = View.GONE
                checkIsShow()
                // Returns from the callback lambda only, skipping the list and coupon setup below.
                return@getGiftProjectDetail
            }
            if (it.description.isNullOrEmpty()) {
                project_description_cl.visibility = View.GONE
            }
            gif_description_show.text = it.description ?: ""

            if (products != null && products.size > 0) {//礼品
                val giftProductType = it.giftProductType
                if (!giftProductType.isNullOrEmpty() && giftProductType == "1") {
                    // Clearing happens only on this type "1" path, so the rebuild replaces old
                    // rows instead of appending to them.
                    list.clear()
                    products.forEach {product->
                        list.add(
                                NewGiftSelectProductBean(
                                        productId = product.productId,
                                        imageUrl = product.imgUrl,
                                        name = product.name,
                                        qty = product.qty))
                    }
                }
            }
            //礼品列表
            if (list.size>0){
                // Calls the no-argument overload, which rebuilds the container from list.
                addProductView()
                project_product_cl.visibility = View.VISIBLE
            }else{
                project_product_cl.visibility = View.GONE
            }

            //设置优惠劵
            if (coupons != null && coupons.size > 0) {
                val giftCouponType = it.giftCouponType
                if (!giftCouponType.isNullOrEmpty() && giftCouponType == "1") {
                    selectedMap.clear()
                    coupons.forEach { couponBean ->
                        couponBean.id = couponBean.couponId
                        // Copies couponId and the fixed-use dates into id, begTime and endTime,
                        // the fields addCouponsView and the map key read.
                        couponBean.begTime = couponBean.useFixBegTime
                        couponBean.endTime = couponBean.useFixEndTime
                        selectedMap[couponBean.id] = couponBean
                    }
                    project_coupon_cl.visibility = View.VISIBLE
                    // Rows are drawn from the coupons list, not from selectedMap.
                    addCouponView(coupons)

                } else {
                    project_coupon_cl.visibility = View.GONE
                }
            } else {
                project_coupon_cl.visibility = View.GONE
            }
            // Runs after list and selectedMap are refreshed so it sees their current sizes.
            checkIsShow()
        }
    }

    private fun initListener() {
        confirm1.setOnClickListener {//一键复制
            // The -1 default means no stored count, which takes the single-store path.
            if (getSharedPreInt("sp_store_num", -1) > 1) {
                //多个店铺跳转选择店铺页面
                val bundle = Bundle()
                bundle.putBoolean("isChilds", true)
                // Opens the store picker for a result; the chosen ids arrive in onActivityResult.
                jumpNewPageForResult(this,CouponCopyStoreActivity::class.java,bundle)
            }else{
                //单个店铺直接复制
                fsoIds = getSharedPreString("sp_store_id", "")
                // Copies to the saved store id, which is an empty string when none is saved.
                copyProject()
            }
        }
    }

    // Shows play_desctiption_show2 when at least one gift or coupon exists, otherwise
    // play_desctiption_show1.
    private fun checkIsShow() {
        if (selectedMap.values.size > 0 || list.size > 0) {
            play_desctiption_show1.visibility = View.GONE
            play_desctiption_show2.visibility = View.VISIBLE
        } else {
            play_desctiption_show1.visibility = View.VISIBLE
            play_desctiption_show2.visibility = View.GONE
        }
    }


    //单商品显示
    private fun addProductView() {
        // Clearing first keeps repeated loads from stacking duplicate rows.
        product_container1.removeAllViews()
        list.forEach {
            product_container1.addView(addProductView(it))
        }
    }
    //单商品显示
    private fun addProductView(it: NewGiftSelectProductBean): View {
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_pro_select, null)
        view.pro_name.text = it.name
        view.gift_pro_num.text ="x"+ "${it.qty}"
        view.gift_pro_num1.text ="x"+ "${it.qty}"

        PUBLIC_IMAGE_LOADER.showImage(this, view.pro_image, it.imageUrl)

        // Read-only mode: INVISIBLE hides delete and the first count while keeping their space,
        // and the second count is shown instead.
        view.gift_pro_delet.visibility = View.INVISIBLE
        view.gift_pro_num.visibility = View.INVISIBLE
        view.gift_pro_num1.visibility = View.VISIBLE

        return view
    }
    //设置优惠劵数据
    private fun addCouponView(coupons: ArrayList<CouponManagerBean>) {
        coupon_container1.removeAllViews()
        coupons.forEach {
            coupon_container1.addView(addCouponsView(it))
        }
    }

    //优惠劵显示
    private fun addCouponsView(it: CouponManagerBean): View {
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_coupon_select, null)

        val couponPrice = view.coupon_price1
        val couponDescription = view.coupon_description
        val couponTitle = view.coupon_title
        val couponTime = view.coupon_time
        val mDelet = view.gift_coupon_delet
        val couponBg = view.coupon_bg
        val giftCouponNum = view.gift_coupon_num
        val giftCouponNum1 = view.gift_coupon_num1

        couponDescription.text = "满${it.useMaxValue}元使用"
        couponTitle.text = it.title
        // Keeps the text before the first space, dropping a time part; values without a space,
        // null or empty pass through, and a null prints as "null" in the template.
        val begTime = if (!it.begTime.isNullOrEmpty() && it.begTime.contains(" ")) it.begTime.split(" ")[0] else it.begTime
        val endTime = if (!it.endTime.isNullOrEmpty() && it.endTime.contains(" ")) it.endTime.split(" ")[0] else it.endTime
        giftCouponNum.text = "x"+ "${it.qty}"
        giftCouponNum1.text ="x"+ "${it.qty}"
        couponTime.text = "$begTime" + "至" + "$endTime"

        // Type "2" formats faceValue as an amount with the flag set; any other type appends the
        // discount suffix and swaps the background image.
        if (it.couponType == "2") {
            formatPoint(couponPrice, "${it.faceValue}", true)
        } else {
            formatPoint(couponPrice, "${it.faceValue}折")
            couponBg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
        }
        mDelet.visibility = View.INVISIBLE
        giftCouponNum.visibility = View.INVISIBLE
        giftCouponNum1.visibility = View.VISIBLE
        return view
    }

    // Any non-null data starts a copy regardless of requestCode or resultCode, and the !! throws
    // if "fsoIds" is absent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null!=data){
            fsoIds= data.getStringExtra("fsoIds")!!
            copyProject()//复制活动
        }
    }

    private fun copyProject() {
        // The callback broadcasts a refresh to the child activity list and then closes this
        // screen.
        mChildPresenter.copyGiftProject("https://android.server.example/api/parentactivity/fcbapp/copy", id_2,fsoIds) {
            notifyReceivers("NOTIFY_REFRESH_CHILD_LIST")//刷新列表
            clickBack()
        }
    }


}
