/*
 * Lets the user edit a set of coupon-member filter criteria and sends them back to the screen that
 * opened it. On start, initView copies eight string extras from the launching intent into fields
 * and views and wires the two date pickers. initListener then adds amount input watchers and the
 * reset and filter buttons. Pressing filter reads all eight values back from the views, returns
 * them under the same keys with RESULT_OK, and finishes. The top-level constants hold the same key
 * strings the activity uses as literals.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import com.velvevo.business.erp.DataView
import kotlinx.android.synthetic.main.activity_coupon_member_filter.*

class CouponMemberFilterActivity : BaseActivity(), DataView {

    // These fields keep the criteria as received. The result built by the filter button is read
    // from the views, not from these fields.
    private var nickName = ""
    private var memberCode = ""
    private var startTime = ""
    private var endTime = ""
    private var orderAmountFloor = ""
    private var orderAmountTop = ""
    private var orderCountFloor = ""
    private var orderCountTop = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_member_filter)
        toolbarStyle(0, "筛选")
        initView()
        initListener()
    }

    private fun initView() {
        // Every one of the eight extras must be present, because `!!` throws if the launching
        // intent leaves any out. An empty string is allowed and shows as a blank field.
        nickName = intent.getStringExtra("nickName")!!
        memberCode = intent.getStringExtra("memberCode")!!
        startTime = intent.getStringExtra("startTime")!!
        endTime = intent.getStringExtra("endTime")!!
        orderAmountFloor = intent.getStringExtra("orderAmountFloor")!!
        orderAmountTop = intent.getStringExtra("orderAmountTop")!!
        orderCountFloor = intent.getStringExtra("orderCountFloor")!!
        orderCountTop = intent.getStringExtra("orderCountTop")!!
        nick_name.editText.setText(nickName)
        member_code.editText.setText(memberCode)
        order_amount_floor.setText(orderAmountFloor)
        order_amount_top.setText(orderAmountTop)
        order_count_floor.setText(orderCountFloor)
        order_count_top.setText(orderCountTop)
        start_time.text = startTime
        end_time.text = endTime
        // Tapping a date label opens a picker preset to the label's current text. Each picker
        // reads the other label's text at the moment it opens, so the bounds follow the latest
        // choice.
        start_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // the chosen end date bounds the start date
                createDatePickerDialog(this@CouponMemberFilterActivity, "起始日期", true, end_time.text.toString(), date = start_time.text.toString(), dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // The picked date, in yyyy-MM-dd form, becomes the label text, and that
                        // text is what the filter button returns.
                        start_time.text = msg
                    }
                })
            }
        })
        end_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // the end date lies between the chosen start date and today
                createDatePickerDialog(this@CouponMemberFilterActivity, "结束日期", true, getCurrentDate(), true, start_time.text.toString(), end_time.text.toString(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        end_time.text = msg
                    }
                })
            }
        })
    }

    private fun initListener() {
        // Only the two amount fields get this watcher. The two order-count fields have no watcher
        // here.
        order_amount_floor.addTextChangedListener(DecimalInputTextWatcher(order_amount_floor, 7, 2))
        order_amount_top.addTextChangedListener(DecimalInputTextWatcher(order_amount_top, 7, 2))
        // Right-aligns the text inside the nick name and member code inputs, matching the other
        // value fields.
        nick_name.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        member_code.editText.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        // Reset clears both the views and the fields but sets no result and stays open. The caller
        // only receives the cleared values if filter is pressed afterwards.
        resetting.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nick_name.editText.setText("")
                member_code.editText.setText("")
                start_time.text = ""
                end_time.text = ""
                order_amount_floor.setText("")
                order_amount_top.setText("")
                order_count_floor.setText("")
                order_count_top.setText("")
                nickName = ""
                memberCode = ""
                startTime = ""
                endTime = ""
                orderAmountFloor = ""
                orderAmountTop = ""
                orderCountFloor = ""
                orderCountTop = ""
            }
        })
        filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty views are still put as "" rather than left out, so the caller can always
                // read all eight keys. For example, with only the nick name set to "abc", the
                // result holds nickName="abc" and seven empty strings.
                var data = Intent()
                data.putExtra("nickName", nick_name.editText.text.toString())
                data.putExtra("memberCode", member_code.editText.text.toString())
                data.putExtra("startTime", start_time.text.toString())
                data.putExtra("endTime", end_time.text.toString())
                data.putExtra("orderAmountFloor", order_amount_floor.text.toString())
                data.putExtra("orderAmountTop", order_amount_top.text.toString())
                data.putExtra("orderCountFloor", order_count_floor.text.toString())
                data.putExtra("orderCountTop", order_count_top.text.toString())
                // RESULT_OK is set only here. Leaving the screen any other way returns no data.
                setResult(Activity.RESULT_OK, data)
                finishAndAnimation()
            }
        })
    }
}

/**
 * These values equal the literal keys used above for both reading and returning extras, so callers
 * using the constants match this activity's keys.
 */
const val BUNDLE_COUPON_NICK_NAME = "nickName"
const val BUNDLE_COUPON_MEMBER_CODE = "memberCode"
const val BUNDLE_COUPON_ORDER_COUNT_FLOOR = "orderCountFloor"
const val BUNDLE_COUPON_ORDER_COUNT_TOP = "orderCountTop"
const val BUNDLE_COUPON_ORDER_AMOUNT_FLOOR = "orderAmountFloor"
const val BUNDLE_COUPON_ORDER_AMOUNT_TOP = "orderAmountTop"
const val BUNDLE_COUPON_START_TIME = "startTime"
const val BUNDLE_COUPON_END_TIME = "endTime"
