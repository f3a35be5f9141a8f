/*
 * Filter screen for the pre-order list: it reads the current filter values from the launching
 * intent, shows an editor for each one, and hands the edited values back in a RESULT_OK intent.
 * Reservation activities come from PreOrderPresenter. doTimeTask attaches it and preloads the list
 * silently, preOrdActivitySuccess caches the list in reserveMap, and showReserveWheel reads that
 * cache or fetches again. The store choice goes through StoreListActivity and returns via receive
 * with type "select_store". The toolbar text button resets the filter fields, and order_filter
 * writes them back and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.data.StoreListActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_all_pre_order_filter.*

class PreAllOrderFilterActivity : BaseActivity(), PreOrderView {
    // Attached in doTimeTask and detached in onDestroy; its results arrive through
    // preOrdActivitySuccess.
    private val preOrderPresenter = PreOrderPresenter()
    private lateinit var statusMap: LinkedHashMap<String, String>
    // Id-to-name map of reservation activities, null until the first non-empty response. Because
    // it keeps insertion order, a wheel index maps back to the matching entry.
    private var reserveMap: LinkedHashMap<String, String>? = null
    // Passed unchanged from the launching intent to the result. It also decides how the reset
    // button treats the dates.
    private var status = ""

    //查询条件
    private var from: String? = null
    // Filter values copied from the intent extras in initView; order_filter returns them under the
    // same keys.
    private lateinit var createEmpName: String
    private lateinit var preOrderCode: String
    private lateinit var begDate: String
    private lateinit var endDate: String
    private lateinit var reserveId: String
    private lateinit var reserveName: String
    private lateinit var soId: String
    private lateinit var soName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pre_order_filter)
        toolbarStyle(1, "预订单筛选", "重置", null, null, true)
        initView()
        initListener()
    }

    private fun initView() {
        // Every extra is read with !!, so a launch missing any of these keys throws a
        // NullPointerException here. The caller must pass all of them and use empty strings for
        // unset filters.
        soId = intent.getStringExtra("storeId")!!
        soName = intent.getStringExtra("storeName")!!
        createEmpName = intent.getStringExtra("createEmpName")!!
        preOrderCode = intent.getStringExtra("preOrderCode")!!
        begDate = intent.getStringExtra("begDate")!!
        endDate = intent.getStringExtra("endDate")!!
        reserveId = intent.getStringExtra("reserveId")!!
        reserveName = intent.getStringExtra("reserveName")!!
        status = intent.getStringExtra("status")!!

        //创建人
        if (::createEmpName.isInitialized) {
            rl_name.visibility = View.VISIBLE
            initFilterEditText(pre_order_name, true)
            pre_order_name.editText.setText(createEmpName)
        }

        //单号
        if (::preOrderCode.isInitialized) {
            rl_code.visibility = View.VISIBLE
            initFilterEditText(pre_order_code, true)
            pre_order_code.editText.setText(preOrderCode)
        }

        //下单门店
        if (::soId.isInitialized) {
            rl_store.visibility = View.VISIBLE
            // Both the row and its edit text open the store list. The chosen store comes back
            // through receive rather than as an activity result.
            rl_store.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("storeContent", "")
                    bundle.putBoolean("isShowRightBar", true)
                    jumpNewPage(this@PreAllOrderFilterActivity, StoreListActivity::class.java, bundle)
                }
            })
            stock_name.editText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bundle = Bundle()
                    bundle.putString("storeContent", "")
                    bundle.putBoolean("isShowRightBar", true)
                    jumpNewPage(this@PreAllOrderFilterActivity, StoreListActivity::class.java, bundle)
                }
            })
            initFilterEditText(stock_name)
            stock_name.editText.setText(soName)
        }

        //选择时间
        if (::begDate.isInitialized && ::endDate.isInitialized) {
            rl_time.visibility = View.VISIBLE
            pre_order_start_time.text = begDate
            pre_order_end_time.text = endDate

            pre_order_start_time.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val time = pre_order_start_time.text.toString()
                    // An empty start field opens the picker three months back, in the same
                    // yyyy.MM.dd form the reset code uses.
                    val startTime = if (time.isEmpty()) {
                        getLastThreeMonths("yyyy.MM.dd")
                    } else {
                        time
                    }
                    createDatePickerDialog(
                        this@PreAllOrderFilterActivity,
                        "开始日期",
                        true,
                        getCurrentDate(),
                        date = startTime,
                        clickListener = object : InputClickListener {
                            override fun onClick(msg: String, dialog: Dialog) {
                                pre_order_start_time.text = msg
                                // Picking a start date while the end is blank fills the end with
                                // today, so the range gets both ends.
                                if (pre_order_end_time.text.toString().isEmpty()) {
                                    pre_order_end_time.text = getCurrentDate()
                                }
                            }
                        }
                    )
                }
            })
            pre_order_end_time.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val time1 = pre_order_start_time.text.toString()
                    val time2 = pre_order_end_time.text.toString()
                    // The current start text is passed as minDate, and a blank end opens the
                    // picker on today.
                    createDatePickerDialog(
                        this@PreAllOrderFilterActivity,
                        "结束日期",
                        true,
                        getCurrentDate(),
                        time1.isNotEmpty(),
                        minDate = pre_order_start_time.text.toString(),
                        date = time2.ifEmpty { getCurrentDate() },
                        clickListener = object : InputClickListener {
                            override fun onClick(msg: String, dialog: Dialog) {
                                pre_order_end_time.text = msg
                            }
                        }
                    )
                }
            })
        }

        //选择活动
        if (::reserveName.isInitialized) {
            rl_reserve.visibility = View.VISIBLE
            rl_reserve.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showReserveWheel()
                }
            })
            initFilterEditText(pre_order_activity)
            pre_order_activity.editText.setText(reserveName)
            pre_order_activity.editText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showReserveWheel()
                }
            })
            // Clearing the field drops both the id and the name, so the result intent carries no
            // stale reserveId for an empty name.
            pre_order_activity.setClearListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    reserveName = ""
                    reserveId = ""
                }
            })
        }
    }

    private fun initStatus() {
        statusMap = LinkedHashMap()
        statusMap["-1"] = "全部"
        statusMap["1"] = "未审核"
        statusMap["3"] = "已审核"
    }

    private fun initListener() {
        // Reset clears the shown fields and their backing values but leaves status unchanged.
        toolbar_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (::createEmpName.isInitialized) {
                    createEmpName = ""
                    pre_order_name.editText.setText(createEmpName)
                }
                if (::preOrderCode.isInitialized) {
                    preOrderCode = ""
                    pre_order_code.editText.setText(preOrderCode)
                }
                if (::begDate.isInitialized && ::endDate.isInitialized) {
                    // For status "2" the range resets to the span from a week ago to today. Any
                    // other status clears both dates.
                    if (status == "2") {
                        begDate = getLastWeek("yyyy.MM.dd")
                        endDate = parseDateToString(format = "yyyy.MM.dd")
                    } else {
                        begDate = ""
                        endDate = ""
                    }
                    pre_order_start_time.text = begDate
                    pre_order_end_time.text = endDate
                }
                if (::reserveName.isInitialized) {
                    reserveName = ""
                    reserveId = ""
                    pre_order_activity.editText.setText(reserveName)
                }
                // Clears the id along with the name so both result extras stay consistent.
                if (::soName.isInitialized) {
                    soName = ""
                    soId = ""
                    stock_name.editText.setText("")
                }
            }
        })
        order_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Text fields are trimmed, and dates are sent exactly as displayed. Reserve and
                // store values come from the fields set by the wheel, the clear listener or
                // receive.
                val intent = Intent()
                if (::createEmpName.isInitialized) {
                    intent.putExtra("createEmpName", pre_order_name.editText.text.toString().trim())
                }
                if (::preOrderCode.isInitialized) {
                    intent.putExtra("preOrderCode", pre_order_code.editText.text.toString().trim())
                }
                if (::begDate.isInitialized && ::endDate.isInitialized) {
                    intent.putExtra("begDate", pre_order_start_time.text.toString())
                    intent.putExtra("endDate", pre_order_end_time.text.toString())
                }
                if (::reserveName.isInitialized) {
                    intent.putExtra("reserveId", reserveId)
                    intent.putExtra("reserveName", reserveName)
                }
                if (::soName.isInitialized) {
                    intent.putExtra("storeId", soId)
                    intent.putExtra("storeName", soName)
                }
                intent.putExtra("status", status)
                // Logs the store pair just before returning it.
                LogUtil_d("=================", "soId:$soId")
                LogUtil_d("=================", "soName:$soName")
                setResult(Activity.RESULT_OK, intent)
                finishAndAnimation(this@PreAllOrderFilterActivity)
            }
        })
    }

    // Preloads the activity list with isShowDialog false, so the response only fills the cache and
    // opens no wheel.
    override fun doTimeTask() {
        preOrderPresenter.attachView(this)
        preOrderPresenter.preOrdActivity("https://api.erp.example/api/reserve/ho/list/", isShowDialog = false)
    }

    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)
        // Only the first non-empty response fills reserveMap; later responses leave the cache as
        // it is.
        if (pageDataBean.datas.isNotEmpty()) {
            if (reserveMap == null) {
                reserveMap = LinkedHashMap()
                for (value in pageDataBean.datas) {
                    reserveMap!![value.id] = value.name
                }
                // A true isShowDialog means the request came from a tap in showReserveWheel, so
                // the wheel opens as soon as data exists.
                if (isShowDialog) {
                    showReserveWheel()
                }
            }
        } else {
            // An empty list gives feedback only when the user asked for it, so the silent preload
            // shows nothing.
            if (isShowDialog) {
                showToast("目前没有预订活动")
            }
        }
    }

    // With a cached map, the wheel lists names in map order and preselects the name that matches
    // the field text; indexOf gives -1 when no name matches. For example, with map
    // {"7"→"A","9"→"B"} and field "B", index 1 is preselected, and tapping index 0 sets reserveId
    // "7" and reserveName "A". Without a cache it fetches again with isShowDialog true, and the
    // wheel then opens from preOrdActivitySuccess.
    private fun showReserveWheel() {
        if (reserveMap != null && reserveMap!!.isNotEmpty()) {
            createWheelDialog(this, reserveMap!!.values.toTypedArray(), object : OnWheelClickedListener {
                override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                    // toList keeps the map's insertion order, so itemIndex picks the same entry
                    // whose name was shown at that wheel position.
                    val split = reserveMap!!.toList()[itemIndex]
                    reserveId = split.first
                    reserveName = split.second
                    pre_order_activity.editText.setText(reserveName)
                }
            }, reserveMap!!.values.indexOf(pre_order_activity.editText.text.toString().trim()))
        } else {
            preOrderPresenter.preOrdActivity("https://api.erp.example/api/reserve/ho/list/", isShowDialog = true)
        }
    }

    // Receives the store picked in StoreListActivity; other message types are ignored.
    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        when (type) {
            "select_store" -> {
                //选择门店回调
                soId = if (any is String) {
                    "" + any
                } else ""
                soName = str
                stock_name.editText.setText(soName)
            }
            else -> {

            }
        }
    }

    // Detaching after super.onDestroy stops the presenter from delivering results to a finished
    // activity.
    override fun onDestroy() {
        super.onDestroy()
        preOrderPresenter.detachView()
    }

}
