/*
 * Shows a filter form for the calling list screen and hands the chosen criteria back as result
 * extras. The caller's extras decide which rows appear. Department, duty and the secret and urgent
 * levels are read only when isfrom is WaitWorkListActivity, and kind only otherwise. A field left
 * null keeps its row hidden and out of the result. Department and duty come back from picker
 * activities through onActivityResult. Kind and both levels are fetched once through
 * MessagePresenter into ordered maps and chosen in a wheel dialog. The toolbar text resets the
 * form, and the confirm button returns it.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.MessagePresenter
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import java.util.Calendar

/**
 * Extra keys for the launch and result bundles. initView and the confirm button use the same
 * strings as literals rather than these constants, so a changed value here must be matched there
 * too.
 */
const val BUNDLE_MSG_DEPARTMENT_ID = "departmentId"
const val BUNDLE_MSG_DUTY = "duty"
const val BUNDLE_MSG_DUTY_ID = "dutyId"
const val BUNDLE_MSG_DEPARTMENT = "department"
const val BUNDLE_MSG_CREATE_EMPNAME = "createEmpName"
const val BUNDLE_MSG_TITILE = "title"
const val BUNDLE_MSG_CONTENT = "content"
const val BUNDLE_MSG_KIND = "kind"
const val BUNDLE_MSG_SECRET_LEVEL = "cecret_level"
const val BUNDLE_MSG_URGENT_LEVEL = "urgent_level"
const val BUNDLE_MSG_KIND_ID = "kindId"
const val BUNDLE_MSG_SECRET_LEVEL_NAME = "cecret_level_name"
const val BUNDLE_MSG_URGENT_LEVEL_NAME = "urgent_level_name"
const val BUNDLE_MSG_START = "start"
const val BUNDLE_MSG_END = "end"

class MessageFilterActivity : BaseActivity() {
    /**
     * Name of the calling screen. It is compared with WaitWorkListActivity and NoticeListActivity
     * to choose rows, labels and the kind category URL.
     */
    private var isfrom = ""
    /**
     * Each nullable field below also acts as a visibility flag: null means the row is not offered.
     * Non-null holds the current value, which is a map key for cecretLevel and urgentLevel and a
     * display name for department, dutyName and kind.
     */
    var title: String? = null
    var content: String? = null
    var createEmpName: String? = null
    var start: String? = null
    var end: String? = null
    var department: String? = null
    private var departmentId: String? = null
    var dutyName: String? = null
    private var dutyId: String? = null
    var cecretLevel: String? = null
    private var cecretLevelName: String? = null
    var urgentLevel: String? = null
    private var urgentLevelName: String? = null
    var kind: String? = null
    private var kindId: String? = null
    private var statusMap = LinkedHashMap<String, String>()
    /**
     * Each map holds server id to display name in insertion order, and the wheel dialogs rely on
     * that order to turn a wheel index back into an id. An empty map means the list was not
     * fetched yet or came back empty.
     */
    private var cecretLevelMap = LinkedHashMap<String, String>()
    private var urgentLevelMap = LinkedHashMap<String, String>()
    private var kindMap = LinkedHashMap<String, String>()
    /**
     * Attached to this activity in initView, before any list request can be made.
     */
    private val mMsgPresenter: MessagePresenter = MessagePresenter()

    /**
     * setContentView must run before initView, which looks up views and reads the launch extras;
     * initListener then adds the reset and confirm handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_filter)
        toolbarStyle(1, "筛选", "重置", null, null, true)
        initView()
        initListener()
    }


    /**
     * Reads the launch extras, then shows and fills each row whose backing field is non-null and
     * wires its tap and clear handlers. Every extra here is read with !!, so the caller must
     * supply each key for its branch or this throws NullPointerException.
     */
    private fun initView() {
        mMsgPresenter.attachView(this)
        isfrom = intent.getStringExtra("isfrom")!!
        title = intent.getStringExtra("title")!!
        content = intent.getStringExtra("content")!!
        createEmpName = intent.getStringExtra("createEmpName")!!
        start = intent.getStringExtra("start")!!
        end = intent.getStringExtra("end")!!
        // Only this caller gets the department, duty and level fields. The other branch reads kind
        // instead and relabels the creator and date rows.
        if (isfrom == "WaitWorkListActivity") {
            department = intent.getStringExtra("department")!!
            departmentId = intent.getStringExtra("departmentId")!!
            dutyName = intent.getStringExtra("duty")!!
            dutyId = intent.getStringExtra("dutyId")!!
            cecretLevel = intent.getStringExtra("cecret_level")!!
            cecretLevelName = intent.getStringExtra("cecret_level_name")!!
            urgentLevel = intent.getStringExtra("urgent_level")!!
            urgentLevelName = intent.getStringExtra("urgent_level_name")!!
        } else {
            kind = intent.getStringExtra("kind")!!
            kindId = intent.getStringExtra("kindId")!!
            findViewById<TextView>(R.id.create_empname_tv).setText("发布人")
            val edit = findViewById<VelveVoEditText>(R.id.create_empname)
            edit.editText.setHint("请输入发布人")
            findViewById<TextView>(R.id.order_filter_time_tv).setText("发布日期")
        }
        if (title != null) {
            findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.title_name).initFilterEditText(true)
            findViewById<VelveVoEditText>(R.id.title_name).editText.setText(title)
        }
        if (createEmpName != null) {
            findViewById<RelativeLayout>(R.id.rl_create_empname).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.create_empname).initFilterEditText(true)
            findViewById<VelveVoEditText>(R.id.create_empname).editText.setText(createEmpName)
        }
        // Content lives in one of two separate rows depending on the caller, and confirm reads
        // from the same one.
        if (content != null) {
            if (isfrom == "WaitWorkListActivity") {
                findViewById<RelativeLayout>(R.id.rl_content).visibility = View.VISIBLE
                findViewById<VelveVoEditText>(R.id.content_name).initFilterEditText(true)
                findViewById<VelveVoEditText>(R.id.content_name).editText.setText(content)
            } else {
                findViewById<RelativeLayout>(R.id.rl_content1).visibility = View.VISIBLE
                findViewById<VelveVoEditText>(R.id.content_name1).initFilterEditText(true)
                findViewById<VelveVoEditText>(R.id.content_name1).editText.setText(content)
            }
        }
        // Tapping the row or its text opens DepartmentSelectActivity with request code 0, and the
        // answer arrives in onActivityResult. Clearing empties both name and id so that confirm
        // sends blanks.
        if (department != null) {
            findViewById<RelativeLayout>(R.id.rl_sender_department).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.sender_department).editText.setText(department)
            findViewById<VelveVoEditText>(R.id.sender_department).initFilterEditText()
            findViewById<RelativeLayout>(R.id.rl_sender_department).setOnClickListener {
                jumpNewPageForResult(this, DepartmentSelectActivity::class.java, null, 0)
            }
            findViewById<VelveVoEditText>(R.id.sender_department).editText.setOnClickListener {
                jumpNewPageForResult(this, DepartmentSelectActivity::class.java, null, 0)
            }
            findViewById<VelveVoEditText>(R.id.sender_department).setClearListener {
                department = ""
                departmentId = ""
            }
        }
        // Same pattern as department, with MsgDutyListActivity and request code 1.
        if (dutyName != null) {
            findViewById<RelativeLayout>(R.id.rl_sender_duty).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.sender_duty).editText.setText(dutyName)
            findViewById<VelveVoEditText>(R.id.sender_duty).initFilterEditText()
            findViewById<RelativeLayout>(R.id.rl_sender_duty).setOnClickListener {
                jumpNewPageForResult(this, MsgDutyListActivity::class.java, null, 1)
            }
            findViewById<VelveVoEditText>(R.id.sender_duty).editText.setOnClickListener {
                jumpNewPageForResult(this, MsgDutyListActivity::class.java, null, 1)
            }
            findViewById<VelveVoEditText>(R.id.sender_duty).setClearListener {
                dutyName = ""
                dutyId = ""
            }
        }
        // The date row shows only when both dates are non-null. Its text views start with the
        // passed strings and open a DatePickerDialog on tap.
        if (start != null && end != null) {
            findViewById<RelativeLayout>(R.id.rl_time).visibility = View.VISIBLE
            val startDate = start
            findViewById<TextView>(R.id.msg_start_time).text = startDate
            val endDate = end
            findViewById<TextView>(R.id.msg_end_time).text = endDate
            findViewById<TextView>(R.id.msg_start_time).setOnClickListener(StartTimeClickListener(this))
            findViewById<TextView>(R.id.msg_end_time).setOnClickListener(EndTimeClickListener(this))
        }
        // The edit text shows cecretLevelName while cecretLevel keeps the map key. A tap reuses
        // the cached list or fetches it, then opens the wheel.
        if (cecretLevel != null) {
            findViewById<RelativeLayout>(R.id.rl_secret_level).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.secret_level).editText.setText(cecretLevelName)
            findViewById<VelveVoEditText>(R.id.secret_level).initFilterEditText()
            findViewById<RelativeLayout>(R.id.rl_secret_level).setOnClickListener {
                loadCecretLevelData()
            }
            findViewById<VelveVoEditText>(R.id.secret_level).editText.setOnClickListener {
                loadCecretLevelData()
            }
            findViewById<VelveVoEditText>(R.id.secret_level).setClearListener {
                cecretLevel = ""
                cecretLevelName = ""
            }
        }
        // Same scheme as the secret level: the name is shown and the key is kept in urgentLevel.
        if (urgentLevel != null) {
            findViewById<RelativeLayout>(R.id.rl_urgent_level).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.urgent_level).editText.setText(urgentLevelName)
            findViewById<VelveVoEditText>(R.id.urgent_level).initFilterEditText()
            findViewById<RelativeLayout>(R.id.rl_urgent_level).setOnClickListener {
                loadUrgentLevelData()
            }
            findViewById<VelveVoEditText>(R.id.urgent_level).editText.setOnClickListener {
                loadUrgentLevelData()
            }
            findViewById<VelveVoEditText>(R.id.urgent_level).setClearListener {
                urgentLevel = ""
                urgentLevelName = ""
            }
        }
        // Unlike the levels, kind itself is the displayed name, and kindId holds the key.
        if (kind != null) {
            findViewById<RelativeLayout>(R.id.rl_kind).visibility = View.VISIBLE
            findViewById<VelveVoEditText>(R.id.kind_tv).editText.setText(kind)
            findViewById<VelveVoEditText>(R.id.kind_tv).initFilterEditText()
            findViewById<RelativeLayout>(R.id.rl_kind).setOnClickListener {
                loadKindData()
            }
            findViewById<VelveVoEditText>(R.id.kind_tv).editText.setOnClickListener {
                loadKindData()
            }
            findViewById<VelveVoEditText>(R.id.kind_tv).setClearListener {
                kind = ""
                kindId = ""
            }
        }
    }

    override fun doTimeTask() {}

    /**
     * If kinds are cached, this opens the wheel at once. Otherwise it fetches them, fills kindMap
     * in the callback and opens the wheel. If the list is empty it shows a toast and leaves the
     * map empty, so the next tap tries again.
     */
    private fun loadKindData() {
        if (kindMap.size > 0) {
            creatKindDialog()
        } else {
            val url: String
            // NoticeListActivity callers get the notice category list, and any other caller gets
            // the news category list.
            if (isfrom == "NoticeListActivity") {
                url = "https://android.erp.example/api/select/notice/category"
            } else {
                url = "https://android.erp.example/api/select/news/category"
            }
            mMsgPresenter.getKindList(url) {
                // put keys on id, so a repeated id keeps its first position but takes the later
                // name.
                it.forEach{
                    kindMap.put(it.id, it.name)
                }
                if (kindMap.size > 0) {
                    creatKindDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    /**
     * Same cache-or-fetch flow as loadKindData, for urgentLevelMap.
     */
    private fun loadUrgentLevelData() {
        if (urgentLevelMap.size > 0) {
            creatUrgentLevelDialog()
        } else {
            mMsgPresenter.getUrgentLevelList("https://android.erp.example/api/select/urgent/level") {
                it.forEach{
                    urgentLevelMap.put(it.id, it.name)
                }
                if (urgentLevelMap.size > 0) {
                    creatUrgentLevelDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    /**
     * Wheel items are the names in insertion order, and the picked index is looked up in
     * kindMap.toList() to get the matching (id, name) pair. For example, with entries a→X then
     * b→Y, index 1 sets kindId to b and shows Y. The starting index is where the current text sits
     * among the names, the first match if names repeat, and -1 if none matches.
     */
    private fun creatKindDialog() {
        val items = kindMap.values.toTypedArray()
        createWheelDialog(this, items, OnWheelClickedListener { wheel, index ->
            val pair = kindMap.toList()[index]
            kindId = pair.first
            findViewById<VelveVoEditText>(R.id.kind_tv).editText.setText(pair.second)
        }, kindMap.values.indexOf(findViewById<VelveVoEditText>(R.id.kind_tv).editText.text.toString()))
    }

    /**
     * The picked key goes into urgentLevel. The name is read back from the edit text on confirm,
     * so urgentLevelName is not updated here.
     */
    private fun creatUrgentLevelDialog() {
        val items = urgentLevelMap.values.toTypedArray()
        createWheelDialog(this, items, OnWheelClickedListener { wheel, index ->
            val pair = urgentLevelMap.toList()[index]
            urgentLevel = pair.first
            findViewById<VelveVoEditText>(R.id.urgent_level).editText.setText(pair.second)
        }, urgentLevelMap.values.indexOf(findViewById<VelveVoEditText>(R.id.urgent_level).editText.text.toString()))
    }

    /**
     * Mirrors creatUrgentLevelDialog for cecretLevelMap, with the key going into cecretLevel.
     */
    private fun creatSecretLevelDialog() {
        val items = cecretLevelMap.values.toTypedArray()
        createWheelDialog(this, items, OnWheelClickedListener { wheel, index ->
            val pair = cecretLevelMap.toList()[index]
            cecretLevel = pair.first
            findViewById<VelveVoEditText>(R.id.secret_level).editText.setText(pair.second)
        }, cecretLevelMap.values.indexOf(findViewById<VelveVoEditText>(R.id.secret_level).editText.text.toString()))
    }

    /**
     * Fetches the secret levels only while cecretLevelMap is empty. Because ids are the keys, a
     * second fill cannot add duplicate entries.
     */
    private fun loadCecretLevelData() {
        if (cecretLevelMap.size > 0) {
            creatSecretLevelDialog()
        } else {
            mMsgPresenter.getCerectLevelList("https://android.erp.example/api/select/secret/level") {
                it.forEach{
                    cecretLevelMap.put(it.id, it.name)
                }
                if (cecretLevelMap.size > 0) {
                    creatSecretLevelDialog()
                } else {
                    showToast("暂无数据！")
                }
            }
        }
    }

    private fun initListener() {
        // Reset blanks every offered field and its view but leaves null fields null, so hidden
        // rows stay hidden and out of the result. Both content rows are cleared, whichever one is
        // visible.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            if (title != null) {
                title = ""
                findViewById<VelveVoEditText>(R.id.title_name).editText.setText("")
            }
            if (createEmpName != null) {
                createEmpName = ""
                findViewById<VelveVoEditText>(R.id.create_empname).editText.setText("")
            }
            if (department != null) {
                department = ""
                departmentId = ""
                findViewById<VelveVoEditText>(R.id.sender_department).editText.setText("")
            }
            if (dutyName != null) {
                dutyName = ""
                dutyId = ""
                findViewById<VelveVoEditText>(R.id.sender_duty).editText.setText("")
            }
            if (start != null && end != null) {
                start = ""
                end = ""
                findViewById<TextView>(R.id.msg_start_time).text = start
                findViewById<TextView>(R.id.msg_end_time).text = end
            }
            if (content != null) {
                content = ""
                findViewById<VelveVoEditText>(R.id.content_name).editText.setText("")
                findViewById<VelveVoEditText>(R.id.content_name1).editText.setText("")
            }
            if (cecretLevel != null) {
                cecretLevel = ""
                cecretLevelName = ""
                findViewById<VelveVoEditText>(R.id.secret_level).editText.setText("")
            }
            if (urgentLevel != null) {
                urgentLevel = ""
                urgentLevelName = ""
                findViewById<VelveVoEditText>(R.id.urgent_level).editText.setText("")
            }
            if (kind != null) {
                kind = ""
                kindId = ""
                findViewById<VelveVoEditText>(R.id.kind_tv).editText.setText("")
            }
        }
        // Text values are taken from the views, and ids and level keys from the fields. Each key
        // is written only when its field is non-null, so the caller gets back just the criteria it
        // offered.
        findViewById<Button>(R.id.confrim).setOnClickListener {
            val data = Intent()
            if (title != null) {
                data.putExtra("title", findViewById<VelveVoEditText>(R.id.title_name).editText.text.toString())
            }
            if (content != null) {
                if (isfrom == "WaitWorkListActivity") {
                    data.putExtra("content", findViewById<VelveVoEditText>(R.id.content_name).editText.text.toString())
                } else {
                    data.putExtra("content", findViewById<VelveVoEditText>(R.id.content_name1).editText.text.toString())
                }
            }
            if (createEmpName != null) {
                data.putExtra("createEmpName", findViewById<VelveVoEditText>(R.id.create_empname).editText.text.toString())
            }
            if (start != null && end != null) {
                data.putExtra("start", findViewById<TextView>(R.id.msg_start_time).text.toString())
                data.putExtra("end", findViewById<TextView>(R.id.msg_end_time).text.toString())
            }
            if (department != null) {
                data.putExtra("department", findViewById<VelveVoEditText>(R.id.sender_department).editText.text.toString())
                data.putExtra("departmentId", departmentId)
            }
            if (dutyName != null) {
                data.putExtra("duty", findViewById<VelveVoEditText>(R.id.sender_duty).editText.text.toString())
                data.putExtra("dutyId", dutyId)
            }
            if (cecretLevel != null) {
                data.putExtra("cecret_level", cecretLevel)
                data.putExtra("cecret_level_name", findViewById<VelveVoEditText>(R.id.secret_level).editText.text.toString())
            }
            if (urgentLevel != null) {
                data.putExtra("urgent_level", urgentLevel)
                data.putExtra("urgent_level_name", findViewById<VelveVoEditText>(R.id.urgent_level).editText.text.toString())
            }
            if (kind != null) {
                data.putExtra("kind", findViewById<VelveVoEditText>(R.id.kind_tv).editText.text.toString())
                data.putExtra("kindId", kindId)
            }
            // The result is set before finishing so that the caller receives it.
            setResult(Activity.RESULT_OK, data)
            finishAndAnimation()
        }
    }

    /**
     * resultCode is not checked, and only a null data intent is ignored. The picker for each
     * request code must return both of its extras, or the !! throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // 0: department picker, 1: duty picker
            when (requestCode) {
                0 -> {
                    department = data.getStringExtra("productCategoryName")!!
                    departmentId = data.getStringExtra("productCategoryCode")!!
                    val edit = findViewById<VelveVoEditText>(R.id.sender_department)
                    edit.editText.setText(department)
                }
                1 -> {
                    dutyName = data.getStringExtra("productBrandName")!!
                    dutyId = data.getStringExtra("productBrandId")!!
                    val edit = findViewById<VelveVoEditText>(R.id.sender_duty)
                    edit.editText.setText(dutyName)
                }
            }
        }
    }

    /** Lets the user pick the start date of the filter range. */
    private class StartTimeClickListener(private val activity: MessageFilterActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val calendar = Calendar.getInstance()
            // Calendar months run from 0 to 11, hence month + 1, and %02d pads, so month 0, day 5
            // is written as -01-05. The dialog always opens on today's date, not on the date
            // already shown.
            DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                activity.findViewById<TextView>(R.id.msg_start_time).text =
                        String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    /** Lets the user pick the end date of the filter range. */
    private class EndTimeClickListener(private val activity: MessageFilterActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            val calendar = Calendar.getInstance()
            // Same as StartTimeClickListener but writes the end-date view. The start date is not
            // consulted.
            DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                activity.findViewById<TextView>(R.id.msg_end_time).text =
                        String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
