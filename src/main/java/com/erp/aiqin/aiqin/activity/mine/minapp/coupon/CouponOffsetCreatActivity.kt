/*
 * Builds the create/edit form for one coupon, in either offset mode or discount mode, from the
 * "isOffset" extra. When a non-empty "couponId" extra arrives, the form is filled from the
 * presenter's detail callback. RadioGroup listeners turn each choice into a code string held in
 * the activity's fields: useType, fitScope, consumeRuleType, showGetCenterType and
 * productCondition. Brand, category, product and member picks come back through onActivityResult
 * under request codes 1, 4, 2 and 3. Members move through the shared couponMemberSelectList, which
 * is cleared on entry, so it must not be read before initData runs.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.newgift.NewGiftProSelectActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.getNextWeek
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher

/**
 * Holds the form state in fields rather than reading it back from views, so the detail callback,
 * the RadioGroup listeners and onActivityResult all write to the same fields.
 */
class CouponOffsetCreatActivity : BaseActivity() {
    /**
     * When false, initData hides the stock, per-person limit, get-rule, get-date and member-range
     * rows and fills them with fixed defaults instead.
     */
    private var isShowAllView = false
    //是否是抵价券，否是折扣券
    var isOffset = false

    /**
     * Shows the picked products as a horizontal image strip. It is lateinit and is only assigned
     * in initDatapter, which initData calls before getCouponDetail can notify it.
     */
    private lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>


    /**
     * Shows the picked members' avatars. It is assigned in initMemberDatapter before any code
     * calls notifyDataSetChanged on it.
     */
    private lateinit var memberAdapter: CommonAdapter<CouponMemberBean>
    /**
     * The three extras must be read before initData runs, because initData branches on isOffset
     * and isShowAllView and only loads details when couponId is non-empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_offset_creat)
        // The !! makes this throw if the starter passes no "couponId" string. An empty string
        // means a new coupon, because getCouponDetail is skipped when couponId is empty.
        couponId = intent.getStringExtra("couponId")!!
        isOffset = intent.getBooleanExtra("isOffset", false)
        isShowAllView = intent.getBooleanExtra("isShowAllView", false)
        toolbarStyle(
            style = 0,
            title = if (isOffset) "创建抵价券" else "创建折扣券",
            isShadow = true
        )
        // initData runs before initListeners, so the detail callback sets the code fields itself
        // instead of relying on the RadioGroup listeners to do it.
        initData()
        initListeners()
    }

    /**
     * Wires every input on the form. Each RadioGroup listener keeps one code field in step with
     * the checked button and shows or hides the rows that depend on it.
     */
    private fun initListeners() {
        // The confirm, date and get-date listeners are given this activity. The code fields below
        // are non-private, so any class can read them through it.
        findViewById<Button>(R.id.confirm).setOnClickListener(CreateCouponClickListener(this))
        findViewById<TextView>(R.id.coupon_start_date).setOnClickListener(
            StartDatePickerClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.coupon_end_date).setOnClickListener(
            EndDatePickerClickListener(
                this
            )
        )
        findViewById<TextView>(R.id.get_start_date).setOnClickListener(StartDateClickListener(this))
        findViewById<TextView>(R.id.get_end_date).setOnClickListener(EndDateClickListener(this))


        // Maps the validity choice to useType and shows at most one of the two detail rows.
        // getCouponDetail uses the same mapping in reverse.
        findViewById<RadioGroup>(R.id.coupon_validity_type_rg).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (p1) {
                    // validity_type1 gives useType "2" and shows the fixed start/end date row
                    // (validity_type1_cl).
                    findViewById<RadioButton>(R.id.validity_type1).id -> {
                        useType = "2"
                        findViewById<TextView>(R.id.validity_type1_tv).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.validity_type1_cl).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.validity_type3_tv).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.validity_type3_cl).visibility =
                            View.GONE
                    }
                    // validity_type3 gives useType "1" and shows the row with the
                    // validity_type3_et input instead.
                    findViewById<RadioButton>(R.id.validity_type3).id -> {
                        useType = "1"
                        findViewById<TextView>(R.id.validity_type1_tv).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.validity_type1_cl).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.validity_type3_tv).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.validity_type3_cl).visibility =
                            View.VISIBLE
                    }
                    else -> {
                        // Any other checked id, which getCouponDetail produces by checking
                        // validity_type2, gives useType "4" with both detail rows hidden.
                        useType = "4"
                        findViewById<TextView>(R.id.validity_type1_tv).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.validity_type1_cl).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.validity_type3_tv).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.validity_type3_cl).visibility =
                            View.GONE
                    }
                }
            }
        })
        // The when compares member_range1's id against the checked id p1, so only member_range1
        // gives fitScope "1" and every other button gives "2".
        findViewById<RadioGroup>(R.id.member_range_rg).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (findViewById<RadioButton>(R.id.member_range1).id) {
                    p1 -> {
                        fitScope = "1"
                        findViewById<TextView>(R.id.member_range_select).visibility = View.GONE
                        findViewById<ConstraintLayout>(R.id.member_select_cl).visibility =
                            View.GONE
                    }
                    else -> {
                        // With specific members chosen, the select button appears. The avatar
                        // strip appears only if members were already picked, so it never shows
                        // empty.
                        fitScope = "2"
                        findViewById<TextView>(R.id.member_range_select).visibility = View.VISIBLE
                        if (memberlist.size > 0) {
                            findViewById<ConstraintLayout>(R.id.member_select_cl).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<ConstraintLayout>(R.id.member_select_cl).visibility =
                                View.GONE
                        }
                    }
                }
            }
        })
        // support_scene1 and support_scene2 map to "2" and "1" in that crossed order.
        // getCouponDetail checks buttons using the same crossed mapping, so the two must change
        // together.
        findViewById<RadioGroup>(R.id.support_scene_rg).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (p1) {
                    findViewById<RadioButton>(R.id.support_scene1).id -> {
                        consumeRuleType = "2"
                    }
                    findViewById<RadioButton>(R.id.support_scene2).id -> {
                        consumeRuleType = "1"
                    }
                    else -> {
                        consumeRuleType = "3"
                    }
                }
            }
        })
        // Only coupon_get_type1 gives "1" and anything else gives "0". initData forces "0" when
        // the row is hidden.
        findViewById<RadioGroup>(R.id.coupon_get_type_rg).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                when (findViewById<RadioButton>(R.id.coupon_get_type1).id) {
                    p1 -> {
                        showGetCenterType = "1"
                    }
                    else -> {
                        showGetCenterType = "0"

                    }
                }
            }
        })
        // Opens the member picker under request code 3 with an empty couponId. The picked members
        // are not read from the result Intent but from couponMemberSelectList.
        findViewById<TextView>(R.id.member_range_select).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val bundles = Bundle().apply {
                    putString("couponId", "")
                }
                jumpNewPageForResult(
                    this@CouponOffsetCreatActivity,
                    CouponMemberListActivity::class.java,
                    bundles,
                    3
                )
            }

        })
        // Acts as a drop-down. Picking a scope first hides every result row and shows the "select"
        // link, then re-shows only the rows the new scope already has data for, then collapses the
        // group.
        findViewById<RadioGroup>(R.id.coupon_range_select_rg).setOnCheckedChangeListener(object :
            RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: RadioGroup?, p1: Int) {
                // The reset runs first, so switching from brands to products does not leave the
                // brand names visible.
                findViewById<TextView>(R.id.brand_names).visibility = View.GONE
                findViewById<RecyclerView>(R.id.item_recycler).visibility = View.GONE
                findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.GONE
                findViewById<TextView>(R.id.coupon_range_select_click).visibility = View.VISIBLE
                when (p1) {
                    findViewById<RadioButton>(R.id.coupon_range1).id -> {
                        // Scope "1" (all products) needs no picker, so the select link is hidden
                        // again.
                        productCondition = "1"
                        // The label copies the RadioButton's own text. coupon_range_select_click
                        // later switches on that text, so the button texts and the literals there
                        // must match.
                        findViewById<TextView>(R.id.coupon_range_select).text =
                            findViewById<RadioButton>(R.id.coupon_range1).text.toString()
                        findViewById<TextView>(R.id.coupon_range_select_click).visibility =
                            View.GONE
                    }
                    findViewById<RadioButton>(R.id.coupon_range3).id -> {
                        productCondition = "4"
                        findViewById<TextView>(R.id.coupon_range_select).text =
                            findViewById<RadioButton>(R.id.coupon_range3).text.toString()
                        if (brandNames.isNotEmpty()) {
                            findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.coupon_range_select_num).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.brand_names).text = brandNames
                            // The count is the number of "、"-separated names. For example "A、B、C"
                            // splits into 3 parts and shows 3. The isNotEmpty guard avoids showing
                            // 1 for an empty string.
                            findViewById<TextView>(R.id.coupon_range_select_num).text =
                                "（已选择" + brandNames.split("、").size + "种）"
                        }
                    }
                    findViewById<RadioButton>(R.id.coupon_range2).id -> {
                        productCondition = "2"
                        findViewById<TextView>(R.id.coupon_range_select).text =
                            findViewById<RadioButton>(R.id.coupon_range2).text.toString()
                        if (categoryIds.isNotEmpty()) {
                            findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.coupon_range_select_num).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.brand_names).text = categoryName
                            findViewById<TextView>(R.id.coupon_range_select_num).text =
                                "（已选择" + categoryName.split("、").size + "种）"
                        }
                    }
                    else -> {
                        // The else branch covers coupon_range4, which means specific products,
                        // code "3". The strip shows list as it stands and is not reloaded.
                        productCondition = "3"
                        findViewById<TextView>(R.id.coupon_range_select).text =
                            findViewById<RadioButton>(R.id.coupon_range4).text.toString()
                        if (list.size > 0) {
                            findViewById<RecyclerView>(R.id.item_recycler).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.coupon_range_select_num).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.coupon_range_select_num).text =
                                "（已选择" + list.size + "个）"
                        }
                    }
                }
                // Collapsing here makes every pick close the drop-down. coupon_range_select_cl
                // reopens it.
                findViewById<RadioGroup>(R.id.coupon_range_select_rg).visibility = View.GONE
            }
        })
        // Toggles the scope RadioGroup between VISIBLE and GONE on each tap of the row.
        findViewById<ConstraintLayout>(R.id.coupon_range_select_cl).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                if (findViewById<RadioGroup>(R.id.coupon_range_select_rg).visibility == View.VISIBLE) {
                    findViewById<RadioGroup>(R.id.coupon_range_select_rg).visibility = View.GONE
                } else {
                    findViewById<RadioGroup>(R.id.coupon_range_select_rg).visibility = View.VISIBLE
                }
            }

        })
        findViewById<TextView>(R.id.coupon_range_select_click).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                // Dispatches on the visible label, not on productCondition. A label of "全部" or any
                // other text matches no branch, so nothing opens.
                when (findViewById<TextView>(R.id.coupon_range_select).text.toString()) {
                    "指定品牌" -> {
                        // The current brandIds are passed to the brand picker. Its result returns
                        // under request code 1 as productBrandName/productBrandId.
                        val bundles = Bundle().apply {
                            putString("brandIds", brandIds)
                        }
                        jumpNewPageForResult(
                            this@CouponOffsetCreatActivity,
                            CouponBrandActivity::class.java,
                            bundles,
                            1
                        )
                    }
                    "指定品类" -> {
                        // Category picks go out with the current ids and names and come back under
                        // request code 4, which is handled by the final else in onActivityResult.
                        val bundles = Bundle().apply {
                            putString("categoryIds", categoryIds)
                            putString("categoryName", categoryName)
                        }
                        jumpNewPageForResult(
                            this@CouponOffsetCreatActivity,
                            CategorySelectActivity::class.java,
                            bundles,
                            4
                        )
                    }
                    "指定商品" -> {
                        // The current product list goes to the picker as a parcelable list. Its
                        // returned "select_pro_list" is merged with list under request code 2.
                        val bundle = Bundle().apply {
                            putBoolean("isShadeCart", true)
                            putParcelableArrayList("select_pro_list", list)
                        }
                        jumpNewPageForResult(
                            this@CouponOffsetCreatActivity,
                            NewGiftProSelectActivity::class.java,
                            bundle,
                            2
                        )
                    }
                }

            }

        })
    }

    /**
     * It is attached to this activity in initData, before getCouponDetail uses it.
     */
    val couponPresenter = CouponPresenter()


    /**
     * Sets mode-specific labels, hidden-field defaults, input watchers and both adapters. Only
     * then does it request details, so the detail callback finds the adapters already built.
     */
    private fun initData() {
        couponPresenter.attachView(this)
        // Discount mode swaps the amount tag views and relabels order_amount_tv2. Offset mode
        // keeps the layout's defaults.
        if (!isOffset) {
            findViewById<TextView>(R.id.order_offset_amount_tag1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_offset_amount_tag).visibility = View.GONE
            findViewById<TextView>(R.id.order_amount_tv2).text = "打"
        }
        if (!isShowAllView) {
            findViewById<TextView>(R.id.coupon_total_num_tv).visibility = View.GONE
            findViewById<EditText>(R.id.coupon_total_num).visibility = View.GONE
            // The hidden fields still hold values, so anything that later reads coupon_total_num
            // or coupon_get_num gets "999999" and "99" rather than empty text.
            findViewById<EditText>(R.id.coupon_total_num).setText("999999")
            findViewById<TextView>(R.id.coupon_get_num_tv).visibility = View.GONE
            findViewById<EditText>(R.id.coupon_get_num).visibility = View.GONE
            findViewById<EditText>(R.id.coupon_get_num).setText("99")
            findViewById<TextView>(R.id.coupon_get_type_tv).visibility = View.GONE
            findViewById<RadioGroup>(R.id.coupon_get_type_rg).visibility = View.GONE
            // When the get-rule row is hidden, showGetCenterType is set to "0" directly, because
            // no RadioGroup change will ever set it.
            showGetCenterType = "0"
            findViewById<TextView>(R.id.get_time_tv).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.get_time_cl).visibility = View.GONE
            // The hidden get-date range defaults to today through the value from getNextWeek, both
            // in yyyy-MM-dd form.
            findViewById<TextView>(R.id.get_start_date).text =
                parseDateToString(format = "yyyy-MM-dd")
            findViewById<TextView>(R.id.get_end_date).text = getNextWeek("yyyy-MM-dd")
            findViewById<TextView>(R.id.member_range_tv).visibility = View.GONE
            findViewById<RadioGroup>(R.id.member_range_rg).visibility = View.GONE
            // When the member row is hidden, fitScope defaults to "1", all members.
            fitScope = "1"
        }
        // The shared member list is emptied on every open, so picks from an earlier form do not
        // carry over. This must happen before getCouponDetail adds the restored members to it.
        couponMemberSelectList.clear()
        AddColorTag(
            findViewById(R.id.coupon_name_tv),
            if (isOffset) "抵价券名称：" else "折扣券名称："
        )
        AddColorTag(findViewById(R.id.order_amount_tv0), "订单金额：")
        AddColorTag(findViewById(R.id.coupon_total_num_tv), "总张数：")
        AddColorTag(findViewById(R.id.coupon_get_num_tv), "每人限领张数：")
        AddColorTag(findViewById(R.id.coupon_validity_type_tv), "使用有效期：")
        AddColorTag(findViewById(R.id.validity_type1_tv), "有效期：")
        AddColorTag(findViewById(R.id.validity_type3_tv), "领券起：")
        AddColorTag(findViewById(R.id.coupon_get_type_tv), "领取规则：")
        AddColorTag(findViewById(R.id.member_range_tv), "会员范围：")
        AddColorTag(findViewById(R.id.support_scene_tv), "适用场景：")
        AddColorTag(findViewById(R.id.coupon_range_select_tv), "用券范围：")
        AddColorTag(findViewById(R.id.gif_description_tv), "使用须知：")
        AddColorTag(findViewById(R.id.get_time_tv), "领取日期：")
        // Both amount inputs get a DecimalInputTextWatcher bound to their own EditText, with
        // different numeric arguments for order_amount (7, 2) and order_offset_amount (5, 2).
        findViewById<EditText>(R.id.order_amount).addTextChangedListener(
            DecimalInputTextWatcher(
                findViewById<EditText>(
                    R.id.order_amount
                ), 7, 2
            )
        )
        findViewById<EditText>(R.id.order_offset_amount).addTextChangedListener(
            DecimalInputTextWatcher(
                findViewById<EditText>(
                    R.id.order_offset_amount
                ), 5, 2
            )
        )
        // Both adapters must exist before getCouponDetail, because its callback calls
        // notifyDataSetChanged on them. A lateinit read before assignment would throw.
        initDatapter()
        initMemberDatapter()
        if (couponId.isNotEmpty()) {
            getCouponDetail()
        }
    }

    /**
     * An empty value marks a new coupon. onCreate overwrites it from the "couponId" extra.
     */
    private var couponId = ""
    /**
     * brandNames holds "、"-joined names, used for both display and counting. brandIds is sent back
     * to the brand picker. Both are set by request code 1 or by a restored detail with
     * productCondition "4".
     */
    private var brandNames = ""
    var brandIds = ""
    /**
     * categoryName and categoryIds mirror the brand pair for productCondition "2". They are set by
     * the category result or by a restored detail.
     */
    private var categoryName = ""
    var categoryIds = ""

    /**
     * Validity code: "2" means a fixed date range, "1" means the validity_type3 row, and "4" means
     * neither row. It is set by the validity RadioGroup or by the detail.
     */
    var useType = ""

    /**
     * Scene code: support_scene1 gives "2", support_scene2 gives "1", and any other button gives
     * "3".
     */
    var consumeRuleType = ""

    //领取类型(0,不显示;1,显示)
    var showGetCenterType = ""

    //	使用范围(1-全部商品可用; 2-品类可用; 3-指定商品可用;4-品牌可用)
    var productCondition = ""

    //商品展示
    var list = ArrayList<NewGiftSelectProductBean>()
    /**
     * Backs memberAdapter. The adapter receives this same list instance, so it is only changed in
     * place with clear/addAll and then notified.
     */
    var memberlist = ArrayList<CouponMemberBean>()

    //1-适用全部会员 2-适用指定会员
    var fitScope = ""

    /**
     * The adapter is built over list itself, not a copy, so onActivityResult and getCouponDetail
     * must refill that same list in place and then notify.
     */
    private fun initDatapter() {
        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(
            this,
            R.layout.recycler_item_coupon_pro_image,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            override fun convert(
                holder: ViewHolder?,
                product: NewGiftSelectProductBean?,
                position: Int
            ) {
                // The !! means a null product item would throw. Each cell only loads the item's
                // imageUrl into R.id.image.
                holder?.initImageData(R.id.image, product!!.imageUrl)
                // Item clicks get an empty listener, so tapping a product image does nothing.
                holder?.setItemOnClickListener(View.OnClickListener { })
            }

        }
        // Horizontal layout with overscroll turned off, so the picked products scroll as a single
        // row. The member strip below is set up the same way.
        findViewById<RecyclerView>(R.id.item_recycler)?.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        findViewById<RecyclerView>(R.id.item_recycler)?.overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.item_recycler)?.adapter = linearAdapter
    }

    /**
     * Same setup as initDatapter, but for memberlist, showing each member's headImg in
     * R.id.recyclerview.
     */
    private fun initMemberDatapter() {
        memberAdapter = object : CommonAdapter<CouponMemberBean>(
            this,
            R.layout.recycler_item_member_image,
            PUBLIC_IMAGE_LOADER,
            memberlist
        ) {
            override fun convert(
                holder: ViewHolder?,
                product: CouponMemberBean?,
                position: Int
            ) {
                holder?.initImageData(R.id.image, product!!.headImg)
                holder?.setItemOnClickListener(View.OnClickListener { })
            }

        }
        findViewById<RecyclerView>(R.id.recyclerview)?.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        findViewById<RecyclerView>(R.id.recyclerview)?.overScrollMode = View.OVER_SCROLL_NEVER
        findViewById<RecyclerView>(R.id.recyclerview)?.adapter = memberAdapter
    }

    /**
     * Asks the presenter for the coupon detail and fills the form from the first element of the
     * list it returns. An empty list leaves the form as initData set it.
     */
    private fun getCouponDetail() {
        couponPresenter.getCouponDetail(
            "https://android.coupon.example/api/member/coupon/fcbapp/detail",
            couponId
        ) {

                if (it.size > 0) {
                    if (it[0].memberList != null) {
                        findViewById<TextView>(R.id.member_select_tv).text = "（已选择" + it[0].memberList.size + "个）"
                        memberlist.clear()
                        memberlist.addAll(it[0].memberList)
                        memberAdapter.notifyDataSetChanged()
                        // The restored members are also added to the shared selection list, so a
                        // later request-code-3 result copies them back into memberlist along with
                        // any new picks.
                        couponMemberSelectList.addAll(memberlist)
                    }
                    // The product strip and its count appear only for a non-empty product list.
                    // list is refilled in place so linearAdapter, which holds that same instance,
                    // sees the change.
                    if (it[0].productList != null && it[0].productList.size > 0) {
                        findViewById<TextView>(R.id.coupon_range_select_num).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.item_recycler).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.coupon_range_select_click).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.coupon_range_select_num).text =
                            "（已选择" + it[0].productList.size + "个）"
                        list.clear()
                        list.addAll(it[0].productList)
                        linearAdapter.notifyDataSetChanged()
                    }

                    // Text fields are filled straight from the detail's strings. On a form where
                    // isShowAllView is false, this replaces the 999999/99 defaults.
                    findViewById<EditText>(R.id.coupon_name).setText(it[0].title)
                    findViewById<EditText>(R.id.order_amount).setText(it[0].useMaxValue)
                    findViewById<EditText>(R.id.order_offset_amount).setText(it[0].faceValue)
                    findViewById<EditText>(R.id.coupon_total_num).setText(it[0].sendStockNum)
                    findViewById<EditText>(R.id.coupon_get_num).setText(it[0].limitNum)
                    // useType is stored and then mapped back to a button: "1" checks
                    // validity_type3, "2" checks validity_type1, and anything else checks
                    // validity_type2. The rows are shown here directly, and only when their values
                    // are present.
                    useType = it[0].useType
                    if (it[0].useType == "1") {
                        findViewById<RadioButton>(R.id.validity_type3).isChecked = true
                        if (it[0].validTimeValue != null && !it[0].validTimeValue.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.validity_type3_tv).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.validity_type3_cl).visibility =
                                View.VISIBLE
                            findViewById<EditText>(R.id.validity_type3_et).setText(it[0].validTimeValue)
                        }
                    } else if (it[0].useType == "2") {
                        findViewById<RadioButton>(R.id.validity_type1).isChecked = true
                        if (it[0].useFixBegTime != null && !it[0].useFixBegTime.isNullOrEmpty() && it[0].useFixEndTime != null && !it[0].useFixEndTime.isNullOrEmpty()
                        ) {
                            findViewById<TextView>(R.id.validity_type1_tv).visibility = View.VISIBLE
                            findViewById<ConstraintLayout>(R.id.validity_type1_cl).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.coupon_start_date).text =
                                "${it[0].useFixBegTime}"
                            findViewById<TextView>(R.id.coupon_end_date).text =
                                "${it[0].useFixEndTime}"
                        }
                    } else {
                        findViewById<RadioButton>(R.id.validity_type2).isChecked = true
                    }
                    showGetCenterType = if (it[0].showGetCenterType) "1" else "0"
                    if (it[0].showGetCenterType) {
                        findViewById<RadioButton>(R.id.coupon_get_type1).isChecked = true
                    } else {
                        findViewById<RadioButton>(R.id.coupon_get_type2).isChecked = true
                    }
                    // Get dates keep only the text before the first space, so a value holding a
                    // date and a time shows only the date part.
                    if (it[0].begTime != null && !it[0].begTime.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.get_start_date).text =
                            "${it[0].begTime.split(" ")[0]}"
                        findViewById<TextView>(R.id.get_end_date).text =
                            "${it[0].endTime.split(" ")[0]}"
                    }
                    // fitScope "1" checks member_range1. Any other value checks member_range2 and
                    // shows the member strip even if no members were restored.
                    fitScope = it[0].fitScope
                    if (it[0].fitScope == "1") {
                        findViewById<RadioButton>(R.id.member_range1).isChecked = true
                    } else {
                        findViewById<ConstraintLayout>(R.id.member_select_cl).visibility =
                            View.VISIBLE
                        //2-适用指定会员
                        findViewById<RadioButton>(R.id.member_range2).isChecked = true
                    }
                    consumeRuleType = it[0].consumeRuleType
                    if (it[0].consumeRuleType == "2") {
                        findViewById<RadioButton>(R.id.support_scene1).isChecked = true
                    } else if (it[0].consumeRuleType == "1") {
                        findViewById<RadioButton>(R.id.support_scene2).isChecked = true
                    } else {
                        findViewById<RadioButton>(R.id.support_scene3).isChecked = true
                    }
                    // productCondition is mapped back to the scope label. Any value other than
                    // "1", "4" or "2" shows "指定商品", which is the label coupon_range_select_click
                    // uses to open the product picker.
                    productCondition = it[0].productCondition
                    findViewById<TextView>(R.id.coupon_range_select).text =
                        if (it[0].productCondition == "1"
                        ) {
                            "全部"
                        } else if (it[0].productCondition == "4") "指定品牌"
                        else if (it[0].productCondition == "2") "指定品类"
                        else "指定商品"
                    // The ids and names are restored from the detail into brandIds/brandNames or
                    // categoryIds/categoryName.
                    if (it[0].productCondition == "4") {
                        findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                        brandIds = it[0].productUseCondition
                        brandNames = it[0].productUseConditionNames ?: ""
                        findViewById<TextView>(R.id.brand_names).text =
                            it[0].productUseConditionNames
                    } else if (it[0].productCondition == "2") {
                        findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                        categoryIds = it[0].productUseCondition
                        categoryName = it[0].productUseConditionNames ?: ""
                        findViewById<TextView>(R.id.brand_names).text =
                            it[0].productUseConditionNames
                    } else if (it[0].productCondition == "3") {
                        findViewById<TextView>(R.id.coupon_range_select_num).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.item_recycler).visibility = View.VISIBLE
                    }
                    // The summary is set when present. Otherwise the field is set to an empty
                    // string.
                    findViewById<EditText>(R.id.gif_description).setText(if (it[0].summary != null && !it[0].summary.isNullOrEmpty()) it[0].summary else "")
                }

            }
    }

    /**
     * Each picker's result is applied to the matching fields and views. If data is null, nothing
     * happens for any request code, so the member picker must also return a non-null Intent even
     * though its extras are not read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            var selectList: ArrayList<NewGiftSelectProductBean>;
            if (requestCode == 1) {
                // Both brand extras must be present, or the !! throws. An empty name string hides
                // the names and the count instead of showing a count of 1.
                brandNames = data.getStringExtra("productBrandName")!!
                brandIds = data.getStringExtra("productBrandId")!!
                if (brandNames.isNotEmpty()) {
                    findViewById<TextView>(R.id.brand_names).text = brandNames
                    findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).text =
                        "（已选择" + brandNames.split("、").size + "种）"
                } else {
                    findViewById<TextView>(R.id.brand_names).visibility = View.GONE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.GONE
                }
            } else if (requestCode == 2) {
                // The picker's list is merged with list. Products already shown are reused, in the
                // order they appear in selectList, and the new ones are appended. Products no
                // longer selected are dropped.
                selectList =
                    data.getParcelableArrayListExtra<NewGiftSelectProductBean>("select_pro_list")!!
                LogUtil_d("onActivityResult", "=======onActivityResult:selectList" + selectList)
                // listSelect collects reused entries and listselected starts as the full
                // selection, losing each product found in list. For example, list [A,B] and
                // selection [B,C,A] give [B,A] plus [C], so [B,A,C].
                val listSelect = ArrayList<NewGiftSelectProductBean>()
                val listselected = ArrayList<NewGiftSelectProductBean>()
                listselected.addAll(selectList)
                // keep already shown products in their order, then append the newly selected ones
                for (selectPro in selectList) {
                    for (data in list) {
                        if (data.id == selectPro.id) {
                            listSelect.add(data)
                            listselected.remove(selectPro)
                        }
                    }
                }
                // list is refilled in place rather than replaced, because linearAdapter holds this
                // instance.
                listSelect.addAll(listselected)
                list.clear()
                list.addAll(listSelect)
                if (list.size > 0) {
                    findViewById<RecyclerView>(R.id.item_recycler).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).text =
                        "（已选择" + list.size + "个）"
                } else {
                    findViewById<RecyclerView>(R.id.item_recycler).visibility = View.GONE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.GONE
                }
                linearAdapter.notifyDataSetChanged()
            } else if (requestCode == 3) {
                // Members come from the shared couponMemberSelectList rather than the Intent,
                // replacing memberlist with the picker's current selection.
                if (couponMemberSelectList != null) {
                    memberlist.clear()
                    memberlist.addAll(couponMemberSelectList)
                }
                LogUtil_d("onActivityResult", "=======onActivityResult:memberlist" + memberlist)
                // The strip and its count show only when members exist, matching the member
                // RadioGroup listener's own rule.
                if (memberlist.size > 0) {
                    findViewById<ConstraintLayout>(R.id.member_select_cl).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.member_select_tv).text =
                        "（已选择" + memberlist.size + "个）"
                } else {
                    findViewById<ConstraintLayout>(R.id.member_select_cl).visibility = View.GONE
                }
                memberAdapter.notifyDataSetChanged()
            } else {
                // Request code 4, and any other unmatched code that returns data, is read as a
                // category result. Both extras must be present, or the !! throws. The name count
                // is worked out the same way as for brands.
                categoryName = data.getStringExtra("productCategoryName")!!
                categoryIds = data.getStringExtra("productCategoryCode")!!
                if (categoryName.isNotEmpty()) {
                    findViewById<TextView>(R.id.brand_names).text = categoryName
                    findViewById<TextView>(R.id.brand_names).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.coupon_range_select_num).text =
                        "（已选择" + categoryName.split("、").size + "种）"
                } else {
                    findViewById<TextView>(R.id.brand_names).visibility = View.GONE
                    findViewById<TextView>(R.id.coupon_range_select_num).visibility = View.GONE
                }
            }
        }
    }


}
