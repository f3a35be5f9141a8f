/*
 * Builds the settlement-method rows of the POS checkout screen from a server list. It stores the
 * rounding settings, shows the zero-rounding row only for round type 2, and replaces the
 * activity's settleList. It then inflates one view per bean and appends it to the container. Bean
 * codes pick the layout: 99 gets the points row, nine fixed codes get a typed amount field, and
 * all others get a selector field whose tap opens a dialog or lookup. Listener objects receive
 * this loader, the member points and the points-to-cash coefficient, so edits can update the bean
 * amounts.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.business.erp.PosSettleInfoBean
import com.velvevo.pub.util.isDoubleClick
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.createPosCardScan
import com.erp.aiqin.aiqin.util.createPosDirectPayDialog
import com.erp.aiqin.aiqin.util.createPosKsDyCheck
import com.erp.aiqin.aiqin.util.createPosSettleCoupon
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal

/** 动态加载结算方式列表 */
internal class SettleListLoader(
    val activity: PosAccountActivity
) : (List<PosSettleInfoBean>, Int, Int, Double, Boolean, Boolean, Int) -> Unit {

    override fun invoke(
        settleList: List<PosSettleInfoBean>,
        roundType: Int,
        roundScale: Int,
        pointsCashCoefficient: Double,
        couponFlag: Boolean,
        pointFlag: Boolean,
        memberPoints: Int
    ) {
        // Rounding type and scale are stored before updateAmountView, so the refreshed totals
        // already use the new rounding.
        activity.posRoundType = roundType
        activity.posRoundScale = roundScale
        activity.updateAmountView()

        if (roundType == 2) {
            activity.findViewById<ConstraintLayout>(R.id.pos_zero_rounding_cl).visibility = View.VISIBLE
        } else {
            activity.findViewById<ConstraintLayout>(R.id.pos_zero_rounding_cl).visibility = View.GONE
        }

        // The list is replaced rather than merged, and rows are built from its contents. Each
        // row's listeners therefore hold the same bean objects that the activity keeps for
        // settlement.
        activity.settleList.clear()
        activity.settleList.addAll(settleList)
        activity.settleList.forEachIndexed { index, bean ->
            val view: View
            // Layout choice: code 99 gets the points layout, the nine manual-entry codes get the
            // input layout, and every other code gets the pay-select layout.
            if (bean.code.equals("99")) {                ////积分
                view = LayoutInflater.from(activity).inflate(R.layout.recycler_item_pos_settle_point, null)
            } else if (bean.code.equals("01") || bean.code.equals("02") || bean.code.equals("15") || bean.code.equals("12") || bean.code.equals("13") || bean.code.equals("70")
                || bean.code.equals("95") || bean.code.equals("96") || bean.code.equals("97")) {
                view = LayoutInflater.from(activity).inflate(R.layout.recycler_item_pos_settle_input, null)
            } else {
                view = LayoutInflater.from(activity).inflate(R.layout.recycler_item_pos_settle_pay_select, null)
            }
            // All three layouts share total_amount_tv, which shows the method's name.
            val total_amount_tv = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.total_amount_tv)
            total_amount_tv.text = bean.name.toString()
            var pay_point: EditText
            var point_amount: TextView
            var total_amount: VelveVoEditText
            var et_total_amount: EditText
            // This checks the same nine codes as the input layout, so total_amount is found in
            // that layout.
            if (bean.code.equals("01") || bean.code.equals("02") || bean.code.equals("15") || bean.code.equals("12") || bean.code.equals("13") || bean.code.equals("70") || bean.code.equals("95") || bean.code.equals("96") || bean.code.equals("97")) {
                total_amount = view.findViewById(com.erp.qiyu.saas.R.id.total_amount)
                val avelable_amount = view.findViewById<TextView>(R.id.avelable_amount)
                // The available-amount label starts hidden and is shown, with bean.num, only for
                // code 97.
                avelable_amount.visibility = View.GONE
                et_total_amount = total_amount.editText

                //过滤小数点两位的金额输入，过滤非小数点两位的 输入框点击事件
                initFilterEditText(total_amount, true)

                // Clearing the field goes through ClearAmountClickListener, which gets the bean
                // plus the point context.
                total_amount.setClearListener(ClearAmountClickListener(bean, this, memberPoints, pointsCashCoefficient))

                // Amount edits pass through DecimalInputTextWatcher with limits 6 and 2, then
                // reach AmountTextWatcher.
                et_total_amount.addTextChangedListener(
                    DecimalInputTextWatcher(et_total_amount, 6, 2,
                        AmountTextWatcher(bean, this, memberPoints, pointsCashCoefficient)))

                if (bean.code.equals("97")) {
                    avelable_amount.visibility = View.VISIBLE
                    avelable_amount.text = bean.num.toString()
                }
            } else if (bean.code.equals("99")) {
                pay_point = view.findViewById(com.erp.qiyu.saas.R.id.pos_point)
                val pay_point_cl = view.findViewById<ConstraintLayout>(R.id.pos_point_cl)
                point_amount = view.findViewById(R.id.pos_point_amount)
                val points = view.findViewById<TextView>(R.id.avelable_point)
                points.text = "可用积分：$memberPoints"
                // Only a strictly positive totalPointAmount (compareTo returns 1) locks the points
                // field. The field is greyed, disabled and prefilled with totalPoints, and the
                // bean takes the same values. For example, "0.00" leaves the field editable and
                // the bean untouched.
                if (activity.totalPointAmount != null && BigDecimal(activity.totalPointAmount).compareTo(BigDecimal.ZERO) == 1) {
                    pay_point_cl.setBackgroundResource(R.drawable.shape_corner3_stroke_dddddd_solid_f5f5f5)
                    pay_point.setTextColor(activity.resources.getColor(R.color.tv_text_9))
                    pay_point.isEnabled = false
                    pay_point.setText(activity.totalPoints)
                    point_amount.text = activity.totalPointAmount
                    bean.settlePoint = activity.totalPoints
                    bean.inputAmount = activity.totalPointAmount
                }

                // Point edits use limits 7 and 0 and go to PointsTextWatcher, which can update
                // point_amount and the bean.
                pay_point.addTextChangedListener(
                    DecimalInputTextWatcher(pay_point, 7, 0,
                        PointsTextWatcher(point_amount, bean, pay_point, this, memberPoints, pointsCashCoefficient)))
            } else {
                total_amount = view.findViewById(com.erp.qiyu.saas.R.id.total_amount)
                et_total_amount = total_amount.editText

                // Codes 11, 14, 16, 19 and 98 get fixed hints; any other code gets a hint built
                // from the bean name.
                if (bean.code.equals("11")) {
                    et_total_amount.hint = "请选择移动支付"
                } else if (bean.code.equals("14")) {
                    et_total_amount.hint = "请选择云闪付支付"
                } else if (bean.code.equals("16")) {
                    et_total_amount.hint = "请选择储值卡"
                } else if (bean.code.equals("19")) {
                    et_total_amount.hint = "请选择电子优惠券"
                } else if (bean.code.equals("98")) {
                    et_total_amount.hint = "请选择纸质优惠券"
                } else {
                    et_total_amount.hint = "请选择" + bean.name
                }

                //过滤小数点两位的金额输入，过滤非小数点两位的 输入框点击事件
                initFilterEditText(total_amount)

                // Selector rows clear through ClearSettleClickListener rather than the amount
                // listener.
                total_amount.setClearListener(ClearSettleClickListener(bean, this, memberPoints, pointsCashCoefficient))

                // Each tap dispatches on the bean code; codes not matched below do nothing when
                // tapped.
                et_total_amount.setOnClickListener {
                    if (bean.code.equals("11") || bean.code.equals("14")) {//移动支付、云闪付
                        // Codes 11 and 14 open the direct-pay dialog for receivePayAmount, and the
                        // dialog is kept in activity.payDialog. Scanning checks permission with
                        // the numeric code, and confirming calls directPay with the code and
                        // entered value.
                        activity.payDialog = createPosDirectPayDialog(activity, activity.receivePayAmount, bean.code,
                            posSettleScan = { activity.checkScanPermission(bean.code.toInt()) },
                            posSettleConfirm = { code -> activity.directPay(bean.code.toInt(), code) }
                        )
                    } else if (bean.code.equals("80") || bean.code.equals("85")) {//快手等
                        // The row's field is stored on the activity before the check dialog opens
                        // for codes 80 and 85. That dialog is prefilled with the bean's current
                        // amount and code.
                        activity.ksDyEditText = et_total_amount
                        activity.ksDialog = createPosKsDyCheck(activity, bean.inputAmount, bean.inputCode, bean.code,
                            posSettleScan = { activity.checkScanPermission(bean.code.toInt()) },
                            posSettleConfirm = { code -> activity.ksDouyinCheck(bean.code.toInt(), code) }
                        )
                    } else if (bean.code.equals("98")) {
                        //纸质优惠券
                        if (isDoubleClick()) {
                            // Rapid repeat taps on the paper-coupon row are ignored, so only one
                            // coupon dialog opens.
                            return@setOnClickListener
                        }
                        createPosSettleCoupon(activity, bean.name, bean.inputAmount, bean.inputCode) { amount, code ->
                            bean.inputAmount = amount
                            // The confirmed amount and code go onto the bean, are shown in the
                            // field, and the totals are then refreshed with
                            // updateAmountView(true).
                            bean.inputCode = code
                            et_total_amount.setText(bean.inputAmount)
                            activity.updateAmountView(true)
                        }
                    } else if (bean.code.equals("19")) {
                        // Electronic coupons fetch the list for the current hang info and cart. A
                        // chosen coupon reaches this row through SettleOptionClick.
                        activity.posCashPresenter.getPosCouponList(posHangInfoBean, posCartList,
                            success = CouponListCallback(SettleOptionClick(this, bean, et_total_amount)))
                    } else if (bean.code.equals("16")) {
                        // Stored-value cards first ask whether phone lookup is allowed and store
                        // the answer, then open the card scan dialog. Both scan and lookup results
                        // route through CardOptionClick to this row.
                        activity.posCashPresenter.checkAllowQueryByPhone { allow ->
                            activity.allowQueryByPhone = allow
                            createPosCardScan(activity, activity.posCashPresenter, allow,
                                openCardScan = DialogCallback(CardOptionClick(SettleOptionClick(this, bean, et_total_amount))),
                                success = CardListCallback(CardOptionClick(SettleOptionClick(this, bean, et_total_amount))))
                        }
                    }
                }
            }

            // Rows are appended to the container in settleList order.
            activity.findViewById<LinearLayout>(R.id.container).addView(view)
        }
    }
}
