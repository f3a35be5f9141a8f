/*
 * Builds a form screen for creating or editing a gift bundle made of a name, an optional
 * description, selected products and selected coupons. On start it attaches the presenter and
 * clears the shared coupon selection. In edit mode it loads the bundle's detail and fills the
 * product list and coupon map from it. Product choices come back through an intent extra under
 * request 1. Coupon choices come back through the shared couponSelectList under request 2. Confirm
 * validates the form, sends it to the add or update endpoint, broadcasts a list refresh and closes
 * the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.newgift.NewGiftProSelectActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponSelectList
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.formatPoint
import kotlinx.android.synthetic.main.activity_gift_create.*

class GiftCreateActivity : BaseActivity(), DataView {
    // Read from the intent once, in initView; it picks the title, whether the detail is loaded,
    // the update or add URL and which refresh broadcast is sent.
    var isEdit = false
    private var isShadeUseStatus = false;

    var mNewGiftPresenter = NewGiftPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_create)
        toolbarStyle(0, "创建礼包", null, null, null, true)
        initView()
        initListener()
    }

    // The product selection that both the rows on screen and the submitted request are built from;
    // the detail load, the picker result and each row's delete button all change it.
    var list = ArrayList<NewGiftSelectProductBean>()
    private fun initView() {
        AddColorTag(gift_name_tv, "礼包名称：")
        AddColorTag(selct_pro_tv, "选择商品：")

        mNewGiftPresenter.attachView(this)

        couponSelectList.clear()

        // The use-status row is shown only in edit mode, and even then it is hidden when
        // isShadeUseStatus is set.
        isEdit = intent.getBooleanExtra("isEdit", false)
        isShadeUseStatus = intent.getBooleanExtra("isShadeUseStatus", false)
        if (isEdit) {
            toolbar_title.text = "编辑"
            if (isShadeUseStatus) status_cl.visibility = View.GONE else status_cl.visibility = View.VISIBLE
            // Edit mode needs an id extra; without it the !! throws before the detail request is
            // made.
            id = intent.getStringExtra("id")!!
            mNewGiftPresenter.getGiftDetail("https://android.shop.example/api/marketactivity/gift/fcbapp/detail", id) {
                status_switch.visibility = View.VISIBLE
                // A useStatus of "0" shows as switched on, and confirm maps it back the same way
                // ("0" when on, "1" when off).
                status_switch.setCheck(it.useStatus == "0")
                project_status.text = it.useStatusName
                gift_name.setText(it.name)
                gif_description.setText(it.description)
                // A null or empty product array leaves list as it is, so a bundle without products
                // ends up with the container hidden below.
                if(it.products!=null&&it.products.size>0){
                    list.clear()
                    for (item in it.products) {
                        val productId = item.productId
                        val imageUrl = item.imgUrl
                        val name = item.name
                        val qty = item.qty
                        list.add(
                            NewGiftSelectProductBean(
                                imageUrl = imageUrl,
                                name = name,
                                productId = productId,
                                qty = qty
                            )
                        )
                    }
                }
                if (list.size>0) {
                    addProductView()
                    pro_container.visibility = View.VISIBLE
                } else {
                    pro_container.visibility = View.GONE
                }
                if(it.coupons!=null&&it.coupons.size>0){
                    selectedMap.clear()
                    for (item in it.coupons) {
                        // Detail coupons carry their key in couponId and their dates in useFix
                        // fields, so these are copied to id, begTime and endTime so they match the
                        // shape of coupons the picker returns.
                        item.id = item.couponId
                        item.begTime = item.useFixBegTime
                        item.endTime = item.useFixEndTime
                        selectedMap[item.id] = item
                    }
                    coupon_container.visibility = View.VISIBLE
                    addCouponView()
                } else {
                    coupon_container.visibility = View.GONE
                }
            }
        }
    }

    // Holds the selected coupons keyed by id; the insertion order of the LinkedHashMap sets the
    // order of the coupon rows, and a duplicate id replaces the earlier entry.
    val selectedMap = LinkedHashMap<String, CouponManagerBean>()
    private fun initListener() {

        selct_coupon.setOnClickListener {
            // The coupon picker shares this global list; it is seeded with the current selection
            // here, and onActivityResult reads the new selection back from the same list for
            // request 2.
            couponSelectList.clear()
            selectedMap.values.forEach {
                couponSelectList.add(it)
            }
            val bundle = Bundle()
            jumpNewPageForResult(
                GiftCouponSelectActivity::class.java,
                bundle, 2
            )
        }
        selct_pro.setOnClickListener {
            val bundle = Bundle()
            // The current products go out under the same key that onActivityResult reads the
            // picker's result from.
            bundle.putParcelableArrayList("select_pro_list", list)
            jumpNewPageForResult(
                NewGiftProSelectActivity::class.java,
                bundle, 1
            )
        }
        confirm.setOnClickListener {
            val name = gift_name.text.toString()
            // The name and at least one product are required; the description may be empty.
            if (name.isEmpty()) {
                showToast("请输入礼包名称")
                return@setOnClickListener
            }
            val description = gif_description.text.toString()
            if (list.size == 0) {
                showToast("请选择商品")
                return@setOnClickListener
            }
            if (isEdit)
                // useStatus is sent only when editing; on create it stays the empty string, and so
                // does id.
                useStatus = if (status_switch.isIsCheck) "0" else "1"
            val url = if (isEdit) "https://android.shop.example/api/marketactivity/gift/fcbapp/update" else "https://android.shop.example/api/marketactivity/gift/fcbapp/add"
            mNewGiftPresenter.createGift(url, name, description, list, selectedMap, id, useStatus) {
                // Runs only after the presenter reports success, so a failed request leaves the
                // screen open with its data intact.
                gif_description.hideKeyboard()
                if (isEdit)
                    notifyReceivers("NOTIFY_REFRESH_GIFT_LIST_EDIT")
                else
                    notifyReceivers("NOTIFY_REFRESH_GIFT_LIST")
                clickBack()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, such as when the picker returns no data, changes nothing, and resultCode
        // is not checked.
        if (data != null) {
            // 选择商品返回
            if (requestCode == 1) {
                val selectList =
                    data.getParcelableArrayListExtra<NewGiftSelectProductBean>("select_pro_list")!!
                LogUtil_d("onActivityResult", "=======onActivityResult:selectList" + selectList)
                list.clear()
                list.addAll(selectList)

                // For example, if three products come back, the rows are rebuilt and the label
                // reads "（已选择3个）"; if none come back, the container and label are hidden.
                if (list.size > 0) {
                    addProductView()
                    pro_container.visibility = View.VISIBLE
                    selct_pro_num.visibility = View.VISIBLE
                    selct_pro_num.text = "（已选择${list.size}个）"
                } else {
                    pro_container.visibility = View.GONE
                    selct_pro_num.visibility = View.GONE
                }

            // 选择优惠券返回
            } else if (requestCode == 2) {
                LogUtil_d("onActivityResult", "=======onActivityResult:couponSelectList" + couponSelectList.size)
                // When the shared list comes back empty, only the container and count label are
                // hidden.
                if (couponSelectList.size > 0) {
                    selectedMap.clear()
                    couponSelectList.forEach { item ->
                        selectedMap[item.id] = item
                    }
                    selct_coupon_num.text = "（已选择${selectedMap.values.size}个）"
                    selct_coupon_num.visibility = View.VISIBLE
                    coupon_container.visibility = View.VISIBLE
                    addCouponView()
                } else {
                    coupon_container.visibility = View.GONE
                    selct_coupon_num.visibility = View.GONE
                }
            }
        }
    }

    private fun addProductView() {
        // The container is rebuilt from scratch on each call, so repeated calls never leave
        // duplicate rows.
        productViewMap.clear();
        pro_container.removeAllViews();
        list.forEach {
            val proView: View = addProductView(it)
            productViewMap[it.id] = proView
            pro_container.addView(proView)
        }
    }

    // Inflates one product row showing its name, "x" plus its quantity and its image, and wires
    // its delete button to list and productViewMap.
    private fun addProductView(bean: NewGiftSelectProductBean): View {
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_pro_select, null)
        val proName = view.findViewById(R.id.pro_name) as TextView
        val giftProNum = view.findViewById(R.id.gift_pro_num) as TextView
        val proImage = view.findViewById(R.id.pro_image) as ImageView
        val giftProDelet = view.findViewById(R.id.gift_pro_delet) as ImageView
        proName.text = bean.name
        giftProNum.text = "x" + bean.qty
        // The !! throws if the shared image loader has not been set.
        PUBLIC_IMAGE_LOADER!!.showImage(this, proImage, bean.imageUrl)
        giftProDelet.setOnClickListener {
            // Delete clears the container and re-adds the remaining cached views in map order
            // instead of inflating them again.
            pro_container.removeAllViews()
            list.remove(bean)
            productViewMap.remove(bean.id)
            productViewMap.values.forEach { view ->
                if (view.parent!=null)
                    (view.parent as ViewGroup).removeView(view)
                pro_container.addView(view)
            }
            if (list.size > 0) {
                selct_pro_num.visibility = View.VISIBLE
                selct_pro_num.text = "（已选择${list.size}个）"
            } else {
                selct_pro_num.visibility = View.GONE
            }
        }
        return view
    }

    val productViewMap = LinkedHashMap<String, View>()
    // Rebuilds the coupon rows from selectedMap in its iteration order and caches each view by
    // coupon id for the delete handler.
    private fun addCouponView() {
        couponViewMap.clear();
        coupon_container.removeAllViews();
        selectedMap.values.forEach {
            val couponView: View = addCouponsView(it)
            couponViewMap[it.id] = couponView
            coupon_container.addView(couponView)
        }
    }

    // Inflates one coupon row: threshold text, title, validity text, quantity and a price label
    // whose format depends on couponType.
    private fun addCouponsView(bean: CouponManagerBean): View {
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_coupon_select, null)
        val couponPrice1 = view.findViewById(R.id.coupon_price1) as TextView
        val couponDes = view.findViewById(R.id.coupon_description) as TextView
        val couponName = view.findViewById(R.id.coupon_title) as TextView
        val couponTime = view.findViewById(R.id.coupon_time) as TextView
        val couponNum = view.findViewById(R.id.gift_coupon_num) as TextView
        val couponDelete = view.findViewById(R.id.gift_coupon_delet) as ImageView
        val couponBg = view.findViewById(R.id.coupon_bg) as ImageView

        val maxValue = "满${bean.useMaxValue}元使用"
        couponDes.text = maxValue
        couponName.text = bean.title

        val begTime = bean.useFixBegTime
        var start_date = begTime
        // A timestamp that contains a space keeps only the part before the first space, so the row
        // shows just the date; a null value or one with no space is used unchanged.
        if (!start_date.isNullOrEmpty() && start_date.contains(" "))
            start_date = start_date.split(" ")[0]
        // 结束时间
        val endTime = bean.useFixEndTime
        var end_date = endTime
        if (!end_date.isNullOrEmpty() && end_date.contains(" "))
            end_date = end_date.split(" ")[0]

        couponNum.text = "x" + bean.qty
        // For useType "1", the text shows the number of days from validTimeValue, or an empty
        // number when that is null. Type "4" shows valid in the month of claiming. Type "2" and
        // any other value show the start and end dates.
        if (bean.useType != null && bean.useType == "1") {
            val effDate = bean.validTimeValue ?: ""
            couponTime.text = "领券后" + effDate + "天有效"
        } else if (bean.useType != null && bean.useType == "2") {
            couponTime.text = start_date + "至" + end_date
        } else if (bean.useType != null && bean.useType == "4") {
            couponTime.text = "领券后当月有效"
        } else {
            couponTime.text = start_date + "至" + end_date
        }
        // An empty face value shows "0.00". For couponType "1" the value is shown with the "折"
        // suffix and the alternate background. Any other type is formatted as a plain amount.
        if ((bean.faceValue).isNullOrEmpty()) {
            couponPrice1.formatPoint("0.00", true)
        } else {
            if (bean.couponType == "1") {
                couponPrice1.formatPoint(bean.faceValue + "折")
                couponBg.setImageResource(R.mipmap.gift_fragment_manager_coupon1)
            } else {
                couponPrice1.formatPoint(bean.faceValue.toString(), true)
            }
        }
        couponDelete.setOnClickListener {
            // Delete works the same way as for products: it drops the coupon from both maps,
            // re-adds the remaining cached views and updates the count label.
            coupon_container.removeAllViews()
            couponViewMap.remove(bean.id)
            selectedMap.remove(bean.id)
            couponViewMap.values.forEach { view ->
                if (view.parent!=null)
                    (view.parent as ViewGroup).removeView(view)
                coupon_container.addView(view)
            }
            if (selectedMap.values.size > 0) {
                selct_coupon_num.visibility = View.VISIBLE
                selct_coupon_num.text = "（已选择${selectedMap.values.size}个）"
            } else {
                selct_coupon_num.visibility = View.GONE
            }
        }

        return view
    }

    // Row views for the coupons, keyed by coupon id, so a delete can rebuild the container without
    // inflating them again.
    val couponViewMap = LinkedHashMap<String, View>()
    // Empty unless edit mode sets it from the intent; it is passed to createGift for both add and
    // update.
    var id = ""
    var useStatus = ""
}
