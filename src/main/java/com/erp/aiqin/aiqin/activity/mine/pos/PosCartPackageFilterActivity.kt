/*
 * Hosts a filter screen for a package list. It is seeded from the launching intent's six string
 * extras: name, code, and a create range or an end range. The user edits the code and name fields
 * and picks two dates through date-picker dialogs. A popup menu sets whether the date pair applies
 * to the start date ("开始日期") or the end date ("结束日期"). Pressing the filter button sends back the
 * same six keys, with the unchosen range blanked, so the caller can launch this screen again with
 * the result.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getStatusHeight
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import com.erp.aiqin.aiqin.util.initMenuPopupWindow

class PosCartPackageFilterActivity : BaseActivity() {

    private var statusMap: LinkedHashMap<String, String>? = null
    private var from: String? = null
    private lateinit var mPopupWindow: VelveVoPopupWindow
    private lateinit var timeMap: LinkedHashMap<String, String>

    /**
     * Hold the values the caller passed in; they are only read during initView to fill the views,
     * after which the views themselves hold the filter state.
     */
    private var name: String = ""
    private var code: String = ""
    private var createBegin: String = ""
    private var createEnd: String = ""
    private var endBegin: String = ""
    private var endEnd: String = ""
    private var timeType = "1"
    val timeList = arrayListOf<String>("开始日期", "结束日期")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_cart_package_filter)
        toolbarStyle(1, "筛选", "重置", null, null, true)
        initView()
        initListener()
    }

    private fun initView() {
        // Each of the six extras must be present: a missing key makes getStringExtra return null
        // and the !! throws, so every launcher has to put all six, even as empty strings.
        name = intent.getStringExtra("name")!!
        code = intent.getStringExtra("code")!!
        createBegin = intent.getStringExtra("createBegin")!!
        createEnd = intent.getStringExtra("createEnd")!!
        endBegin = intent.getStringExtra("endBegin")!!
        endEnd = intent.getStringExtra("endEnd")!!
        // Only one date range is shown at a time; a non-empty createBegin wins over endBegin. For
        // example, createBegin "" and endBegin "2020-01-01" labels the row "结束日期" and shows the
        // end range. If both are empty, the row defaults to last month through today.
        if (createBegin.isNotEmpty()) {
            findViewById<TextView>(R.id.time_tv).text = "开始日期"
            findViewById<TextView>(R.id.order_start_time).text = createBegin
            findViewById<TextView>(R.id.order_end_time).text = createEnd
        } else if (endBegin.isNotEmpty()) {
            findViewById<TextView>(R.id.time_tv).text = "结束日期"
            findViewById<TextView>(R.id.order_start_time).text = endBegin
            findViewById<TextView>(R.id.order_end_time).text = endEnd
        } else {
            findViewById<TextView>(R.id.time_tv).text = "开始日期"
            findViewById<TextView>(R.id.order_start_time).text = getLastMonth()
            findViewById<TextView>(R.id.order_end_time).text = getCurrentDate()
        }

        initFilterEditText(findViewById<VelveVoEditText>(R.id.package_code), true)
        initFilterEditText(findViewById<VelveVoEditText>(R.id.package_name), true)

        // Opens the picker preset to the date currently shown, so reopening it starts from the
        // last choice; the confirmed value replaces the text directly.
        findViewById<TextView>(R.id.order_start_time).setOnClickListener {
            val startTime = findViewById<TextView>(R.id.order_start_time).text.toString()
            createDatePickerDialog(this, "开始日期",
                date = startTime, dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        findViewById<TextView>(R.id.order_start_time).text = msg
                    }
                })
        }
        findViewById<TextView>(R.id.order_end_time).setOnClickListener {
            val startTime = findViewById<TextView>(R.id.order_start_time).text.toString()
            var endTime = findViewById<TextView>(R.id.order_end_time).text.toString()
            // Falls back to today only as the picker's initial date; the label stays empty until
            // the user confirms a value.
            if (endTime.isEmpty()) {
                endTime = getCurrentDate()
            }
            createDatePickerDialog(this, "结束日期",
                date = endTime, dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        findViewById<TextView>(R.id.order_end_time).text = msg
                    }
                })
        }
        // Restores the caller's code and name into the inner edit texts after initFilterEditText
        // has run on both fields.
        findViewById<VelveVoEditText>(R.id.package_code).editText.setText(code)
        findViewById<VelveVoEditText>(R.id.package_name).editText.setText(name)

        initMenuPopupWindow()
    }

    /**
     * Builds the date-type menu once; dismissing it in any way resets the arrow on time_tv to
     * drop_down, undoing the drop_up set when it was opened. The two entries only change time_tv's
     * text, and the filter button later reads that text to decide which extras get the dates.
     */
    private fun initMenuPopupWindow() {
        mPopupWindow =
            initMenuPopupWindow(this, R.layout.popup_window_pos_time, dismissListener = PopupWindow.OnDismissListener {
                findViewById<TextView>(R.id.time_tv).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.drop_down),
                    null
                )
            }) { val view = this
                view.findViewById<TextView>(com.erp.qiyu.saas.R.id.start_time).setOnClickListener {
                    mPopupWindow.popupWindow.dismiss()
                    findViewById<TextView>(R.id.time_tv).text = "开始日期"
                }
                view.findViewById<TextView>(com.erp.qiyu.saas.R.id.end_time).setOnClickListener {
                    mPopupWindow.popupWindow.dismiss()
                    findViewById<TextView>(R.id.time_tv).text = "结束日期"
                }
            }
    }

    override fun doTimeTask() {

    }

    private fun initTime() {
        timeMap = LinkedHashMap()
        timeMap["1"] = "开始日期"
        timeMap["2"] = "结束日期"
    }

    private fun initListener() {

        // Flips the arrow to drop_up while the menu is open; the dismiss listener flips it back.
        findViewById<TextView>(R.id.time_tv).setOnClickListener {
            findViewById<TextView>(R.id.time_tv).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.drop_up),
                null
            )
            // Places the popup just under the time row by adding up what is stacked above it. With
            // a toolbar of 150px, three rows of 120px each, dip2px(5f) of 10px and a status bar of
            // 60px, the y offset is 150+360+10+60 = 580px. The x offset reuses time_tv's left
            // margin, which requires a RelativeLayout parent, or the cast fails.
            mPopupWindow.popupWindow.showAtLocation(
                findViewById<View>(R.id.time_tv), Gravity.START or Gravity.TOP,
                (findViewById<TextView>(R.id.time_tv).layoutParams as RelativeLayout.LayoutParams).leftMargin, findViewById<ConstraintLayout>(R.id.toolbar).height +
                        findViewById<RelativeLayout>(R.id.rl_package_code).height +
                        findViewById<RelativeLayout>(R.id.rl_package_name).height +
                        findViewById<RelativeLayout>(R.id.rl_time).height +
                        dip2px(5f) + getStatusHeight()
            )
        }

        // The toolbar's "重置" text resets the code, the name and both dates to their defaults. The
        // start/end label keeps whatever was last chosen.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            findViewById<VelveVoEditText>(R.id.package_code).editText.setText("")
            findViewById<VelveVoEditText>(R.id.package_name).editText.setText("")
            findViewById<TextView>(R.id.order_start_time).text = getLastMonth()
            findViewById<TextView>(R.id.order_end_time).text = getCurrentDate()
        }

        // The chosen label must equal "开始日期" exactly to select the create range. Any other text
        // sends the dates as endBegin/endEnd. The other pair is always sent as empty strings, so
        // the caller sees a single active range, and initView's non-empty checks pick it up again
        // on the next launch.
        findViewById<Button>(R.id.order_filter).setOnClickListener {
            val intent = Intent()
            if (findViewById<TextView>(R.id.time_tv).text.toString() == "开始日期") {
                intent.putExtra("createBegin", findViewById<TextView>(R.id.order_start_time).text.toString())
                intent.putExtra("createEnd", findViewById<TextView>(R.id.order_end_time).text.toString())
                intent.putExtra("endBegin", "")
                intent.putExtra("endEnd", "")
            } else {
                intent.putExtra("endBegin", findViewById<TextView>(R.id.order_start_time).text.toString())
                intent.putExtra("endEnd", findViewById<TextView>(R.id.order_end_time).text.toString())
                intent.putExtra("createBegin", "")
                intent.putExtra("createEnd", "")
            }
            intent.putExtra("name", findViewById<VelveVoEditText>(R.id.package_name).editText.text.toString())
            intent.putExtra("code", findViewById<VelveVoEditText>(R.id.package_code).editText.text.toString())
            // Sets RESULT_OK with the six keys before finishing, so the caller's result handler
            // receives them.
            setResult(RESULT_OK, intent)
            finishAndAnimation(this)
        }

    }


}
