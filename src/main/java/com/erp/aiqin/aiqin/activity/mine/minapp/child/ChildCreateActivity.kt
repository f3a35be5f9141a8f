/*
 * Runs the create and edit screen for a parent-child activity. In edit mode the presenter loads
 * the activity's detail and fills the form; in create mode it loads a default promo image. Gift
 * products and coupons are picked on other screens and come back through onActivityResult:
 * products through an intent extra, coupons through the shared couponSelectList. Their rows are
 * rebuilt from list and selectedMap into either the form containers or the preview containers,
 * depending on whether gift_show_cl is visible. creatProject checks the form and sends it to the
 * presenter, which uses either the add or the update endpoint.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvevo.business.erp.ChildPresenter
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.oss.ImgUploadCallback
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.bumptech.glide.Glide
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager.GiftCouponSelectActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.newgift.NewGiftProSelectActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponSelectList
import com.erp.aiqin.aiqin.base.giftSelectList
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.checkBitmapSize
import com.erp.aiqin.aiqin.util.createCartDialog
import com.erp.aiqin.aiqin.util.formatPoint
import com.erp.aiqin.aiqin.util.formatPrice
import com.erp.aiqin.aiqin.util.getBitmapForUri
import com.erp.aiqin.aiqin.util.isCheck
import com.erp.aiqin.aiqin.util.openCamera
import com.erp.aiqin.aiqin.util.CAMERA_REQUEST_CODE
import com.erp.aiqin.aiqin.util.IMAGE_REQUEST_CODE
import com.erp.aiqin.aiqin.util.transferBitmapToUri
import com.erp.aiqin.aiqin.util.uploadProgress
import com.erp.aiqin.aiqin.util.uploadSuccess
import com.erp.aiqin.aiqin.util.upLoadOssImage
import kotlinx.android.synthetic.main.activity_child_project_create.*

class ChildCreateActivity : BaseActivity(), DataView {

    // Every network request goes through this presenter, and each one reports back through a
    // callback lambda.
    var mChildPresenter = ChildPresenter()
    // Read from the intent in initView. It decides whether the screen loads the detail or the
    // default image, sets the toolbar title, and picks the update or add endpoint in creatProject.
    private var isEdit: Boolean = false
    // Gift products currently selected. This list is handed to the product selector, filled from
    // the detail in edit mode, replaced whole on request code 1, and sent as-is on save.
    private var list = ArrayList<NewGiftSelectProductBean>()
    private var realList = ArrayList<NewGiftBean>()
    // Selected coupons keyed by id. Insertion order is kept, so coupon rows appear in the order
    // they were added, and a second coupon with the same id replaces the first.
    private val selectedMap = LinkedHashMap<String, CouponManagerBean>()
    // Activity id taken from the intent in edit mode. It stays empty in create mode and is passed
    // to createGiftProject either way.
    private var id_2 = ""
    // Stays empty unless editing. In edit mode creatProject sets it to "0" when the status switch
    // is checked and to "1" when it is not.
    private var useStatus = ""
    // URL of the promo image sent on save. It is set from the detail, from the first default
    // image, or from a finished upload, whichever happened last.
    var showUrl1 = ""
    var showUrl2 = ""
    // Colour string that the preview passes to Color.parseColor. It comes from the detail or from
    // the first default image.
    var bgColor = ""
    // "0" shows the free option and hides the amount row. Any other value, set to "1" by the
    // second fee button, shows the amount field and makes it required on save.
    var applyType = "0"
    // Output URI returned by openCamera. onActivityResult reads it back for CAMERA_REQUEST_CODE
    // because that branch does not read the returned intent.
    private var imageUri: Uri? = null
    // Lets only one image upload run at a time. It is set when an upload starts, kept true by
    // progress callbacks and cleared on success.
    private var isUploadLing = false
    // Maps product id to row view. The delete handler uses the remaining entries to rebuild the
    // product container.
    val productViewMap = LinkedHashMap<String, View>()
    val couponViewMap = LinkedHashMap<String, View>()
    private var uploadUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_child_project_create)
        toolbarStyle(0, "创建亲子活动", null, null, null, true)
        // The view is attached before initView, which is where the first presenter requests are
        // made.
        mChildPresenter.attachView(this)
        initView()
        initListener()
    }

    private fun initView() {
        //区分是编辑进来的还是新建进来的
        isEdit = intent.getBooleanExtra("isEdit", false)
        // giftSelectList is a shared list outside this class. It is cleared on each entry so picks
        // from another screen do not carry over.
        giftSelectList.clear()
        if (!isEdit) {
            loadGiftDefaultImage()//如果是新建,设置默认图片
        }
        //初始化编辑活动
        if (isEdit) {
            toolbar_title.text = "编辑"
            status_cl.visibility = View.VISIBLE
            // Edit mode requires an "id" extra; without it the non-null assertion throws.
            id_2 = intent.getStringExtra("id")!!
            mChildPresenter.getGiftProjectDetail("https://erp.example/api/parentactivity/fcbapp/detail", id_2) {
                status_switch.visibility = View.VISIBLE
                // Checked means useStatus "0", the same mapping creatProject uses when it writes
                // useStatus back.
                status_switch.setCheck(it.useStatus == "0")
                project_name.setText(it.name)//名称
                // A null applyType falls back to "0". checkRegistrationFee then shows or hides the
                // amount row before the price is filled in.
                applyType = it.applyType ?: "0"//是否需要报名费
                checkRegistrationFee()
                if (it.applyType == "1") {
                    // The price is only copied into the field for fee-based activities. A null
                    // price shows "0.00".
                    registration_amount.setText(it.price ?: "0.00")//设置报名费
                }
                get_start_date.text = it.beginTime ?: ""//活动开始时间
                get_end_date.text = it.endTime ?: ""//活动结束时间
                project_join_num.setText(it.limitCount ?: "")//限制活动人数
                expire_date.text = it.applyTime ?: ""//报名截止时间
                project_address.setText(it.address ?: "")//地址
                showUrl1 = it.topImg ?: ""
                bgColor = it.bgColor ?: ""//背景色
                if (!showUrl1.isNullOrEmpty()) {
                    PUBLIC_IMAGE_LOADER.showImage(this, gift_project_image1, showUrl1)//宣传图
                }
                project_description.setText(it.description)//活动描述
                // Products are loaded only when the list is non-empty and giftProductType is "1".
                // The switch is checked first so that checkIsShow sees it on.
                it.products?.let { proList ->
                    if (proList.size > 0 && !it.giftProductType.isNullOrEmpty() && it.giftProductType == "1") {
                        //处理商品
                        project_product_switch.setCheck(true)
                        checkIsShow()//逻辑:如果选择了优惠券或者赠品的其中一个，或者两个，则需要展示玩法说明中的福分值；否则不需要展示
                        // Each detail product is copied into the same selection bean the selector
                        // returns, mapping imgUrl to imageUrl. This lets addProductView and the
                        // save call treat both sources the same way.
                        list.clear()
                        for (realProBean in proList) {
                            list.add(
                                NewGiftSelectProductBean(
                                    imageUrl = realProBean.imgUrl,
                                    productId = realProBean.productId,
                                    name = realProBean.name,
                                    qty = realProBean.qty
                                )
                            )
                        }
                    }
                }
                // Section visibility follows the list, not the switch. If the detail has no usable
                // products, the add button and both containers stay hidden.
                if (list.size > 0) {
                    addProductView()
                    product_add.visibility = View.VISIBLE
                    product_container.visibility = View.VISIBLE
                    product_container1.visibility = View.VISIBLE
                } else {
                    product_add.visibility = View.GONE
                    product_container.visibility = View.GONE
                    product_container1.visibility = View.GONE
                }

                it.coupons?.let { couponList ->
                    if (couponList.size > 0 && !it.giftCouponType.isNullOrEmpty() && it.giftCouponType == "1") {
                        //处理优惠券
                        project_coupon_switch.setCheck(true)
                        checkIsShow()//逻辑:如果选择了优惠券或者赠品的其中一个，或者两个，则需要展示玩法说明中的福分值；否则不需要展示
                        selectedMap.clear()
                        for (realCouponBean in couponList) {
                            // The detail's couponId is copied into id because selectedMap,
                            // couponViewMap and the delete handler all key by id.
                            realCouponBean.id = realCouponBean.couponId
                            selectedMap[realCouponBean.id] = realCouponBean
                        }
                        coupon_add.visibility = View.VISIBLE
                        coupon_container.visibility = View.VISIBLE
                        product_container1.visibility = View.VISIBLE
                        addCouponView()
                    } else {
                        coupon_add.visibility = View.GONE
                        coupon_container.visibility = View.GONE
                        coupon_container1.visibility = View.GONE
                    }
                } ?: let {
                    coupon_add.visibility = View.GONE
                    coupon_container.visibility = View.GONE
                    coupon_container1.visibility = View.GONE
                }
            }
        }
    }

    private fun initListener() {
        // The screen starts in form mode. gift_show_cl also serves as the flag the row builders
        // check to choose a container and whether to show delete icons.
        gift_show_cl.visibility = View.GONE
        // Coupons travel to and from the coupon selector through this shared list, so it is
        // emptied before any selection happens.
        couponSelectList.clear()
        /**活动名称监听事件*/
        project_name.addTextChangedListener(DefaultTextWatcher { _ ->
            project_name_num.text = "${project_name.text.toString().length}/20"
        })
        /**宣传图图片点击事件*/
        gift_project_image_change1.setOnClickListener(GiftImageListClickListener(this))
        // Both confirm buttons go through the same validation and submit path.
        confirm.setOnClickListener { creatProject() }
        confirm1.setOnClickListener { creatProject() }
        /**报名截止时间*/
        expire_date.setOnClickListener(ExpireDateClickListener(this))
        /**活动开始时间*/
        get_start_date.setOnClickListener(GetStartDateClickListener(this))
        /**活动结束时间*/
        get_end_date.setOnClickListener(GetEndDateClickListener(this))

        /**选择赠品*/
        project_product_switch.setListener {
            // Either switch being on swaps the play-description views, so both listeners re-run
            // checkIsShow before changing their own section.
            checkIsShow()//逻辑:如果选择了优惠券或者赠品的其中一个，或者两个，则需要展示玩法说明中的福分值；否则不需要展示
            if (it) {
                product_add.visibility = View.VISIBLE
                product_container.visibility = View.VISIBLE
                product_container1.visibility = View.VISIBLE
            } else {
                product_add.visibility = View.GONE
                product_container.visibility = View.GONE
                product_container1.visibility = View.GONE
            }
        }
        /**选择优惠券*/
        project_coupon_switch.setListener {
            checkIsShow()//逻辑:如果选择了优惠券或者赠品的其中一个，或者两个，则需要展示玩法说明中的福分值；否则不需要展示
            if (it) {
                coupon_add.visibility = View.VISIBLE
                coupon_container.visibility = View.VISIBLE
                coupon_container1.visibility = View.VISIBLE
            } else {
                coupon_add.visibility = View.GONE
                coupon_container.visibility = View.GONE
                coupon_container1.visibility = View.GONE
            }
        }
        /**选择商品*/
        product_add.setOnClickListener {
            val bundle = Bundle()
            // The current selection goes to the selector so it can show existing picks. The result
            // comes back under request code 1 as the same extra key.
            bundle.putParcelableArrayList("select_pro_list", list)
            jumpNewPageForResult(this@ChildCreateActivity, NewGiftProSelectActivity::class.java, bundle, 1)
        }
        /**选择优惠券*/
        coupon_add.setOnClickListener {
            // The coupon selector gets its starting selection through the shared couponSelectList
            // instead of the bundle, which is left empty. Request code 2 reads the same list back.
            couponSelectList.clear()
            selectedMap.values.forEach { it ->
                couponSelectList.add(it)
            }
            val bundle = Bundle()
            jumpNewPageForResult(this@ChildCreateActivity, GiftCouponSelectActivity::class.java, bundle, 2)
        }
        // The two fee buttons only set applyType and refresh the fee UI. The amount text stays in
        // the field either way.
        registration_fee1.setOnClickListener {
            applyType = "0"
            checkRegistrationFee()
        }
        registration_fee2.setOnClickListener {
            applyType = "1"
            checkRegistrationFee()
        }
        gift_show.setOnClickListener {
            // Preview mode hides the form and copies the current form values into the read-only
            // views. Empty values hide their row instead of showing blanks.
            gift_show_cl.visibility = View.VISIBLE
            gift_creat_cl.visibility = View.GONE
            if (!showUrl1.isNullOrEmpty()) {
                gift_project_show_image1.visibility = View.VISIBLE
                PUBLIC_IMAGE_LOADER.showImage(this, gift_project_show_image1, showUrl1)
            } else {
                gift_project_show_image1.visibility = View.GONE
            }
            if (!bgColor.isNullOrEmpty()) {
                // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
                // bgColor must hold a colour string it accepts.
                gift_show_cl.setBackgroundColor(Color.parseColor(bgColor))
            }
            val project_name2 = project_name.text.toString()
            if (!project_name2.isNullOrEmpty()) {
                project_name1.visibility = View.VISIBLE
                project_name1.text = project_name2
            } else {
                project_name1.visibility = View.GONE
            }

            // In free mode a fixed label is shown. In fee mode an empty amount shows only the
            // currency sign, and anything else goes through formatPrice.
            if (applyType == "0") {
                fee1.text = "免费"
            } else {
                val registration_amount = registration_amount.text.toString()
                if (registration_amount.isNullOrEmpty()) {
                    fee1.text = "￥"
                } else {
                    formatPrice(fee1, registration_amount)
                }
            }
            val get_start_date2 = get_start_date.text.toString()
            val get_end_date2 = get_end_date.text.toString()
            val project_join_num2 = project_join_num.text.toString()
            val expire_date2 = expire_date.text.toString()
            val project_address2 = project_address.text.toString()
            // The option block is hidden only when all four items are empty. The time counts as
            // empty if either date is missing, so a start date with no end date and every other
            // field blank still hides the block.
            if ((get_start_date2.isNullOrEmpty() || get_end_date2.isNullOrEmpty())
                    && project_join_num2.isNullOrEmpty() && expire_date2.isNullOrEmpty() && project_address2.isNullOrEmpty()) {
                project_option_cl.visibility = View.GONE
            } else {
                project_option_cl.visibility = View.VISIBLE
                if (!get_start_date2.isNullOrEmpty() && !get_end_date2.isNullOrEmpty()) {
                    get_time_cl.visibility = View.VISIBLE
                    get_start_date1.text = get_start_date2
                    get_end_date1.text = get_end_date2
                } else {
                    get_time_cl.visibility = View.GONE
                }
                if (!project_join_num2.isNullOrEmpty()) {
                    project_join_num_cl.visibility = View.VISIBLE
                    project_join_num1.text = project_join_num2
                } else {
                    project_join_num_cl.visibility = View.GONE
                }
                if (!expire_date2.isNullOrEmpty()) {
                    expire_date_cl.visibility = View.VISIBLE
                    expire_date1.text = expire_date2
                } else {
                    expire_date_cl.visibility = View.GONE
                }
                if (!project_address2.isNullOrEmpty()) {
                    project_address_cl.visibility = View.VISIBLE
                    project_address1.text = project_address2
                } else {
                    project_address_cl.visibility = View.GONE
                }
            }
            val project_description2 = project_description.text.toString()
            // The gift block shows if there is a description, or if a switch is on and has items.
            // The rebuild calls below run while gift_show_cl is visible, so rows go into the
            // preview containers with their delete icons invisible.
            if (!project_description2.isNullOrEmpty() || (list.size > 0 && project_product_switch.isIsCheck) || (selectedMap.values.size > 0 && project_coupon_switch.isIsCheck)) {
                pro_coupon_cl.visibility = View.VISIBLE
                if (!project_description2.isNullOrEmpty()) {
                    project_description_cl.visibility = View.VISIBLE
                    gif_description_show.text = project_description2
                } else {
                    project_description_cl.visibility = View.GONE
                }
                if (list.size > 0 && project_product_switch.isIsCheck) {
                    project_product_cl.visibility = View.VISIBLE
                    addProductView()
                } else {
                    project_product_cl.visibility = View.GONE
                }
                if (selectedMap.values.size > 0 && project_coupon_switch.isIsCheck) {
                    project_coupon_cl.visibility = View.VISIBLE
                    addCouponView()
                } else {
                    project_coupon_cl.visibility = View.GONE
                }
            } else {
                pro_coupon_cl.visibility = View.GONE
            }
        }
    }

    /**获取默认图片*/
    private fun loadGiftDefaultImage() {
        // Only the first returned image and its colour are used, and the description argument is
        // ignored. Any exception while applying the result is caught and dropped, leaving showUrl1
        // and bgColor unchanged.
        mChildPresenter.getGiftDefaultImage("https://erp.example/api/parentactivity/fcbapp/add/img") { images, description ->
            try {
                if (images.size > 0) {
                    showUrl1 = images[0].url
                    bgColor = images[0].bgColor
                    if (!showUrl1.isNullOrEmpty()) {
                        PUBLIC_IMAGE_LOADER.showImage(this, gift_project_image1, showUrl1)//图片
                    }
                }
            } catch (e: Exception) {

            }

        }
    }

    // Only "0" counts as free; every other value gets fee mode. Each branch swaps the check icons,
    // the two button backgrounds and the amount row together, so they always agree.
    private fun checkRegistrationFee() {
        if (applyType == "0") {
            registration_fee_iv1.visibility = View.VISIBLE
            registration_fee_iv2.visibility = View.GONE
            registration_amount_cl.visibility = View.GONE
            registration_fee1.setBackgroundResource(R.drawable.shape_corner1_stroke_1eb9ff_solid_e8f8ff)
            registration_fee2.setBackgroundResource(R.drawable.shape_corner1_stroke_bbbbbb_solid_ffffff)
        } else {
            registration_fee_iv1.visibility = View.GONE
            registration_fee_iv2.visibility = View.VISIBLE
            registration_amount_cl.visibility = View.VISIBLE
            registration_fee1.setBackgroundResource(R.drawable.shape_corner1_stroke_bbbbbb_solid_ffffff)
            registration_fee2.setBackgroundResource(R.drawable.shape_corner1_stroke_1eb9ff_solid_e8f8ff)
        }
    }


    // Reads both switches as they are right now. If either is on, the second description pair is
    // shown; only when both are off does the first pair show.
    private fun checkIsShow() {
        if (project_product_switch.isIsCheck || project_coupon_switch.isIsCheck) {
            play_desctiption1.visibility = View.GONE
            play_desctiption_show1.visibility = View.GONE
            play_desctiption2.visibility = View.VISIBLE
            play_desctiption_show2.visibility = View.VISIBLE
        } else {
            play_desctiption1.visibility = View.VISIBLE
            play_desctiption_show1.visibility = View.VISIBLE
            play_desctiption2.visibility = View.GONE
            play_desctiption_show2.visibility = View.GONE
        }
    }

    /**新建活动*/
    private fun creatProject() {
        // Checks run in this order: name, fee amount only when applyType is "1", both dates,
        // participant count, deadline, and address. The first failure shows a toast and stops. The
        // description is optional.
        val project_name2 = project_name.text.toString()
        if (project_name2.isNullOrEmpty()) {
            showToast("请输入活动名称")
            return
        }
        if (applyType == "1") {
            val registration_amount2 = registration_amount.text.toString()
            if (registration_amount2.isNullOrEmpty()) {
                showToast("请输入报名收费金额")
                return
            }
        }
        val get_start_date2 = get_start_date.text.toString()
        val get_end_date2 = get_end_date.text.toString()
        if (get_start_date2.isNullOrEmpty() || get_end_date2.isNullOrEmpty()) {
            showToast("请选择活动时间")
            return
        }
        val project_join_num2 = project_join_num.text.toString()
        if (project_join_num2.isNullOrEmpty()) {
            showToast("请输入允许参与活动的总人数")
            return
        }
        val expire_date2 = expire_date.text.toString()
        if (expire_date2.isNullOrEmpty()) {
            showToast("请选择报名截止时间")
            return
        }
        val project_address2 = project_address.text.toString()
        if (project_address2.isNullOrEmpty()) {
            showToast("请输入活动地点")
            return
        }
        val project_description2 = project_description.text.toString()
        var giftProductType = "0"
        if (project_product_switch.isIsCheck) {
            giftProductType = "1"
        }
        // A switch turned on with nothing selected blocks saving. A switch turned off sends "0"
        // along with whatever list or coupons are still held.
        if (project_product_switch.isIsCheck && list.size == 0) {
            showToast("请选择赠品")
            return
        }
        var giftCouponType = "0"
        if (project_coupon_switch.isIsCheck) {
            giftCouponType = "1"
        }
        if (project_coupon_switch.isIsCheck && selectedMap.values.size == 0) {
            showToast("请选择优惠券")
            return
        }
        if (isEdit) {
            // Only edit mode computes the status. In create mode useStatus is still empty when it
            // is sent.
            useStatus = if (status_switch.isIsCheck) "0" else "1"
        }
        val url = if (isEdit) "https://erp.example/api/parentactivity/fcbapp/update" else "https://erp.example/api/parentactivity/fcbapp/add"
        // The amount is read again here and sent in both fee modes. In free mode it is whatever
        // the hidden field holds.
        val registration_amount2 = registration_amount.text.toString()
        mChildPresenter.createGiftProject(
                url,
                project_name2,
                applyType,
                registration_amount2,
                get_start_date2,
                get_end_date2,
                project_join_num2,
                expire_date2,
                project_address2,
                project_description2,
                giftProductType,
                list,
                giftCouponType,
                selectedMap,
                id_2,
                useStatus,
                showUrl1,
                bgColor
        ) {
            //关闭软键盘、通知刷新列表、关闭当前页面
            hideKeyboard(project_description)
            // On success, the keyboard is closed and this broadcast key tells list screens to
            // reload before the page finishes.
            notifyReceivers("NOTIFY_REFRESH_CHILD_LIST")
            finishAndAnimation(this@ChildCreateActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil_d("onActivityResult", "=======data$data")
        LogUtil_d("onActivityResult", "=======resultCode$resultCode")
        // resultCode is not checked, so any result with a non-null intent is applied, including a
        // cancelled one that returns data.
        if (data != null) {
            if (requestCode == 1) {
                // The product selector must return the "select_pro_list" extra; the non-null
                // assertion throws if it is absent.
                val selectList = data.getParcelableArrayListExtra<NewGiftSelectProductBean>("select_pro_list")!!
                LogUtil_d("onActivityResult", "=======onActivityResult:selectList$selectList")
                list.clear()
                list.addAll(selectList)
                if (list.size > 0) {
                    addProductView()
                    // Only the form container is toggled here. The add button and the preview
                    // container keep their current visibility.
                    product_container.visibility = View.VISIBLE
                } else {
                    product_container.visibility = View.GONE
                }
            } else if (requestCode == 2) {
                LogUtil_d("onActivityResult", "=======onActivityResult:couponSelectList" + couponSelectList.size)
                // The coupon result is read from the shared list, not the intent. If it comes back
                // empty, selectedMap keeps its old entries and only the container is hidden.
                if (couponSelectList.size > 0) {
                    selectedMap.clear()
                    couponSelectList.forEach {
                        selectedMap[it.id] = it
                    }
                    coupon_container.visibility = View.VISIBLE
                    addCouponView()
                } else {
                    coupon_container.visibility = View.GONE
                }
            }
        }

        // 10: 相册, 11: 相机
        if (requestCode == IMAGE_REQUEST_CODE) {
            // The gallery branch needs the intent's data URI. The camera branch uses the URI saved
            // when the camera was opened. In both, exceptions, including the null assertion in
            // showImgAndUpload, are caught and printed.
            try {
                if (data != null) {
                    showImgAndUpload(data.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            try {
                LogUtil_d("showBitmapAndUpload", "==========CAMERA_REQUEST_CODE:11")
                showImgAndUpload(imageUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun addProductView() {
        // Rebuilds every product row from list. In preview mode the rows go into
        // product_container1, otherwise into product_container, so the two never hold the same row
        // at once.
        productViewMap.clear()
        val productContainerVisibility = if (gift_show_cl.visibility == View.VISIBLE) {
            product_container1
        } else {
            product_container
        }
        productContainerVisibility.removeAllViews()
        for (proSelect in list) {
            val productContainer = addProductView(proSelect)
            // Rows are keyed by the bean's id. Beans sharing an id overwrite each other in the
            // map, but each one still gets a row in the container.
            productViewMap[proSelect.id] = productContainer
            productContainerVisibility.addView(productContainer)
        }
    }

    private fun addProductView(proSelect: NewGiftSelectProductBean): View {
        // The row is inflated with no parent and is attached by the caller.
        val proAddlayout = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_pro_select, null)
        val proName = proAddlayout.findViewById<TextView>(com.erp.qiyu.saas.R.id.pro_name)
        val proNum = proAddlayout.findViewById<TextView>(R.id.gift_pro_num)
        val proImage = proAddlayout.findViewById<ImageView>(com.erp.qiyu.saas.R.id.pro_image)
        val proImageDelete = proAddlayout.findViewById<ImageView>(R.id.gift_pro_delet)
        proName.text = proSelect.name
        proNum.text = "x" + proSelect.qty
        PUBLIC_IMAGE_LOADER.showImage(this@ChildCreateActivity, proImage, proSelect.imageUrl)
        // In preview the delete icon is INVISIBLE rather than GONE, so it keeps its space and the
        // row layout stays the same in both modes.
        proImageDelete.visibility = if (gift_show_cl.visibility == View.VISIBLE) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        proImageDelete.setOnClickListener {
            // Delete rebuilds product_container from the remaining mapped rows. Each row is
            // detached from its current parent first, because addView throws IllegalStateException
            // for a view that already has a parent.
            product_container.removeAllViews()
            list.remove(proSelect)
            productViewMap.remove(proSelect.id)
            for (proContainer in productViewMap.values) {
                if (proContainer.parent != null) {
                    (proContainer.parent as ViewGroup).removeView(proContainer)
                }
                product_container.addView(proContainer)
            }
        }
        return proAddlayout
    }

    // Same rebuild as addProductView, but over selectedMap in insertion order, into
    // coupon_container1 in preview or coupon_container otherwise.
    private fun addCouponView() {
        couponViewMap.clear()
        val couponsContainer = if (gift_show_cl.visibility == View.VISIBLE) {
            coupon_container1
        } else {
            coupon_container
        }
        couponsContainer.removeAllViews()
        for (couponBean in selectedMap.values) {
            val couponAddView = addCouponsView(couponBean)
            couponViewMap[couponBean.id] = couponAddView
            couponsContainer.addView(couponAddView)
        }
    }

    private fun addCouponsView(coupon: CouponManagerBean): View {
        val couponAddlayout = LayoutInflater.from(this).inflate(R.layout.recycler_item_gift_creat_coupon_select, null)
        val price = couponAddlayout.findViewById<TextView>(R.id.coupon_price1)
        val text1 = couponAddlayout.findViewById<TextView>(R.id.coupon_description)
        val text2 = couponAddlayout.findViewById<TextView>(R.id.coupon_title)
        val text3 = couponAddlayout.findViewById<TextView>(R.id.coupon_time)
        val text4 = couponAddlayout.findViewById<TextView>(R.id.gift_coupon_num)
        val couponQtyDelete = couponAddlayout.findViewById<ImageView>(R.id.gift_coupon_delet)
        val couponBgImage = couponAddlayout.findViewById<ImageView>(R.id.coupon_bg)
        text1.text = "满" + coupon.useMaxValue + "元使用"
        text2.text = coupon.title
        //优惠券使用时间
        val fixBegTime = coupon.useFixBegTime
        // A time with a space keeps only the part before the first space, so a value in the form
        // yyyy-MM-dd HH:mm:ss shows as yyyy-MM-dd. Null or space-free values are used unchanged.
        var beginTime = fixBegTime
        if (!fixBegTime.isNullOrEmpty() && fixBegTime.contains(" ")) {
            beginTime = fixBegTime.split(" ")[0]
        }
        val fixEndTime = coupon.useFixEndTime
        var endTime = fixEndTime
        if (!fixEndTime.isNullOrEmpty() && fixEndTime.contains(" ")) {
            endTime = fixEndTime.split(" ")[0]
        }
        text4.text = "x" + coupon.qty
        text3.text = beginTime + "至" + endTime
        if (coupon.couponType == "2") {//优惠券类型，未知类型，1=折扣券，2=现金券
            // For couponType "2" the face value is formatted with the extra true flag. Every other
            // type gets the "折" suffix and the alternate background image.
            formatPoint(price, coupon.faceValue.toString(), true)
        } else {
            formatPoint(price, coupon.faceValue.toString() + "折")
            couponBgImage.setImageResource(R.mipmap.gift_fragment_manager_coupon1)//拆扣券背景图
        }

        if (gift_show_cl.visibility == View.VISIBLE) {
            couponQtyDelete.visibility = View.INVISIBLE
        } else {
            couponQtyDelete.visibility = View.VISIBLE
        }
        // Deleting a coupon removes it from both maps and re-adds the remaining rows to
        // coupon_container, detaching each from its old parent first.
        couponQtyDelete.setOnClickListener {
            coupon_container.removeAllViews()
            couponViewMap.remove(coupon.id)
            selectedMap.remove(coupon.id)
            for (proContainer in couponViewMap.values) {
                if (proContainer.parent != null) {
                    (proContainer.parent as ViewGroup).removeView(proContainer)
                }
                coupon_container.addView(proContainer)
            }
        }
        return couponAddlayout
    }


    /**创建图片来源弹出框*/
    private fun showPhotoDialog() {
        // The first option opens the camera and the second opens the gallery. Each listener only
        // forwards to a permission check on the activity.
        createCartDialog(this, "拍照", "从相册选择照片", PhotoDialogClickListener1(this), PhotoDialogClickListener2(this))
    }

    /**从相册选择*/
    class PhotoDialogClickListener2(private val activity: ChildCreateActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Holds the activity reference and hands the click to the gallery permission flow.
            activity.checkPhotoPermission(activity)
        }
    }

    /**拍照*/
    class PhotoDialogClickListener1(private val activity: ChildCreateActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            // Holds the activity reference and hands the click to the camera permission flow.
            activity.checkCameraPermission()
        }
    }

    /**打开相册*/
    fun checkPhotoPermission(activity: Activity) {
        // Asks for storage write permission. PhotoPermissionCallback handles the result for the
        // given activity.
        checkPermission(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PhotoPermissionCallback(activity))
    }

    /**打开相机*/
    fun checkCameraPermission() {
        // Both camera and storage write permission are requested together. Once they are granted,
        // openCamera returns the output URI, which is kept for the CAMERA_REQUEST_CODE result.
        checkPermission(this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                object : PermissionCallback() {
                    override fun onGranted() {
                        super.onGranted()
                        LogUtil_d("showBitmapAndUpload", "==========openCamera:")
                        imageUri = openCamera(this@ChildCreateActivity)
                    }

                    override fun onDenied(result: Int) {
                        super.onDenied(result)
                        showToast("未授予图片权限")
                    }
                })
    }

    /**获取bitmap和上传*/
    private fun showImgAndUpload(imageUri: Uri?) {
        // A null URI makes the non-null assertion throw; onActivityResult catches it.
        val bitmap = getBitmapForUri(imageUri!!, this@ChildCreateActivity)
        showBitmapAndUpload(bitmap, imageUri)
    }

    private fun showBitmapAndUpload(bitmap: Bitmap?, imageUri: Uri?) {
        LogUtil_d("showBitmapAndUpload", "==========getIsCheck():" + isCheck)
        // The upload starts only if a bitmap was decoded, checkBitmapSize accepts it with 100 *
        // 1024 = 102400 as the size argument, and no other upload is running. Otherwise nothing
        // changes.
        if (bitmap != null && checkBitmapSize(bitmap, 100 * 1024) && !isUploadLing) {
            var imgUri = imageUri
            if (isCheck) {
                // When isCheck is set, the bitmap is written back out through transferBitmapToUri
                // and that new URI is uploaded instead of the original.
                imgUri = transferBitmapToUri(this, bitmap)
            }
            group_photo.visibility = View.VISIBLE
            isUploadLing = true
            upLoadOssImage(imgUri!!, this, "ossFsoUploadPath", object : ImgUploadCallback {
                override fun onUploadSuccess(url: String) {
                    uploadUrl = url
                    // showUrl1 is replaced so the next save sends the uploaded image. uploadUrl
                    // gets the same value.
                    showUrl1 = url
                    uploadSuccess(progressBar, group_photo)
                    isUploadLing = false
                }

                override fun onProgressCallback(progress: Double) {
                    super.onProgressCallback(progress)
                    // Each progress report keeps the flag set and updates the bar with the
                    // progress truncated to an int.
                    isUploadLing = true
                    uploadProgress(progressBar, progress.toInt())
                }

            })
            // Any Glide request on the view is cleared first, so an earlier URL load cannot
            // replace the local bitmap after it is shown.
            Glide.with(this@ChildCreateActivity).clear(gift_project_image1)
            gift_project_image1.setImageBitmap(bitmap)
        }
    }

    override fun clickBack() {
        // Back in preview mode returns to the form instead of leaving the page. Both row lists are
        // rebuilt after gift_show_cl is hidden, so they go back into the form containers with
        // their delete icons visible.
        if (gift_show_cl.visibility == View.VISIBLE) {
            gift_show_cl.visibility = View.GONE
            gift_creat_cl.visibility = View.VISIBLE
            addProductView()
            addCouponView()
        } else {
            super.clickBack()
        }
    }

}
