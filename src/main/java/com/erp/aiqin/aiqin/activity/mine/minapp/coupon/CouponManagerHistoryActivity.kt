/*
 * Shows one coupon's detail and its claim and use history as two switchable panels. onCreate reads
 * the offset flag, the full-view flag and the coupon id from the intent, then initData sets
 * labels, hides rows, builds two horizontal image strips and requests the detail. The presenter
 * callback fills text views and refills the lists behind both strips. doTimeTask puts three copies
 * of the history fragment in a pager, told apart only by a "status" argument. changeTabText writes
 * a record count into the matching tab title.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CouponMemberBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.AddColorTag
import com.erp.aiqin.aiqin.util.setupTabIcons
import kotlinx.android.synthetic.main.activity_coupon_manager_detail.*

class CouponManagerHistoryActivity : BaseActivity() {
    // Read from the "isOffset" extra and false when it is absent. It picks the "抵" or "减" amount
    // word and the coupon-name label.
    private var isOffset = false
    // When false, initData hides the stock, per-person limit, claim rule, claim date and member
    // range rows, and the detail callback skips the member strip.
    private var isShowAllView = false
    // lateinit: both adapters are built in initData before getCouponDetail runs, so the callback
    // can notify them.
    private lateinit var linearAdapter: CommonAdapter<NewGiftSelectProductBean>
    private lateinit var memberAdapter: CommonAdapter<CouponMemberBean>
    private val couponPresenter = CouponPresenter()
    // Coupon id from the "couponId" extra. It keys the detail request and is passed on to both
    // drill-down pages.
    var id_2 = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_manager_detail)
        isOffset = intent.getBooleanExtra("isOffset",false)
        isShowAllView = intent.getBooleanExtra("isShowAllView",false)
        id_2 = intent.getStringExtra("couponId")!!
        toolbarStyle(7)
        // initData runs before initListeners, so the views and adapters exist before any tab
        // click.
        initData()
        initListeners()
    }

    /**
     * 详情与领用记录的切换
     */
    private fun initListeners() {
        // Detail header: its title goes to 18sp and the history title to 15sp. Only its underline
        // shows, and the detail panel replaces the pager.
        check_detail_cl.setOnClickListener {
            check_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
            coupon_history.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            check_detail_line.visibility = View.VISIBLE
            coupon_history_line.visibility = View.GONE
            coupon_detail.visibility = View.VISIBLE
            viewPager.visibility = View.GONE
        }
        // History header mirrors the detail header, showing the pager and hiding the detail panel.
        coupon_history_cl.setOnClickListener {
            check_detail.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            coupon_history.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
            check_detail_line.visibility = View.GONE
            coupon_history_line.visibility = View.VISIBLE
            coupon_detail.visibility = View.GONE
            viewPager.visibility = View.VISIBLE
        }


    }

    // Three instances of one fragment class. Only the "status" argument set in doTimeTask decides
    // which records each one lists.
    private val allFragment = CouponManagerHistoryFragment()
    private val getFragment = CouponManagerHistoryFragment()
    private val useFragment = CouponManagerHistoryFragment()

    // The arguments must be set before the pager adds the fragments. An empty status means all
    // records, "0" claim records and "2" use records.
    override fun doTimeTask() {
        var bundle = Bundle();
        bundle.putString("status", "")
        allFragment.arguments = bundle
        var bundle1 = Bundle();
        bundle1.putString("status", "0")
        getFragment.arguments = bundle1
        var bundle2 = Bundle();
        bundle2.putString("status", "2")
        useFragment.arguments = bundle2

        // List order fixes the tab index that changeTabText relies on: all is 0, claim is 1 and
        // use is 2.
        val keywordFragments = arrayListOf(allFragment, getFragment, useFragment)
        val keywordTitles = ArrayList<String>()
        keywordTitles.add("全部记录")
        keywordTitles.add("领券记录")
        keywordTitles.add("用券记录")

        viewPager.initViewPager(supportFragmentManager, keywordFragments, keywordTitles)
        setupTabIcons(this, keywordTitles, viewPager.tabLayout)
    }

    private fun initData() {
        // The view is attached before getCouponDetail issues its request.
        couponPresenter.attachView(this)

        if (isOffset) {
            order_amount_tv2.text = "抵"
        }else{
            order_amount_tv2.text = "减"
        }
        // In the reduced view these rows stay hidden for the screen's life. Nothing later makes
        // them visible again.
        if (!isShowAllView) {
            order_amount_line.visibility = View.GONE
            coupon_total_num_tv.visibility = View.GONE
            coupon_total_num.visibility = View.GONE
            coupon_total_num_line.visibility = View.GONE
            coupon_get_num_tv.visibility = View.GONE
            coupon_get_num.visibility = View.GONE
            coupon_get_num_line.visibility = View.GONE
            validity_type_line.visibility = View.GONE
            coupon_get_type_tv.visibility = View.GONE
            coupon_get_type_rg.visibility = View.GONE
            coupon_get_type_line.visibility = View.GONE
            get_time_tv.visibility = View.GONE
            get_time_cl.visibility = View.GONE
            get_time_line.visibility = View.GONE
            member_range_tv.visibility = View.GONE
            member_range_rg.visibility = View.GONE
        }

        // Shared selection list is emptied each time this screen initialises.
        couponMemberSelectList.clear()

        // The name label depends on isOffset; the other labels are fixed text.
        AddColorTag(coupon_name_tv, if (isOffset) "抵价券名称：" else "折扣券名称：")
        AddColorTag(order_amount_tv0, "订单金额：")
        AddColorTag(coupon_status_tv, "使用状态：")
        AddColorTag(coupon_total_num_tv, "总张数：")
        AddColorTag(coupon_get_num_tv, "每人限领张数：")
        AddColorTag(coupon_validity_type_tv, "使用有效期：")
        AddColorTag(validity_type1_tv, "有效期：")
        AddColorTag(validity_type3_tv, "领券起：")
        AddColorTag(coupon_get_type_tv, "领取规则：")
        AddColorTag(member_range_tv, "会员范围：")
        AddColorTag(support_scene_tv, "适用场景：")
        AddColorTag(coupon_range_select_tv, "用券范围：")
        AddColorTag(gif_description_tv, "使用须知：")
        AddColorTag(get_time_tv, "领取日期：")

        // The product strip starts hidden and shows only when the detail returns a non-empty
        // productList.
        item_recycler.visibility = View.GONE

        initDatapter()
        initMemberDatapter()
        getCouponDetail()
    }

    // Backing lists handed to the adapters at construction. The callback clears and refills these
    // same instances instead of assigning new ones.
    private var list = ArrayList<NewGiftSelectProductBean>()
    private var memberlist = ArrayList<CouponMemberBean>()
    private fun initMemberDatapter() {
        // Each avatar loads headImg, and a tap opens the member check list for this coupon.
        memberAdapter = object : CommonAdapter<CouponMemberBean>(this@CouponManagerHistoryActivity, R.layout.recycler_item_member_image, PUBLIC_IMAGE_LOADER, memberlist) {
            override fun convert(holder: ViewHolder?, product: CouponMemberBean?, position: Int) {
                holder?.initImageData(R.id.image, product!!.headImg)
                holder?.setItemOnClickListener(View.OnClickListener {
                    var bundle = Bundle()
                    bundle.putString("couponId", id_2)
                    jumpNewPageForResult(this@CouponManagerHistoryActivity, CouponMemberCheckListActivity::class.java, bundle)
                })
            }
        }
        // Horizontal strip with the overscroll effect turned off.
        recyclerview?.layoutManager = LinearLayoutManager(this@CouponManagerHistoryActivity, LinearLayout.HORIZONTAL, false)
        recyclerview?.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerview?.adapter = memberAdapter
    }

    private fun initDatapter() {
        // Each product image loads imageUrl, and a tap opens the product check list for this
        // coupon.
        linearAdapter = object : CommonAdapter<NewGiftSelectProductBean>(this@CouponManagerHistoryActivity, R.layout.recycler_item_coupon_pro_image, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                holder?.initImageData(R.id.image, product!!.imageUrl)
                holder?.setItemOnClickListener(View.OnClickListener {
                    var bundle = Bundle()
                    bundle.putString("couponId", id_2)
                    jumpNewPageForResult(this@CouponManagerHistoryActivity, CouponProCheckListActivity::class.java, bundle)
                })
            }
        }
        item_recycler?.layoutManager = LinearLayoutManager(this@CouponManagerHistoryActivity, LinearLayout.HORIZONTAL, false)
        item_recycler?.overScrollMode = View.OVER_SCROLL_NEVER
        item_recycler?.adapter = linearAdapter
    }

    //查看券详情
    private fun getCouponDetail() {
        // Only the first element of the result is used. An empty result leaves every view at its
        // layout default.
        couponPresenter.getCouponDetail("https://erp.example/api/member/coupon/fcbapp/detail", id_2) {
            if (it.size > 0) {
                // Filled only in full view with a non-null memberList. For example, 3 members
                // gives "（已选择3个）".
                if (isShowAllView && null != it[0].memberList) {
                    member_range_select.visibility = View.VISIBLE
                    recyclerview.visibility = View.VISIBLE
                    member_range_select.text = "（已选择${it[0].memberList.size}个）"
                    memberlist.clear()
                    memberlist.addAll(it[0].memberList)
                    memberAdapter.notifyDataSetChanged()
                }

                // Null or empty productList keeps the strip and its count hidden.
                if (!it[0].productList.isNullOrEmpty()) {

                    coupon_range_select_num.visibility = View.VISIBLE
                    item_recycler.visibility = View.VISIBLE
                    coupon_range_select_num.text = "（已选择${it[0].productList.size}个）"
                    list.clear()
                    list.addAll(it[0].productList)
                    linearAdapter.notifyDataSetChanged()
                }

                coupon_name.text = it[0].title
                // Status "0" reads as in use. Any other value, null or blank, reads as stopped.
                coupon_status.text = if (!it[0].status.isNullOrBlank() && it[0].status == "0") "在用" else "停用"
                // For example, useMaxValue 100 and faceValue 10 show "￥100" and "￥10".
                order_amount.text = "￥${it[0].useMaxValue}"
                order_amount1.text = "￥${it[0].faceValue}"
                coupon_total_num.text = it[0].sendStockNum
                coupon_get_num.text = it[0].limitNum
                // useType "1" joins validTimeValue into the text, so 7 gives "领券起7天内有效". "4" means
                // the current month, and anything else shows the fixed-time text.
                coupon_validity_type_rg.text = if (it[0].useType == "1") "领券起" + it[0].validTimeValue + "天内有效" else if (it[0].useType == "4") "当月有效" else "固定时间"
                //固定时间时显示起止日期
                if (it[0].useType == "2" && !it[0].useFixBegTime.isNullOrEmpty() && !it[0].useFixEndTime.isNullOrEmpty()) {
                    // Start and end are shown only for useType "2" when both ends are present.
                    validity_type1_tv.visibility = View.VISIBLE
                    validity_type1_cl.visibility = View.VISIBLE
                    validity_type1_cl.text = it[0].useFixBegTime + "至" + it[0].useFixEndTime
                }
                // A true showGetCenterType means members claim it themselves. Otherwise the text
                // says the coupon is handed out only by the store.
                coupon_get_type_rg.text = if (it[0].showGetCenterType) "会员领取" else "仅门店发放"
                // Keeps only the part before the first space of each time, so a value "A B" shows
                // as "A". The range is written only when begTime is present.
                if (!it[0].begTime.isNullOrEmpty()) get_time_cl.text = it[0].begTime.split(" ")[0] + "至" + it[0].endTime.split(" ")[0]
                // fitScope "1" is all members; any other value is some members.
                member_range_rg.text = if (it[0].fitScope == "1") "所有会员" else "部分会员"
                support_scene_rg.text = if (!it[0].consumeRuleTypeName.isNullOrEmpty()) it[0].consumeRuleTypeName else ""
                // productCondition "1" is all, "4" brand, "2" category, and any other value
                // specific products.
                coupon_range_select_cl.text = if (it[0].productCondition == "1")
                    "全部"
                else if (it[0].productCondition == "4")
                    "指定品牌"
                else if (it[0].productCondition == "2")
                    "指定品类"
                else
                    "指定商品"
                // Brand and category both show the condition names in the same view. Other
                // conditions leave it in its layout state.
                if (it[0].productCondition == "4") {
                    brand_names.visibility = View.VISIBLE
                    brand_names.text = it[0].productUseConditionNames
                } else if (it[0].productCondition == "2") {
                    brand_names.visibility = View.VISIBLE
                    brand_names.text = it[0].productUseConditionNames
                }
                // A null or empty summary becomes an empty string.
                gif_description.text = if (!it[0].summary.isNullOrEmpty()) it[0].summary else ""
            }
        }
    }

    // Maps a status to the tab order built in doTimeTask: empty goes to 0, "0" to 1, and any other
    // value to 2. For example, status "2" with count 5 gives "用券记录(5)". It reads tab_title from
    // the custom tab view that setupTabIcons installs.
    fun changeTabText(status: String,totalCount:Int) {
        if (status.isEmpty()) {
            val tab = viewPager.tabLayout.getTabAt(0)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tab_title).setText("全部记录(" + totalCount + ")")
        } else if (status ==  "0") {
            val tab = viewPager.tabLayout.getTabAt(1)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tab_title).setText("领券记录(" + totalCount + ")")
        }  else{
            val tab = viewPager.tabLayout.getTabAt(2)
            tab!!.getCustomView()!!.findViewById<TextView>(R.id.tab_title).setText("用券记录(" + totalCount + ")")
        }
    }
}
