/*
 * Filter screen for POS order lists. It reads the caller's current filter values from the
 * launching Intent, and the "from" extra decides which values are read. Whether a field is null
 * decides whether its row is shown, whether reset clears it and whether it is returned. The
 * category and source rows open PosOrderFilterSelectActivity for a result, and onActivityResult
 * writes the picks back into the same fields. The business type is chosen in a wheel dialog. The
 * order_filter button returns all non-null filters with RESULT_OK and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText

class PosOrderFilterActivity : BaseActivity() {
    /**
     * Maps business-type codes to display labels. It is only created by initBizType, which runs
     * only when bizType is non-null. Insertion order matters because wheel positions are matched
     * back to entries by index.
     */
    private lateinit var bizTypeMap: LinkedHashMap<String, String>
    private var from: String = ""
    /**
     * For each of these filters, null means the caller does not support it: the row stays hidden
     * and no extra is returned. An empty string means the row is shown but the filter is cleared.
     */
    private var memberCode: String? = null
    private var saleEmpCode: String? = null
    private var code: String? = null
    private var bizOrderCategoryIds: String? = null
    private var bizOrderCategoryName: String? = null
    private var bizOrderSourceIds: String? = null
    private var bizOrderSourceName: String? = null
    private lateinit var statusMap: LinkedHashMap<String, String>
    private var bizType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_order_filter)
        toolbarStyle(1, "筛选", "重置", null, null, true, null, 0, false, false)
        initView()
        initListener()
    }

    private fun initView() {
        // The "from" extra is required; the !! throws if it is missing. A value that matches no
        // branch leaves every filter null, so no filter rows become visible.
        from = intent.getStringExtra("from")!!
        // Each caller supplies its own set of extras, and each one read here is required because
        // of the !!. For example, PosOrderDepositSendFragment supplies only memberCode and
        // orderCode, so only the member and code rows appear.
        when (from) {
            "PosOrderFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                saleEmpCode = intent.getStringExtra("saleEmpCode")!!
                code = intent.getStringExtra("orderCode")!!
                bizOrderCategoryIds = intent.getStringExtra("bizOrderCategoryIds")!!
                bizOrderCategoryName = intent.getStringExtra("bizOrderCategoryName")!!
                bizOrderSourceIds = intent.getStringExtra("bizOrderSourceIds")!!
                bizOrderSourceName = intent.getStringExtra("bizOrderSourceName")!!
                LogUtil_d("onActivityResult", "===========bizOrderCategoryName:$bizOrderCategoryName")
            }
            "PosOrderDepositFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                saleEmpCode = intent.getStringExtra("saleEmpCode")!!
                code = intent.getStringExtra("orderCode")!!
                bizType = intent.getStringExtra("bizType")!!
                // Deposit-type callers reuse the order-code row, so its label is replaced to match
                // the kind of order being filtered.
                findViewById<TextView>(R.id.sale_code_tv).text = "寄存单号"
            }
            "PosOrderDepositSendFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                code = intent.getStringExtra("orderCode")!!
                findViewById<TextView>(R.id.sale_code_tv).text = "寄存发货单号"
            }
            "PosOrderDepositRefundFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                saleEmpCode = intent.getStringExtra("saleEmpCode")!!
                code = intent.getStringExtra("orderCode")!!
                findViewById<TextView>(R.id.sale_code_tv).text = "寄存退款单号"
            }
            "PosOrderDepositReturnGoodsFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                saleEmpCode = intent.getStringExtra("saleEmpCode")!!
                code = intent.getStringExtra("orderCode")!!
                findViewById<TextView>(R.id.sale_code_tv).text = "寄存退货单号"
            }
            "PosOrderReturnFragment" -> {
                memberCode = intent.getStringExtra("memberCode")!!
                saleEmpCode = intent.getStringExtra("saleEmpCode")!!
                code = intent.getStringExtra("orderCode")!!
                bizOrderCategoryIds = intent.getStringExtra("bizOrderCategoryIds")!!
                bizOrderCategoryName = intent.getStringExtra("bizOrderCategoryName")!!
                bizOrderSourceIds = intent.getStringExtra("bizOrderSourceIds")!!
                bizOrderSourceName = intent.getStringExtra("bizOrderSourceName")!!
                findViewById<TextView>(R.id.sale_code_tv).text = "退货单号"
            }
        }
       // Each present filter makes its row visible and prefills the input with the value the
       // caller passed in.
       memberCode?.let {
            findViewById<RelativeLayout>(R.id.rl_member_name).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.member_name), true)
            findViewById<VelveVoEditText>(R.id.member_name).editText.setText(memberCode)
        }
        saleEmpCode?.let {
            findViewById<RelativeLayout>(R.id.rl_sale).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.sale_emp_name), true)
            findViewById<VelveVoEditText>(R.id.sale_emp_name).editText.setText(saleEmpCode)
        }
        code?.let {
            findViewById<RelativeLayout>(R.id.rl_sale_code).visibility = View.VISIBLE
            initFilterEditText(findViewById<VelveVoEditText>(R.id.sale_code), true)
            findViewById<VelveVoEditText>(R.id.sale_code).editText.setText(code)
        }
        bizOrderCategoryIds?.let {
            findViewById<RelativeLayout>(R.id.rl_pos_category).visibility = View.VISIBLE
            // An empty or null name shows "全部", which is the same label that reset uses.
            if (bizOrderCategoryName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.pos_category).text = "全部"
            } else {
                findViewById<TextView>(R.id.pos_category).text = bizOrderCategoryName
            }
            // Opens the picker with request code 0 and type "0". The source row uses code 1 and
            // type "1". onActivityResult tells the two replies apart by request code.
            findViewById<RelativeLayout>(R.id.rl_pos_category).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putString("categoryIds", bizOrderCategoryIds)
                    bundle.putString("categoryName", bizOrderCategoryName)
                    bundle.putString("from", from)
                    bundle.putString("type", "0")
                    jumpNewPageForResult(this@PosOrderFilterActivity, PosOrderFilterSelectActivity::class.java, bundle, 0)
                }
            })
        }
        bizOrderSourceIds?.let {
            findViewById<RelativeLayout>(R.id.rl_pos_source).visibility = View.VISIBLE
            if (bizOrderSourceName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.pos_source).text = "全部"
            } else {
                findViewById<TextView>(R.id.pos_source).text = bizOrderSourceName
            }
            findViewById<RelativeLayout>(R.id.rl_pos_source).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val bundle = Bundle()
                    bundle.putString("categoryIds", bizOrderSourceIds)
                    bundle.putString("categoryName", bizOrderSourceName)
                    bundle.putString("from", from)
                    bundle.putString("type", "1")
                    jumpNewPageForResult(this@PosOrderFilterActivity, PosOrderFilterSelectActivity::class.java, bundle, 1)
                }
            })
        }
        // initBizType must run before the map lookup. A bizType code that is not one of the three
        // keys gives null, so the label is set to null.
        bizType?.let {
            findViewById<RelativeLayout>(R.id.rl_pos_biztype).visibility = View.VISIBLE
            initBizType()
            findViewById<TextView>(R.id.pos_biz_type).text = bizTypeMap[bizType]
            findViewById<RelativeLayout>(R.id.rl_pos_biztype).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The wheel opens at the index of the current label among the map values. For
                    // example, "按单寄存" is at index 2.
                    createWheelDialog(this@PosOrderFilterActivity, bizTypeMap.values.toTypedArray(), object : OnWheelClickedListener {
                        override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                            // Wheel positions line up with map entries because both come from the
                            // same LinkedHashMap in insertion order. For example, index 1 gives
                            // the pair ("0", "直接寄存"), so bizType becomes "0".
                            val type = bizTypeMap.toList()[itemIndex]
                            bizType = type.first
                            findViewById<TextView>(R.id.pos_biz_type).text = type.second
                        }
                    }, bizTypeMap.values.indexOf(findViewById<TextView>(R.id.pos_biz_type).text))
                }
            })
        }
    }

    private fun initBizType() {
        // A fresh map is built on each call, so repeated calls never duplicate or reorder entries.
        bizTypeMap = LinkedHashMap()
        bizTypeMap["-1"] = "全部"
        bizTypeMap["0"] = "直接寄存"
        bizTypeMap["1"] = "按单寄存"
    }

    private fun initCategorys() {
        TODO("Not yet implemented")
    }

    private fun initListener() {
        // Reset only touches filters the caller supplied. Fields are set to "" rather than null,
        // so their rows stay visible and their extras are still returned as empty. bizType goes
        // back to "-1", the key that maps to "全部".
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (memberCode != null) {
                    memberCode = ""
                    findViewById<VelveVoEditText>(R.id.member_name).editText.setText("")
                }
                if (saleEmpCode != null) {
                    saleEmpCode = ""
                    findViewById<VelveVoEditText>(R.id.sale_emp_name).editText.setText("")
                }
                if (code != null) {
                    code = ""
                    findViewById<VelveVoEditText>(R.id.sale_code).editText.setText("")
                }
                if (bizOrderCategoryIds != null) {
                    bizOrderCategoryIds = ""
                    bizOrderSourceName = ""
                    findViewById<TextView>(R.id.pos_category).text = "全部"
                }
                if (bizOrderSourceIds != null) {
                    bizOrderSourceIds = ""
                    bizOrderCategoryName = ""
                    findViewById<TextView>(R.id.pos_source).text = "全部"
                }
                if (bizType != null) {
                    bizType = "-1"
                    findViewById<TextView>(R.id.pos_biz_type).text = "全部"
                }
            }
        })
        // The three text filters are read from the edit texts rather than the fields, so whatever
        // the user typed is returned. For those three, the field only decides whether the extra is
        // included.
        findViewById<Button>(R.id.order_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent1 = Intent()
                memberCode?.let {
                    intent1.putExtra("memberCode", findViewById<VelveVoEditText>(R.id.member_name).editText.text.toString())
                }
                saleEmpCode?.let {
                    intent1.putExtra("saleEmpCode", findViewById<VelveVoEditText>(R.id.sale_emp_name).editText.text.toString())
                }
                code?.let {
                    intent1.putExtra("orderCode", findViewById<VelveVoEditText>(R.id.sale_code).editText.text.toString())
                }
                // Category and source values come from the fields, which only the picker result
                // and reset change. A "-1" pick has already been turned into "" by then.
                bizOrderCategoryIds?.let {
                    intent1.putExtra("bizOrderCategoryIds", bizOrderCategoryIds)
                    intent1.putExtra("bizOrderCategoryName", bizOrderCategoryName)
                }
                bizOrderSourceIds?.let {
                    intent1.putExtra("bizOrderSourceIds", bizOrderSourceIds)
                    intent1.putExtra("bizOrderSourceName", bizOrderSourceName)
                }
                bizType?.let {
                    intent1.putExtra("bizType", bizType)
                }
                // The result must be set before finishing so the caller receives these extras.
                setResult(Activity.RESULT_OK, intent1)
                finishAndAnimation(this@PosOrderFilterActivity)
            }
        })
    }

    override fun doTimeTask() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil_d("proCategoryAll", "===========resultCode:$resultCode")
        LogUtil_d("proCategoryAll", "===========data:$data")
        // A null Intent, such as when the picker closes without setting a result, leaves the
        // current selection and labels unchanged.
        if (data == null)
            return
        when (requestCode) {
            0 -> {
                // Both picker extras are required whenever data is present; the !! throws if
                // either one is missing.
                bizOrderCategoryName = data.getStringExtra("productCategoryName")!!
                bizOrderCategoryIds = data.getStringExtra("productCategoryCode")!!
                findViewById<TextView>(R.id.pos_category).text = bizOrderCategoryName
                // The picker's "-1" code is stored as "" so the caller sees no category filter,
                // while the returned name is still shown. For example, a reply of ("全部", "-1")
                // gives ids "" with the label "全部".
                if (bizOrderCategoryIds == "-1") {
                    bizOrderCategoryIds = ""
                }
                LogUtil_d("proCategoryAll", "===========bizOrderCategoryName:$bizOrderCategoryName")
                LogUtil_d("proCategoryAll", "===========bizOrderCategoryIds:$bizOrderCategoryIds")
            }
            1 -> {
                bizOrderSourceName = data.getStringExtra("productCategoryName")!!
                bizOrderSourceIds = data.getStringExtra("productCategoryCode")!!
                // Same "-1" to "" mapping as for the category. Here the label is updated after the
                // mapping, but the label uses only the name, so the result is the same.
                if (bizOrderSourceIds.equals("-1")) {
                    bizOrderSourceIds = ""
                }
                findViewById<TextView>(R.id.pos_source).text = bizOrderSourceName
            }
        }
    }

}
