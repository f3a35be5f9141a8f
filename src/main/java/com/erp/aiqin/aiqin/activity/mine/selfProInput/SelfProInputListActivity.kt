/*
 * Shows a paged, pull-to-refresh list of product application records, filtered by a date range, a
 * search keyword and a status chosen from a popup. Every filter change goes through loadSearch,
 * which sets isClickOther so that loadList restarts from page 1. Load-more calls loadList without
 * setting it and so asks for the page after the last one received. Each row highlights and acts on
 * only the buttons its status allows, and removes itself locally after a successful cancel or
 * delete. The add button, a row tap, copy and modify each open SelfProductInputActivity with a
 * different type value, and a refresh notification reaching receive reloads page 1.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.ZcProductBean
import com.velvevo.business.erp.ZicaiPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.initEditText
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.activity_self_pro_input_list.*

//刷新自采list的通知，NOTIFY_REFRESH_ZICAI_LIST
const val NOTIFY_REFRESH_ZICAI_LIST = "refreshSelfProInputListActivity"

class SelfProInputListActivity : BaseActivity() {
    /**
     * Status filter popup, built in initData and shown by the search_all_cl click.
     */
    private lateinit var mPopupWindow: VelveVoPopupWindow
    /**
     * Filled by initPopuList, which must run before initPopupWindow reads it.
     */
    private lateinit var popuList: LinkedHashMap<String,String>

    val list = ArrayList<ZcProductBean>()
    /**
     * Last page number returned by the server; requests ask for pageIndex + 1, so 0 means nothing
     * has loaded yet.
     */
    private var pageIndex = 0
    var zicaiPresenter = ZicaiPresenter()
    /**
     * When true, the next loadList resets pageIndex and fetches page 1; it is cleared only when a
     * load succeeds, so a failed reset load stays pending.
     */
    private var isClickOther = false
    /**
     * Index of the chosen status row, handed to the popup when it is built and updated on each
     * pick.
     */
    private var selectPosition = 0
    private var searchValue = ""
    private var startDate = ""
    private var endDate = ""
    /**
     * Status code sent with every list request; changed only from the popup.
     */
    private var status = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_pro_input_list)
        toolbarStyle(2, "自采新品录入")
        // The date fields and listeners are set up before the popup; the list itself first loads
        // in doTimeTask.
        initListeners()
        initData()
    }

    private fun initData() {
        initPopuList()
        initPopupWindow()
    }

    private fun initListeners() {
        start_time.initEditText()
        end_time.initEditText()
        // The default range runs from one month back to today, so both clear buttons start
        // visible.
        start_time.setText(getLastMonth("yyyy.MM.dd"))
        end_time.setText(getCurrentDate("yyyy.MM.dd"))
        start_time_cancle.visibility = View.VISIBLE
        end_time_cancle.visibility = View.VISIBLE
        start_time_cancle.setOnClickListener {
            start_time.setText("")
            loadSearch()
        }
        end_time_cancle.setOnClickListener {
            end_time.setText("")
            loadSearch()
        }
        // The watchers hide a clear button whenever its field becomes empty, whether it was
        // cleared by the button or by code.
        start_time.addTextChangedListener(DefaultTextWatcher {
            if (it.toString().isEmpty()) {
                start_time_cancle.visibility = View.GONE
            } else {
                start_time_cancle.visibility = View.VISIBLE
            }
        })
        end_time.addTextChangedListener(DefaultTextWatcher {
            if (it.toString().isEmpty()) {
                end_time_cancle.visibility = View.GONE
            } else {
                end_time_cancle.visibility = View.VISIBLE
            }
        })
        // A picked start date is written to the field and the list reloads from page 1; end_time
        // works the same way and also passes the current start date to its picker.
        start_time.setOnClickListener {
            val date = if (end_time.text.toString().isEmpty()) getCurrentDate() else end_time.text.toString()
            createDatePickerDialog(this, "起始日期", true, date, false, null, start_time.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    start_time.setText(msg)
                    loadSearch()
                }
            })
        }
        end_time.setOnClickListener {
            val start = start_time.text.toString()
            val date = getCurrentDate()
            createDatePickerDialog(this, "结束日期", true, date, true, start, end_time.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    end_time.setText(msg)
                    loadSearch()
                }
            })
        }
        search_all_cl.setOnClickListener {
            // Anchored top-end, with the filter's right margin as x offset and y equal to toolbar,
            // filter bar and status bar heights, so the popup drops right under the filter row.
            mPopupWindow.popupWindow.showAtLocation(
                self_input_filter,
                Gravity.TOP or Gravity.END, (self_input_filter.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                toolbar.height + self_input_filter.height + getStatusHeight()
            )
        }
        toolbar_search1.editText.hint = "条码/编号/名称"
        // Swaps the title and search icon for the search box and its submit button.
        right_search.setOnClickListener {
            toolbar_title.visibility = View.GONE
            right_search.visibility = View.GONE
            toolbar_search1.visibility = View.VISIBLE
            search_tv.visibility = View.VISIBLE
        }
        toolbar_search1.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Acting only on ACTION_DOWN runs one search per Enter press, since the key also
                // sends ACTION_UP; other keys return false and keep their default handling.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    //强制关闭键盘
                    closeKeyboard(this)
                    loadSearch()
                    return@setOnKeyListener true
                }
            }
            false
        }
        search_tv.setOnClickListener {
            loadSearch()
        }
        // Clearing the keyword also reloads, so the list does not stay filtered by a removed term.
        toolbar_search1.setClearListener(View.OnClickListener {
            closeKeyboard(this@SelfProInputListActivity)
            loadSearch()
        })
        // The add button opens the input page with type 1 and an empty id; row taps, copy and
        // modify use 2, 3 and 4 below.
        confirm.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","1")
            bundle.putString("id","")
            jumpNewPage(this, SelfProductInputActivity::class.java,bundle)
        }
    }

    fun loadSearch(){
        isClickOther = true
        loadList()
    }

    override fun doTimeTask() {
        zicaiPresenter.attachView(this)
        val adapter = object : CommonAdapter<ZcProductBean>(this, R.layout.recycler_item_zicai_input, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: ZcProductBean?, position: Int) {
                // Rows are recycled, so every button style is reset to gray and normal weight
                // before the status-specific highlight; otherwise a reused row would keep another
                // item's highlight.
                val pro_modify: TextView = (holder!!.getView(R.id.pro_modify) as TextView)
                val pro_cancel: TextView = (holder.getView(R.id.pro_cancel) as TextView)
                val pro_delet: TextView = (holder.getView(R.id.pro_delet) as TextView)
                val pro_copy: ConstraintLayout = (holder.getView(R.id.pro_copy) as ConstraintLayout)
                val check_status: TextView = (holder.getView(R.id.check_status) as TextView)


                // t!! makes a null item throw here, so the later t?. calls never see null.
                holder.setText(R.id.product_name,t!!.name?:"")
                holder.setText(R.id.product_code,t?.code?:"")
                holder.setText(R.id.product_spec,t?.spec?:"")
                holder.setText(R.id.product_unit,t?.unit?:"")
                holder.setText(R.id.product_category,t?.categoryName?:"")
                holder.setText(R.id.product_type,t?.applyTypeName?:"")
                holder.setText(R.id.create_user_name,t?.createUserName?:"")
                holder.setText(R.id.create_time,t?.createTime?:"")

                pro_modify.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_white)
                pro_cancel.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_white)
                pro_delet.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_white)
                holder.setTextColorRes(R.id.pro_modify,R.color.customer_gray_1)
                holder.setTextColorRes(R.id.pro_cancel,R.color.customer_gray_1)
                holder.setTextColorRes(R.id.pro_delet,R.color.customer_gray_1)
                pro_modify.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                pro_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                pro_delet.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                // Statuses 0, 4 and 12 highlight modify and delete; status 1 highlights cancel;
                // any other status leaves all three gray.
                if (t.status == 0 || t.status == 4 || t.status == 12) {//已保存、审核拒绝、已撤消
                    pro_modify.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_e8f8ff)
                    pro_delet.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_e8f8ff)
                    pro_modify.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    pro_delet.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    holder.setTextColorRes(R.id.pro_modify,R.color.color_1eb9ff)
                    holder.setTextColorRes(R.id.pro_delet,R.color.color_1eb9ff)
                } else if(t.status == 1){//待审核
                    pro_cancel.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_e8f8ff)
                    pro_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    holder.setTextColorRes(R.id.pro_cancel,R.color.color_1eb9ff)
                }

                if (t.status == 0) {
                    check_status.setText("已保存")
                    check_status.setBackgroundResource(R.drawable.shape_corner13_left_half_solid_f5a623)
                } else if (t.status == 4) {
                    check_status.setText("审核拒绝")
                    check_status.setBackgroundResource(R.drawable.shape_corner13_left_half_solid_ff4305)
                }  else if (t.status == 12) {
                    check_status.setText("已撤消")
                    check_status.setBackgroundResource(R.drawable.shape_corner13_left_half_solid_bbbbbb)
                }else if (t.status == 1) {
                    check_status.setText("待审核")
                    check_status.setBackgroundResource(R.drawable.shape_corner13_left_half_solid_f5a623)
                }else  {
                    // Any status outside 0, 1, 4 and 12 falls through to this label, for example
                    // status 3.
                    check_status.setText("审核通过")
                    check_status.setBackgroundResource(R.drawable.shape_corner13_left_half_solid_80d324)
                }
                // Each handler re-checks the status, so a gray button does nothing when tapped.
                pro_modify.setOnClickListener {
                    //修改
                    if (t.status == 0 || t.status == 4 || t.status == 12) {
                        val bundle = Bundle()
                        bundle.putString("type","4")
                        // The id falls back to productId when id is null.
                        bundle.putString("id",t.id?:t.productId)
                        jumpNewPage(this@SelfProInputListActivity, SelfProductInputActivity::class.java,bundle)
                    }

                }
                pro_cancel.setOnClickListener {
                    //撤消
                    if (t.status == 1) {
                        zicaiPresenter.deletProduct("https://app.example/api/product/apply/product/apply/cancel",t.id){
                           // On success the row holding this item is removed locally, with no
                           // reload from the server.
                           list.removeAll { it === t }
                            recycler.updateData()
                        }
                    }

                }
                pro_delet.setOnClickListener {
                    //删除
                    if (t.status == 0 || t.status == 4 || t.status == 12) {
                        // Delete succeeds the same way as cancel, removing this exact item by
                        // identity (===) rather than by equality.
                        zicaiPresenter.deletProduct("https://app.example/api/product/apply/product/apply/delete",t.id){
                            list.removeAll { it === t }
                            recycler.updateData()
                        }
                    }
                }
                pro_copy.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("type","3")
                    bundle.putString("id",t.id?:t.productId)
                    jumpNewPage(this@SelfProInputListActivity, SelfProductInputActivity::class.java,bundle)
                }
                holder.setItemOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("type","2")
                    bundle.putString("id",t.id?:t.productId)
                    jumpNewPage(this@SelfProInputListActivity, SelfProductInputActivity::class.java,bundle)
                }
            }

        }
        // A one-column grid lays the rows out as a plain list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // This callback is load-more: it fetches the next page without a loading dialog.
        recycler.setAdapter(adapter) {
            loadList(false)
        }
        recycler.setEnabled(true)
        // Pull-to-refresh restarts from page 1 without a dialog.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // Retrying after a network failure shows the dialog and keeps the page position unless a
        // reset is still pending.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        loadList()
    }
    /**
     * Worked example: with pageIndex 0 the request asks for page 1, and a reply with pageIndex 1
     * replaces the list. A load-more then asks for page 2, and 20 new rows after 20 existing ones
     * are inserted at positions 20 to 39.
     */
    fun loadList(isShowDialog: Boolean = true){
        if(isClickOther){
            pageIndex = 0
        }
        // Dates go out reformatted from yyyy.MM.dd to yyyy-MM-dd, and a blank field is sent as an
        // empty string.
        val startTime = start_time.text.toString()
        val endTime = end_time.text.toString()
        val queryKey = toolbar_search1.editText.text.toString()
        zicaiPresenter.getZicaiProList("https://app.example/api/product/apply/product/apply/list", pageIndex + 1, 0, status, queryKey,
            if (startTime.isNotEmpty()) parseDateString(startTime, "yyyy.MM.dd", "yyyy-MM-dd") else "",
            if (endTime.isNotEmpty()) parseDateString(endTime, "yyyy.MM.dd", "yyyy-MM-dd") else "", isShowDialog) {
            isClickOther = false
            // The page number comes from the reply, not the request, so any reply reporting page 1
            // replaces the list instead of appending.
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, it.datas.size)
            }
        }
    }
    private fun initPopupWindow() {
        // LinkedHashMap keeps insertion order, so popup row i matches the i-th status added in
        // initPopuList.
        val list =popuList.toList()
        mPopupWindow = initSortPopupWindow(this, R.layout.popup_window_zicai_recyclerview, list, selectPosition, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                // The extra value is the row index. The label always updates, but the list reloads
                // only when the status code changes, so re-picking the current status fetches
                // nothing.
                selectPosition = any as Int
                search_all.text = name
                if (status != pair.first) {
                    status = pair.first
                    loadSearch()
                }
            }
        }, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {

            }
        }, ViewGroup.LayoutParams.WRAP_CONTENT, 0, true, false, false, R.color.tv_text_6, true)
    }
    private fun initPopuList() {
        // Keys are the status codes sent as the status filter; insertion order is the popup's
        // display order.
        popuList = LinkedHashMap()
        popuList.put("", "全部")
        popuList.put("0", "已保存")
        popuList.put("1", "待审核")
        popuList.put("3", "审核通过")
        popuList.put("4", "审核拒绝")
        popuList.put("12", "已撤销")
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // The literal matches NOTIFY_REFRESH_ZICAI_LIST; such a notification reloads page 1
        // without a dialog.
        if (type == "refreshSelfProInputListActivity") {
            isClickOther = true
            loadList(false)
        }
    }
}
