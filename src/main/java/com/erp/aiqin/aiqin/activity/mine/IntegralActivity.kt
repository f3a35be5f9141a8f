/*
 * Shows a paged list of point balance changes for a date range, along with the current total.
 * onCreate fills the start and end dates (three months ago to today) and sets up the two date
 * pickers. doTimeTask attaches the presenter, builds the adapter, wires refresh, load-more and
 * reload, and then requests the first page. loadList sends the next page number and the dates to
 * the presenter, which answers through pointDetailSuccess or pointDetailFail. pageIndex and
 * isClickOther are shared between the requests and these callbacks.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PointBean
import com.velvevo.business.erp.UserCenterPresenter
import com.velvevo.business.erp.UserCenterView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_integral.*

class IntegralActivity : BaseActivity(),UserCenterView{

    // Set to true when a date picker changes a date. It makes loadList restart from page 1, is
    // passed to recycler.failure, and is cleared on every successful response.
    var isClickOther = false

    // Last page number the server reported; 0 means nothing is loaded yet, so the next request
    // asks for page 1.
    private var pageIndex = 0

    private val userCenterPresenter = UserCenterPresenter()

    // Backing data handed to the adapter. It is changed in place so the adapter always sees the
    // current rows.
    val list = ArrayList<PointBean>()

    override fun pointDetailSuccess(
        pageDataBean: PageBean<PointBean>,
        pointsTotalAmount: String
    ) {

        // Keeps the server's page number so the next load-more asks for pageIndex + 1.
        pageIndex = pageDataBean.pageIndex

        point_balance.setText(pointsTotalAmount)
        isClickOther = false
        // Page 1 replaces the whole list (first load, refresh or date change), and later pages are
        // appended. For example, with 20 rows held and 15 arriving on page 2, 15 rows are inserted
        // starting at position 20.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // The size taken before addAll is the position where the new rows start.
            val listSize = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(
                pageDataBean.totalPage,
                pageIndex,
                listSize,
                pageDataBean.datas.size
            )
        }

    }

    override fun pointDetailFail() {
        // Tells the recycler whether the failed request came from a date change.
        recycler.failure(isClickOther)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral)
        toolbarStyle(0, "积分")
        // Dates are shown with dots; loadList turns them into dashes before sending.
        point_time_end.setText(getCurrentDate("yyyy.MM.dd"))

        point_time_end.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                createDatePickerDialog(
                    this@IntegralActivity,
                    "结束日期",
                    true,
                    getCurrentDate(),
                    true,
                    point_time_start.text.toString(),
                    point_time_end.text.toString(),
                    null,
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            if (point_time_end.text != msg) {
                                point_time_end.setText(msg)
                                // Makes loadList request page 1 instead of continuing the current
                                // paging.
                                isClickOther = true
                                loadList()
                            }
                        }
                    })
            }
        })

        // The default start is three months before today, in the same dotted format as the end
        // date.
        point_time_start.setText(getLastThreeMonths("yyyy.MM.dd"))

        point_time_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                createDatePickerDialog(
                    this@IntegralActivity,
                    "开始日期",
                    true,
                    point_time_end.text.toString(),
                    false,
                    null,
                    point_time_start.text.toString(),
                    null,
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            if (point_time_start.text != msg) {
                                point_time_start.setText(msg)
                                isClickOther = true
                                loadList()
                            }
                        }
                    })
            }
        })

    }

    override fun doTimeTask() {
        // Attached before the loadList call at the end of this method, so the first response
        // reaches this activity.
        userCenterPresenter.attachView(this)

        val adapter = object : CommonAdapter<PointBean>(
            this,
            R.layout.recycler_item_point,
            null,
            list
        ) {
            // Direction "1" is shown as a green gain with "+"; any other value is shown as a red
            // deduction with "-".
            override fun convert(holder: ViewHolder?, t: PointBean?, position: Int) {
                holder?.setText(R.id.item_title, t!!.description)
                if (t!!.direction == "1") {
                    holder?.setText(R.id.item_change, "+" + t.changeAmount)
                    holder?.setTextColorRes(R.id.item_change, R.color.customer_green1)
                } else {
                    holder?.setText(R.id.item_change, "-" + t.changeAmount)
                    holder?.setTextColorRes(R.id.item_change, R.color.customer_red)
                }

                holder?.setText(R.id.item_time, t.createTime)
                holder?.setText(R.id.item_amount, t.balance)
                // The expanded state lives on the bean, so it survives view recycling, and only
                // expanded rows show the code and operator.
                if (t.isClick) {
                    holder?.setVisible(R.id.item_info, true)
                    holder?.setText(R.id.item_order, t.code)
                    holder?.setText(R.id.item_operator, t.empName)
                } else {
                    holder?.setVisible(R.id.item_info, false)
                }

                // Tapping an item expands it and collapses all others; tapping it again collapses it
                holder?.setOnClickListener(R.id.item_point, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (t.isClick) {
                            t.isClick = false
                            recycler.updateData()
                        } else {
                            // Clearing every bean first leaves at most one row expanded.
                            for (bean in list) {
                                bean.isClick = false
                            }
                            t.isClick = !t.isClick
                            recycler.updateData()
                        }
                    }
                })

            }
        }

        recycler.recyclerView.layoutManager =
            LinearLayoutManager(
                this
            )
        recycler.recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(
                8f, 8f
            )
        )

        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more asks for pageIndex + 1 without showing the dialog.
                loadList(false)
            }

        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Resetting to 0 makes the refresh request page 1, which pointDetailSuccess then
                // treats as a full replacement.
                pageIndex = 0
                loadList(false)
            }

        })
        recycler.changeLoadMoreViewBg(R.color.white)
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Retrying after a network failure repeats the request for the same page and shows
                // the dialog.
                loadList()
            }
        })
        loadList()
    }

    // isShowDialog is true for the first load, date changes and retries, and false for refresh and
    // load-more.
    private fun loadList(isShowDialog: Boolean = true) {
        // After a date change the current page is ignored, so the filtered list starts from page
        // 1.
        if (isClickOther) pageIndex = 0
        // Dates go out as "yyyy-MM-dd" after the dots are replaced, together with the page number
        // after the last one loaded.
        userCenterPresenter.pointDetail(
            "https://android.erp-host.example/api/points/detailPointsChange/",
            pageIndex + 1,
            0,
            point_time_start.text.toString().replace(".", "-"),
            point_time_end.text.toString().replace(".", "-"),
            isShowDialog
        )
    }


}
