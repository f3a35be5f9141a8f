/*
 * Shows a filter form whose rows appear only for the criteria the caller passed as intent extras,
 * then returns the edited criteria as the activity result. initView copies each extra into a
 * field, and a non-null field both unhides its row and later decides whether that key is written
 * back. So null means the criterion was not offered, while an empty string means it was cleared.
 * Status rows pick from ordered code-to-label maps through a wheel dialog, dates come from picker
 * dialogs, and the supplier comes back from ProSupplierActivity through onActivityResult. The
 * toolbar text button resets every offered criterion, and the filter button packs them into the
 * result intent and closes.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.ProSupplierActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_direct_send_filter.*

class DirectSendFilterActivity : BaseActivity() {
    // Read from the required orderType extra. "2" selects the second option set in initStatus and
    // hides the soStatus row, and initView reads provOrderNo only when it is "1".
    lateinit private var orderType: String
    // Starts empty rather than null, so it can be put in the result whenever supplierId is
    // non-null.
    private var supplierName: String = ""
    // Each nullable field here stays null when its extra was absent, which keeps its row hidden
    // and its key out of the result.
    private var provOrderNo: String? = null
    private var empName: String? = null
    private var code: String? = null
    private var supplierId: String? = null
    private var start: String? = null
    private var end: String? = null
    // These hold status codes, not labels; reset sets them to "-1", the first key of each map.
    private var status: String? = null
    private var soStatus: String? = null
    // status code to label, in the order shown in the wheel dialog
    private lateinit var statusMap: LinkedHashMap<String, String>
    // Filled only when the soStatus row is shown, and left empty when orderType is "2".
    private lateinit var soStatusMap: LinkedHashMap<String, String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direct_send_filter)
        toolbarStyle(1, "订单筛选", "重置", null, null, true)
        initView()
        initListener()
    }

    // Visibility is decided once here, and the click handlers in initListener repeat the same null
    // checks, so a field must stay non-null once its row is shown.
    private fun initView() {
        // The !! throws if the caller omitted orderType, so every launching intent must carry it.
        orderType = intent.getStringExtra("orderType")!!
        empName = intent.getStringExtra("createEmpName")
        code = intent.getStringExtra("code")
        if ("1" == orderType) {
            provOrderNo = intent.getStringExtra("provOrderNo")
        }
        supplierId = intent.getStringExtra("supplier")
        supplierName = intent.getStringExtra("supplierName") ?: ""
        start = intent.getStringExtra("start")
        end = intent.getStringExtra("end")
        status = intent.getStringExtra("status")
        soStatus = intent.getStringExtra("soStatus")
        if (empName != null) {
            rl_createEmpName.visibility = View.VISIBLE
            dsCreateEmpName.initFilterEditText(true)
            dsCreateEmpName.editText.setText(empName)
        }
        if (code != null) {
            rl_code.visibility = View.VISIBLE
            dsCode.initFilterEditText(true)
            dsCode.editText.setText(code)
        }
        if (provOrderNo != null) {
            rl_provOrderNo.visibility = View.VISIBLE
            dsProvOrderNo.initFilterEditText(true)
            dsProvOrderNo.editText.setText(provOrderNo)
        }
        // The supplier edit text is set up without the true argument used for the typed rows, and
        // tapping either the row or the text opens ProSupplierActivity; the pick arrives in
        // onActivityResult.
        if (supplierId != null) {
            rl_supplier.visibility = View.VISIBLE
            dsSupplier.initFilterEditText()
            dsSupplier.editText.setText(supplierName)
            rl_supplier.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    jumpNewPageForResult(this@DirectSendFilterActivity, ProSupplierActivity::class.java, null, DS_REQUEST_CODE_SUPPLIER)
                }
            })
            dsSupplier.editText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    jumpNewPageForResult(this@DirectSendFilterActivity, ProSupplierActivity::class.java, null, DS_REQUEST_CODE_SUPPLIER)
                }
            })
            // Clearing sets empty strings, not null, so the row stays active and the result still
            // carries an empty supplier.
            dsSupplier.setClearListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    supplierId = ""
                    supplierName = ""
                }
            })
        }
        if (status != null) {
            rl_status.visibility = View.VISIBLE
            initStatus()
            // Shows the label for the passed code; a code missing from the map yields null text.
            dsStatus.text = statusMap.get(status)
            rl_status.setOnClickListener {
                val listener = object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                        // Wheel index i is the i-th entry in insertion order. For example, index 2
                        // for any order type other than "2" gives code "4".
                        val item = statusMap.toList()[itemIndex]
                        status = item.first
                        dsStatus.text = item.second
                    }
                }
                // The wheel opens on the label currently shown; indexOf gives -1 when the text
                // matches no label.
                createWheelDialog(this, statusMap.values.toTypedArray(), listener, statusMap.values.indexOf(dsStatus.text.toString()))
            }
        }
        if (soStatus != null) {
            rl_soStatus.visibility = View.VISIBLE
            initSoStatus()
            // For orderType "2" the map is empty, so this sets null text on a row that
            // initSoStatus has just hidden.
            dsSoStatus.text = soStatusMap.get(soStatus)
            rl_soStatus.setOnClickListener {
                val listener = object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                        val item = soStatusMap.toList()[itemIndex]
                        soStatus = item.first
                        dsSoStatus.text = item.second
                    }
                }
                createWheelDialog(this, soStatusMap.values.toTypedArray(), listener, soStatusMap.values.indexOf(dsSoStatus.text.toString()))
            }
        }
        // The date row needs both start and end extras; either one alone leaves the row hidden and
        // out of the result.
        if (start != null && end != null) {
            rl_direct_time.visibility = View.VISIBLE
            direct_start_time.text = start
            direct_end_time.text = end
            direct_start_time.setOnClickListener {
                var startTime = direct_start_time.text.toString()
                // An empty start opens the picker at the value from getLastThreeMonths instead of
                // a blank date.
                if (startTime.isEmpty()) {
                    startTime = getLastThreeMonths()
                }
                createDatePickerDialog(this, "开始日期", true, getCurrentDate(), false, "", startTime, "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        direct_start_time.text = msg
                        // Picking a start fills an empty end with today, so choosing only a start
                        // does not leave the end blank.
                        if (direct_end_time.text.toString().isEmpty()) {
                            direct_end_time.text = getCurrentDate()
                        }
                    }
                })
            }
            direct_end_time.setOnClickListener {
                val tempStartTime = direct_start_time.text.toString()
                var endTime = direct_end_time.text.toString()
                // Passes the chosen start text with a flag that is true only when that text is
                // non-empty, and opens on the current end, or today when the end is blank.
                createDatePickerDialog(this, "结束日期", true, getCurrentDate(), tempStartTime.length > 0, direct_start_time.text.toString(), if (endTime.isEmpty()) {
                    getCurrentDate()
                } else {
                    endTime
                }, "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        direct_end_time.text = msg
                    }
                })
            }
        }
    }

    // Rebuilt on each call. "-1" goes first in both branches, so it is wheel index 0 and matches
    // the value reset writes.
    private fun initStatus() {
        statusMap = LinkedHashMap<String, String>()
        if ("2" == orderType) {
            statusMap.put("-1", "全部")
            statusMap.put("0", "已保存")
            statusMap.put("1", "已撤销")
            statusMap.put("2", "已退回")
        } else {
            statusMap.put("-1", "全部")
            statusMap.put("3", "未审核")
            statusMap.put("4", "已审核")
        }
    }

    private fun initSoStatus() {
        soStatusMap = LinkedHashMap<String, String>()
        if ("2" == orderType) {
            // Hides the row that initView made visible just before calling this, so soStatus stays
            // non-null and is still returned.
            rl_soStatus.visibility = View.GONE
        } else {
            soStatusMap.put("-1", "全部")
            soStatusMap.put("5", "已登记")
            soStatusMap.put("7", "申请入库")
            soStatusMap.put("9", "已入库")
        }
    }

    override fun doTimeTask() {
    }

    private fun initListener() {
        // Reset empties the text criteria and their backing fields but keeps them non-null, so
        // every shown row is still returned; statuses go back to "-1" with its label.
        toolbar_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (empName != null) {
                    empName = ""
                    dsCreateEmpName.editText.setText("")
                }
                if (code != null) {
                    code = ""
                    dsCode.editText.setText("")
                }
                if (supplierId != null) {
                    supplierId = ""
                    supplierName = ""
                    dsSupplier.editText.setText("")
                }
                if (provOrderNo != null) {
                    provOrderNo = ""
                    dsProvOrderNo.editText.setText("")
                }
                if (start != null && end != null) {
                    start = ""
                    end = ""
                    direct_start_time.text = start
                    direct_end_time.text = end
                }
                if (status != null) {
                    status = "-1"
                    dsStatus.text = "全部"
                }
                if (soStatus != null) {
                    soStatus = "-1"
                    dsSoStatus.text = "全部"
                }
            }
        })
        orderType = intent.getStringExtra("orderType")!!
        provOrderNo = intent.getStringExtra("provOrderNo")
        // Typed criteria and dates are read from the views at click time, while supplier and
        // status values come from the fields that the supplier pick and wheel handlers keep in
        // step.
        filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                if (empName != null) {
                    intent.putExtra("createEmpName", dsCreateEmpName.editText.text.toString())
                }
                if (code != null) {
                    intent.putExtra("code", dsCode.editText.text.toString())
                }
                if (supplierId != null) {
                    intent.putExtra("supplierName", supplierName)
                    intent.putExtra("supplier", supplierId)
                }
                if (start != null && end != null) {
                    intent.putExtra("start", direct_start_time.text.toString())
                    intent.putExtra("end", direct_end_time.text.toString())
                }

                if (status != null) {
                    intent.putExtra("status", status)
                }
                if (soStatus != null) {
                    intent.putExtra("soStatus", soStatus)
                }
                if (provOrderNo != null) {
                    intent.putExtra("provOrderNo", dsProvOrderNo.editText.text.toString())
                }
                // Uses the same key names that initView reads, so the caller can pass the result
                // back in on the next launch.
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation(this@DirectSendFilterActivity)
            }
        })
    }


    // Acts only on the supplier request and only when data is non-null; the !! calls require both
    // productSupplierName and productSupplierId to be returned.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            if (requestCode == DS_REQUEST_CODE_SUPPLIER) {
                supplierName = intent.getStringExtra("productSupplierName")!!
                supplierId = intent.getStringExtra("productSupplierId")!!
                dsSupplier.editText.setText(supplierName)
            }
        }
    }
}
