/*
 * Builds the store user's "Mine" screen: a header of account figures and three grids of function
 * tiles, each tile opening another screen or a lookup flow. onActivityCreated first fills the
 * grids with a default set of tiles, then asks the presenters for the user profile, the menu and
 * the pending storage count, and their callbacks rebuild or relabel what is shown. loadUserMenu
 * decides which tiles appear by numeric menu id, while loadUserMsgSuccess writes balances,
 * coupons, points and mall flags into views and shared preferences. receive reloads parts of the
 * screen when other screens broadcast an event type. The two click-listener classes at the top run
 * the deposit lookup by member or by code through the fragment's public posCashPresenter.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.collection.ArrayMap

import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.StoragePresenter
import com.velvevo.business.erp.StoreUpDto
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMenuBean
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.OkGoUtils
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.retScreenWidthPx
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreInt
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreBoolean
import com.velvevo.pub.util.showToast
import com.velvevo.push.deleteAccount
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.DataActivity
import com.erp.aiqin.aiqin.activity.data.salerCommission.SalerCommissionListActivity
import com.erp.aiqin.aiqin.activity.home.CategoryProductList
import com.erp.aiqin.aiqin.activity.home.CollectListActivity
import com.erp.aiqin.aiqin.activity.home.DirectProductActivity
import com.erp.aiqin.aiqin.activity.home.ShortageGoodsActivity
import com.erp.aiqin.aiqin.activity.home.StockCheckActivity
import com.erp.aiqin.aiqin.activity.mine.AccountActivity
import com.erp.aiqin.aiqin.activity.mine.CouponsActivity
import com.erp.aiqin.aiqin.activity.mine.DeliveryOrderActivity
import com.erp.aiqin.aiqin.activity.mine.DeliveryReturnActivity
import com.erp.aiqin.aiqin.activity.mine.DirectSendOrderActivity
import com.erp.aiqin.aiqin.activity.mine.IntegralActivity
import com.erp.aiqin.aiqin.activity.mine.SettingActivity
import com.erp.aiqin.aiqin.activity.mine.StoreAttachUploadActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.InventoryActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCellEnterActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.ProCodeEnterActivity
import com.erp.aiqin.aiqin.activity.mine.jdtrace.JdTraceListActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppApplyActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppApplyCheckActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.apply.MinAppChangeActivity
import com.erp.aiqin.aiqin.activity.mine.onlycode.OnlyCodeActivity
import com.erp.aiqin.aiqin.activity.mine.polymerization.PolymerizationMainActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosAllOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosCartActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosOrderReturnListActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosStoreSearchActivity
import com.erp.aiqin.aiqin.activity.mine.pos.PosStoreSearchDetailActivity
import com.erp.aiqin.aiqin.activity.mine.pos.StoreUpUseActivity
import com.erp.aiqin.aiqin.activity.mine.pos.StoreUpUseDialog
import com.erp.aiqin.aiqin.activity.mine.prescription.PrescriptionMainActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.member.MemberActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeChangeSelectActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity1
import com.erp.aiqin.aiqin.activity.mine.recharge.RechargeSelectActivity2
import com.erp.aiqin.aiqin.activity.mine.selfProInput.SelfProInputListActivity
import com.erp.aiqin.aiqin.activity.mine.storage.StorageOrderListActivity
import com.erp.aiqin.aiqin.activity.mine.train.TrainMainActivity
import com.erp.aiqin.aiqin.activity.mine.trillvidio.TrillVideoMainActivity
import com.erp.aiqin.aiqin.activity.msg.MessageMainActivity
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.startSelectStoreActivity
import com.tencent.android.tpush.XGIOperateCallback
import kotlinx.android.synthetic.main.fragment_main_mine.*
import java.io.Serializable
import android.app.Activity
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showCommonTextDialog
import com.velvevo.push.registerPush
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositPayBackList
import com.erp.aiqin.aiqin.activity.mine.pos.PosDepositingList
import com.erp.aiqin.aiqin.util.createStoreUpCheckDialog
import com.erp.aiqin.aiqin.util.creatPosMemberList

/**
 * receive matches the literal "IS_REFRESH" rather than this constant, so the two strings must stay
 * equal for the refresh broadcast to reach this screen.
 */
const val NOTIFY_APPLY_MIN_APP_REFRESH = "IS_REFRESH"

/**
 * Equal to the literal that receive matches to reload the profile without a progress dialog;
 * renaming one side alone stops that reload.
 */
const val NOTIFY_OTO_ORDER_SWTICH_REFRESH = "o2oMsgSwitchRefresh"
/**
 * Key under which loadUserMsgSuccess stores true only when the server's o2oOrderMessageSwitch is
 * "0"; it writes the literal key, not this constant.
 */
const val SP_OTO_NOTIFICATION_SWITCH = "o2oMsgSwitch"
/**
 * Key under which loadUserMsgSuccess stores the o2oOrderMessage flag as received, again through
 * the literal string.
 */
const val SP_OTO_NOTIFICATION_ORDER = "o2oMsgOrder"

//我的 第一种样式
const val MINE_VIEW_TYPE_FIRST = 0

//我的 第二种样式
const val MINE_VIEW_TYPE_SECOND = 1


/**
 * Click handler for a deposit-shipping lookup that takes the hosting MineFragment so it can reach
 * its activity and its posCashPresenter. A member search continues only when exactly one member
 * matches, a code search always continues, and both end by opening PosDepositingList with the
 * query type and the resolved id or code.
 */
class InitPosGridView4(val fragment: MineFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Ignores a repeated tap in quick succession so that only one lookup dialog and one
        // request chain start.
        if (isDoubleClick()) {
            return
        }
        // The dialog hands back the typed text, the query type chosen in it and itself, so each
        // branch can close the dialog once its result has arrived.
        createStoreUpCheckDialog(fragment.activity as Context, "寄存发货"){
            input, queryType, dialog ->
                if("member" == queryType){
                    fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false){
                        memberList, _ ->
                                if(memberList.size ==1){
                                    fragment.posCashPresenter.getPosDepositList(queryType,memberList[0].id){
                                        // The input dialog is dismissed inside the deposit-list
                                        // callback, so it remains on screen until that response
                                        // comes back; the returned values are not used, and the
                                        // next page reloads from the bundle.
                                        _, _ ->
                                                dialog.dismiss()
                                                val bundle = Bundle()
                                                bundle.putString("queryType", queryType)
                                                bundle.putString("inputContent", memberList[0].id)
                                                jumpNewPage(fragment.activity as Context, PosDepositingList::class.java, bundle)
                                    }
                                }else{
                                    ///TODO: 多个会员
                                    showCommonTextDialog(fragment.context!!,"请根据卡号查询！")
                                }
                    }
                }else{
                    // For non-member searches the presenter gets the fixed query type "code" while
                    // the bundle keeps the dialog's own queryType, so the next page sees the
                    // user's choice and not the one sent here.
                    fragment.posCashPresenter.getPosDepositList("code",input){
                        _, _ ->
                                dialog.dismiss()
                                val bundle = Bundle()
                                bundle.putString("queryType", queryType)
                                bundle.putString("inputContent", input)
                                jumpNewPage(fragment.activity as Context, PosDepositingList::class.java, bundle)
                    }
                }

        }
    }
}
/**
 * Deposit-refund counterpart of InitPosGridView4 that ends in PosDepositPayBackList. Unlike the
 * shipping flow, a member search with any count other than one, zero included, opens a member
 * picker instead of stopping.
 */
class InitPosGridView5(val fragment: MineFragment) : View.OnClickListener{

    override fun onClick(v: View?) {
        if (isDoubleClick()) {
            return
        }
        createStoreUpCheckDialog(fragment.activity as Context, "寄存退款"){
            input, queryType, dialog ->
            if("member" == queryType){
                fragment.posCashPresenter.getPosMemberList(input, isShowDialog = false){
                    memberList, _ ->
                        if(memberList.size ==1){
                            // Exactly one member matched, so that member's id is used directly
                            // without asking the user to pick.
                            fragment.posCashPresenter.getPosDepositPayBackList(queryType,memberList[0].id){
                                        dialog.dismiss()
                                        val bundle = Bundle()
                                        bundle.putString("queryType", queryType)
                                        bundle.putString("inputContent", memberList[0].id )
                                        jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                            }
                        }else{
                            // With several matches, or none, the user picks a member from a list,
                            // and the refund list is then fetched for the chosen member's id.
                            creatPosMemberList(fragment.activity as Activity, memberList){
                                memberBean ->
                                    fragment.posCashPresenter.getPosDepositPayBackList(queryType,memberBean.id){
                                        goodsList ->
                                                LogUtil_d("creatPosMemberList","=========getPosDepositPayBackList:"+goodsList.toString())
                                                dialog.dismiss()
                                                val bundle = Bundle()
                                                bundle.putString("queryType", queryType)
                                                bundle.putString("inputContent", memberBean.id )
                                                jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                                    }
                            }
                        }
                }
            }else{
                // Same split as the shipping flow: the presenter gets "code", and the bundle
                // carries the dialog's queryType and the raw input.
                fragment.posCashPresenter.getPosDepositPayBackList("code",input){
                            dialog.dismiss()
                            val bundle = Bundle()
                            bundle.putString("queryType", queryType)
                            bundle.putString("inputContent", input)
                            jumpNewPage(fragment.activity as Context, PosDepositPayBackList::class.java, bundle)
                }
            }

        }
    }
}

/**
 * 我的
 */
class MineFragment : VelveVoFragment() ,UserCenterView{
    /**
     * Re-applies the activity's transparent styling and reloads the profile with the default
     * progress dialog each time the base class calls change.
     */
    override fun change() {
        activity!!.changeTransparent()
        loadUserMsg()
    }

    /**
     * Dispatches on the broadcast type string; any type not listed is ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "IS_REFRESH"->{
                // Quiet reload without a progress dialog, for the mall-application refresh event.
                loadUserMsg(false)
            }
            "change_store","balance_account" ->{
                // Both a store switch and a balance change reload the profile with a dialog; a
                // store switch also rebuilds the menu, the pending storage count and the recharge
                // check, because all of them belong to one store.
                loadUserMsg(true)
                if (type=="change_store"){
                    loadUserMenu()
                    loadStorageList()
                    checkRechargeType()
                    // mPreId is the store id captured when the store name was tapped, before the
                    // picker opened, so this unbinds the push account of the store being left;
                    // both callbacks are empty, so the result is not acted on.
                    deleteAccount(mPreId, object : XGIOperateCallback {
                        override fun onSuccess(data: Any?, flag: Int) {
                        }

                        override fun onFail(data: Any?, errCode: Int, msg: String?) {
                        }
                    })
                }
            }
            "refresh_storage_order_list" ->{
                // Only the pending-storage badge on the "未入库订单" tile needs refreshing for this
                // event.
                loadStorageList()
            }
            "o2oMsgSwitchRefresh" -> {
                // Reloads the profile quietly so the o2o message preferences written in
                // loadUserMsgSuccess take the new switch state.
                loadUserMsg(false)
            }
        }
    }

    /**
     * Attaches all three presenters to this view as soon as the fragment is attached, before
     * onActivityCreated issues their first requests, so the callbacks have a view to report to.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        userCenterPresenter.attachView(this)
        storagePresenter.attachView(this)
        posCashPresenter.attachView(this)
    }

    /**
     * Set to true in onActivityCreated once the grids and listeners exist; it is public so that
     * other code can check it before calling into the screen.
     */
    var isInitViewCompleted = false

    /**
     * Inflates the layout with no parent; the grids inside it are found later through the
     * synthetic view properties.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_main_mine, null)

    lateinit var dialog: Dialog
    private lateinit var gl_put_into_storage: View
    private lateinit var gl_delivery_order: View
    private lateinit var gl_delivery_return_order: View
    private lateinit var gl_direct_order: View
    private lateinit var gl_lack_pro: View
    private lateinit var gl_supplier_pro: View
    private lateinit var gl_only_code: View//查唯一码
    private lateinit var gl_inventory: View//盘点录入
    private lateinit var gl_prodct_cell_setting: View//陈列仓位
    private lateinit var gl_price_tab_print: View//价签打印
    private lateinit var gl_collect_pro: View//收藏商品
    private lateinit var gl_zicai: View//自采新品录入
    private lateinit var gl_new_product: View//新品查询
    /**
     * Inflated without an icon, label or listener in initGirdView; loadUserMsgSuccess fills all
     * three once the profile says which mall state to show.
     */
    internal lateinit var gl_minapp_apply: View//小程序申请
    /**
     * Read from the "productApplyAuth" preference on each profile load; default false.
     */
    var isShowZicai = false //是否显示自采大类
    /**
     * True when the server's o2oStatus is 0, or when the profile has an empty isApplyMp; it picks
     * the mall tile's label, icon and target screen.
     */
    var o2oStatus = false //商城申请审核状态
    private lateinit var gl_saler_commission:View//销售员提成
    private lateinit var gl_store_check: View//库存查询
    private lateinit var gl_jd_trace: View//京东快递
    private lateinit var gl_trill_video: View//抖音直播
    private lateinit var gl_velvevo_video: View//企语直播
    private lateinit var gl_velvevo_juhe: View//聚合管理
    private lateinit var gl_velvevo_train: View//培训管理
    private lateinit var gl_velvevo_service: View//客服
    private lateinit var gl_velvevo_change_recharge: View//调理型充值
    private lateinit var gl_velvevo_recharge: View//续费充值
    private lateinit var gl_velvevo_external_collection: View//对外收款
    private lateinit var gl_velvevo_attach_upload: View//门店附件管理
    private lateinit var gl_data_ll: View
    /**
     * Set from the profile and true only when isHaveTcAuth is exactly "0"; until the first profile
     * arrives it stays false, so the training tile only shows a toast.
     */
    private var isHaveTcAuth = false //是否有TC培训系统的使用权限
    /**
     * Public, like posCashPresenter, because objects outside this class reach the presenters
     * through the fragment.
     */
    val userCenterPresenter = UserCenterPresenter()
    private val storagePresenter = StoragePresenter()
    /**
     * Used by the POS tiles here and by the InitPosGridView4 and InitPosGridView5 handlers through
     * their fragment reference.
     */
    val posCashPresenter = PosCashPresenter()
    //POS菜单样式
    private lateinit var gl_pos_recharge:View
    private lateinit var gl_pos_order_return:View
    private lateinit var gl_pos_order_store_up:View
    private lateinit var gl_pos_store_up_send:View
    private lateinit var gl_pos_store_up_return_amount:View
    private lateinit var gl_pos_order_manager:View
    private lateinit var gl_pos_member_manager:View
    private lateinit var gl_pos_prescription_manager:View

    /**
     * Holds the store id from before a store switch; it is written when the store name is tapped
     * and read by receive on "change_store".
     */
    var mPreId = ""

    /**
     * Runs after the view exists, so the synthetic view properties used below resolve to views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.isInitViewCompleted = true
        // Sets the colour of the pull-to-refresh spinner; loadUserMsgSuccess stops the spinner
        // once the profile returns.
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)//刷新的颜色

        // A pull reloads the profile without the blocking dialog, because the spinner already
        // shows progress, and rebuilds the menu grids.
        swipe_refresh.setOnRefreshListener {
            loadUserMsg(false)
            loadUserMenu()
        }

        // initGirdView must run before the loads below, because the menu and profile callbacks add
        // or relabel the tile views that it creates; the lateinit tiles would throw if they were
        // touched first.
        initGirdView()
        loadUserMsg()
        loadUserMenu()
        loadStorageList()
        checkRechargeType()
        initListener()

        // Applied once here, after the views exist; it reads only a preference and does not depend
        // on the profile request.
        updateShadePrice() //一些隐藏
    }

    /**
     * Menu items from the server keyed by id; loadUserMenu clears it and refills it on every
     * response, and a later item with a duplicate id replaces the earlier one.
     */
    private val menuMap = ArrayMap<Int, UserMenuBean>()

    /**
     * Creates every tile view and fills the main and POS grids with a default set, so the screen
     * is not empty before the menu response arrives; loadUserMenu later clears these grids and
     * adds only the permitted tiles.
     */
    private fun initGirdView() {
        // Clearing first lets this method run again without leaving duplicate tiles in the grid.
        gridview.clear()
        gridview.setDefalutSpace(0f)
        // The POS tiles are created first because they are added to gridview_pos at the end of
        // this method.
        initPosGridView()

        // Each tile inflates the same item layout and sets only its icon, label and click action,
        // so a new tile follows this pattern and also needs a menu id in loadUserMenu.
        gl_put_into_storage = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//未入库
        gl_put_into_storage.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_put_into_storage)
        gl_put_into_storage.findViewById<TextView>(R.id.layout_mine_tv).text = "未入库订单"
        gl_put_into_storage.setOnClickListener {
            jumpNewPage(activity!!, StorageOrderListActivity::class.java)
        }

        gl_delivery_order = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//配送订单
        gl_delivery_order.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_cecycler_send_check)
        gl_delivery_order.findViewById<TextView>(R.id.layout_mine_tv).text = "配送订单"
        gl_delivery_order.setOnClickListener {
            jumpNewPage(activity!!, DeliveryOrderActivity::class.java)
        }

        gl_delivery_return_order = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//配送退单
        gl_delivery_return_order.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_return_check)
        gl_delivery_return_order.findViewById<TextView>(R.id.layout_mine_tv).text = "配送退单"
        gl_delivery_return_order.setOnClickListener {
            jumpNewPage(activity!!, DeliveryReturnActivity::class.java)
        }

        gl_direct_order = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//直送订单
        gl_direct_order.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_direct_order)
        gl_direct_order.findViewById<TextView>(R.id.layout_mine_tv).text = "直送订单"
        gl_direct_order.setOnClickListener {
            jumpNewPage(activity!!, DirectSendOrderActivity::class.java)
        }

        gl_supplier_pro = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//厂商直送
        gl_supplier_pro.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_supplier_pro)
        gl_supplier_pro.findViewById<TextView>(R.id.layout_mine_tv).text = "厂商直送"
        gl_supplier_pro.setOnClickListener {
            // Opens the direct product list with an empty supplier id and name, so no supplier
            // filter is passed from this entry point.
            val bundle = Bundle()
            bundle.putString("suppilerId", "")
            bundle.putString("suppilerName", "")
            jumpNewPage(activity!!, DirectProductActivity::class.java, bundle)
        }

        gl_only_code = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//查唯一码
        gl_only_code.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_only_code)
        gl_only_code.findViewById<TextView>(R.id.layout_mine_tv).text = "查唯一码"
        gl_only_code.setOnClickListener {
            jumpNewPage(activity!!, OnlyCodeActivity::class.java)
        }

        gl_new_product = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//新品查询
        gl_new_product.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_new_product)
        gl_new_product.findViewById<TextView>(R.id.layout_mine_tv).text = "新品查询"
        gl_new_product.setOnClickListener {
            jumpNewPage(activity!!, CategoryProductList::class.java)
        }

        gl_lack_pro = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//缺货商品
        gl_lack_pro.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_lack_pro)
        gl_lack_pro.findViewById<TextView>(R.id.layout_mine_tv).text = "缺货商品"
        gl_lack_pro.setOnClickListener {
            jumpNewPage(activity!!, ShortageGoodsActivity::class.java)
        }

        gl_collect_pro = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//收藏商品
        gl_collect_pro.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_collection)
        gl_collect_pro.findViewById<TextView>(R.id.layout_mine_tv).text = "收藏商品"
        gl_collect_pro.setOnClickListener {
            jumpNewPage(activity!!, CollectListActivity::class.java)
        }


        gl_store_check = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//库存查询
        gl_store_check.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_store_check)
        gl_store_check.findViewById<TextView>(R.id.layout_mine_tv).text = "库存查询"
        gl_store_check.setOnClickListener {
            jumpNewPage(activity!!, StockCheckActivity::class.java)
        }

        gl_inventory = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//盘点录入
        gl_inventory.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_inventory)
        gl_inventory.findViewById<TextView>(R.id.layout_mine_tv).text = "盘点录入"
        gl_inventory.setOnClickListener {
            jumpNewPage(activity!!, InventoryActivity::class.java)
        }

        gl_zicai = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//自采新品录入
        gl_zicai.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_zicai)
        gl_zicai.findViewById<TextView>(R.id.layout_mine_tv).text = "自采新品录入"
        gl_zicai.setOnClickListener {
            jumpNewPage(activity!!, SelfProInputListActivity::class.java)
        }

        gl_prodct_cell_setting = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//陈列仓位
        gl_prodct_cell_setting.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_pro_cell_setting)
        gl_prodct_cell_setting.findViewById<TextView>(R.id.layout_mine_tv).text = "陈列仓位\n设置"
        gl_prodct_cell_setting.setOnClickListener {
            jumpNewPage(activity!!, ProCellEnterActivity::class.java)
        }

        gl_price_tab_print = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//价签打印
        gl_price_tab_print.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_price_tag_print)
        gl_price_tab_print.findViewById<TextView>(R.id.layout_mine_tv).text = "价签打印"
        gl_price_tab_print.setOnClickListener {
            jumpNewPage(activity!!, ProCodeEnterActivity::class.java)
        }

        gl_data_ll = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//报表
        gl_data_ll.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_data)
        gl_data_ll.findViewById<TextView>(R.id.layout_mine_tv).text = "报表"
        gl_data_ll.setOnClickListener {
            jumpNewPage(activity!!, DataActivity::class.java)
        }

        // Only the view is created here; its icon, text and click target depend on the profile and
        // are set in loadUserMsgSuccess, which checks that this view is initialised first.
        gl_minapp_apply = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//小程序

        gl_saler_commission = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//销售员提成
        gl_saler_commission.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_saler_commission)
        gl_saler_commission.findViewById<TextView>(R.id.layout_mine_tv).text = "销售员提成"
        gl_saler_commission.setOnClickListener {
            jumpNewPage(activity!!, SalerCommissionListActivity::class.java)
        }

        gl_jd_trace = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//京东快递
        gl_jd_trace.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_jd_trace)
        gl_jd_trace.findViewById<TextView>(R.id.layout_mine_tv).text = "京东快递"
        gl_jd_trace.setOnClickListener {
            jumpNewPage(activity!!, JdTraceListActivity::class.java)
        }

        gl_trill_video = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//抖音直播
        gl_trill_video.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_trill_video)
        gl_trill_video.findViewById<TextView>(R.id.layout_mine_tv).text = "抖音直播"
        gl_trill_video.setOnClickListener {
            jumpNewPage(activity!!, TrillVideoMainActivity::class.java)
        }

        gl_velvevo_video = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//企语直播
        gl_velvevo_video.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_velvevo_video)
        gl_velvevo_video.findViewById<TextView>(R.id.layout_mine_tv).text = "企语直播"
        gl_velvevo_video.setOnClickListener {
        }

        gl_velvevo_juhe = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//聚合平台管理
        gl_velvevo_juhe.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_juhe)
        gl_velvevo_juhe.findViewById<TextView>(R.id.layout_mine_tv).text = "聚合平台\n管理"
        gl_velvevo_juhe.setOnClickListener {
            jumpNewPage(activity!!, PolymerizationMainActivity::class.java)
        }

        gl_velvevo_train = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//培训管理
        gl_velvevo_train.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_train)
        gl_velvevo_train.findViewById<TextView>(R.id.layout_mine_tv).text = "培训系统"
        gl_velvevo_train.setOnClickListener {
            // The permission flag comes from the last profile load, so the check uses whatever
            // state was known at tap time rather than asking the server again.
            if (isHaveTcAuth) {
                jumpNewPage(activity!!, TrainMainActivity::class.java)
            } else {
                showToast("您没有TC培训系统的使用权限!")
            }
        }

        gl_velvevo_service = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//客服
        gl_velvevo_service.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_service)
        gl_velvevo_service.findViewById<TextView>(R.id.layout_mine_tv).text = "客服"
        gl_velvevo_service.setOnClickListener {
            // The preference holds the service phone number; the value is then overwritten with
            // the fixed number before the emptiness check.
            var tel = getSharedPreString("customerServiceTelephone", "")
            if ("qiyu" == "qiyu") {
                tel = "4000000000"
            }
            if (!tel.isNullOrEmpty()) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is involved.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                activity!!.startActivity(intent)
            } else {
                showToast("客服电话暂未设置")
            }
        }

        gl_velvevo_change_recharge = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//调理型充值
        gl_velvevo_change_recharge.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_change_recharge)
        gl_velvevo_change_recharge.findViewById<TextView>(R.id.layout_mine_tv).text = "调理型\n门店续费"
        gl_velvevo_change_recharge.setOnClickListener {
            jumpNewPage(activity!!, RechargeChangeSelectActivity::class.java)
        }

        gl_velvevo_recharge = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//系统续费
        gl_velvevo_recharge.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_recharge)
        gl_velvevo_recharge.findViewById<TextView>(R.id.layout_mine_tv).text = "系统续费"
        gl_velvevo_recharge.setOnClickListener {
            jumpNewPage(activity!!, RechargeSelectActivity::class.java)
        }

        gl_velvevo_external_collection = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//对外收款
        gl_velvevo_external_collection.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_external_collection)
        gl_velvevo_external_collection.findViewById<TextView>(R.id.layout_mine_tv).text = "对外收款"
        gl_velvevo_external_collection.setOnClickListener {
            showToast("开发中！！！")
        }

        gl_velvevo_attach_upload = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//门店附件管理
        gl_velvevo_attach_upload.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.fragment_me_attach_upload)
        gl_velvevo_attach_upload.findViewById<TextView>(R.id.layout_mine_tv).text = "门店附件管理"
        gl_velvevo_attach_upload.setOnClickListener {
            jumpNewPage(activity!!, StoreAttachUploadActivity::class.java)
        }

        //第一个gridview的控件
        gridview.addCommonView(gl_delivery_order!!, retScreenWidthPx() - dip2px(30f))
        // Default main grid: delivery orders, returns, storage, unique code, new products,
        // shortages, favourites, stock, inventory, self-purchase, display slots and price tags;
        // direct orders, supplier products, reports, the mall tile and the rest appear only when
        // loadUserMenu adds them.
        gridview.addCommonView(gl_delivery_return_order!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_put_into_storage!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_only_code!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_new_product!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_lack_pro!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_collect_pro!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_store_check!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_inventory!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_zicai!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_prodct_cell_setting!!, retScreenWidthPx() - dip2px(30f))
        gridview.addCommonView(gl_price_tab_print!!, retScreenWidthPx() - dip2px(30f))

        //pos相关的gridview控件
        gridview_pos.addCommonView(gl_pos_recharge,retScreenWidthPx()-dip2px(30f))
        // The default POS grid holds six tiles; the member and prescription tiles are created in
        // initPosGridView but are only added by loadUserMenu for menu ids 31 and 32.
        gridview_pos.addCommonView(gl_pos_order_return,retScreenWidthPx()-dip2px(30f))
        gridview_pos.addCommonView(gl_pos_order_store_up,retScreenWidthPx()-dip2px(30f))
        gridview_pos.addCommonView(gl_pos_store_up_send,retScreenWidthPx()-dip2px(30f))
        gridview_pos.addCommonView(gl_pos_store_up_return_amount,retScreenWidthPx()-dip2px(30f))
        gridview_pos.addCommonView(gl_pos_order_manager,retScreenWidthPx()-dip2px(30f))
    }

    /**
     * Creates the POS tiles and wires their actions; the deposit tiles first query the store's
     * deposit records and open a picker dialog, the cart page or a toast depending on the result.
     */
    private fun initPosGridView(){
        gl_pos_recharge = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//pos收款
        gl_pos_recharge.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.pos_receive_amount)
        gl_pos_recharge.findViewById<TextView>(R.id.layout_mine_tv).text = "POS收款"
        gl_pos_recharge.setOnClickListener {
            jumpNewPage(activity!!, PosCartActivity::class.java)
        }

        gl_pos_order_return = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//销售退货
        gl_pos_order_return.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.pos_sale_return)
        gl_pos_order_return.findViewById<TextView>(R.id.layout_mine_tv).text = "销售退货"
        gl_pos_order_return.setOnClickListener {
            jumpNewPage(activity!!, PosOrderReturnListActivity::class.java)
        }

        gl_pos_order_store_up = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//按单寄存
        gl_pos_order_store_up.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.pos_order_store_up)
        gl_pos_order_store_up.findViewById<TextView>(R.id.layout_mine_tv).text = "按单寄存"
        gl_pos_order_store_up.setOnClickListener {
            // Loads every deposit record of the store; the lambda gets the list and turns it into
            // either a selection dialog or a direct jump to the cart.
            posCashPresenter.getStoreUps(OkGoUtils.STORE_UP_ALL_LIST_URL) {
                val list: MutableList<StoreUpDto> = ArrayList<StoreUpDto>()
                for (item: StoreUpDto in it) {
                    // Keeps only records whose order_detail holds more than three entries; for
                    // example, a record with two detail lines is dropped and one with four is
                    // kept.
                    if (!TextUtils.isEmpty(item.order_detail.toString()) && item.order_detail.size > 3) {
                        list.add(item)
                    }
                }
                // With no record left after filtering, the user goes straight to the POS cart
                // instead of seeing an empty dialog.
                if (list.size > 0) {
                    val storeUseDialog = StoreUpUseDialog()
                    // Marks the dialog as order-based deposit mode, which the store-up-send tile
                    // below does not set.
                    storeUseDialog.isOrderStore = true
                    storeUseDialog.setStoreUps(list)
                    // The dialog's order action opens the POS cart, leaving the deposit selection
                    // behind.
                    storeUseDialog.setOrderListener(View.OnClickListener { jumpNewPage(activity!!, PosCartActivity::class.java) })
                    storeUseDialog.setOnSureClickListener(object : StoreUpUseDialog.OnSureClickListener {
                        override fun onSureClick(list: MutableList<StoreUpDto>) {
                            storeUseDialog.dismissAllowingStateLoss()
                            val bundle = Bundle()
                            // The chosen records travel to StoreUpUseActivity under "cartItems" as
                            // a Serializable, with isStoreUpReturn false to mark a non-return use.
                            bundle.putSerializable("cartItems", list as Serializable)
                            bundle.putBoolean("isStoreUpReturn", false) //是否寄存退货
                            jumpNewPage(activity!!, StoreUpUseActivity::class.java, bundle)
                        }
                    })
                    // The dialog is shown through the host cast to VelveVoActivity; the hosting
                    // activity must be of that type or the cast fails.
                    storeUseDialog.show(activity as VelveVoActivity?, "")
                } else {
                    // Nothing qualifies, so the user starts a normal cart sale.
                    jumpNewPage(activity!!, PosCartActivity::class.java)
                }
            }
        }


        gl_pos_store_up_send = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//寄存发货
        gl_pos_store_up_send.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.pos_store_up_send)
        gl_pos_store_up_send.findViewById<TextView>(R.id.layout_mine_tv).text = "寄存发货"
        gl_pos_store_up_send.setOnClickListener {
            posCashPresenter.getStoreUps(OkGoUtils.STORE_UP_ALL_LIST_URL) {
                // Unlike the order-deposit tile, no filtering is applied: any non-empty list opens
                // the dialog with every record.
                if (it != null && it.size > 0) {
                    val storeUseDialog = StoreUpUseDialog()
                    storeUseDialog.setStoreUps(it)
                    // Here the dialog's order action opens PosActivity rather than the cart page.
                    storeUseDialog.setOrderListener(View.OnClickListener { jumpNewPage(activity!!, PosActivity::class.java) })
                    storeUseDialog.setOnSureClickListener(object : StoreUpUseDialog.OnSureClickListener {
                        override fun onSureClick(list: MutableList<StoreUpDto>) {
                            storeUseDialog.dismissAllowingStateLoss()
                            val bundle = Bundle()
                            bundle.putSerializable("cartItems", list as Serializable)
                            bundle.putBoolean("isStoreUpReturn", false) //是否寄存退货
                            jumpNewPage(activity!!, StoreUpUseActivity::class.java, bundle)
                        }
                    })
                    storeUseDialog.show(activity as VelveVoActivity?, "")
                } else {
                    // An empty or null list shows only a toast asking the user to create a deposit
                    // record first.
                    showToast("门店无寄存单据，请新增寄存单据")
                }
            }
        }

        // The refund tile does not query deposits up front; it asks for a deposit number in a
        // popup and looks up that single record.
        gl_pos_store_up_return_amount =
            LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null) //寄存退款
        gl_pos_store_up_return_amount!!.findViewById<ImageView>(R.id.layout_mine_iv)
            .setImageResource(R.mipmap.pos_store_return_amount)
        gl_pos_store_up_return_amount!!.findViewById<TextView>(R.id.layout_mine_tv).text = "寄存退款"
        gl_pos_store_up_return_amount.setOnClickListener {
            //寄存退款：输入寄存单号后查询
            val popupView =  layoutInflater.inflate(R.layout.pop_store_refund_id, null)
            // The popup sizes itself to its content and is created non-focusable; focus is enabled
            // below before it is shown.
            val popupWindow = PopupWindow(
                popupView,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                false
            )
            // Found before the popup is shown and read only when the confirm button is tapped.
            val editText: EditText = popupView.findViewById(R.id.et_pos_input_id)

            // 设置焦点
            popupWindow.isFocusable = true
            // 设置可以在外点击使其它地方能响应点击事件
            popupWindow.isOutsideTouchable = true
            // Anchored to its own content view and centred; the offsets are zero.
            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0)

            val confirmButton: Button = popupView.findViewById(R.id.btn_next_id)

            // Validation and lookup run only on confirm, and the popup closes before the request
            // so a second tap cannot send it again.
            confirmButton.setOnClickListener {
                val inputText = editText.text.toString()
                // Input made of spaces alone counts as empty; in that case the popup stays open
                // and a toast asks for the deposit number.
                if (TextUtils.isEmpty(inputText.trim())){
                    showToast("请输入寄存单号")
                }else{
                    popupWindow.dismiss()
                    // The trimmed number is sent, so leading or trailing spaces never reach the
                    // lookup.
                    posCashPresenter.getStoreUpByStoreUpNo(inputText.trim()){
                        storeUpSearchItem ->
                        if (storeUpSearchItem?.store_up_pr_dtos == null){
                            //显示为空的数据
                            val bundle = Bundle()
                            // A null result, or one without store_up_pr_dtos, opens the search
                            // page with the flag set and the possibly null bean; a result with
                            // detail lines opens the detail page instead.
                            bundle.putBoolean("change_page_show_store_up_detail",true)
                            bundle.putSerializable("store_up_search_bean",storeUpSearchItem)
                            // Both targets get the same bundle and an extra 0 argument; only the
                            // target class differs between the empty and the filled case.
                            jumpNewPage(activity!!, PosStoreSearchActivity::class.java,bundle, 0)
                        }else{
                            //显示数据
                            val bundle = Bundle()
                            bundle.putBoolean("change_page_show_store_up_detail",true)
                            bundle.putSerializable("store_up_search_bean",storeUpSearchItem)
                            jumpNewPage(activity!!, PosStoreSearchDetailActivity::class.java,bundle, 0)
                        }
                    }
                }
            }
        }

        gl_pos_order_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me, null)//订单管理
        gl_pos_order_manager.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.mipmap.pos_manager)
        gl_pos_order_manager.findViewById<TextView>(R.id.layout_mine_tv).text = "订单管理"
        gl_pos_order_manager.setOnClickListener {
            jumpNewPage(activity!!, PosAllOrderListActivity::class.java)
        }

        // Created here but left out of the default POS grid; it appears only when the menu
        // contains id 31.
        gl_pos_member_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me,null)//会员管理
        gl_pos_member_manager.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.drawable.home9)
        gl_pos_member_manager.findViewById<TextView>(R.id.layout_mine_tv).text = "会员管理"
        gl_pos_member_manager.setOnClickListener {
            jumpNewPage(activity!!, MemberActivity::class.java)
        }

        // Likewise added only for menu id 32, using a drawable resource instead of a mipmap like
        // the other tiles.
        gl_pos_prescription_manager = LayoutInflater.from(activity).inflate(R.layout.layout_item_fragment_me,null)//处方管理
        gl_pos_prescription_manager.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(R.drawable.home10)
        gl_pos_prescription_manager.findViewById<TextView>(R.id.layout_mine_tv).text = "处方管理"
        gl_pos_prescription_manager.setOnClickListener {
            jumpNewPage(activity!!, PrescriptionMainActivity::class.java)
        }
    }

    /**
     * 点击事件
     */
    private fun initListener() {
        // rl_setting and iv_service are checked because the synthetic lookup returns null when the
        // inflated layout has no view with that id; the other views are assumed to be present.
        val layout = rl_setting
        if (layout != null) {
            layout.setOnClickListener {
                jumpNewPage(activity, SettingActivity::class.java)
            }
        }
        if (iv_service != null) {
            iv_service.setOnClickListener {
                // Same number handling as the service tile in the grid: the stored number is
                // replaced, then checked and handed to the dialer.
                var tel = getSharedPreString("customerServiceTelephone", "")
                if ("qiyu" == "qiyu") {
                    tel = "4000000000"
                }
                if (!tel.isNullOrEmpty()) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$tel"))
                    activity!!.startActivity(intent)
                } else {
                    showToast("客服电话暂未设置")
                }
            }
        }
        msg_img.setOnClickListener {
            jumpNewPage(activity, MessageMainActivity::class.java)
        }
        rl_account.setOnClickListener {
            jumpNewPage(activity, AccountActivity::class.java)
        }
        // The delivery balance block opens the account page with no bundle, while the supplier
        // block below passes isSupplierRecharge true, so one screen serves both balances.
        delivery_balance_cl.setOnClickListener {
            jumpNewPage(activity, AccountActivity::class.java)
        }
        // Supplier balance opens the same account screen in supplier mode.
        supplier_balance_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isSupplierRecharge",true)
            jumpNewPage(activity, AccountActivity::class.java,bundle)
        }
        // The three recharge entries differ in target screen and flag: this one opens
        // RechargeSelectActivity1 with the flag false.
        recharge_amount.setOnClickListener {//充值
            val bundle = Bundle()
            bundle.putBoolean("isSupplierRecharge", false)
            jumpNewPage(activity!!, RechargeSelectActivity1::class.java, bundle)
        }
        // Delivery recharge opens RechargeSelectActivity2 with the flag false.
        delivery_recharge_amount.setOnClickListener {//充值
            val bundle = Bundle()
            bundle.putBoolean("isSupplierRecharge", false)
            jumpNewPage(activity!!, RechargeSelectActivity2::class.java, bundle)
        }
        // Supplier recharge reuses RechargeSelectActivity2 but with the flag true, so that screen
        // must read the flag to tell the two apart.
        supplier_balance_amount.setOnClickListener {//充值
            val bundle = Bundle()
            bundle.putBoolean("isSupplierRecharge", true)
            jumpNewPage(activity!!, RechargeSelectActivity2::class.java, bundle)
        }
        // Both coupon areas open the same coupon page; which one is visible depends on
        // updateShadePrice.
        rl_coupons.setOnClickListener {
            jumpNewPage(activity, CouponsActivity::class.java)
        }
        rl_coupon_new.setOnClickListener {
            jumpNewPage(activity, CouponsActivity::class.java)
        }
        // Both point areas open the same points page, like the coupon pair above.
        rl_point.setOnClickListener {//积分
            jumpNewPage(activity, IntegralActivity::class.java)
        }
        point_new.setOnClickListener {//积分
            jumpNewPage(activity, IntegralActivity::class.java)
        }
        // Safe call, because this view may be absent from the layout; it only shows an
        // in-development toast.
        rl_shift_find_store?.setOnClickListener {
            showToast("开发中！！！")
        }
    }
    /**
     * Shows a blocking progress dialog by default; refresh paths pass false because the pull
     * spinner or a background event already covers progress.
     */
    private fun loadUserMsg(isShowDialog: Boolean = true) {
        userCenterPresenter.loadUserMsg("https://erp.example/api/user/center/",isShowDialog)
    }
    private fun loadUserMenu() {
        // The callback gets the permitted menu items, rebuilds menuMap, then clears and refills
        // the main, bottom and POS grids in a fixed order, so tile order is set by the order of
        // the checks below and not by the server's list order.
        userCenterPresenter.loadUserMenu("https://erp.example/api/user/menu") {
            // Cleared so ids dropped by the server since the last load no longer enable their
            // tiles.
            menuMap.clear()
            it.forEach { item ->
                menuMap.put(item.id, item)
            }
            gridview.clear()
            // Each present id adds one tile; the main grid uses ids 1 to 19 and 33, the bottom
            // grid 20 to 24, and the POS grid 25 to 32.
            if (menuMap[1] != null) {
                gridview.addCommonView(gl_delivery_order!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[2] != null) {
                gridview.addCommonView(gl_delivery_return_order!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[3] != null) {
                gridview.addCommonView(gl_direct_order!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[4] != null) {
                gridview.addCommonView(gl_supplier_pro!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[5] != null) {
                gridview.addCommonView(gl_put_into_storage!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[6] != null) {
                gridview.addCommonView(gl_only_code!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[7] != null) {
                gridview.addCommonView(gl_new_product!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[8] != null) {
                gridview.addCommonView(gl_lack_pro!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[9] != null) {
                gridview.addCommonView(gl_collect_pro!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[10] != null) {
                gridview.addCommonView(gl_store_check!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[11] != null) {
                gridview.addCommonView(gl_inventory!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[12] != null) {
                gridview.addCommonView(gl_zicai!!, retScreenWidthPx() - dip2px(30f))
            }
            // Id 33 is checked between 12 and 13, so the display-slot tile sits before price-tag
            // printing although its id is higher.
            if (menuMap[33] != null) {//陈列仓位设置
                gridview.addCommonView(gl_prodct_cell_setting!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[13] != null) {//价签打印设置
                gridview.addCommonView(gl_price_tab_print!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[14] != null) {//报表
                gridview.addCommonView(gl_data_ll!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[15] != null) {//小程序管理
                // The mall tile is added without `!!`; it is lateinit, and by now initGirdView has
                // created it.
                gridview.addCommonView(gl_minapp_apply, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[16] != null) {//销售员提成
                gridview.addCommonView(gl_saler_commission!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[17] != null) {//京东快递
                gridview.addCommonView(gl_jd_trace!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[18] != null) {//抖音直播
                gridview.addCommonView(gl_trill_video!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[19] != null) {//企语直播
                gridview.addCommonView(gl_velvevo_video!!, retScreenWidthPx() - dip2px(30f))
            }

            // The bottom grid is rebuilt from scratch like the main grid, so tiles from an earlier
            // menu do not remain.
            gridview_bottom.clear()
            if (menuMap[20] != null) {//聚合平台
                gridview_bottom.addCommonView(gl_velvevo_juhe!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[21] != null) {//培训系统
                gridview_bottom.addCommonView(gl_velvevo_train!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[22] != null) {//调理型续费
                gridview_bottom.addCommonView(gl_velvevo_change_recharge!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[23] != null) {//对外收款
                gridview_bottom.addCommonView(gl_velvevo_external_collection!!, retScreenWidthPx() - dip2px(30f))
            }
            if (menuMap[24] != null) {//门店附件管理
                gridview_bottom.addCommonView(gl_velvevo_attach_upload!!, retScreenWidthPx() - dip2px(30f))
            }

            // hasPos records whether any id from 25 to 32 added a tile; it alone decides whether
            // the POS section is shown.
            gridview_pos.clear()
            var hasPos = false
            if (menuMap[25] != null) {
                gridview_pos.addCommonView(gl_pos_recharge,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[26] != null){
                gridview_pos.addCommonView(gl_pos_order_return,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[27] != null){
                gridview_pos.addCommonView(gl_pos_order_store_up,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[28] != null){
                gridview_pos.addCommonView(gl_pos_store_up_send,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[29] != null){
                gridview_pos.addCommonView(gl_pos_store_up_return_amount,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[30] != null){
                gridview_pos.addCommonView(gl_pos_order_manager,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[31] != null){
                gridview_pos.addCommonView(gl_pos_member_manager,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            if (menuMap[32] != null){
                gridview_pos.addCommonView(gl_pos_prescription_manager,retScreenWidthPx()-dip2px(30f))
                hasPos = true
            }
            // With no POS ids the whole POS block is hidden, not just left empty.
            if (hasPos){
                pos_recharge_cl.visibility = View.VISIBLE
            }else{
                pos_recharge_cl.visibility = View.GONE
            }

            gridview_cl.visibility = View.VISIBLE
            gridview_bottom_cl.visibility = View.VISIBLE
            // An empty menu hides both the main and bottom sections; otherwise each is hidden only
            // when none of its own ids is present.
            if (menuMap.size == 0){
                gridview_cl.visibility = View.GONE
                gridview_bottom_cl.visibility = View.GONE
            }else{
                // a_a counts ids in the main range and b_b in the bottom range; for example, a
                // menu with ids 1, 25 and 33 gives a_a = 2 and b_b = 0, so the main grid stays
                // visible and the bottom grid is hidden.
                var a_a = if (menuMap[33] != null) 1 else 0
                for (i in 1..19){
                    if (menuMap[i] != null){
                        a_a += 1
                    }
                }
                var b_b = 0
                for (i in 20..24){
                    if (menuMap[i] != null){
                        b_b += 1
                    }
                }
                // Needed because a non-empty menu can hold only POS ids, which would otherwise
                // leave the main grid visible with no tiles.
                if (a_a == 0){
                    gridview_cl.visibility = View.GONE
                }
                if (b_b == 0){
                    gridview_bottom_cl.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Public so the host can push the unread message count; any count above 99 shows "99+", and
     * zero or negative counts hide the badge.
     */
    fun changeMsgCount(count: Int) {
        if (count > 0) {
            tv_unread_num.visibility = View.VISIBLE
            if (count > 99) {
                tv_unread_num.text = "99+"
            } else {
                tv_unread_num.text = count.toString()
            }
        } else {
            tv_unread_num.visibility = View.GONE
        }
    }


    /**
     * 加载待入库的数据
     */
    private fun loadStorageList() {
        // The lambda receives an object with totalCount; the badge is drawn on the storage tile
        // created in initGirdView.
        storagePresenter.getStorageOrderList {
            // Guards against the response arriving before initGirdView has created the storage
            // tile, for example when a broadcast triggers this early.
            if (::gl_put_into_storage.isInitialized){
                val tvNum = gl_put_into_storage!!.findViewById<TextView>(R.id.tv_order_num)
                if (it.totalCount > 0) {
                    tvNum.visibility = View.VISIBLE
                    // Caps the badge text: a totalCount of 150 shows "99+", and 42 shows "42".
                    tvNum.text = if (it.totalCount > 99) "99+" else it.totalCount.toString()
                } else {
                    tvNum.visibility = View.GONE
                }
            }
        }
    }
    /**
     * 充值类型的判断
     */
    private fun checkRechargeType() {
        userCenterPresenter.checkRechargeType("https://erp.example/api/user/supply/account/type") {
        }
    }

    /**
     * 根据allowCheckEntryPrice隐藏优惠券和积分区域
     */
    internal fun updateShadePrice() {
        // When the preference is missing, the default true applies, so both coupon and point
        // blocks are hidden and only the stand-alone points view shows.
        val allowCheckEntryPrice = getSharedPreBoolean("allowCheckEntryPrice",true)
        if (allowCheckEntryPrice){
            coupon_point_amount_new_cl.visibility = View.GONE
            coupon_point_amount_cl.visibility = View.GONE
            point_new.visibility = View.VISIBLE

        }
    }
    /**
     * 获取个人信息成功回调
     */
    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        //隐藏刷新
        if (swipe_refresh.isRefreshing()) {
            // Stops the pull-to-refresh spinner, because this callback ends a refresh started by
            // the swipe listener.
            swipe_refresh.isRefreshing = false
        }
        userMsgBean.o2oStatus
        // A server o2oStatus of 0 stores true and broadcasts index 0; any other value stores false
        // and index 1, so listeners of "change_data_drawable" switch their drawable to match.
        if (userMsgBean.o2oStatus == 0) {
            putSharedPreBoolean("o2oStatus", true)
            notifyReceivers("change_data_drawable", index = 0)
        } else {
            putSharedPreBoolean("o2oStatus", false)
            notifyReceivers("change_data_drawable", index = 1)
        }
        // Reads back the value just stored: if it is true, o2oStatus is true; otherwise o2oStatus
        // is true only when isApplyMp is null or empty, so isApplyMp "1" gives false.
        o2oStatus = if (!getSharedPreBoolean("o2oStatus", false)) {
            userMsgBean.isApplyMp.isNullOrEmpty()
        } else {
            true
        }
        //自采新品录入大类权限显示判断
        isShowZicai = getSharedPreBoolean("productApplyAuth", false)
        userMsgBean.o2oOrderMessage
        // Stored under the same literal keys as SP_OTO_NOTIFICATION_ORDER and
        // SP_OTO_NOTIFICATION_SWITCH for other screens to read.
        putSharedPreBoolean("o2oMsgOrder", userMsgBean.o2oOrderMessage)
        // The switch is stored as on only for the exact string "0"; null and every other value
        // store false.
        putSharedPreBoolean("o2oMsgSwitch", userMsgBean.o2oOrderMessageSwitch != null && userMsgBean.o2oOrderMessageSwitch == "0")
        // The profile can arrive before initGirdView has created the mall tile, so relabelling is
        // skipped until it exists.
        if (this::gl_minapp_apply.isInitialized) {
            var minAppImageId = R.mipmap.fragment_me_min_app
            var meMinAppTvText = "商城申请"
            // Three label and icon states: closed when o2oStatus is true, opened when o2oApprove
            // is 1, and apply otherwise.
            if (o2oStatus) {//o2oStatus为true时，显示商城关闭
                meMinAppTvText = "商城关闭"
                minAppImageId = R.mipmap.fragment_me_min_app_close
            } else {
                if (userMsgBean.o2oApprove == 1) {
                    meMinAppTvText = "商城开通"
                    minAppImageId = R.mipmap.fragment_me_min_app_open
                } else {
                    meMinAppTvText = "商城申请"
                    minAppImageId = R.mipmap.fragment_me_min_app
                }
            }
            gl_minapp_apply!!.findViewById<ImageView>(R.id.layout_mine_iv).setImageResource(minAppImageId)
            gl_minapp_apply!!.findViewById<TextView>(R.id.layout_mine_tv).text = meMinAppTvText
            // The listener is set again on each profile load so that its branches use the latest
            // userMsgBean and o2oStatus.
            gl_minapp_apply!!.setOnClickListener {//小程序管理
                // Without the isVelvevoBEId flag, only a notice dialog shows, whatever the mall
                // state.
                if (!getSharedPreBoolean("isVelvevoBEId", false)) {
                    createMsgDialog(activity!!, "温馨提示", "商城升级改造中，敬请期待！", false)
                } else {
                    // When the mall is in the closed state, MinAppChangeActivity opens with
                    // isO2oApprove true; an approved but not open mall opens the same screen with
                    // false.
                    if (o2oStatus) {//o2oStatus为true时，显示商城关闭
                        val bundle = Bundle()
                        bundle.putBoolean("isO2oApprove", true)
                        jumpNewPage(activity!!, MinAppChangeActivity::class.java, bundle)

                    } else {
                        if (userMsgBean.o2oApprove == 1) {//等于1时，说明审核成功，显示商城开通
                            val bundle = Bundle()
                            bundle.putBoolean("isO2oApprove", false)
                            jumpNewPage(activity!!, MinAppChangeActivity::class.java, bundle)
                        } else {
                            // Not approved: isApplyMp "1" opens the application form and any other
                            // value opens the application status check.
                            if (userMsgBean.isApplyMp == "1") {
                                jumpNewPage(activity!!, MinAppApplyActivity::class.java)
                            } else {
                                jumpNewPage(activity!!, MinAppApplyCheckActivity::class.java)
                            }
                        }
                    }
                }

            }
        }

        //设置余额等
        userMsgBean.availableBalance = "" + userMsgBean.availableBalance
        // The available balance fills both the header and the delivery balance view, and the
        // supply balance fills two views below, so each pair always shows the same figure.
        formatProductPrice(ava_balance, userMsgBean.availableBalance)

        formatProductPrice(delivery_balance, userMsgBean.availableBalance)

        //供应链余额
        formatProductPrice(supply_balance, userMsgBean.supplyAvailableBalance)
        formatProductPrice(supplier_balance, userMsgBean.supplyAvailableBalance)

        //优惠券
        tv_coupon_num.text = "${userMsgBean.couponTotalCount}张"

        coupon_num.text = "${userMsgBean.couponTotalCount}张"


        formatProductPrice(tv_coupon, userMsgBean.couponTotalAmount)

        formatProductPrice(coupon_amount, userMsgBean.couponTotalAmount)


        //积分
        tv_point_num.text = userMsgBean.pointsTotalAmount

        point_new.text = "积分\n" + userMsgBean.pointsTotalAmount

        // The store name comes from preferences rather than the profile, so it reflects the store
        // saved when the store was last selected.
        store_name.text = getSharedPreString("sp_store_name", "")

        //如果余额过大（9位数)则变小
        ava_balance.post {
            // Runs in a queued post on the balance view and swallows any exception, so a sizing
            // failure leaves the current text sizes in place.
            try {
                // Font size depends on the length of the balance string: 8 or 9 characters give
                // 11sp, 10 give 10sp, 11 give 9sp and longer strings 8sp; "12345.67" has 8
                // characters and gets 11sp.
                if (!userMsgBean.availableBalance.isNullOrEmpty() && (userMsgBean.availableBalance.length == 8 || userMsgBean.availableBalance.length == 9)) {
                    ava_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    delivery_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    supply_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    supplier_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                } else if (!userMsgBean.availableBalance.isNullOrEmpty() && userMsgBean.availableBalance.length == 10) {
                    ava_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    delivery_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    supply_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    supplier_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                } else if (!userMsgBean.availableBalance.isNullOrEmpty() && userMsgBean.availableBalance.length == 11) {
                    ava_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    delivery_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    supply_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    supplier_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                } else if (!userMsgBean.availableBalance.isNullOrEmpty() && userMsgBean.availableBalance.length > 11) {
                    ava_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    delivery_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    supply_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                    supplier_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f)
                } else {
                    // Only this default branch also resizes the two label views ava_balance_tv and
                    // supply_balance_tv; the smaller sizes leave those labels unchanged.
                    ava_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    ava_balance_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    delivery_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    supplier_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    supply_balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    supply_balance_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }
            } catch (e: Exception) {
            }

        }
        //判断是否有TC培训系统的使用权限
        isHaveTcAuth = !userMsgBean.isHaveTcAuth.isNullOrEmpty() && userMsgBean.isHaveTcAuth == "0"
        // The store switcher is wired only when the saved store count is above 1; with one store,
        // or when the count is unset (-1), tapping the name does nothing.
        if (getSharedPreInt("sp_store_num", -1) > 1) {
            store_name.setOnClickListener {
                // Saves the current store id before the picker opens, so receive can unbind push
                // for that store once "change_store" arrives.
                mPreId = getSharedPreString("sp_store_id", "")
                startSelectStoreActivity(activity!!)
            }
        }
    }

    /**
     * Push operation callback whose success handler registers push under the store id currently in
     * preferences; failures are ignored.
     */
    class ReceiveCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flags: Int) {
            // Reads sp_store_id when the callback fires, not when the callback is created, so it
            // uses the store selected at that moment.
            registerPush(getSharedPreString("sp_store_id", ""))
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
        }
    }
}
