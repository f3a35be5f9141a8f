/*
 * Runs the point-of-sale cart screen. It lists the lines in the shared posCartList and lets the
 * cashier edit quantity, deposit quantity, discount rate, unit price and line total, then sends
 * the cart to PosCashPresenter for promotion pricing. Plain lines and promotion groups (a line
 * whose posOrderDetailVOList holds child lines) are both drawn as ProPromotionView rows built by
 * the adapter, and each edit is written both to the line and to the record that getProductParams
 * returns for it. Most edits end in checkAllPromotionProduct, whose callback replaces the lines
 * and refreshes the totals. Other screens report back through receive with a type string, and
 * initData must run after setContentView.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.adapter.RecyclerViewHolder
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosHangBean
import com.velvevo.business.erp.PosHangDataBean
import com.velvevo.business.erp.PosOrderBean
import com.velvevo.business.erp.PosProduct
import com.velvevo.business.erp.PosPromotionBean
import com.velvevo.business.erp.PosSalerInfoBean
import com.velvevo.business.erp.ProductView
import com.velvevo.business.erp.PromotionVoListBean
import com.velvevo.business.erp.ShortCutBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.base.posParamsOrderDetail
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createPosGiftConnectProList
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.erp.aiqin.aiqin.view.FloatDragView
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Implements ProductView so that initData can attach this screen to posCashPresenter. The
 * overridden receive handles the events that come back from the search, saler, member, hang and
 * settle screens; each is keyed by a type string.
 */
class PosCartActivity : BaseActivity(),ProductView{
    /**
     * Loaded by loadhangList from the store data. While it is false, refreshMemberSet returns at
     * once, so choosing or dropping a member does not reprice the cart.
     */
    private var allowCashierRefreshWhenAddMember = false
    /**
     * Only the notify_pos_cart_dialog event touches this dialog, and it dismisses it only after
     * something has assigned it, which the isInitialized check guards.
     */
    lateinit var dialog: Dialog
    /**
     * Loaded from the store data. The value 1 shows the per-line saler label and picker in every
     * row; any other value hides both.
     */
    var enterSaleEmpType = 0
    /**
     * Holds the last EditText that gained focus. clearEditTextFocused checks isInitialized first,
     * because nothing has been focused before the first tap into a field.
     */
    lateinit var focusedEditText: EditText
    /**
     * isAmountSettingText, isPriceSettingText and isRateSettingText are one-shot skip flags.
     * updatePriceView sets one before it writes that field from code, and the field's watcher
     * clears the flag and returns. Without them, a price computed from a rate would refire the
     * price watcher, which would rewrite the rate, and so on.
     */
    var isAmountSettingText = false
    /**
     * Only read in the focus-loss listeners of the rate, price and amount fields. While it is true
     * they skip the automatic promotion recheck.
     */
    var isCheckAllPromotionProduct = false
    /**
     * Each isContain*Icon flag starts false and only loadShortCutList turns it on. The matching
     * button's handler answers with a not-enabled toast while its flag is false, so every gated
     * button refuses until the shortcut list has arrived.
     */
    private var isContainDepositIcon = false
    var isContainDiscountIcon = false
    private var isContainGiftIcon = false
    private var isContainHangOpenIcon = false
    var isContainHangUpIcon = false
    private var isContainMemberIcon = false
    private var isContainPackageIcon = false
    private var isContainSalerIcon = false
    /**
     * Deposit mode, flipped by the pos_cart_save button. While it is true every row shows its
     * deposit stepper (pos_cart) and rebinds when the mode changes.
     */
    var isDeposit = false
    /**
     * Set when the toolbar edit button toggles, and cleared again after a delete. Rows then show a
     * checkbox in place of the selection span, and the bottom bar swaps totals and checkout for
     * the delete button.
     */
    var isEdit = false//编辑模式,开启删除
    var isPriceSettingText = false
    var isRateSettingText = false
    private var pageIndex: Int = 0
    var posDelProductAuthority = 0
    /**
     * Loaded from the store data. The value 2 makes each row title start with the barCode; any
     * other value uses the productCode.
     */
    var posSettleListType = 0
    private lateinit var proAdapter: CommonAdapter<PosProduct>
    /**
     * Attached to this screen in initData. Every network call made here goes through it, and each
     * result comes back through a callback lambda.
     */
    val posCashPresenter = PosCashPresenter()
    /**
     * Two-decimal pattern used for every money value, rate and total that this screen shows or
     * stores, for example 37.5 → "37.50".
     */
    var format = DecimalFormat("0.00")
    var formatt = DecimalFormat("0.000000")
    var format0 = DecimalFormat("0")
    private var format1 = DecimalFormat("0.0")
    private var format2 = DecimalFormat("0.00")
    private var format3 = DecimalFormat("0.000")
    private var amount = BigDecimal("0")
    var maxRate : String = "200"
    var minRate : String = "30"
    /**
     * Loaded from the store data. When it is false, the rate, price and amount fields are disabled
     * on every row.
     */
    var allowDiscount = true
    var IsEnterSaleEmp = true
    /**
     * Gift display mode from the store data. "3" turns on the gift-discount link cleanup when
     * lines are deleted and the gift-connect picker when a gift is added. "1" lets getPosGiftSave
     * replace the cart with the list the server returns.
     */
    var soSaleGiftSepShowMode = ""
    /**
     * minDiscountRate and maxDiscountRate are copied from the store data by loadhangList when it
     * runs in initialization mode.
     */
    var minDiscountRate = 10.0
    var maxDiscountRate = 1000.0
    /**
     * Keyed by promotionId + productId of a group row. Each value maps child positions "0", "1", …
     * to the row views built for them, so a saler chosen for child i of row p can be written to
     * the right line. The entry is rebuilt each time that row binds.
     */
    val promotionMap = ArrayMap<String,LinkedHashMap<String,ProPromotionView>> ()
    val promotionNameMap = ArrayMap<String,LinkedHashMap<String,PromotionView>> ()
    /**
     * Records the EditText that gains focus. The rate, price and amount fields do the same
     * bookkeeping in their own focus listeners.
     */
    var focusChangeListener: View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            focusedEditText = v as EditText
        }
    }
    /**
     * Last payable total computed by updateBottomView from getNeedPayAmount.
     */
    var payAmount : String = ""
    /**
     * totalPointAmount and totalPoints are passed to posGiftSave. updateSignleDelet uses locals
     * with the same names, so it does not change these fields.
     */
    var totalPointAmount : String = "0.00"
    var totalPoints : String = "0"

    /**
     * The order matters: the layout is set first, because both initListeners and initData look up
     * views by id and would find nothing before setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_cart)
        initListeners()
        initData()

    }

    /**
     * Wires every toolbar, header and bottom button. Nearly every handler starts with
     * clearEditTextFocused. That makes a field being edited lose focus, so its promotion recheck
     * starts before the button does its own work.
     */
    private fun initListeners() {
        // Stays hidden until updateBottomView sees a non-empty cart.
        findViewById<TextView>(R.id.toolbar_edit).setVisibility(View.GONE)
        findViewById<RelativeLayout>(R.id.relativeLayout).setOnClickListener({
            clearEditTextFocused()
        })

        // Floating scan button. The camera permission is checked on every tap before the scanner
        // opens.
        FloatDragView.addFloatDragView(this, findViewById<RelativeLayout>(R.id.relativeLayout), R.mipmap.pos_scan, false, View.OnClickListener {
            checkScanPermission()
        })
        //获取触摸事件，收起键盘
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.setOnTouchListener({ v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // A touch on the list normally takes focus away from the field being edited. It
                // keeps focus when an EditText already holds it or when the touch lands on one, so
                // the user can keep typing or move to another field.
                var focusedChild: View? = findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.focusedChild
                LogUtil_d("setOnTouchListener", "=======focusedChild:$focusedChild")
                if (focusedChild != null) {
                    if (focusedChild is EditText) {
                        LogUtil_d("setOnTouchListener", "=======focusedChild is EditText:${focusedChild is EditText}" )
                        return@setOnTouchListener false;
                    }
                }
                var view: View? = findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.findChildViewUnder(event.x, event.y)
                LogUtil_d("setOnTouchListener", "=======view:$view")
                if (view != null) {
                    if (view is EditText) {
                        LogUtil_d("setOnTouchListener", "=======view is EditText:${view is EditText}" )
                        return@setOnTouchListener false;
                    }
                }
                LogUtil_d("setOnTouchListener", "=======view:$view")
                clearEditTextFocused()
            }
            // Always returns false, so the RecyclerView still scrolls and rows still get their
            // clicks after focus has been handled.
            return@setOnTouchListener false;
        });

        // Toggling edit mode rebinds every row, so each one switches between its checkbox and its
        // selection span.
        findViewById<TextView>(R.id.toolbar_edit).setOnClickListener({
            isEdit = !isEdit
            updateEditView()
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            clearEditTextFocused()
        })
        // Select-all checkbox. For a group row the flag goes onto each child; for a plain row it
        // goes onto the row itself. This matches what checkIsSelectAll reads back.
        findViewById<VelveVoImageState>(R.id.pos_select_iv).setListener(object : VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(z: Boolean) {
                for (proBean : PosProduct in posCartList){
                    if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                        for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                            proBean2.isSelected = z
                        }
                    }else{
                        proBean.isSelected = z
                    }
                }
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                clearEditTextFocused()
            }
        })
        // Tapping the area around the checkbox flips it. It then applies the same selection rule
        // as the checkbox listener, reading the new state back from the view.
        findViewById<ConstraintLayout>(R.id.pos_select_cl).setOnClickListener({
            findViewById<VelveVoImageState>(R.id.pos_select_iv).setCheck(!findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck())
            for (proBean : PosProduct in posCartList){
                if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                    for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                        proBean2.isSelected = findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck()
                    }
                }else{
                    proBean.isSelected = findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck()
                }
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            clearEditTextFocused()
        })
        findViewById<ImageView>(R.id.toolbar_search).setOnClickListener({
            jumpNewPage(this, PosSearchActivity::class.java)
            clearEditTextFocused()
        })
        findViewById<TextView>(R.id.pos_recharge).setOnClickListener({
            jumpNewPage(this, PosAccountActivity::class.java)
            clearEditTextFocused()
        })
        // Behaves the same as the hardware back key: with lines in the cart it asks before
        // discarding them.
        findViewById<ImageView>(R.id.toolbar_back1).setOnClickListener({
            clickBack()
            clearEditTextFocused()
        })
        // Collapses the top area into its closed strip. Tapping pos_top_close_cl below opens it
        // again.
        findViewById<ConstraintLayout>(R.id.pos_up_cl).setOnClickListener({
            findViewById<ConstraintLayout>(R.id.pos_top_open_cl).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.pos_top_close_cl).setVisibility(View.VISIBLE)
            clearEditTextFocused()
        })
        findViewById<ConstraintLayout>(R.id.pos_top_close_cl).setOnClickListener({
            findViewById<ConstraintLayout>(R.id.pos_top_open_cl).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.pos_top_close_cl).setVisibility(View.GONE)
            clearEditTextFocused()
        })
        // Deletes the selected lines and leaves edit mode; updateDeletView does the work and the
        // repricing.
        findViewById<TextView>(R.id.pos_delet).setOnClickListener(View.OnClickListener  {
            clearEditTextFocused()
            updateDeletView()
        })
        // Unhang is refused while the cart holds lines. The dialog tells the cashier to hang or
        // delete the current lines first, and only an empty cart opens the hang list.
        findViewById<TextView>(R.id.pos_pick_open).setOnClickListener({
            clearEditTextFocused()
            if (!isContainHangOpenIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            if (posCartList.size > 0) {
                createMsgDialog(this, "温馨提示", "POS录入页面存在未结账的商品，请先挂起或删除，再进行解挂操作！", false)
                return@setOnClickListener
            }else{
                jumpNewPage(this, PosHangListActivity::class.java)
            }
        })
        findViewById<TextView>(R.id.pos_member_add).setOnClickListener({
            clearEditTextFocused()
            if (!isContainMemberIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            jumpNewPage(this, PosMemberAdd::class.java)

        })
        findViewById<TextView>(R.id.pos_member_list_name).setOnClickListener({
            clearEditTextFocused()
            if (!isContainMemberIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            jumpNewPage(this, PosMemberList::class.java)
        })
        // Sends an empty position. The per-line saler picker in changeViewColorForQty sends
        // "row,child" instead, and receive routes the two answers differently.
        findViewById<TextView>(R.id.pos_saler_list).setOnClickListener({
            clearEditTextFocused()
            if (!isContainSalerIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            var bundle: Bundle = Bundle()
            bundle.putString("position", "")
            jumpNewPage(this, PosSalerList::class.java, bundle)
        })
        // Clears the order-level saler and the saler on every line and child.
        findViewById<TextView>(R.id.bottom_saler_cancle).setOnClickListener({
            resetSalerInfo()
            clearEditTextFocused()
        })
        // Drops the member from the order, then reprices through refreshMemberSet if the store
        // allows it.
        findViewById<TextView>(R.id.bottom_member_cancle).setOnClickListener({
            resetMemberInfo()
            refreshMemberSet()
            clearEditTextFocused()
        })
        findViewById<TextView>(R.id.pos_pending_order).setOnClickListener(View.OnClickListener {
            clearEditTextFocused()
            if (!isContainHangUpIcon) {
                showToast("此功能暂未开启！")
                return@OnClickListener
            }
        })
        findViewById<TextView>(R.id.pos_discount).setOnClickListener(View.OnClickListener {
            clearEditTextFocused()
            if (!isContainDiscountIcon) {
                showToast("此功能暂未开启！")
                return@OnClickListener
            }
        })
        // Passes the current member id to the package list. Before any member is chosen, that id
        // is the blank set by loadhangList.
        findViewById<TextView>(R.id.pos_select_package).setOnClickListener({
            clearEditTextFocused()
            if (!isContainPackageIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            var bundle: Bundle = Bundle()
            bundle.putString("memberId", posHangInfoBean.memberId)
            jumpNewPage(this, PosCartPackageList::class.java, bundle)
        })
        // giftType flips between "0" and "1". "1" gives the button the filled highlight; "0" gives
        // the plain look, which resetGift also restores.
        findViewById<TextView>(R.id.pos_pick_gift).setOnClickListener({
            clearEditTextFocused()
            if (!isContainGiftIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            giftType = if (giftType == "0") "1" else "0"
            if (giftType == "0") {
                findViewById<TextView>(R.id.pos_pick_gift).setTextColor(Color.parseColor("#F7B62D"))
                findViewById<TextView>(R.id.pos_pick_gift).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_profit),null,null,null)
                findViewById<TextView>(R.id.pos_pick_gift).setBackgroundResource(R.drawable.shape_transparent)
            } else {
                findViewById<TextView>(R.id.pos_pick_gift).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.pos_pick_gift).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_profit_default),null,null,null)
                findViewById<TextView>(R.id.pos_pick_gift).setBackgroundResource(R.drawable.shape_solid_f7b62d)
            }
        })
        // Toggles deposit mode and rebinds every row, so each one shows or hides its deposit
        // stepper and deposit text.
        findViewById<TextView>(R.id.pos_cart_save).setOnClickListener({
            clearEditTextFocused()
            if (!isContainDepositIcon) {
                showToast("此功能暂未开启！")
                return@setOnClickListener
            }
            isDeposit = !isDeposit
            if (!isDeposit) {
                findViewById<TextView>(R.id.pos_cart_save).setTextColor(Color.parseColor("#F7B62D"))
                findViewById<TextView>(R.id.pos_cart_save).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_cart_save),null,null,null)
                findViewById<TextView>(R.id.pos_cart_save).setBackgroundResource(R.drawable.shape_transparent)
            } else {
                findViewById<TextView>(R.id.pos_cart_save).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.pos_cart_save).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_cart_save_default),null,null,null)
                findViewById<TextView>(R.id.pos_cart_save).setBackgroundResource(R.drawable.shape_solid_f7b62d)
            }
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        })
        // setOnClickListener keeps only the last listener, so this one replaces the pos_recharge
        // handler set above: checkout checks stock, saves gifts and opens PosAccount with the totals.
        findViewById<TextView>(R.id.pos_recharge).setOnClickListener(PosCartCheckoutClickListener(this))
    }

    /**
     * Removes every selected line. Both loops run from the end, so removeAt and remove never shift
     * an index that is still to be visited. Removing a child also drops its record from
     * posParamsOrderDetail and any gift-discount link to it. A group left with no children is
     * removed too: a group whose only child is selected disappears, while one with one selected
     * and one unselected child keeps the unselected one.
     */
    fun updateDeletView(){
        var size = posCartList.size
        for (i in size-1 downTo 0){
            var proBean =  posCartList.get(i)
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                var size2 = proBean.posOrderDetailVOList.size
                for (j in size2-1 downTo 0){
                    if (proBean.posOrderDetailVOList.get(j).isSelected){
                        var proBean2 = proBean.posOrderDetailVOList.removeAt(j)
                        removeProductParams(proBean2)
                        checkGiftDiscountList(proBean2)
                    }
                }
                if (proBean.posOrderDetailVOList.size==0){
                    posCartList.remove(proBean)
                }
            }else{
                // A selected plain row is removed from posCartList, and any gift-discount link to
                // it is cleaned up.
                if (proBean.isSelected) {
                    posCartList.remove(proBean)
                    checkGiftDiscountList(proBean)
                }
            }
        }
        // Every remaining line, child and its getProductParams record is flagged isCurrent before
        // the promotion recheck at the end.
        for (proBean : PosProduct in posCartList){
            proBean.isCurrent = true
            getProductParams(proBean).isCurrent = true
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                    proBean2.isCurrent = true
                    getProductParams(proBean2).isCurrent = true
                }
            }
        }
        // Point totals are summed first. Then edit mode flips off, the bottom bar and list are
        // redrawn, and only then is the cart sent for repricing.
        updateSignleDelet()
        isEdit = !isEdit
        updateEditView()
        updateBottomView(PosOrderBean())
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        checkAllPromotionProduct()
    }

    /**
     * Recomputes the order's point deduction from the top-level lines. Each line whose
     * promotionPointDisCountAmount is above zero adds that amount, plus its promotionUsePoint when
     * present. Example: lines at 3.50/100 and 1.50/50, plus one at 0 → totalPointAmount 5.0 and
     * totalPoints 150. Children inside groups are not visited, and the locals shadow the fields of
     * the same names.
     */
    fun updateSignleDelet(){
        var totalPointAmount = java.math.BigDecimal("0")
        var totalPoints = java.math.BigDecimal("0")
        for (proBean in posCartList){

            if (!proBean.promotionPointDisCountAmount.isNullOrEmpty() && java.math.BigDecimal(proBean.promotionPointDisCountAmount).compareTo(java.math.BigDecimal.ZERO)==1){
                totalPointAmount = totalPointAmount.add(java.math.BigDecimal(proBean.promotionPointDisCountAmount))
                if (!proBean.promotionUsePoint.isNullOrEmpty()){
                    totalPoints = totalPoints.add(java.math.BigDecimal(proBean.promotionUsePoint))
                }
            }
        }
        posHangInfoBean.totalPointAmount = totalPointAmount.toDouble()
        // toInt drops any fraction of the summed points: 150.5 becomes 150.
        posHangInfoBean.totalPoints = totalPoints.toInt()
    }

    /**
     * Builds the adapter over the shared posCartList itself. Clearing, removing or refilling that
     * list shows up after notifyDataSetChanged without handing the adapter a new list.
     */
    private fun initProRecyclerView() {
        var context = this
        proAdapter = object : CommonAdapter<PosProduct>(context, R.layout.recycler_item_pos_cart, PUBLIC_IMAGE_LOADER,
                posCartList) {
            // rows are bound in onBindViewHolder below
            override fun convert(holder: ViewHolder?, t: PosProduct?, position: Int) {}

            // Each bind empties child_layout and adds freshly built ProPromotionView rows. Row
            // views and their listeners are therefore never carried over from a recycled holder.
            override fun onBindViewHolder(holder: RecyclerViewHolder, p: Int) {
                super.onBindViewHolder(holder, p)
                var proBean = posCartList.get(p)
                var view = holder.itemView.findViewById<ViewGroup>(R.id.child_layout)
                view.removeAllViews()
                // For a group row, the header shows the first promotion's category and name,
                // followed by one view per child. For a plain row the header is hidden and one
                // view shows the line itself.
                if (proBean.posOrderDetailVOList!=null &&proBean.posOrderDetailVOList.size>0 ){
                    holder.itemView.findViewById<View>(R.id.item_parent).setVisibility(View.VISIBLE)
                    holder.itemView.findViewById<View>(R.id.item_child).setVisibility(View.GONE)
                    changePromotionNameColor(holder.itemView,proBean.posPromotionVOList.get(0))
                    holder.itemView.findViewById<TextView>(R.id.promotion_category_name).setText(proBean.posPromotionVOList.get(0).promotionCategoryName)
                    holder.itemView.findViewById<TextView>(R.id.promotion_name).setText(proBean.posPromotionVOList.get(0).promotionName)
                    // Cleared on every bind. resetIsCurrent and the row edit handlers set it again
                    // before a recheck.
                    proBean.isCurrent = false
                    // child views of a promotion group, kept for the per-item saler selection
                    var viewMap = LinkedHashMap<String,ProPromotionView>()
                    for (i in 0 until proBean.posOrderDetailVOList.size){
                        var posproBean : PosProduct = proBean.posOrderDetailVOList.get(i)
                        var childView = LayoutInflater.from(this@PosCartActivity).inflate(R.layout.recycler_item_pos_cart_type_qty_inner, view, false)
                        var promotionProView: ProPromotionView = ProPromotionView(this@PosCartActivity, posproBean, PUBLIC_IMAGE_LOADER, findViewById(R.id.recycler), isEdit)
                        // The child position i is handed to changeViewColorForQty so that the
                        // saler picker can address this child as "p,i".
                        changeViewColorForQty(promotionProView, p, i)
                        viewMap.put("" + i, promotionProView)
                        view.addView(promotionProView)
                    }
                    // Overwrites any earlier entry for the same promotion and product, so the map
                    // holds the views from the last bind of that row.
                    promotionMap.put(proBean.promotionId + proBean.productId, viewMap)
                }else {
                    holder.itemView.findViewById<View>(R.id.item_parent).setVisibility(View.GONE)
                    holder.itemView.findViewById<View>(R.id.item_child).setVisibility(View.VISIBLE)
                    proBean.isCurrent = false
                    var childView = LayoutInflater.from(this@PosCartActivity).inflate(R.layout.recycler_item_pos_cart_type_qty_inner, view, false)
                    var promotionProView: ProPromotionView = ProPromotionView(this@PosCartActivity, proBean, PUBLIC_IMAGE_LOADER, findViewById(R.id.recycler), isEdit)
                    // A plain row passes -1 as its child index.
                    changeViewColorForQty(promotionProView, p, -1)
                    view.addView(promotionProView)
                }
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.setLayoutManager(LinearLayoutManager(context))
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
                LineLinearLayoutDecoration(0f, 0f, false, R.color.transparent)
        )
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(proAdapter)
    }

    /**
     * Removes the first record in posParamsOrderDetail whose id equals t.id and returns it. When
     * nothing matches, t itself comes back and nothing is removed. Returning right after remove
     * keeps the for-each loop from stepping through a list that has just changed.
     */
    fun removeProductParams(t : PosProduct): PosProduct {
        if (posParamsOrderDetail.size!=0) {
            for (proBean : PosProduct in posParamsOrderDetail){
                if (t.id == proBean.id){
                    posParamsOrderDetail.remove(proBean)
                    return proBean
                }
            }
        }
        return t
    }

    /**
     * Picks the header badge background from promotionCategoryCode. Codes not listed fall back to
     * the same background as "0001", and "0007" and "0002" share one. A null view fails at the
     * first !!.
     */
    fun changePromotionNameColor(view : View?,t: PromotionVoListBean) {
        if ("0005" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_e22b41)
        } else if ("0001" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_ee8f3c)
        } else if ("0008" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_ff673d)
        } else if ("0003" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_509ec9)
        } else if ("0004" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_437ddc)
        } else if ("0006" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_ae6bdf)
        } else if ("0009" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_63b259)
        } else if ("0007" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_40b2ac)
        } else if ("0002" == t.promotionCategoryCode) {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_40b2ac)
        } else {
            view!!.findViewById<TextView>(R.id.promotion_category_name).setBackgroundResource(R.drawable.shape_corner1_solid_ee8f3c)
        }
    }

    /**
     * Flags every leaf line as current: children of group rows, plain rows, and every record in
     * posParamsOrderDetail. Group rows themselves keep whatever value they had.
     */
    fun resetIsCurrent(){
        for (proBean : PosProduct in posCartList){
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                    proBean2.isCurrent = true
                }
            }else{
                proBean.isCurrent = true
            }
        }
        for (proBean : PosProduct in posParamsOrderDetail){
            proBean.isCurrent = true
        }
    }

    /**
     * Only runs in gift mode "3". It finds the first gift line (giftType 1, not a group) whose
     * giftDiscountIds mentions the removed line's id, drops the matching giftDiscountList entry
     * and strips the id from the id string. posCartList is searched first, and
     * posParamsOrderDetail only when nothing matched there; the search stops after the first
     * removal.
     */
    fun checkGiftDiscountList(removeBean: PosProduct) {
        if (soSaleGiftSepShowMode!="3"){
            return
        }
        // Carries the inner break out of the outer loop and past the second search.
        var isBreak = false;
        for (proBean : PosProduct in posCartList){
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0)continue
            if (proBean.giftType==1&&!proBean.giftDiscountIds.isNullOrEmpty()){
                if (proBean.giftDiscountIds.contains(removeBean.id)&&proBean.giftDiscountList!=null&&proBean.giftDiscountList.size>0){
                    var size = proBean.giftDiscountList.size
                    for (i in size-1 downTo 0){
                        if (removeBean.id == proBean.giftDiscountList.get(i).id){
                            var dicountParams = proBean.giftDiscountList.removeAt(i)
                            // Removing "id," keeps the comma list well formed: "7,9," without 7
                            // becomes "9,". A last id with no trailing comma is removed bare.
                            if(proBean.giftDiscountIds.contains(dicountParams.id+",")){
                                proBean.giftDiscountIds = proBean.giftDiscountIds.replace(dicountParams.id+",","")
                            }else if(proBean.giftDiscountIds.contains(dicountParams.id)){
                                proBean.giftDiscountIds = proBean.giftDiscountIds.replace(dicountParams.id,"")
                            }
                            isBreak = true;
                            break
                        }
                    }

                }
            }
            if (isBreak){
                break
            }
        }
        if (isBreak)return
        for (proBean : PosProduct in posParamsOrderDetail){
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0)continue

            if (proBean.giftType==1&&!proBean.giftDiscountIds.isNullOrEmpty()){
                if (proBean.giftDiscountIds.contains(removeBean.id)&&proBean.giftDiscountList!=null&&proBean.giftDiscountList.size>0){
                    var size = proBean.giftDiscountList.size
                    for (i in size-1 downTo 0){
                        if (removeBean.id == proBean.giftDiscountList.get(i).id){
                            var dicountParams = proBean.giftDiscountList.removeAt(i)
                            if(proBean.giftDiscountIds.contains(dicountParams.id+",")){
                                proBean.giftDiscountIds = proBean.giftDiscountIds.replace(dicountParams.id+",","")
                            }else if(proBean.giftDiscountIds.contains(dicountParams.id)){
                                proBean.giftDiscountIds = proBean.giftDiscountIds.replace(dicountParams.id,"")
                            }
                            isBreak = true;
                            break
                        }
                    }

                }
            }
            if (isBreak){
                break
            }
        }
    }

    /**
     * Binds one line to its row view. Every field is first reset to the enabled white look, then
     * filled with text, then disabled by rule, so any matching rule overrides the reset. The
     * listeners attached at the end write each edit to both the line and its getProductParams
     * record.
     */
    fun changeViewColorForQty(proPromotionView: ProPromotionView, p: Int,index:Int) {
        proPromotionView.price_rate.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
        proPromotionView.current_price.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
        proPromotionView.total_amount.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
        proPromotionView.pos_unique_code.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_ffffff)
        proPromotionView.tv_sub_click.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.sub_click_img), null, null, null)
        proPromotionView.tv_add_click.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.add_click_img), null)
        proPromotionView.pos_sub_click.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_sub), null, null, null)
        proPromotionView.pos_add_click.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_add), null)
        proPromotionView.price_rate.setEnabled(true)
        proPromotionView.current_price.setEnabled(true)
        proPromotionView.total_amount.setEnabled(true)
        proPromotionView.tv_num.setEnabled(true)
        proPromotionView.tv_sub_click.setEnabled(true)
        proPromotionView.tv_add_click.setEnabled(true)

        proPromotionView.imageState.setCheck(proPromotionView.proBean.isSelected)
        // Loads the product image from a URL built from productCode with fixed resize parameters.
        PUBLIC_IMAGE_LOADER.showImage(this, proPromotionView.pro_image, "https://images.example/" + proPromotionView.proBean!!.productCode + "/1.jpg?x-oss-process=image/resize,h_220,w_220")
        proPromotionView.dist_inventory.setText("库存：" + proPromotionView.proBean!!.stockQty)
        proPromotionView.tv_num.setText(proPromotionView.proBean.qty.toString())
        proPromotionView.original_price.setText("" + proPromotionView.proBean.salePrice.toString())
        proPromotionView.pos_saler.setText(if (proPromotionView.proBean!!.saleEmpName.isNullOrEmpty()) "" else proPromotionView.proBean!!.saleEmpName )
        // A missing quantity counts as "0". The deposit text reads "(存 deposit 发 rest)": qty 5
        // with depositQty 2 shows "(存2 发3)".
        var saveNum = if (proPromotionView.proBean.depositQty.isNullOrEmpty()) "0" else proPromotionView.proBean.depositQty
        var totalNum = if (proPromotionView.proBean.qty.isNullOrEmpty()) "0" else proPromotionView.proBean.qty
        proPromotionView.deposit_content.setText("(存" + saveNum + " 发" +(java.math.BigDecimal(totalNum).subtract(java.math.BigDecimal(saveNum)))+ ")")

        proPromotionView.imageState.setCheck(proPromotionView.proBean.isSelected)
        if (isEdit){
            proPromotionView.imageState.setVisibility(View.VISIBLE)
            proPromotionView.pos_select_span.setVisibility(View.GONE)
        }else{
            proPromotionView.imageState.setVisibility(View.GONE)
            proPromotionView.pos_select_span.setVisibility(View.VISIBLE)
        }
        proPromotionView.tv_pos_num.setText(saveNum.toString())
        // The line's isDeposit becomes 0 when something is deposited and 1 when nothing is.
        proPromotionView.proBean.isDeposit = if (java.math.BigDecimal(saveNum).compareTo(java.math.BigDecimal.ZERO)==1)0 else 1
        // Shows the quantity already deposited earlier, but only when it is above zero.
        if (!proPromotionView.proBean.totalDepositedQty.isNullOrEmpty()&&java.math.BigDecimal(proPromotionView.proBean.totalDepositedQty).compareTo(java.math.BigDecimal.ZERO)==1){
            proPromotionView.distqty_content.setVisibility(View.VISIBLE)
            proPromotionView.distqty_content.setText("(存" + proPromotionView.proBean.totalDepositedQty + ")")
        }else{
            proPromotionView.distqty_content.setVisibility(View.GONE)
        }
        // In deposit mode the stepper is visible; in normal mode it is hidden. In both modes the
        // deposit text shows only when the deposit quantity is above zero.
        if (isDeposit){
            if (java.math.BigDecimal(saveNum).compareTo(java.math.BigDecimal.ZERO)==1){
                proPromotionView.deposit_content.setVisibility(View.VISIBLE)
            }else{
                proPromotionView.deposit_content.setVisibility(View.GONE)
            }
            proPromotionView.pos_cart.setVisibility(View.VISIBLE)
        } else {
            proPromotionView.pos_cart.setVisibility(View.GONE)
            if (!saveNum.isNullOrEmpty()&&java.math.BigDecimal(saveNum).compareTo(java.math.BigDecimal.ZERO)==1){
                proPromotionView.deposit_content.setVisibility(View.VISIBLE)
            }else{
                proPromotionView.deposit_content.setVisibility(View.GONE)
            }
        }

        // drop the text watchers added by an earlier bind of the same views
        var list1 = getFieldValue(proPromotionView.price_rate,"mListeners") as? java.util.ArrayList<*>
        // mListeners is TextView's own list of TextWatchers, so clearing it removes every watcher
        // on the field. If the lookup gives something other than an ArrayList, the safe cast
        // yields null and nothing is cleared.
        list1?.clear()
        var list2 = getFieldValue(proPromotionView.current_price,"mListeners") as? java.util.ArrayList<*>
        list2?.clear()
        var list3 = getFieldValue(proPromotionView.total_amount,"mListeners") as? java.util.ArrayList<*>
        list3?.clear()

        // Watchers were just cleared and are added again only further down, so these setText calls
        // do not start a recompute. Empty or null values are written as they are; others get two
        // decimals, for example "85" → "85.00".
        if (proPromotionView.proBean.promotionRate.isNullOrEmpty()){
            proPromotionView.price_rate.setText(proPromotionView.proBean.promotionRate)
        }else{
            proPromotionView.price_rate.setText(format.format(java.math.BigDecimal(proPromotionView.proBean.promotionRate)))
        }

        if (proPromotionView.proBean.promotionPrice.isNullOrEmpty()){
            proPromotionView.current_price.setText(proPromotionView.proBean.promotionPrice)
        }else{
            proPromotionView.current_price.setText(format.format(java.math.BigDecimal(proPromotionView.proBean.promotionPrice)))
        }

        if (proPromotionView.proBean.promotionAmount.isNullOrEmpty()){
            proPromotionView.total_amount.setText(proPromotionView.proBean.promotionAmount)
        }else{
            proPromotionView.total_amount.setText(format.format(java.math.BigDecimal(proPromotionView.proBean.promotionAmount)))
        }


        // Any promotionDisCountType other than 0 locks the quantity stepper and all three price
        // fields and greys them.
        if (proPromotionView.proBean.promotionDisCountType!=0){
            proPromotionView.tv_num.setEnabled(false)
            proPromotionView.tv_sub_click.setEnabled(false)
            proPromotionView.tv_add_click.setEnabled(false)
            proPromotionView.tv_sub_click.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_sub_default), null, null, null)
            proPromotionView.tv_add_click.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_add_default), null)
            proPromotionView.price_rate.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.current_price.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.total_amount.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.price_rate.setEnabled(false)
            proPromotionView.current_price.setEnabled(false)
            proPromotionView.total_amount.setEnabled(false)
        }
        if (enterSaleEmpType == 1) {
            proPromotionView.pos_saler_tv.setVisibility(View.VISIBLE)
            proPromotionView.pos_saler.setVisibility(View.VISIBLE)
        } else {
            proPromotionView.pos_saler_tv.setVisibility(View.GONE)
            proPromotionView.pos_saler.setVisibility(View.GONE)
        }

        // manageType 3, 5 and 7 show the code field and grey the deposit stepper icons; the label
        // text differs by type. The code field is enabled only when the line already has a code.
        if (proPromotionView.proBean.manageType == 3 || proPromotionView.proBean.manageType == 5 || proPromotionView.proBean.manageType == 7) {
            proPromotionView.pos_unique_code_tv.setVisibility(View.VISIBLE)
            proPromotionView.pos_unique_code.setVisibility(View.VISIBLE)
            proPromotionView.pos_sub_click.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_sub_default), null, null, null)
            proPromotionView.pos_add_click.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_add_default), null)
            proPromotionView.pos_unique_code.setText(proPromotionView.proBean.uniqueCode)
            if (proPromotionView.proBean.uniqueCode.isNullOrEmpty()) {
                proPromotionView.pos_unique_code.setEnabled(false)
                proPromotionView.pos_unique_code.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            } else {
                proPromotionView.pos_unique_code.setEnabled(true)
                proPromotionView.pos_unique_code.setOnClickListener({
                    clearEditTextFocused()
                })
            }
            if (proPromotionView.proBean.manageType == 3) {
                proPromotionView.pos_unique_code_tv.setText("唯一码：")
            } else if (proPromotionView.proBean.manageType == 5) {
                proPromotionView.pos_unique_code_tv.setText("批号：")
            } else {
                proPromotionView.pos_unique_code_tv.setText("批号/唯一码：")
            }
        } else {
            proPromotionView.pos_unique_code_tv.setVisibility(View.GONE)
            proPromotionView.pos_unique_code.setVisibility(View.GONE)
        }
        // The quantity stepper and number field stay usable only when isInputCode is false and
        // uniqueCode is empty; any other line keeps its quantity fixed.
        if (!proPromotionView.proBean.isInputCode&&proPromotionView.proBean.uniqueCode.isNullOrEmpty()){
        }else{
            proPromotionView.tv_num.setEnabled(false)
            proPromotionView.tv_sub_click.setEnabled(false)
            proPromotionView.tv_add_click.setEnabled(false)
            proPromotionView.tv_sub_click.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_sub_default), null, null, null)
            proPromotionView.tv_add_click.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_add_default), null)
        }

        // The price fields lock for gift lines, when the store disallows discounts, for lines with
        // isInputCode, and when salePrice is not above zero. The last case keeps users out of
        // fields whose watchers divide by salePrice.
        if (proPromotionView.proBean.giftType==1||!allowDiscount||proPromotionView.proBean.isInputCode||BigDecimal(proPromotionView.proBean.salePrice).compareTo(BigDecimal.ZERO)!=1){
            proPromotionView.price_rate.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.current_price.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.total_amount.setBackgroundResource(R.drawable.shape_corner4_stroke_bbbbbb_half_solid_eeeeee)
            proPromotionView.price_rate.setEnabled(false)
            proPromotionView.current_price.setEnabled(false)
            proPromotionView.total_amount.setEnabled(false)
        }
        // The row title is the code chosen by posSettleListType, three spaces, then the product
        // name.
        var proCode = if(posSettleListType==2)proPromotionView.proBean.barCode else proPromotionView.proBean.productCode
        // A line in a promotion gets an icon span chosen by promotionDisCountType (0 to 3) and a
        // tappable name that rechecks that product's promotion. Other lines get plain text.
        if (proPromotionView.proBean.promotionFlag){
            if (proPromotionView.proBean.promotionDisCountType==0){
                AddSpanStr(this@PosCartActivity, proPromotionView.pro_name, R.mipmap.pos_cart_promotion, "", proCode + "   " + proPromotionView.proBean.productName, "#333333")
            }else if (proPromotionView.proBean.promotionDisCountType==1){
                AddSpanStr(this@PosCartActivity, proPromotionView.pro_name, R.mipmap.pos_promotion_gift, "", proCode + "   " + proPromotionView.proBean.productName, "#333333")
            }else if (proPromotionView.proBean.promotionDisCountType==2){
                AddSpanStr(this@PosCartActivity, proPromotionView.pro_name, R.mipmap.pos_promotion_change, "", proCode + "   " + proPromotionView.proBean.productName, "#333333")
            }else if (proPromotionView.proBean.promotionDisCountType==3){
                AddSpanStr(this@PosCartActivity, proPromotionView.pro_name, R.mipmap.pos_promotion_preferential, "", proCode + "   " + proPromotionView.proBean.productName, "#333333")
            }
            proPromotionView.pro_name.setOnClickListener({
                clearEditTextFocused()
                checkProPromotionList(proPromotionView.proBean.productId,proPromotionView.proBean.promotionFlag)
            })
        }else{
            proPromotionView.pro_name.setText( proCode + "   " + proPromotionView.proBean.productName )
        }

        // Leaving a price field flags the line current and sends the cart for repricing without a
        // dialog. Gaining focus records the field for clearEditTextFocused. The recheck is skipped
        // while isCheckAllPromotionProduct is set.
        proPromotionView.price_rate.setOnFocusChangeListener({ v, hasFocus ->
            if (hasFocus) {
                focusedEditText = v as EditText
            } else {
                if (isCheckAllPromotionProduct){
                    return@setOnFocusChangeListener
                }
                proPromotionView.proBean.isCurrent = true
                getProductParams(proPromotionView.proBean).isCurrent = true
                LogUtil_d("checkAllPromotionProduct", "===================0checkAllPromotionProduct:")
                checkAllPromotionProduct(false)
            }
        })
        proPromotionView.current_price.setOnFocusChangeListener({ v, hasFocus ->
            if (hasFocus) {
                focusedEditText = v as EditText
            } else {
                if (isCheckAllPromotionProduct){
                    return@setOnFocusChangeListener
                }
                proPromotionView.proBean.isCurrent = true
                getProductParams(proPromotionView.proBean).isCurrent = true
                LogUtil_d("checkAllPromotionProduct", "===================0checkAllPromotionProduct:")
                checkAllPromotionProduct(false)
            }
        })
        proPromotionView.total_amount.setOnFocusChangeListener({ v, hasFocus ->
            if (hasFocus) {
                focusedEditText = v as EditText
            } else {
                if (isCheckAllPromotionProduct){
                    return@setOnFocusChangeListener
                }
                proPromotionView.proBean.isCurrent = true
                getProductParams(proPromotionView.proBean).isCurrent = true
                LogUtil_d("checkAllPromotionProduct", "===================0checkAllPromotionProduct:")
                checkAllPromotionProduct(false)
            }
        })


        proPromotionView.tv_num.setOnClickListener({
            clearEditTextFocused()
        })
        //加号  数量按钮
        proPromotionView.tv_add_click.setOnClickListener({
            // An empty or non-positive qty becomes "1"; otherwise it grows by one, so "2" → "3".
            // Then amount = qty × price and promotionAmount = qty × promotionPrice, both to two
            // decimals: 3 × 12.50 = 37.50. For manageType 3 the deposit quantity follows qty.
            clearEditTextFocused()
            var qty = "1"
            if (!proPromotionView.proBean.qty.isNullOrEmpty() && java.math.BigDecimal(proPromotionView.proBean.qty).compareTo(java.math.BigDecimal.ZERO) ==1) {
                qty = java.math.BigDecimal(proPromotionView.proBean.qty).add(java.math.BigDecimal("1")).toString()
            }
            var proBean = getProductParams(proPromotionView.proBean)
            proPromotionView.proBean.qty = qty
            proBean.qty = qty

            if (proPromotionView.proBean.manageType == 3){
                proPromotionView.proBean.depositQty = proPromotionView.proBean.qty
                proBean.depositQty = proPromotionView.proBean.qty
            }
            LogUtil_d("PosCartActivity", "==============================disCountAmount:" + proBean.disCountAmount)
            proPromotionView.proBean.amount = getFormat(proPromotionView.proBean.qtyDecimalPlace).format(java.math.BigDecimal(proPromotionView.proBean.qty).multiply(java.math.BigDecimal(proPromotionView.proBean.price))).toString()
            proPromotionView.proBean.promotionAmount = getFormat(proPromotionView.proBean.qtyDecimalPlace).format(java.math.BigDecimal(proPromotionView.proBean.qty).multiply(java.math.BigDecimal(proPromotionView.proBean.promotionPrice))).toString()
            proPromotionView.proBean.isCurrent = true
            proBean.amount = proPromotionView.proBean.amount
            proBean.isCurrent = proPromotionView.proBean.isCurrent
            checkAllPromotionProduct()

        })
        //减号  数量按钮
        proPromotionView.tv_sub_click.setOnClickListener({
            // Does nothing at qty 1 or below, so the stepper never goes under 1. Otherwise "3" →
            // "2", and the amounts are rebuilt as for the plus button.
            clearEditTextFocused()
            if (proPromotionView.proBean.qty.isNullOrEmpty() || java.math.BigDecimal(proPromotionView.proBean.qty).compareTo(java.math.BigDecimal("1")) !=1) {
                return@setOnClickListener
            }
            var qty = java.math.BigDecimal(proPromotionView.proBean.qty).subtract(java.math.BigDecimal("1")).toString()
            var proBean = getProductParams(proPromotionView.proBean)
            proPromotionView.proBean.qty = qty
            proBean.qty = qty
            if (proPromotionView.proBean.manageType == 3){
                proPromotionView.proBean.depositQty = proPromotionView.proBean.qty
                proBean.depositQty = proPromotionView.proBean.qty
            }
            proPromotionView.proBean.amount = getFormat(proPromotionView.proBean.qtyDecimalPlace).format(java.math.BigDecimal(proPromotionView.proBean.qty).multiply(java.math.BigDecimal(proPromotionView.proBean.price))).toString()
            proPromotionView.proBean.promotionAmount = getFormat(proPromotionView.proBean.qtyDecimalPlace).format(java.math.BigDecimal(proPromotionView.proBean.qty).multiply(java.math.BigDecimal(proPromotionView.proBean.promotionPrice))).toString()
            proPromotionView.proBean.isCurrent = true
            proBean.amount = proPromotionView.proBean.amount
            proBean.isCurrent = proPromotionView.proBean.isCurrent
            checkAllPromotionProduct()

        })
        proPromotionView.view.setOnLongClickListener({
            clearEditTextFocused()
            true
        })
        proPromotionView.tv_pos_num.setOnClickListener({
            clearEditTextFocused()
        })
        proPromotionView.pos_add_click.setOnClickListener({
            clearEditTextFocused()
            // The deposit stepper is refused for manageType 3, 5 and 7, each with its own toast,
            // and nothing changes.
            if (proPromotionView.proBean.manageType == 3) {
                if (proPromotionView.proBean.uniqueCode.isNullOrEmpty()) {
                    showToast("管理唯一码的商品可以在数量录入框中直接修改寄存数量，或在添加商品时录入寄存数量")
                } else {
                    showToast("请在添加“管理唯一码”商品时选择寄存")
                }
                return@setOnClickListener
            } else if (proPromotionView.proBean.manageType == 5) {
                showToast("管理批号的商品暂不支持寄存销售")
                return@setOnClickListener
            } else if (proPromotionView.proBean.manageType == 7) {
                showToast("管理唯一码和批号的商品暂不支持寄存销售")
                return@setOnClickListener
            }
            // An empty or non-positive deposit becomes 1; otherwise it grows by one. It is capped
            // at qty: with qty 2 and deposit 2 the next step would be 3, so it stays 2 and a
            // warning shows.
            var depositQty = "1"
            if (!proPromotionView.proBean.depositQty.isNullOrEmpty() && java.math.BigDecimal(proPromotionView.proBean.depositQty).compareTo(java.math.BigDecimal.ZERO) ==1) {
                depositQty = java.math.BigDecimal(proPromotionView.proBean.depositQty).add(java.math.BigDecimal("1")).toString()
            }
            var proBean = getProductParams(proPromotionView.proBean)
            if (depositQty.isNotEmpty() && java.math.BigDecimal(depositQty).compareTo(java.math.BigDecimal(proPromotionView.proBean.qty)) == 1){
                proPromotionView.proBean.depositQty = proPromotionView.proBean.qty
                showToast("寄存数量不能大于订货数量！")
            }else{
                proPromotionView.proBean.depositQty = depositQty
            }

            proBean.depositQty = proPromotionView.proBean.depositQty
            checkAllPromotionProduct()
        })
        proPromotionView.pos_sub_click.setOnClickListener({
            clearEditTextFocused()
            if (proPromotionView.proBean.manageType == 3) {
                if (proPromotionView.proBean.uniqueCode.isNullOrEmpty()) {
                    showToast("管理唯一码的商品可以在数量录入框中直接修改寄存数量，或在添加商品时录入寄存数量")
                } else {
                    showToast("请在添加“管理唯一码”商品时选择寄存")
                }
                return@setOnClickListener
            } else if (proPromotionView.proBean.manageType == 5) {
                showToast("管理批号的商品暂不支持寄存销售")
                return@setOnClickListener
            } else if (proPromotionView.proBean.manageType == 7) {
                showToast("管理唯一码和批号的商品暂不支持寄存销售")
                return@setOnClickListener
            }
            var proBean = getProductParams(proPromotionView.proBean)
            // Above 1 the deposit drops by one; at 1 or below it becomes "0".
            if (!proPromotionView.proBean.depositQty.isNullOrEmpty() && java.math.BigDecimal(proPromotionView.proBean.depositQty).compareTo(java.math.BigDecimal("1")) ==1) {
                proPromotionView.proBean.depositQty = java.math.BigDecimal(proPromotionView.proBean.depositQty).subtract(java.math.BigDecimal("1")).toString()
            }else{
                proPromotionView.proBean.depositQty = "0"
            }
            proBean.depositQty = proPromotionView.proBean.depositQty
            checkAllPromotionProduct()
        })
        // Rate edit. price = salePrice × rate / 100, rounded half up to cents, and amount = price
        // × qty. With salePrice 50.00, rate "80" and qty 3 → price 40.00 and amount 120.00. Empty
        // input sets price and amount to 0.00. Rate and discountRate always take the typed text;
        // price and amount are written only when the price actually changed.
        proPromotionView.price_rate.addTextChangedListener(DecimalInputTextWatcher(proPromotionView.price_rate, 3, 2, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                if (isRateSettingText) {
                    isRateSettingText = false
                    return
                }
                var s = editable.toString()
                var newAmount = ""
                var newPrice = "0.00"
                if (s.isEmpty()) {
                    newPrice = "0.00"
                    newAmount = "0.00"
                } else {
                    // Dividing by 100 always gives an exact decimal, so divide needs no scale
                    // here. The price and amount watchers pass a scale because their divisors can
                    // give endless decimals.
                    var dividend = java.math.BigDecimal(proPromotionView.proBean.salePrice).multiply(java.math.BigDecimal(s)).divide(java.math.BigDecimal(100))
                    newPrice = format.format(dividend.setScale(2, java.math.BigDecimal.ROUND_HALF_UP))
                    newAmount = format.format(java.math.BigDecimal(newPrice).multiply(java.math.BigDecimal(proPromotionView.proBean.qty)))
                }
                var proBean = getProductParams(proPromotionView.proBean)
                proPromotionView.proBean.promotionRate = s
                proPromotionView.proBean.discountRate = s
                proBean.promotionRate = s
                proBean.discountRate = s
                if (proPromotionView.proBean.promotionPrice.isNullOrEmpty()||java.math.BigDecimal(proPromotionView.proBean.promotionPrice).compareTo(java.math.BigDecimal(newPrice))!=0){
                    proPromotionView.proBean.promotionPrice = newPrice
                    proPromotionView.proBean.price = newPrice
                    proPromotionView.proBean.promotionAmount = newAmount
                    proPromotionView.proBean.amount = newAmount
                    proBean.promotionPrice = newPrice
                    proBean.price = newPrice
                    proBean.promotionAmount = newAmount
                    proBean.amount = newAmount
                }
                // With an empty rate argument, updatePriceView writes price and amount under their
                // skip flags and leaves alone the rate field being typed in.
                updatePriceView(proPromotionView.price_rate,proPromotionView.current_price,proPromotionView.total_amount,"",proPromotionView.proBean.promotionPrice,proPromotionView.proBean.promotionAmount)
                proPromotionView.price_rate.setSelection(s.length)
                // The watcher only redraws the totals; the server recheck waits for the focus-loss
                // listener.
                updateBottomView(PosOrderBean())
            }
        }))
        // Price edit. rate = price × 100 / salePrice to two places, half up, and amount = price ×
        // qty. With price "40", salePrice 50.00 and qty 3 → rate 80.00 and amount 120.00. The
        // typed price is stored exactly as typed; rate and amount are stored only when they differ
        // from the current values.
        proPromotionView.current_price.addTextChangedListener(DecimalInputTextWatcher(proPromotionView.current_price, 6, 2, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                LogUtil_d("addCart", "========isPriceSettingText:" + isPriceSettingText)
                if (isPriceSettingText) {
                    isPriceSettingText = false
                    return
                }
                var s = editable.toString()
                var newRate = "0.00"
                var newAmount = "0.00"
                if (s.isEmpty()) {
                    newRate = "0.00"
                    newAmount = "0.00"
                } else {
                    var divider = java.math.BigDecimal(s).multiply(java.math.BigDecimal(100)).divide(java.math.BigDecimal(proPromotionView.proBean.salePrice), 2, java.math.BigDecimal.ROUND_HALF_UP)
                    newRate = format.format(divider)
                    newAmount =  format.format(java.math.BigDecimal(s).multiply(java.math.BigDecimal(proPromotionView.proBean.qty)))
                }
                var proBean = getProductParams(proPromotionView.proBean)
                proPromotionView.proBean.promotionPrice = s
                proPromotionView.proBean.price = s
                proBean.promotionPrice = s
                proBean.price = s
                if (proPromotionView.proBean.promotionRate.isNullOrEmpty()||java.math.BigDecimal(proPromotionView.proBean.promotionRate).compareTo(java.math.BigDecimal(newRate))!=0){
                    proPromotionView.proBean.promotionRate = newRate
                    proPromotionView.proBean.discountRate = newRate
                    proBean.promotionRate = newRate
                    proBean.discountRate = newRate
                }

                if (proPromotionView.proBean.promotionAmount.isNullOrEmpty()||java.math.BigDecimal(proPromotionView.proBean.promotionAmount).compareTo(java.math.BigDecimal(newAmount))!=0){
                    proPromotionView.proBean.promotionAmount = newAmount
                    proPromotionView.proBean.amount = newAmount
                    proBean.promotionAmount = newAmount
                    proBean.amount = newAmount
                }
                // With an empty price argument, updatePriceView writes rate and amount with their
                // skip flags set and leaves the price field alone.
                updatePriceView(proPromotionView.price_rate,proPromotionView.current_price,proPromotionView.total_amount,proPromotionView.proBean.promotionRate,"",proPromotionView.proBean.promotionAmount)
                proPromotionView.current_price.setSelection( proPromotionView.current_price.text.toString().length )
                updateBottomView(PosOrderBean())
            }
        }))
        // Amount edit works back to the unit price. price = amount / qty to six places, and rate =
        // price × 100 / salePrice. With amount "100", qty 3 and salePrice 50.00 → price 33.333333,
        // stored as 33.33, and rate 66.666666, stored as 66.67. Here newAmount holds the unit
        // price.
        proPromotionView.total_amount.addTextChangedListener(DecimalInputTextWatcher(proPromotionView.total_amount, 6, 2, object : OnChangedListener {
            override fun onAfterChanged(editable: Editable) {
                if (isAmountSettingText) {
                    isAmountSettingText = false
                    return
                }
                var s = editable.toString()
                var newRate = "0.00"
                var newAmount = "0.00"
                if (s.isEmpty()) {
                    newAmount = "0.00"
                    newRate = "0.00"
                } else {
                    var dividend = java.math.BigDecimal(s)
                    var price = dividend.divide(java.math.BigDecimal(proPromotionView.proBean.qty), 6, java.math.BigDecimal.ROUND_HALF_UP)
                    var divider = price.multiply(java.math.BigDecimal(100)).divide(java.math.BigDecimal(proPromotionView.proBean.salePrice), 6, java.math.BigDecimal.ROUND_HALF_UP)

                    newAmount = format.format(price)
                    newRate = format.format(divider)
                }
                var proBean = getProductParams(proPromotionView.proBean)
                if (proPromotionView.proBean.promotionRate.isNullOrEmpty()||java.math.BigDecimal(proPromotionView.proBean.promotionRate).compareTo(java.math.BigDecimal(newRate))!=0){
                    proPromotionView.proBean.promotionRate = newRate
                    proPromotionView.proBean.discountRate = newRate
                    proBean.promotionRate = newRate
                    proBean.discountRate = newRate
                }

                if (proPromotionView.proBean.promotionPrice.isNullOrEmpty()||java.math.BigDecimal(proPromotionView.proBean.promotionPrice).compareTo(java.math.BigDecimal(newAmount))!=0){

                    proPromotionView.proBean.promotionPrice = newAmount
                    proPromotionView.proBean.price = newAmount
                    proBean.promotionPrice = newAmount
                    proBean.price = newAmount
                }
                // The typed amount is stored as typed, not rebuilt from the rounded price, so
                // 33.33 × 3 need not equal the stored 100.
                proPromotionView.proBean.promotionAmount = s
                proPromotionView.proBean.amount =s
                proBean.promotionAmount = s
                proBean.amount = s
                updatePriceView(proPromotionView.price_rate,proPromotionView.current_price,proPromotionView.total_amount,proPromotionView.proBean.promotionRate,proPromotionView.proBean.promotionPrice,"")
                // Setting the flag first makes this watcher skip the rewrite of its own field
                // once. The rewrite also moves the cursor to the end.
                isAmountSettingText = true
                proPromotionView.total_amount.setText( proPromotionView.proBean.promotionAmount )
                proPromotionView.total_amount.setSelection( proPromotionView.total_amount.text.toString().length )
                updateBottomView(PosOrderBean())
            }
        }))
        proPromotionView.view.setOnClickListener({
            clearEditTextFocused()
        })
        // Each row checkbox updates its own line and then re-derives the select-all state.
        proPromotionView.imageState.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(z: Boolean) {
                proPromotionView.proBean.isSelected = z
                checkIsSelectAll()
            }

        })
        // Opens the saler picker with the position "p,index". The answer comes back as
        // notify_refresh_pos_cart_signle_saler and receive routes it to this line.
        proPromotionView.pos_saler.setOnClickListener({
            var bundle: Bundle = Bundle()
            bundle.putString("position", "" + p + "," + index)
            jumpNewPage(this@PosCartActivity, PosSalerList::class.java, bundle)
        })
    }

    /**
     * Does nothing unless some field took focus and still holds it. clearFocus fires that field's
     * focus-loss listener, which starts the promotion recheck, and then the keyboard closes.
     */
    fun clearEditTextFocused(){
        LogUtil_d("checkAllPromotionProduct", "===================2clearEditTextFocused:前")
        if (this::focusedEditText.isInitialized && focusedEditText.hasFocus()) {
            LogUtil_d("checkAllPromotionProduct", "===================3clearEditTextFocused:clearFocus前")
            focusedEditText.clearFocus()
            closeKeyboard(this)
            LogUtil_d("checkAllPromotionProduct", "===================4clearEditTextFocused:clearFocus后")
        }
    }

    /**
     * Writes every field whose argument is non-empty; the single empty argument marks the field
     * being typed in. The skip flags of the two fields written are set first, so their watchers
     * return at once instead of recomputing. When no argument is empty, all three fields are
     * written with no flags, so all three watchers run.
     */
    fun updatePriceView(price_rate: EditText?, current_price: EditText?, total_amount: EditText?, payRate: String?, price: String?, payAmount: String?){
        if (payRate.isNullOrEmpty()){
            isPriceSettingText = true
            isAmountSettingText = true
            current_price!!.setText(price)
            total_amount!!.setText(payAmount)
        }else if (price.isNullOrEmpty()){
            isRateSettingText = true
            isAmountSettingText = true
            price_rate!!.setText(payRate)
            total_amount!!.setText(payAmount)
        }else if (payAmount.isNullOrEmpty()){
            isRateSettingText = true
            isPriceSettingText = true
            price_rate!!.setText(payRate)
            current_price!!.setText(price)
        }else {
            price_rate!!.setText(payRate)
            current_price!!.setText(price)
            total_amount!!.setText(payAmount)
        }
    }

    /**
     * Runs after a successful settlement. It empties both shared line lists, clears saler, member
     * and gift state, redraws, and reloads the hung-order list in initialization mode, which also
     * starts a new order header.
     */
    fun resetCart() {
        posCartList.clear()
        posParamsOrderDetail.clear()
        resetSalerInfo()
        resetMemberInfo()
        resetGift()
        updateBottomView(PosOrderBean())
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        checkAllPromotionProduct()
        loadhangList(true)
    }

    /**
     * Edit mode shows select-all and delete, and hides the totals, checkout, hang, the top area
     * and the saler and member bars. Normal mode restores them, showing each bar only when the
     * order has a saler code or a member id.
     */
    private fun updateEditView() {
        if (isEdit) {
            findViewById<TextView>(R.id.toolbar_edit).setText("完成")
            findViewById<ConstraintLayout>(R.id.pos_select_cl).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.GONE)
            findViewById<TextView>(R.id.pos_bottom_line).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.pos_amount_cl).setVisibility(View.GONE)
            findViewById<TextView>(R.id.pos_pending_order).setVisibility(View.GONE)
            findViewById<TextView>(R.id.pos_recharge).setVisibility(View.GONE)
            findViewById<TextView>(R.id.pos_delet).setVisibility(View.VISIBLE)
            checkIsSelectAll()
            findViewById<ConstraintLayout>(R.id.pos_top_cl).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.toolbar_edit).setText("编辑")
            findViewById<ConstraintLayout>(R.id.pos_select_cl).setVisibility(View.GONE)


            if (!posHangInfoBean.saleEmpCode.isNullOrEmpty()) {
                findViewById<TextView>(R.id.bottom_saler_tv).setText("销售员：" + posHangInfoBean.saleEmpName + "(" + posHangInfoBean.saleEmpCode + ")")
                findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.VISIBLE)
            } else {
                findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.GONE)
            }

            if (!posHangInfoBean.memberId.isNullOrEmpty()) {
                findViewById<TextView>(R.id.bottom_member_tv).setText("会员：" + posHangInfoBean.memberName + "(" + posHangInfoBean.memberCode + ")")
                // The member bar shows points, change balance and stored-value balance, all taken
                // from posHangInfoBean.
                findViewById<TextView>(R.id.bottom_member_other).setText("积分：" + posHangInfoBean.points + "   零钱：" + posHangInfoBean.memberAccountAmount + "   储值：" + posHangInfoBean.storeCardAmount)

                findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.VISIBLE)
            } else {
                findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.GONE)
            }
            findViewById<TextView>(R.id.pos_bottom_line).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.pos_amount_cl).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.pos_pending_order).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.pos_recharge).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.pos_delet).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.pos_top_cl).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Every plain row and every child must be selected. An empty cart counts as all selected.
     */
    fun checkIsSelectAll() {
        // A group row's own isSelected is ignored and only its children count. This matches how
        // the select-all handlers write the flag.
        var isSelectAll = true
        for (proBean: PosProduct in posCartList) {
            if (!proBean.isSelected && (proBean.posOrderDetailVOList==null||proBean.posOrderDetailVOList.size==0)) {
                isSelectAll = false
            }
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                for (proBean2: PosProduct in proBean.posOrderDetailVOList) {
                    if (!proBean2.isSelected) {
                        isSelectAll = false
                    }
                }
            }
        }
        findViewById<VelveVoImageState>(R.id.pos_select_iv).setCheck(isSelectAll)

    }

    /**
     * giftType restarts at "0" each time the screen opens. The presenter is attached before any
     * load call, so every callback has a view. loadhangList(true) also sets up a fresh order
     * header.
     */
    private fun initData() {
        giftType = "0"
        posCashPresenter.attachView(this)
        updateEditView()
        initProRecyclerView()
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        loadhangList(true)
        loadShortCutList()
    }

    /**
     * Each known shortcutkeyNumber turns on one button flag, and numbers not listed are ignored.
     * Buttons whose flag stayed off are greyed, but they stay clickable and answer with a toast.
     */
    private fun loadShortCutList() {
        posCashPresenter.loadShortCutList("https://pos.example/api/pos/posshortcut/list") { list: List<ShortCutBean> ->
            for (bean: ShortCutBean in list) {
                if (bean.shortcutkeyNumber == "01") {
                    isContainMemberIcon = true
                }
                if (bean.shortcutkeyNumber == "18") {
                    isContainHangOpenIcon = true
                }
                if (bean.shortcutkeyNumber == "30") {
                    isContainDepositIcon = true
                }
                if (bean.shortcutkeyNumber == "02") {
                    isContainSalerIcon = true
                }
                if (bean.shortcutkeyNumber == "03") {
                    isContainGiftIcon = true
                }
                if (bean.shortcutkeyNumber == "23") {
                    isContainDiscountIcon = true
                }
                if (bean.shortcutkeyNumber == "17") {
                    isContainHangUpIcon = true
                }
                if (bean.shortcutkeyNumber == "36") {
                    isContainPackageIcon = true
                }
            }
            if (!isContainMemberIcon) {
                findViewById<TextView>(R.id.pos_member_add).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainHangOpenIcon) {
                findViewById<TextView>(R.id.pos_pick_open).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainDepositIcon) {
                findViewById<TextView>(R.id.pos_cart_save).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainSalerIcon) {
                findViewById<TextView>(R.id.pos_saler_list).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainGiftIcon) {
                findViewById<TextView>(R.id.pos_pick_gift).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainDiscountIcon) {
                findViewById<TextView>(R.id.pos_discount).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainHangUpIcon) {
                findViewById<TextView>(R.id.pos_pending_order).setTextColor(resources.getColor(R.color.tv_text_9))
            }
            if (!isContainPackageIcon) {
                findViewById<TextView>(R.id.pos_select_package).setTextColor(resources.getColor(R.color.tv_text_9))
            }
        }

    }

    /**
     * With isIitialization true, it copies the store settings from the reply and resets
     * posHangInfoBean to a fresh order. That order carries the reply's order id, code and fsoId,
     * with no member, saler or points. Every call updates the hung-order badge.
     */
    private fun loadhangList(isIitialization: Boolean = false) {
        posCashPresenter.getPosHangList (false) { mList: List<PosHangBean> , data : PosHangDataBean ->
            if (isIitialization){
                minDiscountRate = data.minDiscountRate
                maxDiscountRate = data.maxDiscountRate
                IsEnterSaleEmp = data.isEnterSaleEmp
                enterSaleEmpType = data.enterSaleEmpType
                soSaleGiftSepShowMode = data.soSaleGiftSepShowMode
                posSettleListType = data.posSettleListType
                allowDiscount = data.allowDiscount
                allowCashierRefreshWhenAddMember = data.allowCashierRefreshWhenAddMember
                posDelProductAuthority = data.posDelProductAuthority


                posHangInfoBean.id = data.posorderId
                posHangInfoBean.posorderCode = data.posorderCode
                posHangInfoBean.createEmpId = 0
                posHangInfoBean.createTime = ""
                posHangInfoBean.description = ""
                posHangInfoBean.fsoId = data.fsoId
                posHangInfoBean.hangType = 0
                posHangInfoBean.isNowOrder = 0
                posHangInfoBean.memberAccountAmount = 0.0
                posHangInfoBean.memberCode = ""
                posHangInfoBean.memberId = ""
                posHangInfoBean.memberName = ""
                posHangInfoBean.points = 0
                posHangInfoBean.priceId = 0
                posHangInfoBean.recipeStatus = 0
                posHangInfoBean.saleEmpId = 0
                posHangInfoBean.saleEmpCode = ""
                posHangInfoBean.saleEmpName = ""
                posHangInfoBean.salePriceId = 0
                posHangInfoBean.storeCardAmount = 0.0
                posHangInfoBean.totalPoints = 0
                posHangInfoBean.totalPointAmount = 0.0
            }
            // The badge counts hung orders other than the open one. Three hung including the open
            // one shows 2; only the open one hides the badge; two hung that do not include it
            // shows 2.
            var isContainOpen = false

            if (mList.size>0){
                for (bean : PosHangBean in mList){
                    if (bean.posHangId==posHangInfoBean.id){
                        isContainOpen = true;
                    }
                }
                if (isContainOpen){
                    if (mList.size == 1) {
                        findViewById<TextView>(R.id.pos_pick_num).setVisibility(View.GONE)
                        findViewById<TextView>(R.id.pos_pick_num).setText("")
                    } else {
                        findViewById<TextView>(R.id.pos_pick_num).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.pos_pick_num).setText((mList.size-1).toString())
                    }
                }else{
                    findViewById<TextView>(R.id.pos_pick_num).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.pos_pick_num).setText(mList.size.toString())
                }
            }else{
                findViewById<TextView>(R.id.pos_pick_num).setVisibility(View.GONE)
                findViewById<TextView>(R.id.pos_pick_num).setText("")
            }
        }
    }

    /**
     * Fetches stock and deposited quantity for a product. It writes both to the first line with
     * that productId, whether inside a group or plain, and to that line's record, then chains to
     * checkProPromotion. If no line has the productId, the chain stops and no promotion check
     * runs.
     */
    private fun checkProStock(posProduct: PosProduct, isCheckAllPromotionProduct:String = "") {
        posCashPresenter.checkPosProductRtmarketQty(posProduct.productId) { i: Int, totalDepositedQty: String ->
            for (proBean: PosProduct in posCartList) {
                if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                    for (proBean2: PosProduct in proBean.posOrderDetailVOList) {
                        if (proBean2.productId == posProduct.productId) {
                            proBean2.stockQty = "" + i
                            proBean2.totalDepositedQty = "" + totalDepositedQty
                            var proBean3 = getProductParams(proBean2)
                            proBean3.stockQty = proBean2.stockQty
                            proBean3.totalDepositedQty = proBean2.totalDepositedQty
                            checkProPromotion(posProduct,isCheckAllPromotionProduct)
                            // Leaves the whole callback after the first match, the same way the
                            // break below leaves the loop.
                            return@checkPosProductRtmarketQty
                        }
                    }
                }else{
                    if (proBean.productId == posProduct.productId) {
                        proBean.stockQty = "" + i
                        proBean.totalDepositedQty = "" + totalDepositedQty
                        var proBean2 = getProductParams(proBean)
                        proBean2.stockQty = proBean.stockQty
                        proBean2.totalDepositedQty = proBean.totalDepositedQty
                        checkProPromotion(posProduct,isCheckAllPromotionProduct)
                        break
                    }
                }
            }

        }
    }

    /**
     * When the product has a promotion, matching lines get promotionFlag and isCurrent, and the
     * full check runs. A plain line matches on productId, giftType and promotionDisCountType; a
     * child matches on its own productId but on its parent's giftType and type. On failure the
     * full check still runs if the caller passed "1"; otherwise only the list and totals are
     * redrawn.
     */
    private fun checkProPromotion(posProduct: PosProduct, isCheckAllPromotionProduct:String = "") {
        posCashPresenter.checkPosProductPomotion (posProduct.productId) { isSucess : Boolean, list: List<PosPromotionBean> ->
            if(isSucess){
                for (proBean: PosProduct in posCartList) {
                    LogUtil_d("checkProPromotion", "==========checkProPromotion.productId1:" + proBean.productId)
                    LogUtil_d("checkProPromotion", "==========checkProPromotion.productId2:" + posProduct.productId)
                    if (proBean.productId==posProduct.productId&&proBean.giftType==posProduct.giftType&&proBean.promotionDisCountType==posProduct.promotionDisCountType){
                        proBean.promotionFlag = true
                        proBean.isCurrent = true
                        var proBean2 = getProductParams(proBean)
                        proBean2.promotionFlag = proBean.promotionFlag
                        proBean2.isCurrent = proBean.isCurrent
                    }
                    if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                        for (proBean2: PosProduct in proBean.posOrderDetailVOList) {
                            if (proBean2.productId==posProduct.productId&&proBean.giftType==posProduct.giftType&&proBean.promotionDisCountType==posProduct.promotionDisCountType){
                                proBean2.promotionFlag = true
                                proBean2.isCurrent = true
                                var proBean3 = getProductParams(proBean2)
                                proBean3.promotionFlag = proBean2.promotionFlag
                                proBean3.isCurrent = proBean2.isCurrent
                            }
                        }
                    }
                }
                checkAllPromotionProduct()
            }else if(isCheckAllPromotionProduct.isNotEmpty()&&isCheckAllPromotionProduct=="1"){
                checkAllPromotionProduct()
            } else {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                updateBottomView(PosOrderBean())
            }
        }
    }

    /**
     * Used when a promotion name is tapped. Success with isJoinPromotion reprices the cart,
     * failure calls cancleJoinPromotion, and success without isJoinPromotion does nothing.
     */
    fun checkProPromotionList(productId: String, isJoinPromotion: Boolean = false, cancleJoinPromotion:() -> Unit = {}) {
        posCashPresenter.checkPosProductPomotion(productId) { isSucess: Boolean, list: List<PosPromotionBean> ->
            if (isSucess && isJoinPromotion) {
                checkAllPromotionProduct()
            }else if (!isSucess){
                cancleJoinPromotion()
            }
        }
    }


    /**
     * Returns the shared two-decimal format for any qtyDecimalPlace, so quantity-based amounts are
     * rounded to cents.
     */
    fun getFormat(qtyDecimalPlace: Int): DecimalFormat {
        return format
    }

    /**
     * Opens the scanner only after the camera permission is granted. A refusal shows a toast
     * saying where to grant it.
     */
    fun checkScanPermission() {
        checkPermission(this, arrayOf("android.permission.CAMERA"), object : PermissionCallback() {
            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }

            override fun onGranted() {
                super.onGranted()
                jumpPosScanActivity(this@PosCartActivity, false)
            }

        })
    }


    /**
     * Dispatches on the event type, and types not listed are ignored. str, index and any carry
     * different things per type, as each branch shows.
     */
    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        when (type) {
            "notify_pos_cart_dialog" -> {
                if (this::dialog.isInitialized) {
                    dialog.dismiss()
                }
            }

            "notify_refresh_pos_cart_saler" -> {
                // Copies the order-level saler onto every leaf line and its record, but only when
                // a saler id is set; otherwise the event changes nothing.
                if (posHangInfoBean.saleEmpId != 0) {
                    for (proBean: PosProduct in posCartList ) {
                        if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                            for (proBean2: PosProduct in proBean.posOrderDetailVOList) {
                                proBean2.saleEmpId = posHangInfoBean.saleEmpId
                                proBean2.saleEmpCode = posHangInfoBean.saleEmpCode
                                proBean2.saleEmpName = posHangInfoBean.saleEmpName
                                var proBean3 = getProductParams(proBean2)
                                proBean3.saleEmpId = posHangInfoBean.saleEmpId
                                proBean3.saleEmpCode = posHangInfoBean.saleEmpCode
                                proBean3.saleEmpName = posHangInfoBean.saleEmpName
                            }
                        }else{
                            proBean.saleEmpId = posHangInfoBean.saleEmpId
                            proBean.saleEmpCode = posHangInfoBean.saleEmpCode
                            proBean.saleEmpName = posHangInfoBean.saleEmpName
                            var proBean2 = getProductParams(proBean)
                            proBean2.saleEmpId = posHangInfoBean.saleEmpId
                            proBean2.saleEmpCode = posHangInfoBean.saleEmpCode
                            proBean2.saleEmpName = posHangInfoBean.saleEmpName
                        }
                    }
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    findViewById<TextView>(R.id.bottom_saler_tv).setText("销售员：" + posHangInfoBean.saleEmpName + "(" + posHangInfoBean.saleEmpCode + ")")
                    findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.VISIBLE)
                }
            }
            "notify_refresh_pos_cart" -> {
                // New lines join the selection when select-all is checked. A PosProduct payload
                // starts the stock-then-promotion chain, and str is passed on, so "1" forces a
                // full recheck even when the product has no promotion.
                updateSelectView()

                if (any != null && any is PosProduct) {
                    var posProduct = any
                    checkProStock(posProduct,str)
                    // In gift mode "3", adding a gift to a cart that already has other lines opens
                    // the gift-connect list. Confirming it saves the gifts through getPosGiftSave.
                    if (soSaleGiftSepShowMode.isNotEmpty()&&soSaleGiftSepShowMode=="3"){
                        if (posProduct.giftType==1&&posCartList.size>1){
                            createPosGiftConnectProList(this, posProduct.productId) {
                                getPosGiftSave ()
                            }
                        }
                    }
                }else{
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                }
            }
            "notify_refresh_pos_hang_delet", "notify_refresh_pos_un_hang" -> {
                // Both events reload the hang badge and redraw the saler and member bars from
                // posHangInfoBean; only unhang reprices the cart.
                loadhangList()
                LogUtil_d("hang", "==========posHangInfoBean.saleEmpCode:" + posHangInfoBean.saleEmpCode)
                if (!posHangInfoBean.saleEmpCode.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.bottom_saler_tv).setText("销售员：" + posHangInfoBean.saleEmpName + "(" + posHangInfoBean.saleEmpCode + ")")
                    findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.VISIBLE)
                } else {
                    findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.GONE)
                }

                if (!posHangInfoBean.memberId.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.bottom_member_tv).setText("会员：" + posHangInfoBean.memberName + "(" + posHangInfoBean.memberCode + ")")
                    findViewById<TextView>(R.id.bottom_member_other).setText("积分：" + posHangInfoBean.points + "   零钱：" + posHangInfoBean.memberAccountAmount + "   储值：" + posHangInfoBean.storeCardAmount)
                    findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.VISIBLE)
                } else {
                    findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.GONE)
                }
                if (type=="notify_refresh_pos_un_hang"){
                    checkAllPromotionProduct()
                }
            }

            "notify_refresh_pos_settle_ok" -> {
                // Settlement is done, so a fresh cart and order header are started.
                resetCart()
            }
            "notify_refresh_pos_cart_member" -> {

                if (!posHangInfoBean.memberId.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.bottom_member_tv).setText("会员：" + posHangInfoBean.memberName + "(" + posHangInfoBean.memberCode + ")")
                    findViewById<TextView>(R.id.bottom_member_other).setText("积分：" + posHangInfoBean.points + "   零钱：" + posHangInfoBean.memberAccountAmount + "   储值：" + posHangInfoBean.storeCardAmount)
                    findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.VISIBLE)
                } else {
                    findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.GONE)
                }
                refreshMemberSet()
            }
            "notify_refresh_pos_cart_signle_saler" -> {
                // str "p,i" names row p and child i. The child is found by walking that row's
                // promotionMap views in insertion order, so i must be the position used when the
                // row was bound, and a row index past the list is ignored. Without a comma, the
                // index argument picks a top-level line.
                if (str.isNotEmpty()&&str.contains(",")){
                    var strList = str.split(",")
                    var parentIndex = strList[0]
                    var childIndex = strList[1]
                    if (parentIndex.isNotEmpty()&&parentIndex.toInt()<posCartList.size){
                        var proBean = posCartList.get(parentIndex.toInt())
                        if (promotionMap.get(proBean.promotionId+proBean.productId)!=null){
                            var viewIndex = 0
                            for (viewPro : ProPromotionView in  promotionMap.get(proBean.promotionId+proBean.productId)!!.values){
                                if (viewIndex.toString() == childIndex){
                                    var salerInfo = any as PosSalerInfoBean
                                    viewPro.proBean.saleEmpId = salerInfo.id
                                    viewPro.proBean.saleEmpCode = salerInfo.code
                                    viewPro.proBean.saleEmpName = salerInfo.name
                                    var proBean2 = getProductParams(viewPro.proBean)
                                    proBean2.saleEmpId = salerInfo.id
                                    proBean2.saleEmpCode = salerInfo.code
                                    proBean2.saleEmpName = salerInfo.name
                                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                                    break
                                }
                                viewIndex++
                            }
                        }
                    }
                }else{
                    var proBean = posCartList.get(index)
                    if (proBean!=null&&any is PosSalerInfoBean){
                        var salerInfo = any
                        proBean.saleEmpId = salerInfo.id
                        proBean.saleEmpCode = salerInfo.code
                        proBean.saleEmpName = salerInfo.name
                        var proBean2 = getProductParams(proBean)
                        proBean2.saleEmpId = salerInfo.id
                        proBean2.saleEmpCode = salerInfo.code
                        proBean2.saleEmpName = salerInfo.name
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    }
                }
            }

        }
    }

    /**
     * Sends both totals, the point fields and the cart to posGiftSave. Only in gift mode "1" does
     * the reply replace posCartList and redraw the list; the redraw after the call runs
     * regardless.
     */
    fun getPosGiftSave(){
        var payTotalAmount = getNeedPayAmount()
        var buyTotalAmount = getTotalPayAmount()
        posCashPresenter.posGiftSave(buyTotalAmount, payTotalAmount, totalPointAmount, totalPoints, posHangInfoBean, posCartList,false){ dadaList: List<PosProduct>  ->
                    if(soSaleGiftSepShowMode == "1"){
                        posCartList.clear()
                        posCartList.addAll(dadaList)
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    }
                    }
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    /**
     * Member repricing runs only when the store allows it and the cart has lines. The reply clears
     * the order's point deduction, and the full promotion check follows.
     */
    private fun refreshMemberSet(){
            if (!allowCashierRefreshWhenAddMember){
                return
            }
            if(posCartList.size <=0) {
                return
            }

            posCashPresenter.getMiddleSetMember(posHangInfoBean, posCartList) { list: List<PosProduct> ->
                posHangInfoBean.totalPoints = 0
                posHangInfoBean.totalPointAmount = 0.0
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                checkAllPromotionProduct()
            }

        }

    /**
     * The central repricing step. An empty cart is only redrawn. Otherwise both totals and the
     * cart go to getPromotion; isShowDialog is false for focus-loss rechecks. After the callback
     * applies the result, every leaf line is flagged current, the list is redrawn, and when
     * refreshPosition is not -1 the list scrolls to that row.
     */
    fun checkAllPromotionProduct(isShowDialog:Boolean = true, refreshPosition:Int = -1) {
        if(posCartList.size <=0) {
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            return
        }
        var payTotalAmount = getNeedPayAmount()
        var buyTotalAmount = getTotalPayAmount()
        posCashPresenter.getPromotion(posHangInfoBean, posCartList, buyTotalAmount, payTotalAmount,isShowDialog) { list: MutableList<PosProduct>, posOrderBean: PosOrderBean? ->
                    // The callback clears the promotion maps, replaces the lines and updates the bottom.
                    CheckAllPromotionProductCallback(this, refreshPosition)(list, posOrderBean ?: PosOrderBean(totalPointAmount = "0.00"))  // no posOrder: no points
                    resetIsCurrent()
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                    if (refreshPosition!=-1){
                        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(refreshPosition)
                    }
                }
    }

    /**
     * While select-all is checked, every row and child is flagged selected, so freshly added lines
     * join the selection. When it is unchecked, nothing changes.
     */
    fun updateSelectView(){
        if (findViewById<VelveVoImageState>(R.id.pos_select_iv).isIsCheck){
            for (proBean : PosProduct in posCartList){
                proBean.isSelected = true
                if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                    for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                        proBean2.isSelected = true
                    }
                }
            }
        }
    }

    /**
     * Redraws the totals from the current lines. Points come from posOrderBean.totalPoints, or "0"
     * when it is null. The edit button is hidden on an empty cart.
     */
    fun updateBottomView(posOrderBean: PosOrderBean?){
        var totalPayAmount =  getTotalPayAmount()
         payAmount =  getNeedPayAmount()
        val totalPoints =  if(posOrderBean==null)"0" else posOrderBean.totalPoints
        findViewById<TextView>(R.id.pos_amount).setText("￥" +totalPayAmount)
        findViewById<TextView>(R.id.real_pay_point).setText("应收积分数量：" + totalPoints)
        findViewById<TextView>(R.id.real_pay_amount).setText("应收款金额：￥" + payAmount)
        if (posCartList.size==0){
            findViewById<TextView>(R.id.toolbar_edit).setVisibility(View.GONE)
        }else{
            findViewById<TextView>(R.id.toolbar_edit).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A line with a non-null promotionId adds only its children's promotionAmount; any other line
     * adds its amount, and empty values add nothing. Children at 30.00 and 20.00 plus a plain
     * 15.50 → "65.50".
     */
    fun getTotalPayAmount(): String {
        var buyTotalAmount = BigDecimal(0.0)
        for (proBean in posCartList) {
            if(proBean.promotionId!=null){
                if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                    for (proBean2 in proBean.posOrderDetailVOList){
                        if (!proBean2.promotionAmount.isNullOrEmpty()){
                            buyTotalAmount = buyTotalAmount.add(BigDecimal(proBean2.promotionAmount))
                        }
                    }
                }
            }else if (!proBean.amount.isNullOrEmpty()){
                buyTotalAmount = buyTotalAmount.add(BigDecimal(proBean.amount))
            }
        }
        var buyTotalAmount2: String = format.format(buyTotalAmount)
        return buyTotalAmount2
    }

    /**
     * Payable total. A member product with a cashPrice rule adds cashPrice × qty (9.90 × 2 =
     * 19.80). A line with a null or empty promotionId adds its amount, and other lines add their
     * children's promotionAmount. The sum is formatted to two decimals.
     */
    fun getNeedPayAmount(): String {
        var payTotalAmount = BigDecimal(0.0)
        for (proBean in posCartList) {
            if (proBean.isMemberProduct&&proBean.memberProductRule!=null&&!proBean.memberProductRule.cashPrice.isNullOrEmpty()){
                payTotalAmount = payTotalAmount.add(BigDecimal(proBean.memberProductRule.cashPrice).multiply(BigDecimal(proBean.qty)))
            }else if (proBean.promotionId.isNullOrEmpty()){
                if (!proBean.amount.isNullOrEmpty()){
                    payTotalAmount = payTotalAmount.add(BigDecimal(proBean.amount))
                }
            }else{
                if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                    for (proBean2 in proBean.posOrderDetailVOList){
                        if (!proBean2.promotionAmount.isNullOrEmpty()){
                            payTotalAmount = payTotalAmount.add(BigDecimal(proBean2.promotionAmount))
                        }
                    }
                }
            }
        }

        var payTotalAmount2: String = format.format(payTotalAmount)
        return payTotalAmount2
    }

    /**
     * Returns gift picking to "0" and restores the button's plain, unhighlighted look.
     */
    private fun resetGift() {
        giftType = "0"
        if (giftType == "0") {
            findViewById<TextView>(R.id.pos_pick_gift).setTextColor(Color.parseColor("#F7B62D"))
            findViewById<TextView>(R.id.pos_pick_gift).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_profit),null,null,null)
            findViewById<TextView>(R.id.pos_pick_gift).setBackgroundResource(R.drawable.shape_transparent)
        } else {
            findViewById<TextView>(R.id.pos_pick_gift).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.pos_pick_gift).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_profit_default),null,null,null)
            findViewById<TextView>(R.id.pos_pick_gift).setBackgroundResource(R.drawable.shape_solid_f7b62d)
        }
    }

    /**
     * Clears the order saler and the saler on every line and child in posCartList, then redraws.
     * Records from getProductParams are not touched here.
     */
    private fun resetSalerInfo() {
        posHangInfoBean.saleEmpId = 0
        posHangInfoBean.saleEmpCode = ""
        posHangInfoBean.saleEmpName = ""
        findViewById<TextView>(R.id.bottom_saler_tv).setText("销售员：")
        findViewById<ConstraintLayout>(R.id.bottom_saler_cl).setVisibility(View.GONE)

        for (proBean : PosProduct in posCartList){
            proBean.saleEmpId = 0
            proBean.saleEmpCode = ""
            proBean.saleEmpName = ""
            if (proBean.posOrderDetailVOList!=null&&proBean.posOrderDetailVOList.size>0){
                for (proBean2 : PosProduct in proBean.posOrderDetailVOList){
                    proBean2.saleEmpId = 0
                    proBean2.saleEmpCode = ""
                    proBean2.saleEmpName = ""
                }
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    /**
     * Clears the member identity, balances and point totals on posHangInfoBean and hides the
     * member bar. Lines are not repriced here.
     */
    private fun resetMemberInfo() {
        posHangInfoBean.memberId = ""
        posHangInfoBean.memberName = ""
        posHangInfoBean.memberCode = ""
        posHangInfoBean.memberAccountAmount = 0.0
        posHangInfoBean.storeCardAmount = 0.0
        posHangInfoBean.points = 0
        posHangInfoBean.totalPoints = 0
        posHangInfoBean.totalPointAmount = 0.0
        findViewById<TextView>(R.id.bottom_member_tv).setText("")
        findViewById<ConstraintLayout>(R.id.bottom_member_cl).setVisibility(View.GONE)
    }

    /**
     * The back key is consumed and routed to the same confirmation as the toolbar back button;
     * other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event)
        }
        checkReturnBack()
        return true
    }

    override fun clickBack() {
        checkReturnBack()
    }

    /**
     * With lines in the cart, leaving needs confirmation and then clears both lists. They are
     * top-level lists imported from the base package, so they would otherwise still hold the lines
     * next time. giftType is reset to "0" either way.
     */
    private fun checkReturnBack() {
        if (posCartList.size > 0) {
            createMsgDialog(this, "温馨提示", "返回后本页数据将不保存,是否确认返回?") {
                posCartList.clear()
                posParamsOrderDetail.clear()
                finishAndAnimation(this@PosCartActivity)
                giftType = "0"
            }
        } else {
            giftType = "0"
            finishAndAnimation(this)
        }
    }

    /**
     * When the screen goes away, it clears the saler and member on posHangInfoBean and on any
     * lines still in posCartList.
     */
    override fun onDestroy() {
        super.onDestroy()
        resetSalerInfo()
        resetMemberInfo()
    }

}
