/*
 * Shows one existing coupon, loaded by its id, and lets the user change its status, name and claim
 * dates, or copy it as a new coupon. The detail response fills both the views and the private type
 * strings (useType, fitScope, consumeRuleType and the others), and createCoupon reads those
 * strings back when it builds the copy. Saving goes through editCoupon. Copying either opens the
 * creation page for a single store, or opens a store picker whose result reaches onActivityResult
 * and then createCoupon. The copy is only accepted after the detail callback has filled those
 * strings.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_coupon_manager_edit.*

class CouponManagerEditActivity : BaseActivity() {

    // Picks between the two coupon kinds: it sets the toolbar title, the "抵"/"减" label, the name
    // label text and the typeIds sent on copy ("2" when true, "1" when false).
    private var isOffset = false
    // When false, initData hides the total, per-person limit, claim rule, claim date and member
    // range rows, and getCouponDetail does not reveal member_select_cl.
    private var isShowAllView = false
    private lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>
    private lateinit var memberAdapter: CommonAdapter<CouponMemberBean>
    // Attached to this activity in initData; every request here goes through it and delivers its
    // result to the lambda passed in.
    val couponPresenter = CouponPresenter()

    // Coupon being shown, taken from the "couponId" extra; sent with the detail and edit requests
    // and passed on to the check-list and creation screens.
    var id = ""
    // Store ids sent with createCoupon; set from the "sp_store_id" preference on a single-store
    // copy or from the "fsoIds" extra returned to onActivityResult.
    private var fsoIds = ""
    private var brandNames = ""
    // brandIds and categoryIds receive productUseCondition when productCondition is "4" or "2"
    // respectively; createCoupon sends categoryIds for "2" and brandIds for every other value,
    // which stays empty unless "4" was loaded.
    private var brandIds = ""
    private var categoryIds = ""
    // These four strings stay empty until the detail arrives; createCoupon stops with a toast
    // while any of them is empty, so a copy requested before loading goes nowhere.
    private var consumeRuleType = ""
    private var showGetCenterType = ""
    private var useType = ""
    private var fitScope = ""
    private var productCondition = "" // 用券范围   1 全部商品 2 平台品类 3 指定商品  4 品牌

    // Backing lists handed to the two adapters; they are refilled in place (clear, then addAll) so
    // the adapters keep seeing the same list objects.
    private var list = ArrayList<NewGiftSelectProductBean>()
    private var memberlist = ArrayList<CouponMemberBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_manager_edit)
        isOffset = intent.getBooleanExtra("isOffset",false)
        isShowAllView = intent.getBooleanExtra("isShowAllView",false)
        // The !! throws if the "couponId" extra is absent, so every caller must supply it.
        id = intent.getStringExtra("couponId")!!
        // The right-hand toolbar text acts as the copy button; its click handler and icon are set
        // in initListeners.
        toolbarStyle(
            1,
            if(isOffset) "编辑抵价券" else "编辑折扣券",
            "复制",null,null,
            true
        )
        // initData attaches the presenter and builds the adapters before the detail request; the
        // listeners are wired afterwards.
        initData()
        initListeners()
    }

    private fun initListeners() {
        // Save checks the name and both claim dates, then sends the id, the status, the name and
        // the dates; on success it broadcasts a list refresh and leaves the screen.
        confirm.setOnClickListener {
            val couponName = coupon_name.text.toString()
            if (couponName.isEmpty()) {
                showToast("请输入抵价券名称")
                return@setOnClickListener
            }
            val startDate = get_start_date.text.toString()
            val endDate = get_end_date.text.toString()
            if (startDate.isEmpty() || endDate.isEmpty()) {
                showToast("请选择领取日期")
                return@setOnClickListener
            }
            // A checked switch is sent as "0" and an unchecked one as "1", the same mapping
            // getCouponDetail uses when it sets the switch from status "0".
            couponPresenter.editCoupon("https://android.coupon-api.example/api/member/coupon/fcbapp/disable",id,if(status_switch.isIsCheck()) "0" else "1",couponName,startDate,endDate){
                notifyReceivers("NOTIFY_REFRESH_COUPON_LIST")
                clickBack()
            }

        }

        // Copy runs the same name and date checks as save before choosing how to continue.
        toolbar_text.setOnClickListener {
            val couponName = coupon_name.text.toString()
            if (couponName.isEmpty()) {
                showToast("请输入抵价券名称")
                return@setOnClickListener
            }
            val startDate = get_start_date.text.toString()
            val endDate = get_end_date.text.toString()
            if (startDate.isEmpty() || endDate.isEmpty()) {
                showToast("请选择领取日期")
                return@setOnClickListener
            }
            // With a stored count above 1 (e.g. 3), a store picker opens for result and the copy
            // finishes in onActivityResult; with 1, 0 or no stored value (-1), the single saved
            // store id is used and the creation page opens with this coupon's id.
            if (getSharedPreInt("sp_store_num", -1) > 1) {
                val bundle = Bundle()
                bundle.putBoolean("isOffset", false)
                jumpNewPageForResult(this,CouponCopyStoreActivity::class.java,bundle)
            } else {
                fsoIds = getSharedPreString("sp_store_id", "")
                val bundle = Bundle()
                bundle.putBoolean("isOffset", isOffset)
                bundle.putString("couponId", id)
                bundle.putString("fsoIds", fsoIds)
                jumpNewPage(this, CouponOffsetCreatActivity::class.java, bundle)
            }
        }

        // The picker receives the current end date and the current start text; the "yyyy-MM-dd"
        // string it returns replaces the start field.
        get_start_date.setOnClickListener {
            val endDate = get_end_date.text.toString()
            createDatePickerDialog(
                    this,
                    "开始日期",
                    true,
                    endDate,
                    false,
                    null,
                    get_start_date.text.toString(),
                    "yyyy-MM-dd",
                    object : InputClickListener {
                        @SuppressLint("SetTextI18n")
                        override fun onClick(msg: String, dialog: Dialog) {
                            get_start_date.text = msg
                        }

                    })
        }

        // For the end date the current start date is passed as minDate with isMin = true; the
        // picked string replaces the end field.
        get_end_date.setOnClickListener {
            val startDate = get_start_date.text.toString()
            createDatePickerDialog(
                    this,
                    "结束日期",
                    false,
                    isMin = true,
                    minDate = startDate,
                    date = get_end_date.text.toString(),
                    dateFormat = "yyyy-MM-dd",
                    clickListener = object : InputClickListener {
                        @SuppressLint("SetTextI18n")
                        override fun onClick(msg: String, dialog: Dialog) {
                            get_end_date.text = msg
                        }

                    })
        }

        // Puts the copy icon at the left of the toolbar text.
        toolbar_text.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.coupon_copy), null, null, null)
    }

    private fun initData() {
        // The switch stays invisible until getCouponDetail sets it from the loaded status.
        status_switch.visibility = View.INVISIBLE
        couponPresenter.attachView(this)
        if(isOffset){
            order_amount_tv2.text = "抵"
        }else{
            order_amount_tv2.text = "减"
        }
        if (!isShowAllView) {
            coupon_total_num_tv.visibility = View.GONE
            coupon_total_num.visibility = View.GONE
            coupon_get_num_tv.visibility = View.GONE
            coupon_get_num.visibility = View.GONE
            coupon_get_type_tv.visibility = View.GONE
            coupon_get_type_rg.visibility = View.GONE
            get_time_tv.visibility = View.GONE
            get_time_cl.visibility = View.GONE
            member_range_tv.visibility = View.GONE
            member_range_rg.visibility = View.GONE
        }
        // couponMemberSelectList is shared state from the base package; it is emptied each time
        // this screen opens.
        couponMemberSelectList.clear()
        AddColorTag(coupon_name_tv,if(isOffset) "抵价券名称：" else "折扣券名称：")
        AddColorTag(order_amount_tv0,"订单金额：")
        AddColorTag(coupon_status_tv,"使用状态：")
        AddColorTag(coupon_total_num_tv,"总张数：")
        AddColorTag(coupon_get_num_tv,"每人限领张数：")
        AddColorTag(coupon_validity_type_tv,"使用有效期：")
        AddColorTag(validity_type1_tv,"有效期：")
        AddColorTag(validity_type3_tv,"领券起：")
        AddColorTag(coupon_get_type_tv,"领取规则：")
        AddColorTag(member_range_tv,"会员范围：")
        AddColorTag(support_scene_tv,"适用场景：")
        AddColorTag(coupon_range_select_tv,"用券范围：")
        AddColorTag(gif_description_tv,"使用须知：")
        AddColorTag(get_time_tv,"领取日期：")
        // The product strip is shown only after the detail holds products or productCondition is
        // "3".
        item_recycler.visibility = View.GONE
        // Both adapters must exist before getCouponDetail, because its callback calls
        // notifyDataSetChanged on these lateinit properties.
        initDatapter()
        initMemberDatapter()
        getCouponDetail()
    }

    @SuppressLint("SetTextI18n")
    private fun initMemberDatapter() {
        // Each cell shows the member's headImg; a tap on any cell opens the member check list for
        // the whole coupon, since only couponId is passed.
        memberAdapter = object : CommonAdapter<CouponMemberBean>(this, R.layout.recycler_item_member_image, PUBLIC_IMAGE_LOADER, memberlist) {
            override fun convert(holder: ViewHolder?, product: CouponMemberBean?, position: Int) {
                holder?.initImageData(R.id.image, product!!.headImg)
                holder?.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("couponId", id)
                    jumpNewPageForResult(this@CouponManagerEditActivity,CouponMemberCheckListActivity::class.java,bundle)
                })
            }
        }
        // The safe calls skip setup if the synthetic view is null; the list scrolls horizontally
        // with no overscroll glow.
        recyclerview?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerview?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerview?.adapter = memberAdapter
    }

    private fun initDatapter() {
        // Same pattern for products: each cell shows imageUrl, and any tap opens the product check
        // list for this coupon.
        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(this, R.layout.recycler_item_coupon_pro_image, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                holder?.initImageData(R.id.image, product!!.imageUrl)
                holder?.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("couponId", id)
                    jumpNewPageForResult(this@CouponManagerEditActivity, CouponProCheckListActivity::class.java, bundle)
                })
            }
        }
        item_recycler?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        item_recycler?.overScrollMode = View.OVER_SCROLL_NEVER
        item_recycler?.adapter = linearAdapter
    }

    @SuppressLint("SetTextI18n")
    private fun getCouponDetail(){
        // Only the first element of the result is read; an empty result leaves the form as
        // initData left it, with the switch invisible and the type strings empty.
        couponPresenter.getCouponDetail("https://android.coupon-api.example/api/member/coupon/fcbapp/detail",id){
            if(it.size>0){
                // 展示指定会员列表
                if(it[0].memberList!=null){
                    // With three members the label reads "（已选择3个）"; the list is shown even when
                    // empty, as long as it is not null.
                    member_select_tv!!.text = "（已选择"+it[0].memberList.size+"个）"
                    memberlist.clear()
                    memberlist.addAll(it[0].memberList)
                    memberAdapter.notifyDataSetChanged()
                }
                // 展示指定商品列表
                if(it[0].productList!=null && it[0].productList.size>0){
                    // The count and strip appear only for a non-empty product list, e.g. two
                    // products give "（已选择2个）".
                    coupon_range_select_num.visibility = View.VISIBLE
                    item_recycler.visibility = View.VISIBLE
                    coupon_range_select_num!!.text = "（已选择"+it[0].productList.size+"个）"
                    list.clear()
                    list.addAll(it[0].productList)
                    linearAdapter.notifyDataSetChanged()
                }
                status_switch.visibility = View.VISIBLE
                // The switch is checked only when status is exactly "0"; null, blank or any other
                // value leaves it unchecked.
                status_switch.setCheck(!it[0].status.isNullOrBlank() && it[0].status == "0")
                coupon_name!!.setText(it[0].title)

                order_amount!!.text = it[0].useMaxValue
                order_offset_amount!!.text = it[0].faceValue

                coupon_total_num!!.text = it[0].sendStockNum
                coupon_get_num!!.text = it[0].limitNum
                // useType "1" bolds validity_type3 and shows the day count if present; "2" bolds
                // validity_type1 and shows the fixed begin and end if both exist; any other value
                // bolds validity_type2. The unselected buttons get the grey-bordered background.
                useType = it[0].useType
                if(it[0].useType=="1"){
                    validity_type3.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    validity_type1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    validity_type2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    if(!it[0].validTimeValue.isNullOrEmpty()){
                        validity_type3_tv!!.visibility = View.VISIBLE
                        validity_type3_cl!!.visibility = View.VISIBLE
                        validity_type3_et!!.text = it[0].validTimeValue+""
                    }
                } else if(it[0].useType=="2"){
                    validity_type1.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    validity_type2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    validity_type3.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    if(!it[0].useFixBegTime.isNullOrEmpty() && !it[0].useFixEndTime.isNullOrEmpty()){
                        validity_type1_tv!!.visibility = View.VISIBLE
                        validity_type1_cl!!.visibility = View.VISIBLE
                        coupon_start_date!!.text = it[0].useFixBegTime+""
                        coupon_end_date!!.text = it[0].useFixEndTime+""
                    }
                } else {
                    validity_type2.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    validity_type1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    validity_type3.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                }
                // The boolean is kept as "1"/"0" because createCoupon sends and validates it as a
                // string.
                showGetCenterType = if(it[0].showGetCenterType) "1" else "0"
                if(it[0].showGetCenterType){
                    coupon_get_type1.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    coupon_get_type2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                }else{
                    coupon_get_type2.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    coupon_get_type1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                }

                // Only the text before the first space is kept, so a value with a time part shows
                // just its date; endTime is read whenever begTime is non-empty.
                if (!it[0].begTime.isNullOrEmpty()) {
                    get_start_date!!.text = it[0].begTime.split(" ")[0]
                    get_end_date!!.text = it[0].endTime.split(" ")[0]
                }
                // fitScope "1" selects member_range1; any other value selects member_range2 and,
                // in the full view, reveals the member selection row.
                fitScope = it[0].fitScope
                if (it[0].fitScope == "1") {
                    member_range1.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    member_range2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                } else {
                    if (isShowAllView) {
                        member_select_cl.visibility = View.VISIBLE
                    }
                    member_range2.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    member_range1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                }
                // consumeRuleType "2" selects support_scene1, "1" selects support_scene2 and
                // anything else selects support_scene3.
                consumeRuleType = it[0].consumeRuleType
                if (it[0].consumeRuleType == "2") {
                    support_scene1.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    support_scene2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    support_scene3.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                } else if (it[0].consumeRuleType == "1") {
                    support_scene2.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    support_scene1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    support_scene3.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                } else {
                    support_scene3.setTypeface(Typeface.DEFAULT, Typeface.BOLD) // 代表加粗字体
                    support_scene1.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                    support_scene2.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_solid_ffffff)
                }
                productCondition = it[0].productCondition
                // Any value other than "1", "4" or "2", including "3", is labelled as specified
                // products.
                coupon_range_select.text = if (it[0].productCondition == "1") "全部" else if (it[0].productCondition == "4") "指定品牌" else if (it[0].productCondition == "2") "指定品类" else "指定商品"
                // Brand ("4") and category ("2") scopes store their ids and show the names in
                // brand_names; scope "3" only reveals the product strip filled above.
                if (it[0].productCondition == "4") {
                    brand_names.visibility = View.VISIBLE
                    brandIds = it[0].productUseCondition
                    brand_names.setText(it[0].productUseConditionNames)
                } else if (it[0].productCondition == "2") {
                    brand_names.visibility = View.VISIBLE
                    categoryIds = it[0].productUseCondition
                    brand_names.setText(it[0].productUseConditionNames)
                } else if (it[0].productCondition == "3") {
                    coupon_range_select_num.visibility = View.VISIBLE
                    item_recycler.visibility = View.VISIBLE
                }
                // A null or empty summary becomes an empty text.
                gif_description!!.text = if (!it[0].summary.isNullOrEmpty()) it[0].summary else ""
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun createCoupon() {
        val couponName = coupon_name.text.toString()
        if(couponName.isEmpty()){
            showToast("请输入抵价券名称")
            return
        }
        val orderAmount = order_amount.text.toString()
        if(orderAmount.isEmpty()){
            showToast("订单满足的金额不能为空")
            return
        }
        val orderOffsetAmount = order_offset_amount.text.toString()
        if(orderOffsetAmount.isEmpty()){
            showToast("订单金额所抵金额不能为空")
            return
        }

        // These four values come only from getCouponDetail, never from user input on this screen.
        if(consumeRuleType.isEmpty()){
            showToast("请选择适用场景")
            return
        }
        val couponTotalNum = coupon_total_num.text.toString()
        if(couponTotalNum.isEmpty()){
            showToast("优惠券总张数不能为空")
            return
        }
        val couponGetNum = coupon_get_num.text.toString()
        if(couponGetNum.isEmpty()){
            showToast("每人限领张数不能为空")
            return
        }

        if(showGetCenterType.isEmpty()){
            showToast("请选择领取规则")
            return
        }

        if(useType.isEmpty()){
            showToast("请选择有效期类型")
            return
        }

        if(fitScope.isEmpty()){
            showToast("请选择会员范围")
            return
        }
        // 会员id
        var memberIds = ""
        // Joins member ids with commas, e.g. ids 7 and 9 give "7,9"; an empty member list gives
        // "".
        memberlist.forEachIndexed { index, couponGetMemberBean ->
            memberIds += couponGetMemberBean.memberId
            if(index!=memberlist.lastIndex){
               memberIds = "$memberIds,"
            }
        }

        if(productCondition.isEmpty()){
            showToast("请选择用券范围")
            return
        }

        var productIds = ""
        // Product ids are joined the same way; with no products the string is empty.
        list.forEachIndexed { index, selectProductBean ->
            productIds += selectProductBean.id
            if(index!=list.lastIndex){
                productIds = "$productIds,"
            }
        }

        val remark = gif_description.text.toString()
        val startDate = get_start_date.text.toString()
        val endDate = get_end_date.text.toString()
        if (startDate.isEmpty() || endDate.isEmpty()) {
            showToast("请选择领取日期")
            return
        }
        val typeIds = if(isOffset) "2" else "1" // 2=抵价券，1=折扣券

        // The day count and fixed use dates are read whatever useType is, so rows that were never
        // revealed contribute their current, possibly empty, text.
        val validDays = validity_type3_et.text.toString()
        val useStartTime = coupon_start_date.text.toString()
        val useEndTime = coupon_end_date.text.toString()

        // The condition ids sent are categoryIds for scope "2" and brandIds otherwise; on success
        // the list refresh is broadcast and the screen closes, as in save.
        couponPresenter.createCoupon("https://android.coupon-api.example/api/member/coupon/fcbapp/create",typeIds,couponName,orderAmount,orderOffsetAmount,consumeRuleType,couponTotalNum,couponGetNum,showGetCenterType,
            useType,validDays,useStartTime,useEndTime,startDate,endDate,fitScope,memberIds,productCondition,if (productCondition == "2") categoryIds else brandIds,productIds,remark,fsoIds){
            notifyReceivers("NOTIFY_REFRESH_COUPON_LIST")
            clickBack()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Neither requestCode nor resultCode is checked: any result that carries an Intent stores
        // its "fsoIds" and starts createCoupon.
        if (data != null) {
            // The !! throws if the returned Intent has no "fsoIds" extra.
            fsoIds = data.getStringExtra("fsoIds")!!
            createCoupon()
        }
    }

}
