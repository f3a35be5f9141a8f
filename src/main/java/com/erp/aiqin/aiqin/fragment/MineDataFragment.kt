/*
 * Builds a user page that shows the store name, the employee's name and duty from a user-center
 * request, and two tile grids whose tiles depend on the menu ids the server returns. onAttach
 * binds both presenters to the fragment. onActivityCreated then runs setup in a fixed order:
 * initData and initListeners create the click handlers and every tile View held in the lateinit
 * fields, and only after that do loadUserMsg and loadUserMenu run. Each menu load clears menuMap
 * and both grids and rebuilds them from the same tile instances, so pull-to-refresh and change()
 * can reload without adding a tile twice. Locally stored flags choose which general tiles may
 * appear.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.data.salerCommission.SalerCommissionListActivity
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCodeEnterActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdTraceListActivity
import com.erp.aiqin.aiqin.activity.mine.polymerization.PolymerizationMainActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosAllOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosCartActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.PrescriptionMainActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.member.MemberActivity
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProInputListActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import com.erp.aiqin.aiqin.util.startSelectStoreActivity
import kotlinx.android.synthetic.main.fragment_data_mine.*
import kotlinx.android.synthetic.main.layout_item_fragment_me.view.*

class MineDataFragment : VelveVoFragment(), UserCenterView {

    // Holds the latest menu list keyed by menu id. Tiles are shown only when their id is present,
    // so the bean values are never read here. If the list has duplicate ids, the later entry
    // replaces the earlier one.
    private val menuMap = ArrayMap<Int, UserMenuBean>()
    // Tile views built once in initListeners and initPosGridView, then reused on every menu load.
    // They are lateinit, so loadUserMenu's callback would fail if it ran before those two methods.
    private lateinit var gl_inventory: View
    private lateinit var gl_price_tab_print: View
    private lateinit var gl_zicai: View
    private lateinit var gl_jd_trace: View
    private lateinit var gl_velvevo_external_collection: View
    private lateinit var gl_saler_commission: View
    private lateinit var gl_velvevo_juhe: View
    private lateinit var gl_pos_recharge: View
    private lateinit var gl_pos_order_return: View
    private lateinit var gl_pos_order_store_up: View
    private lateinit var gl_pos_store_up_send: View
    private lateinit var gl_pos_store_up_return_amount: View
    private lateinit var gl_pos_order_manager: View
    private lateinit var gl_pos_prescription_manager: View
    private lateinit var gl_pos_member_manager: View

    // Bound to this fragment in onAttach, before any load in onActivityCreated uses it.
    private val userCenterPresenter = UserCenterPresenter()
    val posCashPresenter = PosCashPresenter()

    // Set to true only as the last step of onActivityCreated. change() reads it so that
    // changeTransparent is not applied a second time before setup has finished.
    var isInitialized = false

    // Reloads the user message without a progress dialog. It also reapplies the transparent style,
    // but only once the first setup has completed.
    override fun change() {
        if (isInitialized) {
            activity.changeTransparent()
        }
        loadUserMsg(false)
    }

    // Attaches the presenters here, earlier than onActivityCreated, so their views are set before
    // any request is made.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        userCenterPresenter.attachView(this)
        posCashPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_data_mine, null)
    }

    // The order matters. The tile Views must exist before loadUserMenu's callback adds them to the
    // grids, and isInitialized is set last so that change() only treats the fragment as ready
    // after everything above has run.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListeners()
        loadUserMsg()
        loadUserMenu()
        activity.changeTransparent()
        isInitialized = true
    }

    // A dialog is shown by default, which applies to the first load. Pull-to-refresh and change()
    // pass false.
    private fun loadUserMsg(isShowDialog: Boolean = true) {
        userCenterPresenter.loadUserMsg("https://erp.example/api/user/center/", isShowDialog)
    }

    // Success is the only place the refresh spinner is stopped. The menu callback does not stop
    // it.
    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false)
        }
        user_name.setText(userMsgBean.empName)
        user_rank.setText(userMsgBean.dutyName)
    }

    // Reads cached store data. The store name becomes clickable only when sp_store_num is above 1.
    // The default of -1 for a missing value leaves it not clickable, and so does a count of 1.
    private fun initData() {
        store_name.setText(getSharedPreString("sp_store_name", ""))
        if (getSharedPreInt("sp_store_num", -1) > 1) {
            store_name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    activity.startSelectStoreActivity()
                }
            })
        }
    }

    // Wires the fixed rows, then builds the POS tiles and the general tiles. None of them are
    // placed in a grid here; loadUserMenu decides which ones appear.
    private fun initListeners() {
        rl_train?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, TrainMainActivity::class.java)
            }
        })
        rl_setting?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, SettingActivity::class.java)
            }
        })
        // A refresh reloads both the user message, with no dialog, and the menu. The menu reload
        // rebuilds both grids.
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        swipe_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadUserMsg(false)
                loadUserMenu()
            }
        })
        rl_service?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"))
                activity.startActivity(intent)
            }
        })
        initPosGridView()

        // Every tile inflates the same item layout and then sets its own icon, label and click
        // target. The same pattern is repeated for each tile below.
        gl_inventory = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_inventory.layout_mine_iv.setImageResource(R.mipmap.fragment_me_inventory)
        gl_inventory.layout_mine_tv.setText("盘点录入")
        gl_inventory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, InventoryActivity::class.java)
            }
        })
        gl_zicai = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_zicai.layout_mine_iv.setImageResource(R.mipmap.fragment_me_zicai)
        gl_zicai.layout_mine_tv.setText("自采新品录入")
        gl_zicai.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, SelfProInputListActivity::class.java)
            }
        })
        gl_price_tab_print = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_price_tab_print.layout_mine_iv.setImageResource(R.mipmap.fragment_me_price_tag_print)
        gl_price_tab_print.layout_mine_tv.setText("价签打印")
        gl_price_tab_print.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, ProCodeEnterActivity::class.java)
            }
        })
        gl_saler_commission = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_saler_commission.layout_mine_iv.setImageResource(R.mipmap.fragment_me_saler_commission)
        gl_saler_commission.layout_mine_tv.setText("销售员提成")
        gl_saler_commission.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, SalerCommissionListActivity::class.java)
            }
        })
        gl_jd_trace = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_jd_trace.layout_mine_iv.setImageResource(R.mipmap.fragment_me_jd_trace)
        gl_jd_trace.layout_mine_tv.setText("京东快递")
        gl_jd_trace.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, JdTraceListActivity::class.java)
            }
        })
        gl_velvevo_external_collection = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_velvevo_external_collection.layout_mine_iv.setImageResource(R.mipmap.fragment_me_external_collection)
        gl_velvevo_external_collection.layout_mine_tv.setText("对外收款")
        gl_velvevo_external_collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showToast("开发中！！！")
            }
        })
        gl_velvevo_juhe = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_velvevo_juhe.layout_mine_iv.setImageResource(R.mipmap.fragment_me_juhe)
        gl_velvevo_juhe.layout_mine_tv.setText("聚合平台\n管理")
        gl_velvevo_juhe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, PolymerizationMainActivity::class.java)
            }
        })
    }

    // The callback receives the server's menu list and turns it into tile visibility. For example,
    // with ids 11, 13 and 21 and isSelling false, only the price-tag tile is added, the training
    // row becomes visible, id 11 is skipped, and the POS grid is hidden because no id from 25 to
    // 32 is present.
    private fun loadUserMenu() {
        userCenterPresenter.loadUserMenu("https://erp.example/api/user/menu") { menuList ->
            menuMap.clear()
            for (userMenuBean in menuList) {
                menuMap.put(userMenuBean.id, userMenuBean)
            }
            // Both grids are cleared before tiles are added back, because the same View instances
            // are reused on every load. The training row is reset to GONE so that only id 21 can
            // show it.
            gridview.clear()
            rl_train.visibility = View.GONE

            // These flags come from shared preferences and default to false when missing.
            // isSoadmin and o2oStatus are read but do not affect any branch below.
            val isSelling = getSharedPreBoolean("isSelling", false)
            val o2oStatus = getSharedPreBoolean("o2oStatus", false)
            val isSoadmin = getSharedPreBoolean("isSOAdmin", false)
            // The two branches differ in two ways. Only when isSelling is set does the service row
            // show, and only then can id 11 add the inventory tile. Otherwise the service row is
            // hidden and id 11 is ignored.
            if (isSelling) {
                rl_service.visibility = View.VISIBLE
                if (menuMap.get(11) != null)
                    gridview.addCommonView(gl_inventory, retScreenWidthPx())
                if (menuMap.get(13) != null)
                    gridview.addCommonView(gl_price_tab_print, retScreenWidthPx())
                if (menuMap.get(16) != null)
                    gridview.addCommonView(gl_saler_commission, retScreenWidthPx())
                if (menuMap.get(17) != null)
                    gridview.addCommonView(gl_jd_trace, retScreenWidthPx())
                if (menuMap.get(23) != null)
                    gridview.addCommonView(gl_velvevo_external_collection, retScreenWidthPx())
                if (menuMap.get(12) != null) {
                    gridview.addCommonView(gl_zicai, retScreenWidthPx())
                }
                if (menuMap.get(20) != null)
                    gridview.addCommonView(gl_velvevo_juhe, retScreenWidthPx())
                if (menuMap.get(21) != null)
                    // The training row is only made visible here; it is reset to GONE before the
                    // branches.
                    rl_train.visibility = View.VISIBLE
            } else {
                rl_service.visibility = View.GONE
                if (menuMap.get(13) != null)
                    gridview.addCommonView(gl_price_tab_print, retScreenWidthPx())
                if (menuMap.get(16) != null)
                    gridview.addCommonView(gl_saler_commission, retScreenWidthPx())
                if (menuMap.get(17) != null)
                    gridview.addCommonView(gl_jd_trace, retScreenWidthPx())
                if (menuMap.get(23) != null)
                    gridview.addCommonView(gl_velvevo_external_collection, retScreenWidthPx())
                if (menuMap.get(12) != null) {
                    gridview.addCommonView(gl_zicai, retScreenWidthPx())
                }
                if (menuMap.get(20) != null)
                    gridview.addCommonView(gl_velvevo_juhe, retScreenWidthPx())
                if (menuMap.get(21) != null)
                    rl_train.visibility = View.VISIBLE
            }
            // Tracks whether at least one POS tile was added. With an empty menu list, or with
            // none of ids 25 to 32, the POS grid is set to GONE.
            var isShow = false
            gridview_pos.clear()
            if (menuMap.get(25) != null) {  //收款
                gridview_pos.addCommonView(gl_pos_recharge, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(26) != null) {  //退货
                gridview_pos.addCommonView(gl_pos_order_return, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(27) != null) {  //寄存
                gridview_pos.addCommonView(gl_pos_order_store_up, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(28) != null) {  //寄存发货
                gridview_pos.addCommonView(gl_pos_store_up_send, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(29) != null) { //寄存退款
                gridview_pos.addCommonView(gl_pos_store_up_return_amount, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(30) != null) {  //订单管理
                gridview_pos.addCommonView(gl_pos_order_manager, retScreenWidthPx())
                isShow = true
            }
            if (menuMap.get(31) != null) {  //会员管理
                // The member-management tile, and the prescription tile below it, are added with
                // the screen width minus 30dp converted to pixels. Every other tile gets the full
                // screen width.
                gridview_pos.addCommonView(gl_pos_member_manager, retScreenWidthPx() - dip2px(30f))
                isShow = true
            }
            if (menuMap.get(32) != null) {  //处方管理
                gridview_pos.addCommonView(gl_pos_prescription_manager, retScreenWidthPx() - dip2px(30f))
                isShow = true
            }
            // Visibility is set on every load, so the POS grid hides again if a later response
            // drops all of its ids.
            if (isShow){
                gridview_pos.visibility = View.VISIBLE
            }else{
                gridview_pos.visibility = View.GONE
            }
        }
    }

    // Creates the POS tiles once. Three of them use separate listener classes that are given this
    // fragment, and the rest open a page directly.
    private fun initPosGridView() {
        gl_pos_recharge = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_recharge.layout_mine_iv.setImageResource(R.mipmap.pos_receive_amount)
        gl_pos_recharge.layout_mine_tv.setText("POS收款")
        gl_pos_recharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, PosCartActivity::class.java)
            }
        })
        gl_pos_order_return = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_order_return.layout_mine_iv.setImageResource(R.mipmap.pos_sale_return)
        gl_pos_order_return.layout_mine_tv.setText("销售退货")
        gl_pos_order_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, PosOrderReturnListActivity::class.java)
            }
        })
        gl_pos_order_store_up = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_order_store_up.layout_mine_iv.setImageResource(R.mipmap.pos_order_store_up)
        gl_pos_order_store_up.layout_mine_tv.setText("按单寄存")
        // The fragment itself is passed to this listener, and to the two listeners below.
        gl_pos_order_store_up.setOnClickListener(PosCheckClickListener(this))
        gl_pos_store_up_send = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_store_up_send.layout_mine_iv.setImageResource(R.mipmap.pos_store_up_send)
        gl_pos_store_up_send.layout_mine_tv.setText("寄存发货")
        gl_pos_store_up_send.setOnClickListener(PosDepositClickListener(this))
        gl_pos_store_up_return_amount = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_store_up_return_amount.layout_mine_iv.setImageResource(R.mipmap.pos_store_return_amount)
        gl_pos_store_up_return_amount.layout_mine_tv.setText("寄存退款")
        gl_pos_store_up_return_amount.setOnClickListener(PosGridViewClickListener(this))
        gl_pos_order_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_order_manager.layout_mine_iv.setImageResource(R.mipmap.pos_manager)
        gl_pos_order_manager.layout_mine_tv.setText("订单管理")
        gl_pos_order_manager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, PosAllOrderListActivity::class.java)
            }
        })
        gl_pos_member_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_member_manager.layout_mine_iv.setImageResource(R.drawable.home9)
        gl_pos_member_manager.layout_mine_tv.setText("会员管理")
        gl_pos_member_manager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, MemberActivity::class.java)
            }
        })
        gl_pos_prescription_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)
        gl_pos_prescription_manager.layout_mine_iv.setImageResource(R.drawable.home10)
        gl_pos_prescription_manager.layout_mine_tv.setText("处方管理")
        gl_pos_prescription_manager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                jumpNewPage(activity, PrescriptionMainActivity::class.java)
            }
        })
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {

    }

}
