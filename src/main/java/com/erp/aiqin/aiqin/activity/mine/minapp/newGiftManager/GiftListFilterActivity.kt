/*
 * Collects list filters (name, modifier, start and end date, and use status) and returns them to
 * the caller through setResult. initView reads the caller's extras into fields and pre-fills the
 * views. The status row is shown, and initStatus run, only when the "from" extra equals
 * "GifProjectListActivity", so statusMap and useStatus are used only for that caller. The reset
 * button clears both the fields and the views. The filter button builds the result from the
 * current view contents under the same keys it read, then finishes.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog

/**
 * These key values are the same literals that initView reads and the filter button writes.
 */
internal const val BUNDLE_GIFT_NICK_NAME = "name"
internal const val BUNDLE_GIFT_MODIFY_PEOPLE = "modify"
internal const val BUNDLE_GIFT_SUE_STATUS = "useStatus"
internal const val BUNDLE_GIFT_START_TIME = "startTime"
internal const val BUNDLE_GIFT_END_TIME = "endTime"

class GiftListFilterActivity : BaseActivity(), DataView {
    //筛选
    private var nickName = ""
    /**
     * The caller's name. It alone decides whether the status row is shown and whether useStatus is
     * read and returned.
     */
    private var from = ""
    private var useStatus = ""
    private var modifyName = ""
    private var startTime = ""
    private var endTime = ""
    //使用状态
    lateinit private var statusMap: LinkedHashMap<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_list_filter)
        toolbarStyle(0, "筛选", null, null, null, true)
        initView()
        initListener()
    }

    private fun initView() {
        // Every extra here is asserted non-null, so a caller must pass all of them or this throws
        // NullPointerException. useStatus is required only from "GifProjectListActivity".
        from = intent.getStringExtra("from")!!
        nickName = intent.getStringExtra("name")!!
        modifyName = intent.getStringExtra("modify")!!
        startTime = intent.getStringExtra("startTime")!!
        endTime = intent.getStringExtra("endTime")!!
        if (from == "GifProjectListActivity") {
            useStatus = intent.getStringExtra("useStatus")!!
        }
        if (from == "GifProjectListActivity") {
            //赠品方案
            val layout = findViewById<RelativeLayout>(R.id.rl_status)
            layout.visibility = View.VISIBLE
            initStatus()
            val tvStatus = findViewById<TextView>(R.id.tv_status)
            // The stored code is shown as its label. A code that is not in the map yields null
            // text.
            tvStatus.text = statusMap[useStatus]
            findViewById<RelativeLayout>(R.id.rl_status).setOnClickListener {
                val ss = statusMap.values.toTypedArray()
                val listener = object : OnWheelClickedListener {
                    override fun onItemClicked(view: WheelView, i: Int) {
                        // The wheel index selects an entry in insertion order. Index 0 is "", 1 is
                        // "0" and 2 is "1", so tapping index 2 sets useStatus to "1" and the label
                        // to "停用".
                        val cur = statusMap.toList()[i]
                        useStatus = cur.first
                        tvStatus.text = cur.second
                    }
                }
                // The wheel opens at the position of the current label among the map's values.
                createWheelDialog(this, ss, listener, statusMap.values.indexOf(tvStatus.text))
            }
        }
        val nickNameText = findViewById<VelveVoEditText>(R.id.nick_name)
        nickNameText.editText.setText(nickName)
        val memberCodeText = findViewById<VelveVoEditText>(R.id.member_code)
        memberCodeText.editText.setText(modifyName)
        val tvStartTime = findViewById<TextView>(R.id.start_time)
        tvStartTime.text = startTime
        val tvEndTime = findViewById<TextView>(R.id.end_time)
        tvEndTime.text = endTime
        findViewById<TextView>(R.id.start_time).setOnClickListener {
            val endDate = findViewById<TextView>(R.id.end_time).text.toString()
            // The start picker receives the current end-date text and the current start text, with
            // the "yyyy-MM-dd" pattern. Its callback writes the chosen date back into start_time.
            createDatePickerDialog(this, "起始日期", true, endDate, false, null, findViewById<TextView>(R.id.start_time).text.toString(), "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    val tvStartTime = findViewById<TextView>(R.id.start_time)
                    tvStartTime.text = msg
                }
            })
        }
        findViewById<TextView>(R.id.end_time).setOnClickListener {
            val startDate = findViewById<TextView>(R.id.start_time).text.toString()
            val currentDate = getCurrentDate()
            // The end picker receives today's date and the current start date, along with the
            // current end text and the same pattern.
            createDatePickerDialog(this, "结束日期", true, currentDate, true,
                    startDate, findViewById<TextView>(R.id.end_time).text.toString(), "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    val tvEndTime = findViewById<TextView>(R.id.end_time)
                    tvEndTime.text = msg
                }
            })
        }
    }

    /** 使用状态
     * 0:在用
     * 1:停用
     */
    private fun initStatus() {
        // Insertion order fixes the wheel order and the index mapping in the click listener.
        statusMap = LinkedHashMap()
        statusMap[""] = "全部"
        statusMap["0"] = "在用"
        statusMap["1"] = "停用"
    }

    private fun initListener() {
        // The views and the fields are cleared together. Status goes back to the "" entry labelled
        // "全部", but only for the caller that shows it.
        findViewById<Button>(R.id.resetting).setOnClickListener {
            //重置筛选条件
            val nickNameText = findViewById<VelveVoEditText>(R.id.nick_name)
            nickNameText.editText.setText("")
            val memberCodeText = findViewById<VelveVoEditText>(R.id.member_code)
            memberCodeText.editText.setText("")
            findViewById<TextView>(R.id.start_time).text = ""
            findViewById<TextView>(R.id.end_time).text = ""
            nickName = ""
            modifyName = ""
            startTime = ""
            endTime = ""
            if (from == "GifProjectListActivity") {
                useStatus = ""
                val tvStatus = findViewById<TextView>(R.id.tv_status)
                tvStatus.text = "全部"
            }

        }
        // The texts come from the views, not the fields, so picker choices and edits are returned
        // even though those fields were only used for pre-filling. useStatus comes from the field
        // because no view holds the code.
        findViewById<Button>(R.id.filter).setOnClickListener {
            val intent = Intent()
            val nickNameEdit = findViewById<VelveVoEditText>(R.id.nick_name)
            intent.putExtra("name", nickNameEdit.editText.text.toString())
            val memberCodeEdit = findViewById<VelveVoEditText>(R.id.member_code)
            intent.putExtra("modify", memberCodeEdit.editText.text.toString())

            val tvStartTime = findViewById<TextView>(R.id.start_time)
            intent.putExtra("startTime", tvStartTime.text.toString())
            val tvEndTime = findViewById<TextView>(R.id.end_time)
            intent.putExtra("endTime", tvEndTime.text.toString())
            if (from == "GifProjectListActivity") {
                intent.putExtra("useStatus", useStatus)
            }
            // RESULT_OK is set before finishing, so the caller receives this intent.
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation()
        }
    }
}
