/*
 * Drives a screen where the user fills in a courier booking: sender and receiver addresses, item
 * type tags, weight, volume, package count, an optional insured value, and a pickup mode and time
 * window. onCreate wires the view listeners and picks a pickup-time label from the clock, while
 * doTimeTask attaches JdTracePresenter, builds the tag grid and loads sender data and tag names
 * from the server. Address pages are opened for a result, and their extras are copied into the
 * sender and receive fields in onActivityResult. Most edits to weight, volume, insured value,
 * addresses or the two switches end in updateDeliveryFreights, which asks for a freight estimate
 * only once both addresses and a weight exist. The order button fills pickUpStartTime,
 * pickUpEndTime and productdescription, then hands the click to SubmitOrderClickListener.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.GuaranteeBean
import com.velvevo.business.erp.JdDateBean
import com.velvevo.business.erp.JdTracePresenter
import com.velvevo.business.erp.JdTraceType
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Sender and receive fields start empty and are filled by getSenderInfo and onActivityResult; they
 * are the inputs that updateDeliveryFreights checks and posts.
 */
class JdOrderDetailActivity : BaseActivity() {

    /**
     * Whether the chosen receive address is a default one; it is sent to the receive page and kept
     * in step with isDefaultSend when both sides share an id.
     */
    private var isDefaultReceive: Boolean = false
    /**
     * Parsed from the sender info reply: true for any value other than the exact string "false",
     * null included, and passed on to the sender page.
     */
    private var isUpdateSenderAddress: Boolean = false
    /**
     * Set only by the freight reply; being lateinit, it cannot be read before the first reply
     * arrives.
     */
    lateinit var mGuaranteeBean: GuaranteeBean
    lateinit var mJdDateBean: JdDateBean
    var mJdTracePresenter: JdTracePresenter = JdTracePresenter()
    /**
     * Tag items shown in the grid; the adapter holds this same list, so it is changed in place and
     * never reassigned.
     */
    var list = ArrayList<JdTraceType>()
    var adapter: CommonAdapter<JdTraceType>? = null

    /**
     * Either "0" or "1"; "0" shows the pickup-time row and lets the one-hour window apply, "1"
     * hides that row.
     */
    var pickMethod = "0"
    var senderName = ""
    var senderMobile = ""
    /**
     * Region text plus street text; rebuilt as their concatenation when the sender page returns
     * under request code 1.
     */
    private var senderFullAddress = ""
    var senderRegionId = ""
    var senderRegionDescription = ""
    var senderAddress = ""
    var receiveName = ""
    var receiveMobile = ""
    var receiveRegionId = ""
    private var receiveRegionDescription = ""
    var receiveAddress = ""
    /**
     * These two ids are compared in onActivityResult and receive() to keep the two default flags
     * consistent when one record serves as both addresses.
     */
    private var receiveId = ""
    private var sendId = ""
    /**
     * Updated live from the free-text field, then replaced on submit by either the joined tag
     * names or that free text.
     */
    var productdescription: String = ""
    var pickUpStartTime: String = ""
    var pickUpEndTime: String = ""

    /**
     * Starts true and stays true unless the sender reply says "0" or a later address choice clears
     * it.
     */
    private var isDefaultSend = true

    /**
     * Formats stepped volumes to exactly three decimals, e.g. 0.01 becomes "0.010".
     */
    private val format = DecimalFormat("0.000")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jd_order)
        toolbarStyle(0, "预约下单")
        // Listeners are attached first; initData only sets the pickup-time label from the clock.
        initListeners()
        initData()
    }

    private fun initListeners() {
        // Passes the current sender values so the sender page can prefill them; its result comes
        // back under request code 1.
        findViewById<ConstraintLayout>(R.id.jd_trace_send_cl)
                .setOnClickListener {
                    var bundle = Bundle()
                    bundle.putString("senderName", senderName)
                    bundle.putString("senderMobile", senderMobile)
                    bundle.putString("senderFullAddress", senderFullAddress)
                    bundle.putString("senderRegionId", senderRegionId)
                    bundle.putString("senderRegionDescription", senderRegionDescription)
                    bundle.putString("senderAddress", senderAddress)
                    bundle.putBoolean("isUpdateSenderAddress", isUpdateSenderAddress)
                    jumpNewPageForResult(AddressSenderActivity::class.java, bundle, 1)
                }
        // The receive page gets the current receive values plus the receive id and its default
        // flag; the result returns under request code 2.
        findViewById<ConstraintLayout>(R.id.jd_trace_receive).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("id", receiveId)
            bundle.putBoolean("isFromOrderDetail", true)
            bundle.putBoolean("isDefault", isDefaultReceive)
            bundle.putBoolean("isReceive", true)
            bundle.putString("receiveName", receiveName)
            bundle.putString("receiveMobile", receiveMobile)
            bundle.putString("receiveRegionId", receiveRegionId)
            bundle.putString("receiveRegionDescription", receiveRegionDescription)
            bundle.putString("receiveAddress", receiveAddress)
            jumpNewPageForResult(AddressReceiveActivity::class.java, bundle, 2)
        }
        findViewById<ConstraintLayout>(R.id.trace_send_edit_cl).setOnClickListener {
        }
        // Opens the address list with the current receive id; it shares request code 2, so its
        // result goes through the same receive branch.
        findViewById<ConstraintLayout>(R.id.trace_receive_edit_cl).setOnClickListener {
            var bundle = Bundle()
            bundle.putString("receiveAddressId", receiveId)
            bundle.putBoolean("isReceive", true)
            jumpNewPageForResult(AddressListActivity::class.java, bundle, 2)
        }
        // Mode "0": highlights this chip, dims the other one and shows the pickup-time row and its
        // divider.
        findViewById<TextView>(R.id.pick_method0).setOnClickListener {
            pickMethod = "0"
            findViewById<TextView>(R.id.pick_method0).setTextColor(resources.getColor(R.color.color_1EB9FF))
            findViewById<TextView>(R.id.pick_method1).setTextColor(resources.getColor(R.color.tv_text_6))
            findViewById<TextView>(R.id.pick_method0).setBackgroundResource(R.drawable.shape_corner13_stroke_26bbff_solid_e5f7fff)
            findViewById<TextView>(R.id.pick_method1).setBackgroundResource(R.drawable.shape_corner13_stroke_bbbbbb_solid_ffffff)

            findViewById<TextView>(R.id.divider4).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.jd_trace_get_time_cl).visibility = View.VISIBLE
        }
        // Mode "1" mirrors the other chip and hides the pickup-time row; the label text is left as
        // it was, and pre_order still reads it.
        findViewById<TextView>(R.id.pick_method1).setOnClickListener {
            pickMethod = "1"
            findViewById<TextView>(R.id.pick_method0).setTextColor(resources.getColor(R.color.tv_text_6))
            findViewById<TextView>(R.id.pick_method1).setTextColor(resources.getColor(R.color.color_1EB9FF))
            findViewById<TextView>(R.id.pick_method0).setBackgroundResource(R.drawable.shape_corner13_stroke_bbbbbb_solid_ffffff)
            findViewById<TextView>(R.id.pick_method1).setBackgroundResource(R.drawable.shape_corner13_stroke_26bbff_solid_e5f7fff)
            findViewById<TextView>(R.id.divider4).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.jd_trace_get_time_cl).visibility = View.GONE
        }
        // Updates the n/10 counter and productdescription on every edit, so the typed text is held
        // before submit.
        findViewById<EditText>(R.id.pro_other_et).addTextChangedListener(DefaultTextWatcher {
            findViewById<TextView>(R.id.pro_other_count).text = findViewById<EditText>(R.id.pro_other_et).text.toString().length.toString() + "/10"
            productdescription = findViewById<EditText>(R.id.pro_other_et).text.toString()
        })
        // Only the character counter changes; this text is not stored in any field here.
        findViewById<EditText>(R.id.jd_trace_option).addTextChangedListener(DefaultTextWatcher {
            findViewById<TextView>(R.id.jd_trace_option_count).text = findViewById<EditText>(R.id.jd_trace_option).text.toString().length.toString() + "/20"
        })
        // Decrements only when the parsed weight exceeds 1. Text with a dot is stepped as a Double
        // and other text as an Int, e.g. "2.5" becomes "1.5" and "3" becomes "2". At 1 or below,
        // or on unparseable text read as 0.0, the field resets to "1" with a toast. Empty text is
        // left alone, but the cursor move and freight refresh still run.
        findViewById<TextView>(R.id.sub_weight).setOnClickListener {
            if (findViewById<EditText>(R.id.weight_tv).text.toString().isNotEmpty()) {
                if ((findViewById<EditText>(R.id.weight_tv).text.toString().toDoubleOrNull() ?: 0.0) > 1) {
                    findViewById<EditText>(R.id.weight_tv).setText((if (findViewById<EditText>(R.id.weight_tv).text.toString().contains(".")) findViewById<EditText>(R.id.weight_tv).text.toString().toDouble() - 1 else findViewById<EditText>(R.id.weight_tv).text.toString().toInt() - 1).toString())
                } else {
                    findViewById<EditText>(R.id.weight_tv).setText("1")
                    showToast("请输入1kg以上的重量")
                }
            }
            // setText resets the selection, so the cursor is moved back to the end of the new
            // text.
            findViewById<EditText>(R.id.weight_tv).setSelection(findViewById<EditText>(R.id.weight_tv).text.toString().length)
            updateDeliveryFreights()
        }
        // Uses the same Double-or-Int stepping as the minus button, with no upper bound; an empty
        // field becomes "1".
        findViewById<TextView>(R.id.add_weight).setOnClickListener {
            if (findViewById<EditText>(R.id.weight_tv).text.toString().isNotEmpty()) {
                findViewById<EditText>(R.id.weight_tv).setText((if (findViewById<EditText>(R.id.weight_tv).text.toString().contains(".")) findViewById<EditText>(R.id.weight_tv).text.toString().toDouble() + 1 else findViewById<EditText>(R.id.weight_tv).text.toString().toInt() + 1).toString())
            } else {
                findViewById<EditText>(R.id.weight_tv).setText("1")
            }
            findViewById<EditText>(R.id.weight_tv).setSelection(findViewById<EditText>(R.id.weight_tv).text.toString().length)
            updateDeliveryFreights()
        }
        // Steps volume by 0.001 using BigDecimal so that no binary rounding creeps in, then
        // formats the result to three places, e.g. "0.005" becomes "0.004". At 0.001 or below, the
        // field resets to "0.001" with a toast.
        findViewById<TextView>(R.id.sub_volume).setOnClickListener {
            if (findViewById<EditText>(R.id.volume_tv).text.toString().isNotEmpty()) {
                if ((findViewById<EditText>(R.id.volume_tv).text.toString().toDoubleOrNull() ?: 0.0) > 0.001) {
                    findViewById<EditText>(R.id.volume_tv).setText(format.format(BigDecimal(findViewById<EditText>(R.id.volume_tv).text.toString()).subtract(BigDecimal("0.001"))).toString())
                } else {
                    findViewById<EditText>(R.id.volume_tv).setText("0.001")
                    showToast("最小值为0.001")
                }
            }
            findViewById<EditText>(R.id.volume_tv).setSelection(findViewById<EditText>(R.id.volume_tv).text.toString().length)
            updateDeliveryFreights()
        }
        // For example, "0.009" becomes "0.010"; empty text becomes "0.001".
        findViewById<TextView>(R.id.add_volume).setOnClickListener {
            if (findViewById<EditText>(R.id.volume_tv).text.toString().isNotEmpty()) {
                findViewById<EditText>(R.id.volume_tv).setText(format.format(BigDecimal(findViewById<EditText>(R.id.volume_tv).text.toString()).add(BigDecimal("0.001"))).toString())
            } else {
                findViewById<EditText>(R.id.volume_tv).setText("0.001")
            }
            findViewById<EditText>(R.id.volume_tv).setSelection(findViewById<EditText>(R.id.volume_tv).text.toString().length)
            updateDeliveryFreights()
        }
        // Package count is stepped as an Int and never refreshes the freight, since
        // updateDeliveryFreights does not read this field. Here the cursor move happens only when
        // the field is not empty.
        findViewById<TextView>(R.id.sub_package_count).setOnClickListener {
            if (findViewById<EditText>(R.id.package_count_tv).text.toString().isNotEmpty()) {
                if ((findViewById<EditText>(R.id.package_count_tv).text.toString().toDoubleOrNull() ?: 0.0) > 1) {
                    findViewById<EditText>(R.id.package_count_tv).setText((findViewById<EditText>(R.id.package_count_tv).text.toString().toInt() - 1).toString())
                } else {
                    showToast("最小值为1")
                    findViewById<EditText>(R.id.package_count_tv).setText("1")
                }
                findViewById<EditText>(R.id.package_count_tv).setSelection(findViewById<EditText>(R.id.package_count_tv).text.toString().length)
            }
        }
        findViewById<TextView>(R.id.add_package_count).setOnClickListener {
            if (findViewById<EditText>(R.id.package_count_tv).text.toString().isNotEmpty()) {
                findViewById<EditText>(R.id.package_count_tv).setText((findViewById<EditText>(R.id.package_count_tv).text.toString().toInt() + 1).toString())
            } else {
                findViewById<EditText>(R.id.package_count_tv).setText("1")
            }
            findViewById<EditText>(R.id.package_count_tv).setSelection(findViewById<EditText>(R.id.package_count_tv).text.toString().length)
        }
        // Uses the same stepping and floor of 1 as weight, applied to the insured value.
        findViewById<TextView>(R.id.sub_insure_count).setOnClickListener {
            if (findViewById<EditText>(R.id.insure_count_tv).text.toString().isNotEmpty()) {
                if ((findViewById<EditText>(R.id.insure_count_tv).text.toString().toDoubleOrNull() ?: 0.0) > 1) {
                    findViewById<EditText>(R.id.insure_count_tv).setText((if (findViewById<EditText>(R.id.insure_count_tv).text.toString().contains(".")) findViewById<EditText>(R.id.insure_count_tv).text.toString().toDouble() - 1 else findViewById<EditText>(R.id.insure_count_tv).text.toString().toInt() - 1).toString())
                } else {
                    findViewById<EditText>(R.id.insure_count_tv).setText("1")
                    showToast("最小值为1")
                }
            }
            findViewById<EditText>(R.id.insure_count_tv).setSelection(findViewById<EditText>(R.id.insure_count_tv).text.toString().length)
            updateDeliveryFreights()
        }
        findViewById<TextView>(R.id.add_insure_count).setOnClickListener {
            if (findViewById<EditText>(R.id.insure_count_tv).text.toString().isNotEmpty()) {
                findViewById<EditText>(R.id.insure_count_tv).setText((if (findViewById<EditText>(R.id.insure_count_tv).text.toString().contains(".")) findViewById<EditText>(R.id.insure_count_tv).text.toString().toDouble() + 1 else findViewById<EditText>(R.id.insure_count_tv).text.toString().toInt() + 1).toString())
            } else {
                findViewById<EditText>(R.id.insure_count_tv).setText("1")
            }
            findViewById<EditText>(R.id.insure_count_tv).setSelection(findViewById<EditText>(R.id.insure_count_tv).text.toString().length)
            updateDeliveryFreights()
        }
        // Switch on shows the volume input; switch off hides it, shows the description and resets
        // volume to "0.001". Either way the estimate is refreshed, and updateDeliveryFreights
        // sends an empty volume while the switch is off.
        findViewById<VelveVoImageState>(R.id.volume_switch).setListener {
            if (it) {
                findViewById<ConstraintLayout>(R.id.volume_cl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.volume_description).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.volume_cl).visibility = View.GONE
                findViewById<TextView>(R.id.volume_description).visibility = View.VISIBLE
                findViewById<EditText>(R.id.volume_tv).setText("0.001")
            }
            updateDeliveryFreights()
        }
        // Clamps on focus loss only: empty or below-1 text becomes "1" with a toast, e.g. "0.5"
        // becomes "1". The refresh runs even when nothing was clamped, so a typed weight reaches
        // the estimate when the user leaves the field.
        findViewById<EditText>(R.id.weight_tv).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {

            } else {
                if (findViewById<EditText>(R.id.weight_tv).text.toString().isNotEmpty()) {
                    if ((findViewById<EditText>(R.id.weight_tv).text.toString().toDoubleOrNull() ?: 0.0) < 1) {
                        findViewById<EditText>(R.id.weight_tv).setText("1")
                        showToast("请输入1kg以上的重量")
                    }
                } else {
                    findViewById<EditText>(R.id.weight_tv).setText("1")
                    showToast("请输入1kg以上的重量")
                }
                updateDeliveryFreights()
            }
        }
        // Applies the same clamp with a floor of 0.001; "0.0005" or empty text becomes "0.001",
        // followed by a refresh.
        findViewById<EditText>(R.id.volume_tv).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {

            } else {
                if (findViewById<EditText>(R.id.volume_tv).text.toString().isNotEmpty()) {
                    if ((findViewById<EditText>(R.id.volume_tv).text.toString().toDoubleOrNull() ?: 0.0) < 0.001) {
                        findViewById<EditText>(R.id.volume_tv).setText("0.001")
                        showToast("体积最小值为0.001")
                    }
                } else {
                    findViewById<EditText>(R.id.volume_tv).setText("0.001")
                    showToast("体积最小值为0.001")
                }
                updateDeliveryFreights()
            }
        }
        // Applies a floor of 1 with no freight refresh, matching the buttons for this field.
        findViewById<EditText>(R.id.package_count_tv).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {

            } else {
                if (findViewById<EditText>(R.id.package_count_tv).text.toString().isNotEmpty()) {
                    if ((findViewById<EditText>(R.id.package_count_tv).text.toString().toDoubleOrNull() ?: 0.0) < 1) {
                        showToast("件数最小值为1")
                        findViewById<EditText>(R.id.package_count_tv).setText("1")
                    }
                } else {
                    showToast("件数最小值为1")
                    findViewById<EditText>(R.id.package_count_tv).setText("1")
                }
            }
        }
        // Applies a floor of 1 for the insured value, then refreshes. With the insurance switch
        // on, updateDeliveryFreights returns early while this field is empty, so this clamp lets
        // the request go out.
        findViewById<EditText>(R.id.insure_count_tv).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
            } else {
                if (findViewById<EditText>(R.id.insure_count_tv).text.toString().isNotEmpty()) {
                    if ((findViewById<EditText>(R.id.insure_count_tv).text.toString().toDoubleOrNull() ?: 0.0) < 1) {
                        findViewById<EditText>(R.id.insure_count_tv).setText("1")
                        showToast("请输入1元以上")
                    }
                } else {
                    findViewById<EditText>(R.id.insure_count_tv).setText("1")
                    showToast("请输入1元以上")
                }
                updateDeliveryFreights()
            }
        }
        // Shows or hides the insured-value row; the refresh then sends isGuarantee "1" with the
        // value, or "0" with an empty value.
        findViewById<VelveVoImageState>(R.id.insure_switch).setListener {
            if (it) {
                findViewById<ConstraintLayout>(R.id.jd_insure_price_cl).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.jd_insure_price_cl).visibility = View.GONE
            }
            updateDeliveryFreights()
        }
        findViewById<ConstraintLayout>(R.id.jd_trace_get_time_cl).setOnClickListener {
        }
        findViewById<TextView>(R.id.pre_order).setOnClickListener {
            // pickup window: the coming hour, or 9:00-10:00 of the day shown
            if (pickMethod == "0" && findViewById<TextView>(R.id.jd_trace_get_time).text.toString() == "一小时内") {
                // Start is now and the end is 3,600,000 ms later, e.g. 14:20:05 gives 14:20:05 to
                // 15:20:05. Because the pattern includes the date, a window crossing midnight gets
                // the next day's date.
                pickUpStartTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date().time)
                pickUpEndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date().time + 1000 * 60 * 60)
            } else {
                // Reached in mode "1" or when the label is not the one-hour one. Only the tomorrow
                // label moves the date forward by 86,400,000 ms, so the today label, and mode "1"
                // with the one-hour label, both give today 09:00:00 to 10:00:00.
                var dates = Date()
                if (findViewById<TextView>(R.id.jd_trace_get_time).text.toString() == "明天 9：00-10：00") {
                    dates = Date(Date().time + 1000 * 60 * 60 * 24)
                }
                pickUpStartTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(dates.time) + " 09:00:00"
                pickUpEndTime = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(dates.time) + " 10:00:00"
            }
            // Joins the names of selected tags in list order, e.g. selected A and C give "A,C,"
            // before the trailing comma is cut; with nothing selected the result stays empty.
            var goodList = ""
            list.forEach { jdTraceType ->
                if (jdTraceType.isSelect) {
                    goodList += jdTraceType.name + ","
                }
            }
            if (goodList.endsWith(",")) {
                goodList = goodList.substring(0, goodList.length - 1)
            }
            // A substring test: if the joined text contains the extra tag's name, the free-text
            // field replaces the whole tag list as the description.
            productdescription = if (goodList.contains("其他")) findViewById<EditText>(R.id.pro_other_et).text.toString() else goodList
            // Handed over only after the pickup times and the description above are set.
            SubmitOrderClickListener(this).onClick(it)
        }
        findViewById<ConstraintLayout>(R.id.freights_amount_cl).setOnClickListener {
        }
        // These watchers are added on top of the focus clamps above; the two numbers for each
        // field are passed through as given.
        findViewById<EditText>(R.id.insure_count_tv).addTextChangedListener(DecimalInputTextWatcher(findViewById<EditText>(R.id.insure_count_tv), 6, 2))
        findViewById<EditText>(R.id.weight_tv).addTextChangedListener(DecimalInputTextWatcher(findViewById<EditText>(R.id.weight_tv), 3, 2))
        findViewById<EditText>(R.id.volume_tv).addTextChangedListener(DecimalInputTextWatcher(findViewById<EditText>(R.id.volume_tv), 2, 3))
    }

    /**
     * The presenter is attached before any request. The adapter is built before
     * getProDescriptionList because that callback calls adapter!!.notifyDataSetChanged().
     */
    override fun doTimeTask() {
        mJdTracePresenter.attachView(this)
        initDatapter()
        getSenderInfo()
        getProDescriptionList()

    }

    private fun initData() {
        checkCurrentTime()
    }

    // pickup time hint depends on the current hour
    private fun checkCurrentTime() {
        val dateFormat = SimpleDateFormat("HH", Locale.CHINA)
        val time = dateFormat.format(Date())

        // Reads the hour from 00 to 23: below 9 gives today's 9-10 slot, 9 through 20 gives the
        // one-hour slot, and 21 or later gives tomorrow's 9-10 slot. For example, 20:59 still
        // yields the one-hour label.
        if (time?.toInt()!! < 9) {
            findViewById<TextView>(R.id.jd_trace_get_time).text = "今天 9：00-10：00"
        } else if (time?.toInt()!! >= 9 && time?.toInt()!! <= 20) {
            findViewById<TextView>(R.id.jd_trace_get_time).text = "一小时内"
        } else {
            findViewById<TextView>(R.id.jd_trace_get_time).text = "明天 9：00-10：00"
        }

    }

    private fun initDatapter() {
        // Starts with the free-text row hidden, matching every tag starting unselected.
        findViewById<ConstraintLayout>(R.id.jd_other_cl).visibility = View.GONE
        adapter = object : CommonAdapter<JdTraceType>(this, R.layout.recycler_item_jd_pro_description_select, null, list) {

            // Binds from list[position] rather than t; the selected state picks the highlight
            // color and the filled icon.
            override fun convert(holder: ViewHolder?, t: JdTraceType?, position: Int) {
                val jdTraceType = list[position]
                val tvType = holder!!.getView<TextView>(R.id.tv_type)
                val ivSelect = holder.getView<ImageView>(R.id.iv_select)
                tvType.text = jdTraceType.name
                if (jdTraceType.isSelect) {
                    tvType.setTextColor(resources.getColor(R.color.color_1EB9FF))
                    ivSelect.setImageResource(R.drawable.ic_jd_select)
                } else {
                    tvType.setTextColor(resources.getColor(R.color.tv_text_6))
                    ivSelect.setImageResource(R.drawable.ic_jd_normal)
                }
                // Tapping the name toggles isSelect; for the extra tag it also shows or hides the
                // free-text row. Every row is then rebound, so colors and icons follow the new
                // state.
                tvType.setOnClickListener {
                    val jdTraceType = list[position]
                    jdTraceType.isSelect = !jdTraceType.isSelect
                    if (list[position].name == "其他") {
                        if (jdTraceType.isSelect) {
                            findViewById<ConstraintLayout>(R.id.jd_other_cl).visibility = View.VISIBLE
                        } else {
                            findViewById<ConstraintLayout>(R.id.jd_other_cl).visibility = View.GONE
                        }
                    }

                    adapter?.notifyDataSetChanged()

                }
            }
        }
        // Three tags per row.
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(LineLinearLayoutDecoration(0f, 0f, false, R.color.white))
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    private fun getProDescriptionList() {
        var url = "https://mobile-api.example/api/jd/delivery/productdescription/list"
        // The reply replaces the whole list, so earlier selections are dropped, and the extra tag
        // is appended last and unselected. The free-text row's visibility is not touched here.
        mJdTracePresenter.getProDescriptionList(url) {
            list.clear()
            it.forEach { s ->
                val jdTraceType = JdTraceType(s, false)
                list.add(jdTraceType)
            }
            list.add(JdTraceType("其他", false))
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun getSenderInfo(isShowDialog: Boolean = true) {
        var url = "https://mobile-api.example/api/jd/delivery/getsenderinfo"
        // Null reply fields become empty strings, so the checks in updateDeliveryFreights treat
        // them as missing. isDefaultSend is false only for "0"; null or any other value gives
        // true.
        mJdTracePresenter.getSenderInfo(url, isShowDialog) {
            findViewById<TextView>(R.id.jd_trace_send_info).text = (it.senderName ?: "") + "    " + (it.senderMobile ?: "")
            findViewById<TextView>(R.id.jd_trace_send_address).text = it.senderFullAddress ?: ""
            senderName = it.senderName ?: ""
            senderMobile = it.senderMobile ?: ""
            senderFullAddress = it.senderFullAddress ?: ""
            senderRegionId = it.senderRegionId ?: ""
            senderRegionDescription = it.senderRegionDescription ?: ""
            senderAddress = it.senderAddress ?: ""
            sendId = it.id ?: ""
            isUpdateSenderAddress = if (it.isUpdateSenderAddress != "false") true else false
            isDefaultSend = if (it.isDefault != null) if (it.isDefault == "0") false else true else true

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data, such as a cancelled pick, leaves all fields as they were.
        if (data == null) return
        // Code 1 comes from the sender page. Each extra is asserted non-null with !!, so a missing
        // key throws NullPointerException.
        if (requestCode == 1) {
            senderName = data.getStringExtra("senderName")!!
            senderMobile = data.getStringExtra("senderMobile")!!
            senderRegionId = data.getStringExtra("senderRegionId")!!
            senderRegionDescription = data.getStringExtra("senderRegionDescription")!!
            senderAddress = data.getStringExtra("senderAddress")!!
            senderFullAddress = senderRegionDescription + senderAddress
            findViewById<TextView>(R.id.jd_trace_send_info).text = senderName + "    " + senderMobile
            findViewById<TextView>(R.id.jd_trace_send_address).text = senderRegionDescription + senderAddress
            updateDeliveryFreights()
        } else if (requestCode == 2) {
            receiveName = data.getStringExtra("receiveName")!!
            receiveMobile = data.getStringExtra("receiveMobile")!!
            receiveRegionId = data.getStringExtra("receiveRegionId")!!
            receiveRegionDescription = data.getStringExtra("receiveRegionDescription")!!
            receiveAddress = data.getStringExtra("receiveAddress")!!
            receiveId = data.getStringExtra("id")!!
            isDefaultReceive = data.getBooleanExtra("isDefault", false)
            if (receiveId == sendId) {
                isDefaultSend = isDefaultReceive

            } else if (isDefaultReceive) {
                isDefaultSend = false
            }
            findViewById<TextView>(R.id.jd_trace_receive_info).text = receiveName + "    " + receiveMobile
            findViewById<TextView>(R.id.jd_trace_receive_address).text = receiveRegionDescription + receiveAddress
            updateDeliveryFreights()
        } else if (requestCode == 3) {
            senderName = data.getStringExtra("receiveName")!!
            senderMobile = data.getStringExtra("receiveMobile")!!
            senderRegionId = data.getStringExtra("receiveRegionId")!!
            senderRegionDescription = data.getStringExtra("receiveRegionDescription")!!
            senderAddress = data.getStringExtra("receiveAddress")!!
            sendId = data.getStringExtra("id")!!
            isDefaultSend = data.getBooleanExtra("isDefault", false)
            if (receiveId == sendId) {
                isDefaultReceive = isDefaultSend
            } else if (isDefaultSend) {
                isDefaultReceive = false
            }
            findViewById<TextView>(R.id.jd_trace_send_info).text = senderName + "    " + senderMobile
            findViewById<TextView>(R.id.jd_trace_send_address).text = senderRegionDescription + senderAddress
            updateDeliveryFreights()

        }
    }

    private fun updateDeliveryFreights() {
        // Sends a request only when both region ids, both street texts and a weight are present;
        // otherwise it does nothing and the last shown amount stays.
        if (senderRegionId.isNotEmpty()
                && senderAddress.isNotEmpty()
                && receiveRegionId.isNotEmpty()
                && receiveAddress.isNotEmpty()
                && findViewById<EditText>(R.id.weight_tv).text.toString().isNotEmpty()) {
            // With insurance on and no insured value entered, it also returns without a request.
            if (findViewById<VelveVoImageState>(R.id.insure_switch).isIsCheck && findViewById<EditText>(R.id.insure_count_tv).text.toString().isEmpty()) return
            val weight = findViewById<EditText>(R.id.weight_tv).text.toString()
            // An empty volume or guarantee value is sent when the matching switch is off.
            val volume = if (findViewById<VelveVoImageState>(R.id.volume_switch).isIsCheck) findViewById<EditText>(R.id.volume_tv).text.toString() else ""
            val isGuarantee = if (findViewById<VelveVoImageState>(R.id.insure_switch).isIsCheck) "1" else "0"
            val guaranteeValue = if (findViewById<VelveVoImageState>(R.id.insure_switch).isIsCheck) findViewById<EditText>(R.id.insure_count_tv).text.toString() else ""
            val url = "https://mobile-api.example/api/jd/delivery/forecast/freights"
            // The reply is stored, and when its amount is non-empty the label shows it after a
            // yuan sign and the icon is revealed; an empty amount leaves the label unchanged.
            mJdTracePresenter.jsGetFreights(url, senderRegionId, senderAddress, receiveRegionId, receiveAddress, weight, volume, isGuarantee, guaranteeValue) {
                mGuaranteeBean = it
                if (!mGuaranteeBean.amount.isNullOrEmpty() || mGuaranteeBean.amount == "-") {
                    findViewById<TextView>(R.id.freights_amount).text = "￥" + mGuaranteeBean.amount
                    findViewById<ImageView>(R.id.freights_amount_iv).visibility = View.VISIBLE
                }

            }
        }
    }

    override fun receive(type: String, list: MutableList<String>?, id: String, index: Int, any: Any?) {
        super.receive(type, list, id, index, any)
        // On a default-address change, both flags are cleared, then set for whichever held id
        // equals the new default id; if one id serves both sides, both become true. Other types
        // only run the base handler.
        when (type) {
            "NOTIFY_CHANGE_ADDRESS_DEFAULT" -> {
                isDefaultReceive = false
                isDefaultSend = false
                if (id == receiveId) {
                    isDefaultReceive = true
                }
                if (id == sendId) {
                    isDefaultSend = true
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        // Runs before the touch reaches any view. A press outside the focused EditText hides the
        // keyboard and clears focus, which fires the focus listeners above, so clamping and the
        // freight refresh happen there. The event is still dispatched afterward.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            var v: View? = currentFocus
            if (isShouldHideInput(v, ev)) {
                hideKeyboard(v!!)
                v?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // true when the touch lands outside the focused EditText
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Builds the field's rectangle from its window location and size and compares it with the
        // touch position. Bounds are exclusive, so a touch on the edge counts as outside. For
        // example, a field at (100,400) sized 200x50 gives false for (150,420) and true for
        // (150,460). Null or non-EditText views give false.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom: Int = top + v.height
            val right: Int = left + v.width
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
        }
        return false
    }


}
