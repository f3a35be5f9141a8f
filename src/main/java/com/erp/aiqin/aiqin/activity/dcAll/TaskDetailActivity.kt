/*
 * Shows one delivery task: a header filled from the launching intent's extras and a paged list of
 * its sub-orders fetched through dcAllPresenter. updateTopView reads the extras and sets status.
 * The adapter's convert and click handlers read status to decide what to show and what to pass on.
 * loadList feeds server pages into the shared list and tells the recycler what changed, with
 * pageIndex and isClickOther deciding whether a load restarts at page 1 or appends the next page.
 * Pull-to-refresh and the "dispatch_suborder_amount_refresh" message both restart from page 1.
 */
package com.erp.aiqin.aiqin.activity.dcAll

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DipatchRouteDetailBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.clipboardUtil
import com.erp.qiyu.saas.R
import kotlinx.android.synthetic.main.activity_task_detail.*

import java.math.BigDecimal

class TaskDetailActivity : BaseActivity() {
    /**
     * Backing list handed to the adapter by reference; loadList clears and appends to this same
     * instance, so assigning a new list here would leave the adapter showing stale rows.
     */
    private var list: ArrayList<DipatchRouteDetailBean> = ArrayList()
    private val dcAllPresenter = DcAllPresenter()
    private var taskId: String = ""
    private var routeName: String = ""
    private var routeId: String = ""
    /**
     * Empty until updateTopView copies the "status" extra; every row binding and click reads it at
     * that moment.
     */
    var status: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail)
        toolbarStyle(0, "任务详情")
        initListener()
        initData()
    }

    private fun initListener() {
    }


    /**
     * attachView runs before any request, and updateTopView runs before the adapter is built, so
     * status is set before any row is bound.
     */
    private fun initData() {
        dcAllPresenter.attachView(this)
        // The "taskId" extra must be present; the !! throws if it is missing.
        taskId = intent.getStringExtra("taskId")!!
        updateTopView()

        val adapter = object : CommonAdapter<DipatchRouteDetailBean>(
            this,
            R.layout.recycler_item_task_detail,
            PUBLIC_IMAGE_LOADER, list
        ) {
            override fun convert(holder: ViewHolder?, bean: DipatchRouteDetailBean?, position: Int) {
                val customer_name = holder!!.getView<TextView>(R.id.customer_name)
                // Provisional text; the receivedUnPayAmount check below rewrites this view in both
                // branches.
                holder.setText(R.id.customer_name, bean!!.subCustomerName + "")
                holder.setText(R.id.subcustomer_code, bean.subOrderCode + "")
                holder.setText(R.id.recharge_unpay_amount, "￥" + bean.notReceivedAmount)
                holder.setText(R.id.receive_user, bean.receiver + "")
                holder.setText(R.id.receive_phone, bean.receiveMobilePhone + "")
                holder.setText(R.id.receive_address, bean.receiveAddress + "")
                val receive_phone = holder.getView<TextView>(R.id.receive_phone)
                val code_copy = holder.getView<TextView>(R.id.code_copy)

                // The payment row shows only when notReceivedAmount parses to more than zero and
                // status is neither "0" nor "7". Example: "12.50" with status "3" shows it, while
                // "0.00" or status "7" hides it.
                if (!bean.notReceivedAmount.isNullOrEmpty() && BigDecimal(bean.notReceivedAmount).compareTo(BigDecimal.ZERO) == 1 && status != "0" && status != "7")
                    holder.setVisible(R.id.recharge_pay_cl, true)
                else
                    holder.setVisible(R.id.recharge_pay_cl, false)

                // compareTo(...) == 1 means strictly greater than zero; in that case AddSpanStr
                // renders the name with the received-pay icon, otherwise plain text.
                if (!bean.receivedUnPayAmount.isNullOrEmpty() && BigDecimal(bean.receivedUnPayAmount).compareTo(BigDecimal.ZERO) == 1)
                    AddSpanStr(
                        this@TaskDetailActivity,
                        customer_name,
                        R.mipmap.dc_payment_received_pay_logo,
                        bean.subCustomerName + " "
                    )
                else
                    holder.setText(R.id.customer_name, bean.subCustomerName + "")

                // Passes the bound row's own amount and subOrderId, so each row opens its own
                // sub-order.
                holder.setOnClickListener(R.id.receive_payment) {
                    val bundle = Bundle()
                    bundle.putString("notReceivedAmount", bean.notReceivedAmount)
                    bundle.putString("subOrderId", bean.subOrderId)
                    jumpNewPage(
                        this@TaskDetailActivity,
                        DcOrderAmountActivity::class.java,
                        bundle
                    )
                }
                // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
                receive_phone.setOnClickListener {
                    val data = Uri.parse("tel:" + bean.receiveMobilePhone)
                    val intent = Intent(Intent.ACTION_DIAL, data)
                    startActivity(intent)
                }

                // A null or empty code does nothing and shows no toast.
                code_copy.setOnClickListener {
                    if (!bean.subOrderCode.isNullOrEmpty()) {
                        clipboardUtil(bean.subOrderCode)
                        showToast("已复制发货单号")
                    }
                }
                // isShowPayment is true only when status is "3" or "5", judged when the row is
                // tapped.
                holder.setItemOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("notReceivedAmount", bean.notReceivedAmount)
                    bundle.putString("subOrderId", bean.subOrderId)
                    bundle.putBoolean(
                        "isShowPayment",
                        status.isNotEmpty() && (status == "3" || status == "5")
                    )
                    jumpNewPage(this@TaskDetailActivity, DcSubOrderRepayActivity::class.java, bundle)
                }
            }
        }

        // A one-column grid, so rows lay out as a plain vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0.0f))
        recycler.isShowReturnTop = false
        // The load-more callback calls loadList(false) while isClickOther is false, so it asks for
        // pageIndex + 1 and appends.
        recycler.setAdapter(adapter) { loadList(false) }
        recycler.isEnabled = true
        // Setting the flag first makes loadList reset pageIndex to 0 and fetch page 1 again.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        // The retry after a network failure uses the default true, so the loading view is shown.
        recycler.networkFail.setOnReloadListener { loadList() }
        loadList()
    }

    private fun updateTopView() {
        // Every extra read here is required; any missing one throws through !!.
        val name = intent.getStringExtra("name")!!
        val code = intent.getStringExtra("code")!!
        val routeName: String = intent.getStringExtra("routeName")!!
        val plateNumber: String = intent.getStringExtra("plateNumber")!!
        val subOrderNum: String = intent.getStringExtra("subOrderNum")!!
        val subCustomerNum: String = intent.getStringExtra("subCustomerNum")!!
        val totalAmount: String = intent.getStringExtra("totalAmount")!!
        val receivedAmount: String = intent.getStringExtra("receivedAmount")!!
        val notReceivedAmount: String = intent.getStringExtra("notReceivedAmount")!!
        val receivedUnPayAmount: String = intent.getStringExtra("receivedUnPayAmount")!!
        val productNum: String = intent.getStringExtra("productNum")!!
        val totalPackedQty: String = intent.getStringExtra("totalPackedQty")!!
        val predictWeight: String = intent.getStringExtra("predictWeight")!!
        val statusName: String = intent.getStringExtra("statusName")!!
        status = intent.getStringExtra("status")!!
        val description: String = intent.getStringExtra("description")!!

        // The isNotEmpty guard keeps BigDecimal("") from being parsed. Only a strictly positive
        // amount adds the icon to the name.
        if (receivedUnPayAmount.isNotEmpty() && BigDecimal(receivedUnPayAmount).compareTo(
                BigDecimal.ZERO
            ) == 1
        )
            AddSpanStr(
                this,
                delivery_address_name,
                R.mipmap.dc_payment_received_pay_logo,
                "$name "
            )
        else
            delivery_address_name.text = name

        delivery_task_code.text = "任务编码：$code"
        delivery_path.text = "配送线路：$routeName"
        delivery_transport.text = "配送车辆：$plateNumber"
        delivery_suborder_num.text = subOrderNum
        delivery_subcustomer_num.text = subCustomerNum
        delivery_product_unit_pack.text =
            "${productNum}种/${totalPackedQty}件/${predictWeight}吨"
        total_amount.text = "￥$totalAmount"
        recharge_ok_amount.text = "￥$receivedAmount"
        un_recharge_amount.text = "￥$notReceivedAmount"
        description_content.text = "备注：$description"
        delivery_status_name.text = statusName
        // "3" and "5" each get their own background and text colour; "7", "0" and any other value
        // share the same style.
        when (status) {
            "3" -> {
                delivery_status_name.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_9ae2a4)
                delivery_status_name.setTextColor(
                    resources.getColor(
                        R.color.color_4ab30f
                    )
                )
            }
            "5" -> {
                delivery_status_name.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2c89a)
                delivery_status_name.setTextColor(
                    resources.getColor(
                        R.color.color_b3820f
                    )
                )
            }
            "7" -> {
                delivery_status_name.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2a89a)
                delivery_status_name.setTextColor(
                    resources.getColor(
                        R.color.red
                    )
                )
            }
            "0" -> {
                delivery_status_name.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2a89a)
                delivery_status_name.setTextColor(
                    resources.getColor(
                        R.color.red
                    )
                )
            }
            else -> {
                delivery_status_name.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2a89a)
                delivery_status_name.setTextColor(
                    resources.getColor(
                        R.color.red
                    )
                )
            }
        }
    }


    /**
     * Set by pull-to-refresh and by receive, and cleared in the load callback, so only the next
     * load after a reset starts over.
     */
    private var isClickOther = false
    /**
     * The last page number the server returned; 0 means nothing is loaded yet.
     */
    private var pageIndex = 0


    /**
     * Requests page pageIndex + 1. With pageIndex 2, a load-more asks for page 3. After a reset,
     * pageIndex is 0, so page 1 is requested.
     */
    private fun loadList(isOpenLoadView: Boolean = true) {
        if (isClickOther)
            pageIndex = 0

        dcAllPresenter.getRouteTaskDetailList(
            url = "https://android.erp-host.example/api/deliverytask/manage/app/suborder/list/foraddtask",
            taskId = taskId,
            pageIndex = pageIndex + 1
        ) {
            isClickOther = false
            // Takes the page number from the response rather than from the request, so the next
            // load continues from what the server actually sent.
            pageIndex = it.pageIndex
            // Page 1 replaces all rows and resets the recycler's paging; any later page is
            // appended.
            if (pageIndex == 1) {
                this.list.clear()
                this.list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // Captured before addAll. With 20 rows and 10 new ones, the insert is reported at
                // position 20 with count 10.
                val positionStart = this.list.size
                this.list.addAll(it.datas)
                recycler.notifyItemRangeInserted(
                    it.totalPage,
                    pageIndex,
                    positionStart,
                    it.datas.size
                )
            }
        }
    }

    /**
     * Only "dispatch_suborder_amount_refresh" is handled; it reloads from page 1 without the
     * loading view. Every other type and the remaining arguments are ignored.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "dispatch_suborder_amount_refresh" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }
}
