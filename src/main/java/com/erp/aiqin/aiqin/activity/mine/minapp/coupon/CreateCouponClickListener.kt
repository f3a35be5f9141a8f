/*
 * Checks the coupon form of a CouponOffsetCreatActivity when clicked and, if every required value
 * is present, sends it through the activity's couponPresenter. Text fields are read straight from
 * the activity's views. Selection values (consumeRuleType, showGetCenterType, useType, fitScope,
 * productCondition) and the member and product lists come from activity state that must be set
 * before the click. The checks run in a fixed order, and the first empty value shows its toast and
 * returns, so each click shows only one message.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

/**
 *  创建代金券按钮
 */
class CreateCouponClickListener(private val activity: CouponOffsetCreatActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 校验优惠券名称
        val couponName = activity
            .findViewById<EditText>(R.id.coupon_name).text.toString()
        if (couponName.isNullOrEmpty()) {
            showToast("请输入抵价券名称")
            return
        }
        // 校验订单满足的金额
        val orderAmount = activity
            .findViewById<EditText>(R.id.order_amount).text.toString()
        if (orderAmount.isNullOrEmpty()) {
            showToast("订单满足的金额不能为空")
            return
        }
        // 校验订单金额所抵金额
        val offsetAmount = activity
            .findViewById<EditText>(R.id.order_offset_amount).text.toString()
        if (offsetAmount.isNullOrEmpty()) {
            showToast("订单金额所抵金额不能为空")
            return
        }
        // 校验适用场景
        if (activity.consumeRuleType.isNullOrEmpty()) {
            showToast("请选择适用场景")
            return
        }
        // 优惠卷总张数
        val totalNum = activity
            .findViewById<EditText>(R.id.coupon_total_num).text.toString()
        if (totalNum.isNullOrEmpty()) {
            showToast("优惠券总张数不能为空")
            return
        }
        // 每人限领张数
        val perPersonNum = activity
            .findViewById<EditText>(R.id.coupon_get_num).text.toString()
        if (perPersonNum.isNullOrEmpty()) {
            showToast("每人限领张数不能为空")
            return
        }
        // 领取规则
        if (activity.showGetCenterType.isNullOrEmpty()) {
            showToast("请选择领取规则")
            return
        }
        // 有效期类型
        if (activity.useType.isNullOrEmpty()) {
            showToast("请选择有效期类型")
            return
        }
        // 会员范围
        if (activity.fitScope.isNullOrEmpty()) {
            showToast("请选择会员范围")
            return
        }
        // Joins the member ids with commas and no trailing comma, so ids 5 and 9 give "5,9". An
        // empty memberlist leaves an empty string, which is still sent.
        var memberIds = ""
        activity.memberlist.forEachIndexed { index, memberBean ->
            memberIds += memberBean.memberId
            if (index != activity.memberlist.lastIndex) {
                memberIds += ","
            }
        }

        // 用券范围
        if (activity.productCondition.isNullOrEmpty()) {
            showToast("请选择用券范围")
            return
        }

        // 指定商品的具体商品id
        var productIds = ""
        // Built the same way from activity.list, so products 12 and 30 give "12,30". The result is
        // sent whatever productCondition was chosen.
        activity.list.forEachIndexed { index, productBean ->
            productIds += productBean.id
            if (index != activity.list.lastIndex) {
                productIds += ","
            }
        }
        // 描述
        val mDescription = activity.findViewById<EditText>(R.id.gif_description)
            .text.toString()
        // 起止领取日期
        val startDate = activity.findViewById<TextView>(R.id.get_start_date)
            .text.toString()
        val endDate = activity.findViewById<TextView>(R.id.get_end_date)
            .text.toString()
        // Both pickup dates are checked together after the other fields, so one toast covers
        // either missing date. The description read above is never checked.
        if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty()) {
            showToast("请选择领取日期")
            return
        }
        // Only productCondition "2" or "4" sends an id list here: "2" sends activity.categoryIds,
        // "4" sends activity.brandIds, and any other value sends an empty string.
        val brandCategoryIds =
            if (activity.productCondition == "2" || activity.productCondition == "4") {
                if (activity.productCondition == "2") activity.categoryIds else activity.brandIds
            } else {
                ""
            }

        // The second argument is "1" when isOffset is false and "2" when it is true. The
        // validity-days field and the coupon start and end dates are passed on unchecked.
        activity.couponPresenter.createCoupon(
            "https://app.example/api/member/coupon/fcbapp/create",
            if (!activity.isOffset) "1" else "2",
            couponName,
            orderAmount,
            offsetAmount,
            activity.consumeRuleType,
            totalNum,
            perPersonNum,
            activity.showGetCenterType,
            activity.useType,
            activity.findViewById<EditText>(R.id.validity_type3_et).text.toString(),
            activity.findViewById<TextView>(R.id.coupon_start_date).text.toString(),
            activity.findViewById<TextView>(R.id.coupon_end_date).text.toString(),
            startDate, endDate,
            activity.fitScope,
            memberIds,
            activity.productCondition,
            brandCategoryIds,
            productIds,
            mDescription) {
            // When the presenter calls this lambda, it hides the keyboard from the description
            // field, sends NOTIFY_REFRESH_COUPON_LIST so receivers can reload the coupon list,
            // then leaves through activity.clickBack().
            activity.findViewById<EditText>(R.id.gif_description).hideKeyboard()
            notifyReceivers("NOTIFY_REFRESH_COUPON_LIST")
            activity.clickBack()
        }

    }

}
