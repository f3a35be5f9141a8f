/*
 * Shows a paged, single-column list of coupons filtered by the status string taken from the
 * fragment arguments, and lets the user open a coupon's history, edit it, hand it out, or disable
 * several at once. loadList asks CouponPresenter for page pageIndex + 1; its callback either
 * replaces or extends the shared list, and the anonymous CommonAdapter draws its rows from that
 * same list. isEditState, switched by changeEdit, decides whether a row tap opens details or
 * toggles the bean's isSelect flag, while checkAllSelect and checkSelectCoupon keep the select-all
 * box and those flags in step. Pushing a coupon to existing members stores couponId before opening
 * the member picker, and sendCoupon later reads it together with the shared
 * couponMemberSelectList. Pull-to-refresh, a successful send and the NOTIFY_REFRESH_COUPON_LIST
 * broadcast reset pageIndex to 0 before reloading.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.parseDate
import com.velvevo.pub.util.showToast
import com.velvevo.business.erp.UserCenterView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.couponMemberSelectList
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createManagerCoupon
import com.erp.aiqin.aiqin.util.createManagerCouponFaceToFace
import com.erp.aiqin.aiqin.util.createManagerCouponType
import com.erp.aiqin.aiqin.util.formatPoint
import java.util.Base64
import java.util.Date

/**
 * 优惠券管理
 */
class CouponManagerFragment : VelveVoFragment(), UserCenterView {


    /**
     * Holds the page number the server last returned, not the next one; 0 makes the next request
     * ask for page 1, which replaces the list.
     */
    private var pageIndex = 0//请求页码
    /**
     * Set once in onAttach and sent as the list filter; "0" shows the send button with an expiry
     * check, and any other value hides it and uses the third background.
     */
    internal var status = ""
    /**
     * Id of the coupon whose member push was last started, recorded there so that sendCoupon can
     * use it once members have been picked.
     */
    internal var couponId = ""

    /**
     * Shared by the adapter and loadList; selection state lives on each bean's isSelect flag, so
     * replacing the list drops all selections.
     */
    internal val list = ArrayList<CouponManagerBean>()
    /**
     * 管理优惠券
     */
    val couponPresenter = CouponPresenter()

    //    是否是编辑状态 false:表示未编辑状态，true：表示编辑状态
    var isEditState = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is attached before any view exists; every request made later reports back
        // through this fragment.
        couponPresenter.attachView(this)
        // Both non-null assertions throw if the arguments or the "status" key are missing.
        status = arguments!!.getString("status")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_manager_coupons, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears member selections left in the shared couponMemberSelectList so they cannot reach
        // a later sendCoupon call.
        couponMemberSelectList.clear()
        val adapter = object : CommonAdapter<CouponManagerBean>(activity, R.layout.recycler_item_manager_coupons, null, list) {
            override fun convert(holder: ViewHolder?, t: CouponManagerBean?, position: Int) {
                // The views are cast to nullable types and then asserted with !!, so a row layout
                // missing any of these ids throws during binding.
                val couponPrice1 = holder?.getView(R.id.coupon_price1) as TextView?
                val select = holder?.getView(R.id.coupon_select) as VelveVoImageState?
                val defaultView = holder?.getView(R.id.coupon_select_default) as TextView?
                if (isEditState) {
                    // In edit mode the checkbox takes the place of the default marker; both
                    // branches set both views because holders are reused.
                    select!!.visibility = View.VISIBLE
                    defaultView!!.visibility = View.GONE
                } else {
                    select!!.visibility = View.GONE
                    defaultView!!.visibility = View.VISIBLE
                }
                holder!!.setText(R.id.coupon_description, "满" + t!!.useMaxValue + "元使用")
                holder.setText(R.id.coupon_title, t.title)
                val useFixBegTime = t.useFixBegTime
                // Keeps only the text before the first space, so a value holding a date and a time
                // shows the date only; values without a space are used unchanged.
                val begTime = if (!useFixBegTime.isNullOrEmpty() && useFixBegTime.contains(" ")) useFixBegTime.split(" ")[0] else useFixBegTime
                val endTime = t.useFixEndTime
                val fixEndTime = if (!endTime.isNullOrEmpty() && endTime.contains(" ")) endTime.split(" ")[0] else endTime
                // useType "1" gives a day count after claiming (empty when validTimeValue is
                // null), "4" gives the claim month, and "2" and every other value give the begin 至
                // end range.
                val time = when {
                    t.useType == "1" -> "领券后${(t.validTimeValue ?: "")}天有效"
                    t.useType == "2" -> "$begTime" + "至" + fixEndTime
                    t.useType == "4" -> "领券后当月有效"
                    else -> begTime + "至" + fixEndTime
                }
                holder.setText(R.id.coupon_time, time)
                // couponType "2" is drawn as an offset coupon (30sp, first background); any other
                // value is treated as a discount, with 折 appended, 35sp and the second background.
                if (t.couponType == "2") {
                    holder.setText(R.id.coupon_type, "抵价券")
                    formatPoint(couponPrice1!!, "${t.faceValue}", true)
                    couponPrice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)//字体大小
                    holder.setImageResource(R.id.coupon_bg, R.mipmap.coupon_fragment_manager_use1)
                } else {
                    holder.setText(R.id.coupon_type, "折扣券")
                    formatPoint(couponPrice1!!, "${t.faceValue}折")
                    couponPrice1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f)//字体大小
                    holder.setImageResource(R.id.coupon_bg, R.mipmap.coupon_fragment_manager_use2)
                }
                // The enabled style is set again on every bind because a recycled holder may still
                // carry the greyed-out style of an expired coupon.
                if (status == "0") {
                    val couponManagerSend = holder.getView(R.id.coupon_send) as TextView
                    holder.setVisible(R.id.coupon_send, true)
                    couponManagerSend.isEnabled = true
                    holder.setBackgroundRes(R.id.coupon_send, R.drawable.shape_corner11_stroke_1eb9ff_solid_e8f8ff)//优惠券背景
                    holder.setTextColorRes(R.id.coupon_send, R.color.color_1eb9ff)//文字颜色
                    if (!t.endTime.isNullOrEmpty()) {
                        val endTimeParse = parseDate(t.endTime, "yyyy-MM-dd HH:mm:ss")
                        // An endTime before the current moment disables and greys the send button;
                        // an empty endTime leaves it enabled.
                        if (endTimeParse.before(Date())) {//判断优惠券是不是过期
                            holder.setBackgroundRes(R.id.coupon_send, R.drawable.shape_corner11_solid_eeeeee)//优惠券背景
                            holder.setTextColorRes(R.id.coupon_send, R.color.customer_gray_1)//文字颜色
                            couponManagerSend.isEnabled = false
                        }
                    }
                } else {
                    // Overrides the background chosen above, so with any status other than "0"
                    // every row shows the third image whatever its couponType.
                    holder.setImageResource(R.id.coupon_bg, R.mipmap.coupon_fragment_manager_use3)
                    holder.setVisible(R.id.coupon_send, false)
                }
                // Restores the bean's state on the reused checkbox; the listener then writes
                // toggles back to the bean and re-evaluates the select-all box.
                select.setCheck(t.isSelect)
                select.setListener { isCheck ->
                    t.isSelect = isCheck
                    checkAllSelect()
                }
                holder.setItemOnClickListener(
                    View.OnClickListener {
                        // In edit mode a row tap toggles selection and redraws the list; otherwise
                        // it opens the history page with the coupon id and its offset flag.
                        if (isEditState) {
                            t.isSelect = !t.isSelect
                            checkAllSelect()
                            requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).updateData()
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("isShowAllView", true)
                            bundle.putString("couponId", t.id)
                            bundle.putBoolean("isOffset", t.couponType == "2")
                            jumpNewPage(activity, CouponManagerHistoryActivity::class.java, bundle)
                        }
                    }
                )
                val couponEdit = holder.getView(R.id.coupon_edit) as TextView
                // couponSettle "0" greys the edit action, and its click handler below returns at
                // once for the same condition.
                if (!t.couponSettle.isNullOrEmpty() && t.couponSettle == "0") {
                    holder.setTextColorRes(R.id.coupon_edit, R.color.customer_gray_1)
                    couponEdit.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.coupon_fragment_manager_edit_default), null, null, null)
                } else {
                    holder.setTextColorRes(R.id.coupon_edit, R.color.color_1eb9ff)
                    couponEdit.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.coupon_fragment_manager_edit), null, null, null)
                }
                holder.setOnClickListener(R.id.coupon_edit, View.OnClickListener {//编辑
                    if (!t.couponSettle.isNullOrEmpty() && t.couponSettle == "0")
                        return@OnClickListener
                    val bundle = Bundle()
                    bundle.putBoolean("isShowAllView", true)
                    bundle.putBoolean("isOffset", t.couponType == "2")
                    bundle.putString("couponId", t.id)
                    jumpNewPage(activity, CouponManagerEditActivity::class.java, bundle)
                })
                holder.setOnClickListener(R.id.coupon_send, View.OnClickListener {//当面发优惠卷
                    // The first option fetches a QR code for face-to-face handout; the second
                    // picks existing members to push the coupon to.
                    createManagerCouponType(activity, object : InputClickListener {//当面发优惠卷弹框
                        override fun onClick(str: String) {
                            super.onClick(str)
                            couponPresenter.faceTofaceCoupon(
                                "https://erp.example/api/member/coupon/fcbapp/qrcoupon",
                                t.id
                            ) {
                                Log.d("qrcode", "=====qrcode:" + it)
                                // The callback value is decoded with the basic java.util Base64
                                // decoder into bytes, which are then turned into the bitmap shown
                                // in the face-to-face dialog.
                                val decodeBytes = Base64.getDecoder().decode(it)
                                val bitmap = BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.size)
                                createManagerCouponFaceToFace(activity, bitmap!!)
                            }
                        }
                    }, object : InputClickListener {//推送给老客户
                        override fun onClick(str: String) {
                            super.onClick(str)
                            // Clears earlier member picks, opens the member list with request code
                            // 3 and records this coupon's id for sendCoupon.
                            couponMemberSelectList.clear()
                            val bundle = Bundle()
                            bundle.putString("couponId", t.id)
                            jumpNewPageForResult(activity, CouponMemberListActivity::class.java, bundle, 3)
                            couponId = t.id
                        }
                    })
                })
            }
        }

        // A one-column grid with a zero-spacing decoration lays the coupons out as a plain
        // vertical list.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity, 1)
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))

        // Load-more keeps pageIndex, so the request asks for the page after the last one received
        // and the result is appended.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener {
            // Reload after a network failure shows the loading dialog and keeps pageIndex, so it
            // retries the page that followed the last one received.
            loadList()
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(
                SwipeRefreshLayout.OnRefreshListener {
                    // Resetting to 0 makes the request ask for page 1, which replaces the whole
                    // list.
                    pageIndex = 0
                    loadList(false)
                }
        )
        loadList()
        requireView().findViewById<TextView>(R.id.select_stop).setOnClickListener(View.OnClickListener {
            // Joins the ids of the selected beans, each followed by a comma; for selected ids 7
            // and 9 this gives "7,9," and the trailing comma is cut, leaving "7,9".
            var oderID = ""
            for (bean in list) {
                if (bean.isSelect) {
                    oderID += "${bean.id},"
                }
            }
            // An empty string means no bean is selected, so nothing is sent.
            if (oderID.isEmpty()) {
                showToast("请选择优惠券")
                return@OnClickListener
            }
            if (oderID.contains(",")) {
                oderID = oderID.substring(0, oderID.length - 1)
            }
            createMsgDialog(activity, "温馨提示", "确定批量停用优惠券?", false, null, View.OnClickListener {
                // Leaves edit mode before the request; on success the broadcast is handled in
                // receive, which reloads page 1.
                changeEdit()
                //请求网络
                couponPresenter.editCoupon("https://erp.example/api/member/coupon/fcbapp/disable", oderID, "1") {
                    notifyReceivers("NOTIFY_REFRESH_COUPON_LIST")
                }
            })

        })
        // Tapping the container flips the select-all box and copies its new state to every bean.
        requireView().findViewById<ConstraintLayout>(R.id.select_all_cl).setOnClickListener(View.OnClickListener {
            requireView().findViewById<VelveVoImageState>(R.id.select_all).setCheck(!requireView().findViewById<VelveVoImageState>(R.id.select_all).isIsCheck)
            checkSelectCoupon()
        })
        requireView().findViewById<VelveVoImageState>(R.id.select_all).setListener(VelveVoImageState.OnCheckedChangeListener {
            checkSelectCoupon()
        })
        requireView().findViewById<TextView>(R.id.creat_coupon).setOnClickListener(View.OnClickListener {
            // Both choices open the same creation page with an empty couponId; they differ only in
            // the isOffset flag, true for the first and false for the second.
            createManagerCoupon(activity, object : InputClickListener {//创建优惠券弹框
                override fun onClick(str: String) {
                    super.onClick(str)
                    val bundle = Bundle()
                    bundle.putBoolean("isShowAllView", true)
                    bundle.putBoolean("isOffset", true)
                    bundle.putString("couponId", "")
                    jumpNewPage(activity, CouponOffsetCreatActivity::class.java, bundle)
                }
            }, object : InputClickListener {//创建优惠券弹框
                override fun onClick(str: String) {
                    super.onClick(str)
                    val bundle = Bundle()
                    bundle.putBoolean("isShowAllView", true)
                    bundle.putBoolean("isOffset", false)
                    bundle.putString("couponId", "")
                    jumpNewPage(activity, CouponOffsetCreatActivity::class.java, bundle)
                }
            })

        })
    }

    /**
     * 校验是否全部勾选
     */
    internal fun checkAllSelect() {
        // isAllCheck becomes true as soon as any bean is unselected, and the box is set to its
        // negation; with an empty list the box ends up checked.
        var isAllCheck = false
        for (bean in list) {
            if (!bean.isSelect) {
                isAllCheck = true
            }
        }
        requireView().findViewById<VelveVoImageState>(R.id.select_all).setCheck(!isAllCheck)
    }

    /**
     * 全选
     */
    private fun checkSelectCoupon() {
        for (bean in list) {
            // Every bean takes the current state of the select-all box, then the whole list is
            // redrawn.
            bean.isSelect = requireView().findViewById<VelveVoImageState>(R.id.select_all).isIsCheck
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }


    //改变编辑状态
    fun changeEdit(isEdit: Boolean = false) {
        // Called with no argument it leaves edit mode; true shows the bottom action bar and hides
        // the create button, and the redraw switches row checkboxes.
        isEditState = isEdit
        if (isEdit) {
            requireView().findViewById<ConstraintLayout>(R.id.bottom_cl).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.creat_coupon).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.bottom_cl).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.creat_coupon).visibility = View.VISIBLE
        }
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    /**
     * 发送优惠券
     */
    fun sendCoupon() {
        var couponIds = ""
        // Joins memberIds with commas and no trailing comma; members 11 and 12 give "11,12", and
        // an empty selection gives an empty string.
        for ((index, bean) in couponMemberSelectList.withIndex()) {
            couponIds += bean.memberId
            if (index != couponMemberSelectList.lastIndex) {
                couponIds += ","
            }
        }
        // Uses the couponId stored when the member picker was opened; on success page 1 is
        // reloaded without the loading dialog.
        couponPresenter.sendCoupon(
            "https://erp.example/api/member/coupon/fcbapp/task/create",
            couponId,
            couponIds
        ) {
            pageIndex = 0
            loadList(false)
        }

    }

    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // Only NOTIFY_REFRESH_COUPON_LIST is handled, by reloading from page 1; every other type
        // reaches only the super call.
        when (type) {
            "NOTIFY_REFRESH_COUPON_LIST" -> {
                pageIndex = 0
                loadList(false)
            }
        }
    }

    /**
     * 优惠券列表
     */
    private fun loadList(isShowDialog: Boolean = true) {
        // Requests page pageIndex + 1, then stores the page the server reports; page 1 replaces
        // the list and any later page is appended.
        couponPresenter.couponDetail("https://erp.example/api/member/coupon/fcbapp/list", pageIndex + 1, 0, status, isShowDialog) {
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // The insert range starts at the old size: with 10 rows and a second page of 10,
                // rows 10 to 19 are announced as inserted.
                val start = list.size
                list.addAll(it.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(it.totalPage, pageIndex, start, it.datas.size)

            }
        }
    }
}
