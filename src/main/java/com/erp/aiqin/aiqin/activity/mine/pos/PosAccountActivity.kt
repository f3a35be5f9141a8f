/*
 * Runs the checkout screen for a point-of-sale order. initData reads the order amounts from the
 * launching intent. updateAmountView then derives the payable amount, truncated when rounding
 * applies, subtracts whatever was entered against each settlement method in settleList, and shows
 * either the amount still to collect or the change. Scanner results come back through
 * onActivityResult, where the request code picks the flow: 0 card scan, 11/14 mobile payment,
 * 80/85 voucher prepare. Unfinished payments are polled through a shared Timer. posOrderSave
 * submits the totals and, once an order id comes back, may verify the selected vouchers.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.CertificateDetailBean
import com.velvevo.business.erp.CouponPosBean
import com.velvevo.business.erp.PayTpyeBean
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosCollectionPresenter
import com.velvevo.business.erp.PosSettleInfoBean
import com.velvevo.business.erp.ShortCutBean
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.createPosCardScan
import com.erp.aiqin.aiqin.util.createPosScanDialog
import com.erp.aiqin.aiqin.util.createProgressBarDialog
import com.erp.aiqin.aiqin.util.formatMoney

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer

import org.json.JSONArray
import org.json.JSONObject
import com.velvevo.business.erp.PosCardBean

/**
 * Implements UserCenterView so that both presenters can attach this activity as their view in
 * initData.
 */
class PosAccountActivity : BaseActivity(), UserCenterView {

    var list = ArrayList<PayTpyeBean>()
    /**
     * Each bean's code names a settlement method, either "99" for points or the request code of a
     * scan flow, and its inputAmount is summed by updateAmountView.
     */
    var settleList = ArrayList<PosSettleInfoBean>() // 初始结算方式
    /**
     * Used only when rounding applies: 0 truncates to whole units, and any other value truncates
     * to one decimal place.
     */
    var posRoundScale = 0
    /**
     * When this is 1, updateAmountView rounds whatever the state of the toggle button.
     */
    var posRoundType = 0 //1：抹零
    /**
     * Created lazily by startTime and shared by every polling task; cancelled and cleared in
     * onDestroy.
     */
    var timer: Timer? = null
    /**
     * Set only by loadShortCutList, so until that callback finds shortcut "50", tapping mobile
     * payment only shows a toast.
     */
    private var isSupportYdPay = false //是否支持移动支付
    lateinit var ksDialog: Dialog
    var allowQueryByPhone = false
    /**
     * Replaced by the dialog that createPosCardScan hands back; the request-0 result is handled
     * only once this has been assigned.
     */
    lateinit var dialog: Dialog
    protected val posPresenter = PosCollectionPresenter()
    val posCashPresenter = PosCashPresenter()
    lateinit var payDialog: Dialog

    var dYcertificateList = ArrayList<CertificateDetailBean>()//抖音勾选的核销劵
    var kScertificateList = ArrayList<CertificateDetailBean>()//快手勾选的核销劵
    /**
     * A non-empty orderId is required for the first voucher verification branch in posOrderSave.
     */
    var orderId = ""
    var verify_token = ""

    private var isClickRoundScaleZero = false //是否抹零
    /**
     * Recomputed from realPayAmount on every updateAmountView call, so it already holds any
     * rounding.
     */
    private var payAmount = "0.00" // 应付金额
    private var selectPoint = "0"//积分
    private var ratio = "100"
    /**
     * Formats with two decimals and produces both the display strings and the inputAmount strings
     * stored on settlement beans.
     */
    val format = DecimalFormat("0.00")
    private val format0 = DecimalFormat("0")
    private val format1 = DecimalFormat("0.0")
    private var totalPayAmount = "0.00"//总计
    private var realTotalPayAmount = "0.00"//传入的总计，不随积分抵现变化
    /**
     * Assigned only in initData; it is the unrounded base that every rounding pass starts from.
     */
    private var realPayAmount = "0.00"//实际应付
    private var totalDisCountAmount = ""
    var totalPoints = "0"
    var totalPointAmount = ""
    private var totalPromotionPointDisCountAmount = ""
    private var pointAmount = ""//积分对应的金额
    private var couponAmount = ""
    private var cardAmount = ""
    /**
     * Amount still to collect, as derived by updateAmountView; directPay charges this value.
     */
    var receivePayAmount = "" //应收金额
    // 应找
    private var receiveReturnAmount = ""
    //实际应付与抹零后应付的差额
    private var differAmount = ""
    /**
     * 点击按钮上的监听器
     */
    private fun initListeners() {
        //积分抵现
        findViewById<TextView>(R.id.pos_point).setOnClickListener(PosAccountPointClickListener)
        //优惠券
        findViewById<TextView>(R.id.pos_coupon).setOnClickListener(PosAccountCouponClickListener)
        //储值卡
        findViewById<TextView>(R.id.pos_value_card).setOnClickListener(PosAccountValueCardClickListener)

        //挂单
        findViewById<ConstraintLayout>(R.id.pos_pending_order_cl).setOnClickListener {
            // pay_amount is filled by updateAmountView, so an empty text means the amounts have
            // not been shown yet.
            val text = findViewById<TextView>(R.id.pay_amount).text.toString()
            if (text.isEmpty()) {
                return@setOnClickListener
            }
            if (isDoubleClick()) { return@setOnClickListener }
            // Uses payAmount, the rounded payable, not the remaining receivePayAmount.
            createPosScanDialog(this, posPresenter, payAmount, "收款二维码", "id")
        }
        //移动支付
        findViewById<ConstraintLayout>(R.id.pos_recharge_cl).setOnClickListener {
            if (isSupportYdPay) {
                // Request code 11 travels through the permission action, and the scan result with
                // 11 selects the first payment URL in directPay.
                checkScanPermission(11)
            } else {
                showToast("暂不支持移动支付")
            }
        }
        /**
         * 抹零
         */
        findViewById<ConstraintLayout>(R.id.pos_zero_rounding_cl).setOnClickListener {
            // Toggle first, then pick the background: the selected state gets the grey fill and
            // the unselected state the white one.
            isClickRoundScaleZero = !isClickRoundScaleZero
            if (isClickRoundScaleZero){
                findViewById<ConstraintLayout>(R.id.pos_zero_rounding_cl).setBackgroundResource(R.drawable.shape_corner2_stroke_dddddd_solid_f5f5f5)
            }else{
                findViewById<ConstraintLayout>(R.id.pos_zero_rounding_cl).setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
            }
            // Recompute at once so that differAmount and the totals follow the new rounding state.
            updateAmountView()
        }
        /**
         * 确认收款
         */
        findViewById<ConstraintLayout>(R.id.confirm_cl).setOnClickListener {
            posOrderSave()
        }
    }

    /**
     * Saves the order using the values the last updateAmountView call left behind, so that call
     * must have run first; initData guarantees it.
     */
    fun posOrderSave() {
        val changs = receiveReturnAmount
        //总计-差额=要存的应付
        val realPayFlam = BigDecimal(totalPayAmount).subtract(BigDecimal(differAmount)).toString()
        posCashPresenter.posOrderSave(
            realPayFlam,
            payAmount,
            totalPointAmount,
            totalPoints,
            realTotalPayAmount,
            realPayAmount,
            "0",
            changs,
            differAmount,
            posHangInfoBean,
            posCartList,
            settleList
        ) { isMarketRefresh, posOrderId ->

            //核销数据调用
            if (posOrderId.isNotEmpty()) {
                // At most one verification call is made per save. The first branch needs both a
                // prepared orderId and a non-empty kScertificateList; otherwise dYcertificateList
                // is used if it is non-empty.
                if (this.orderId.isNotEmpty() && kScertificateList.size > 0) {
                    //调用核实验证接口
                    posCashPresenter.certificateVerify("https://pos.example/api/pos/dy/certificate/verify", posOrderId, this.orderId, verify_token, kScertificateList)
                } else if (dYcertificateList.size > 0) {
                    posCashPresenter.certificateVerify("https://pos.example/api/pos/ks/certificate/verify", posOrderId, this.orderId, verify_token, dYcertificateList)
                }
            }
            // When the presenter reports isMarketRefresh the screen closes; otherwise other
            // screens are told through a broadcast.
            if (isMarketRefresh) {
                clickBack()
            } else {
                notifyReceivers("notify_refresh_pos_settle_ok")
            }
        }
    }

    private fun initData() {
        // Views must be attached before any presenter call, including the loadSettleList and
        // loadShortCutList calls that onCreate makes after this.
        posPresenter.attachView(this)
        posCashPresenter.attachView(this)
        // posCardList is a top-level list kept for the whole process, so it is emptied at the
        // start of each checkout.
        posCardList.clear()
        // The !! throws if the extra is missing; realPayAmount and payAmount both start from
        // needPayAmount.
        realPayAmount = intent.getStringExtra("needPayAmount")!! // 实付
        payAmount = intent.getStringExtra("needPayAmount")!! // 实付
        realTotalPayAmount = intent.getStringExtra("totalPayAmount")!! // 总计
        totalPayAmount = intent.getStringExtra("totalPayAmount")!! // 总计
        totalPointAmount = intent.getStringExtra("totalPointAmount")!! // 抵现对应的金额
        totalDisCountAmount = intent.getStringExtra("totalDisCountAmount")!! // 优惠
        totalPoints = intent.getStringExtra("totalPoints")!! // 积分
        //有积分抵现时，总计加上抵现金额
        if ( totalPointAmount.isNotEmpty() && BigDecimal(totalPointAmount)>BigDecimal.ZERO) {
            totalPayAmount = BigDecimal(totalPayAmount).add(BigDecimal(totalPointAmount)).toString()
        }
        findViewById<TextView>(R.id.pay_point).text = totalPoints
        findViewById<TextView>(R.id.preferential_amount).text =
            format.format(BigDecimal(totalDisCountAmount)) // 优惠

        // Fills the amount views for the first time and sets differAmount and receivePayAmount.
        updateAmountView()
    }

    /**
     * The default request code 0 is the card-scan flow that onActivityResult handles.
     */
    fun checkScanPermission(requestCode:Int = 0) {
        checkPermissionDialog(
            this,
            Manifest.permission.CAMERA,
            "使用扫码收银，需要开启您的相机权限。",
            CheckScanPermissionAction(this,requestCode)
        )
    }

    /**
     * Polls the payment result every 2000 ms after a 1 ms delay; each call adds another task to
     * the same timer.
     */
    fun startTime(requestCode: Int, uuid: String, orderCode: String) {
        try {
            // The dialog can be null (hence the safe call) and is handed to the task, which can
            // close it.
            val dialog = createProgressBarDialog(this, dialogName = "正在支付...")
            dialog?.show()

            if (timer == null) {
                timer = Timer()
            }
            timer?.schedule(StartTimeTask(this,requestCode, uuid, orderCode,dialog), 1, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Card scan: the old dialog is dismissed and the scan dialog reopens with the scanned
        // code; its callback keeps the new dialog and starts another scan.
        if (resultCode == Activity.RESULT_OK&&data != null&&requestCode == 0){
            val stringExtra = data.getStringExtra("code")!!
            if (this::dialog.isInitialized){
                dialog.dismiss()
                createPosCardScan(this,
                    posCashPresenter,
                    allowQueryByPhone, stringExtra,
                    EmptyStringCallback,
                {
                    dialog = it
                    checkScanPermission()
                })

            }
        } else if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {
            // Request code 1 only shows a toast.
            showToast("根据获取码请求接口")
        } else if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 11 || requestCode == 14)) {// 移动支付
            val code = data.getStringExtra("code")
            // The !! throws if the scanner returned no "code" extra.
            directPay(requestCode, code!!)
        } else if (resultCode == Activity.RESULT_OK && data != null && (requestCode == 80 || requestCode == 85)) {// 抖音、快手
            val code = data.getStringExtra("code")
            ksDouyinCheck(requestCode, code!!)
        }
    }
    /**
     * 直接支付
     */
    fun directPay(requestCode: Int, code: String) {
        // 11 selects the first save URL and every other code (14) the second.
        val url =
            if (requestCode == 11) "https://pos.example/api/pos/xxpay/save" else "https://pos.example/api/pos/xxpay/ysf/save"
        // Status 0 means paid at once; any other status starts polling with the returned uuid and
        // orderCode.
        posCashPresenter.posPayYunsf(url, posHangInfoBean, code,receivePayAmount) { status: Int, uuid: String, orderCode: String ->
            if (this::payDialog.isInitialized) {
                LogUtil_d("startTime", "========uuid01:$status")
                payDialog.dismiss()
            }
            if (status == 0) {//0支付成功
                // receivePayAmount is read as the argument before updatePay recomputes it. The
                // update must come before posOrderSave so the saved change and difference include
                // this payment.
                updatePay(requestCode, receivePayAmount)//更新支付方式列表
                posOrderSave()
            } else {
                //轮询支付结果
                startTime(requestCode, uuid, orderCode)
            }
        }
    }
    /**
     * Filled by updatePayList only once something has assigned it.
     */
    lateinit var ksDyEditText: EditText
    /**
     * Example: two vouchers with marketPrice 1990 and 500 sum to 2490, which divided by 100 gives
     * 24.90; with titles A and B the code becomes "A,B".
     */
    fun updatePayList(requestCode: Int, list: ArrayList<CertificateDetailBean>) {
        var htAmount = BigDecimal("0")//核销劵价格
        var uuidss = ""
        for (bean in list){
            htAmount =  htAmount.add(BigDecimal(bean.marketPrice))
            uuidss = uuidss + bean.title + ","
        }
        // Drops the trailing comma; an empty list leaves an empty code and an amount of 0.00.
        if(uuidss.contains(",")){
            uuidss = uuidss.substring(0,uuidss.length-1)
        }
        val amount = htAmount.divide(BigDecimal("100"),2, RoundingMode.HALF_UP)
        if (this::ksDyEditText.isInitialized){
            ksDyEditText.setText(amount.toString())
        }
        LogUtil_d("updatePayList","============requestCode:${requestCode}")
        // updateAmountView runs once for each bean whose code equals the request code.
        for ((i, bean) in settleList.withIndex()) {
            if(bean.code == "${requestCode}"){
                LogUtil_d("updatePayList","============amount:${amount}")
                bean.inputAmount = format.format(amount)
                bean.inputCode = uuidss
                updateAmountView(true)
            }
        }

    }

    /**
     * Writes the paid amount onto the settlement bean whose code equals the request code, then
     * refreshes the totals.
     */
    fun updatePay(requestCode: Int, amount: String) {
        for ((i, bean) in settleList.withIndex()) {
            if(bean.code == "${requestCode}"){
                bean.inputAmount = amount
                updateAmountView(true)
            }
        }
    }


    //快手抖音
    fun ksDouyinCheck(requestCode: Int, code: String) {
        val url =
            if (requestCode == 80) "https://pos.example/api/pos/dy/certificate/prepare" else "https://pos.example/api/pos/ks/certificate/prepare"
        posCashPresenter.dyKsCertaificatePrepare(url, code, KsDouyinCheckAction(this,requestCode))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending polling tasks, and nulling the timer makes a later startTime
        // create a new one.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initListeners and initData, because both look views up by
        // id.
        setContentView(R.layout.activity_pos_account)
        toolbarStyle(0, "结账")
        initListeners()//加载监听器
        initData()//加载界面数据
        loadSettleList()
        loadShortCutList()
    }
    private fun loadShortCutList() {
        val url = "https://pos.example/api/pos/posshortcut/list"
        posCashPresenter.loadShortCutList(url) { shortCutList: List<ShortCutBean> ->
            //快捷键50表示支持移动支付
            for (bean in shortCutList) {
                // Shortcut number "50" marks mobile payment as supported; the loop stops at the
                // first match.
                if (bean.shortcutkeyNumber == "50") {
                    isSupportYdPay = true
                    break
                }
            }
        }
    }

    //获取结算方式列表
    private fun loadSettleList() {
            // SettleListLoader receives the settlement methods for this order and cart.
            posCashPresenter.getPosSettleList(posHangInfoBean, posCartList,SettleListLoader(this))
    }

    /**
     * Builds a one-element JSON array string. A faceValue that is null, empty or "-" is sent as
     * "0.00".
     */
    fun getCouponArray(couponBean: CouponPosBean): String {
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        jsonObject.put("couponId", couponBean.couponId)
        jsonObject.put("faceValue", if (couponBean.faceValue.isNullOrEmpty()||couponBean.faceValue=="-") "0.00" else couponBean.faceValue)
        jsonObject.put("accountId", couponBean.accountId)
        jsonObject.put("accountStatus", couponBean.accountStatus)
        jsonObject.put("allowOverLapNum", couponBean.allowOverLapNum)
        jsonObject.put("allowOverlap", couponBean.allowOverlap)
        jsonObject.put("soConditionStr", couponBean.soConditionStr)
        jsonObject.put("sourceType", couponBean.sourceType)
        jsonObject.put("summary", couponBean.summary)
        jsonObject.put("totalAmount", couponBean.totalAmount)
        jsonObject.put("useMaxValue", couponBean.useMaxValue)
        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }
    /**
     * 更新价格视图
     */
    fun updateAmountView(isCloseKeyboard: Boolean = false) {
        //应付（抹零时按精度舍去尾数）
        val isCrazy = posRoundType == 1
        if(isCrazy || isClickRoundScaleZero){
            // ROUND_DOWN truncates toward zero.
            val temp = if (posRoundScale == 0) BigDecimal(realPayAmount).setScale(0, BigDecimal.ROUND_DOWN)
            else BigDecimal(realPayAmount).setScale(1, BigDecimal.ROUND_DOWN)
            payAmount = format.format(BigDecimal(temp.toString()))
        }else{
            payAmount = realPayAmount
        }
        //实际应付与抹零后应付的差额
        val diffirent = BigDecimal(realPayAmount).subtract(BigDecimal(payAmount))
        differAmount = diffirent.toString()
        findViewById<TextView>(R.id.total_amount).text=formatMoney(this,format.format(BigDecimal(totalPayAmount).subtract(diffirent)))//总计（折扣：差额）
        findViewById<TextView>(R.id.total_amount1).text=formatMoney(this,format.format(BigDecimal(totalPayAmount).subtract(diffirent))) //总计（折扣：差额）
        findViewById<TextView>(R.id.pay_amount).text=formatMoney(this,format.format(BigDecimal(payAmount)))//应付（折扣：差额）
        var inputAmount = BigDecimal("0.00")
        // This local shadows the field and starts from the rounded payable.
        var realPayAmount = BigDecimal(payAmount)
        for (bean in settleList) {
            if (!bean.inputAmount.isNullOrEmpty()) {
                if (bean.code == "99") {// 积分
                    if (!totalPointAmount.isNullOrEmpty()) {
                        if (BigDecimal(totalPointAmount).compareTo(BigDecimal.ZERO) > 0) { //已有积分抵现时不再计入
                            continue
                        }
                    }
                }
                realPayAmount = realPayAmount.subtract(BigDecimal(bean.inputAmount))
                inputAmount = inputAmount.add(BigDecimal(bean.inputAmount))
            }
        }
        // compareTo returns 1 only for a strictly positive remainder; exactly zero goes to the
        // change branch and gives 0.00 change.
        if (realPayAmount.compareTo(BigDecimal.ZERO) == 1) {//realPayAmount>0,表示 是收款
            receivePayAmount = realPayAmount.toString()
            receiveReturnAmount = "0.00"
        } else {//找零
            receivePayAmount = "0.00"
            receiveReturnAmount = BigDecimal("0.00").subtract(realPayAmount).toString()
        }
        findViewById<TextView>(R.id.real_pay_amount).text = formatMoney(this, receivePayAmount)//实付（折扣：差额）
        findViewById<TextView>(R.id.give_change_amount).text = formatMoney(this, receiveReturnAmount) //找零（折扣：差额）
        findViewById<TextView>(R.id.pos_realpay_total_amount).text = formatMoney(this, inputAmount.toString()) //输入总和
        if (isCloseKeyboard) { closeKeyboard(this) }
    }
}

/**
 * A top-level list kept for the whole process; initData empties it on each checkout.
 */
var posCardList: ArrayList<PosCardBean> = arrayListOf()
