/*
 * Shows one product's stock batches in a single-column list, and for tab 0 checks the sale
 * quantities the user entered before returning them to the calling activity. loadData fills the
 * shared list, either from batches passed in the arguments, from a presenter lookup by lockIdList,
 * or page by page on other tabs. On tab 0 each row's quantity field opens an input dialog that
 * writes the new qty back into its BatchBean. handleResult(0) then walks the list row by row and
 * collects the accepted batches in returnList. Each step that needs the user's answer resumes the
 * walk from its dialog callback.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.hideKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.BatchBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.LockIdBean
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.ValetOrderPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createHint3Dialog
import com.erp.aiqin.aiqin.activity.mine.prescription.util.getFormat
import com.erp.aiqin.aiqin.activity.mine.prescription.util.isNull
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadFragment
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createInputContentDialog
import kotlinx.android.synthetic.main.fragment_valet_order_batch.*
import java.math.BigDecimal

class ValetOrderBatchFragment : PreloadFragment() {

    /**
     * Backing data for the adapter; filled by loadData, and each item's qty is changed by the edit
     * dialog and by handleResult.
     */
    val list = arrayListOf<BatchBean>()

    /**
     * Attached to this fragment in initView before any loading starts.
     */
    private val valetOrderPresenter = ValetOrderPresenter()

    //TAB 下标
    private val index by lazy { arguments!!.getInt(ARGUMENTS_INDEX) }

    //商品id
    private val productId by lazy { arguments!!.getString(ARGUMENTS_PRODUCT_ID)!! }

    //选中的lockId与数量，以逗号分隔
    private val clickLockId by lazy { arguments?.getString(ARGUMENTS_CLICK_LOCK_ID)!! }

    //lockId列表
    private val lockIdList: ArrayList<LockIdBean>? by lazy {
        arguments?.getParcelableArrayList<LockIdBean>(ARGUMENTS_LOCK_ID_LIST)
    }
    //批次列表
    private val batchList: ArrayList<BatchBean>? by lazy {
        arguments?.getParcelableArrayList<BatchBean>(ARGUMENTS_BATCH_LIST)
    }

    /**
     * Holds the lockId part of clickLockId once the getGzList lookup returns.
     */
    private var mLockId = ""

    private var isShadeDefaultSelectAll = true

    //修改输入框选中全部
    private var isShadeEditSelectAll = true

    //编辑的position
    private var isEditPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_valet_order_batch
    }

    /**
     * Tab 0 with batches already in the arguments shows its content at once; other cases stay on
     * the loading view until their data arrives.
     */
    override fun initView(savedInstanceState: Bundle?) {
        valetOrderPresenter.attachView(this)

        showLoadingView()
        //数据来源 tab 0 跳转携带数据
        if (index == 0 && !isNull(batchList)) {
            showContent()
        }

        val adapter = object : CommonAdapter<BatchBean>(
            activity as Context,
            //不同index显示不同布局
            if (index == 0)
                R.layout.recycler_item_valet_order_batch_1 else R.layout.recycler_item_valet_order_batch_2,
            null, list
        ) {
            // Rows from other tabs show only batch, expiry, lot and manufacturer; the quantity,
            // stock and colour handling below runs only for tab 0.
            override fun convert(holder: ViewHolder?, t: BatchBean?, position: Int) {
                val item = t!!
                holder!!.setText(R.id.tv_batch_number, "批号：${item.batchCode}")
                    .setText(R.id.tv_valid_until, "有效期至：${item.validDate}")
                    .setText(R.id.tv_batch, "批次：${item.lotCode}")
                    .setText(R.id.tv_manufacturer_name, "生产厂家：${item.manufacturerName}")
                if (index == 0) {
                    holder.setText(R.id.tv_inventory_quantity, "库存数量：${item.stockQty}")
                        .setText(R.id.tv_recorded_number, "已录数量：${item.importQty}")
                        .setText(R.id.tv_positions, "仓位：${item.cellCode}")
                        .setText(R.id.tv_manufacturer_name, "生产厂家：${item.manufacturerName}")

                    // Views are recycled, so any list found in the TextView's mListeners field is
                    // emptied before rebinding, so listeners left from an earlier row do not fire
                    // on this one.
                    val editText = holder.getView<TextView>(R.id.editText)
                    //清空之前添加的监听
                    val listenerList = getFieldValue(editText, "mListeners")
                    if (listenerList is ArrayList<*>) {
                        listenerList.clear()
                    }

                    // qty goes through its string form into a BigDecimal and is formatted with the
                    // pattern getFormat builds from qtyDecimalPlace; the dialog below starts from
                    // the same text.
                    editText.text = getFormat(item.qtyDecimalPlace.toString()).format(
                        BigDecimal(item.qty.toString())
                    ).toString()

                    editText.setOnClickListener {
                        createInputContentDialog(
                            activity as Activity,
                            "请输入销售数量", getFormat(
                                item.qtyDecimalPlace.toString()
                            ).format(BigDecimal(item.qty.toString())).toString(),
                            item.qtyDecimalPlace, object : InputClickListener {
                                override fun onClick(content: String, dialog: Dialog, editText2: EditText) {
                                    // Rejects entries where the new quantity plus importQty
                                    // exceeds stockQty. Example: stock 10, recorded 4: entering 7
                                    // gives 11 and shows the hint, while 6 gives exactly 10 and is
                                    // accepted.
                                    if ((content.toDouble() + item.importQty) > item.stockQty.toDouble()) {
                                        // The first button closes the input dialog; the second
                                        // keeps it open and refocuses the field with its text
                                        // selected so the user can type a new value.
                                        createHint3Dialog(activity as Activity,
                                            "“销售数量+已录数量”已大于“库存数量”，\n" +
                                                "请修改“销售数量”。",
                                            View.OnClickListener {
                                                hideKeyboard(editText2)
                                                dialog.dismiss()
                                            }, View.OnClickListener {
                                                with(editText2) {
                                                    this.isFocusable = true
                                                    this.isFocusableInTouchMode = true
                                                    this.requestFocus()
                                                    this.selectAll()
                                                }
                                            })

                                    } else {
                                        hideKeyboard(editText2)
                                        dialog.dismiss()
                                        // The accepted value is stored on the bean itself, so the
                                        // rebind shows it and handleResult later validates it.
                                        item.qty = content.toDouble()
                                        notifyDataSetChanged()
                                    }
                                }
                            })
                    }

                    //按有效期设置文字颜色：过期红色，临期橙色
                    if (item.isRed) {
                        //过期
                        holder.setTextColor(R.id.tv_batch_number, Color.RED)
                            .setTextColor(R.id.tv_valid_until, Color.RED)
                            .setTextColor(R.id.tv_batch, Color.RED)
                            .setTextColor(R.id.tv_inventory_quantity, Color.RED)
                            .setTextColor(R.id.tv_recorded_number, Color.RED)
                            .setTextColor(R.id.tv_positions, Color.RED)
                            .setTextColor(R.id.textView35, Color.RED)
                            .setTextColor(R.id.tv_manufacturer_name, Color.RED)

                        editText.setTextColor(Color.RED)
                    } else {
                        // Only checked when isRed is false, so a batch flagged both red and orange
                        // is drawn red.
                        if (item.isOrange) {
                            //临过期
                            holder.setTextColorRes(R.id.tv_batch_number, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_valid_until, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_batch, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_inventory_quantity, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_recorded_number, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_positions, R.color.color_ff671b)
                                .setTextColorRes(R.id.textView35, R.color.color_ff671b)
                                .setTextColorRes(R.id.tv_manufacturer_name, R.color.color_ff671b)

                            editText.setTextColor(Color.parseColor("#ff671b"))
                        } else {
                            //正常
                            holder.setTextColorRes(R.id.tv_batch_number, R.color.tv_text_3)
                                .setTextColorRes(R.id.tv_valid_until, R.color.tv_text_3)
                                .setTextColorRes(R.id.tv_batch, R.color.tv_text_3)
                                .setTextColorRes(R.id.tv_inventory_quantity, R.color.tv_text_3)
                                .setTextColorRes(R.id.tv_recorded_number, R.color.color_0fb2dc)
                                .setTextColorRes(R.id.tv_positions, R.color.tv_text_3)
                                .setTextColorRes(R.id.textView35, R.color.tv_text_3)
                                .setTextColorRes(R.id.tv_manufacturer_name, R.color.tv_text_3)

                            editText.setTextColor(Color.parseColor("#333333"))
                        }
                    }
                }
            }

        }

        // A one-column grid, so every batch takes a full row.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                isLeft = false,
                isTop = false,
                isRight = false
            )
        )


        // Tab 0 has its whole list up front and no load-more footer; other tabs request the next
        // page through loadData(false) when the user scrolls to the end.
        if (index == 0) {
            recycler.setAdapter(adapter)
        } else {
            recycler.setAdapter(
                adapter, false, -1,
                "没有更多了",
                object : LoadMoreWrapper.OnLoadMoreListener {
                    override fun onLoadMoreRequested() {
                        loadData(false)
                    }
                })
        }
    }

    /**
     * 加载数据：index为0时加载传入的或按lockId查询的批次，否则分页加载
     */
    override fun loadData(isShowDialog: Boolean) {
        // Tab 0 loads its list once. The other tabs request page pageIndex + 1 from the presenter
        // on each call.
        super.loadData(isShowDialog)
        if (index == 0) {
            // The lockIdList lookup is used only when no batch list came with the arguments; when
            // batches were passed in, they are copied into list as they are.
            if (isNull(batchList) && !isNull(lockIdList)) {
                valetOrderPresenter.getGzList(isShowDialog, productId, lockIdList!!) {
                    list.addAll(it)
                    var listPosition = 0
                    // clickLockId is read as "lockId,qty". Example: "L01,3" gives the batch with
                    // lockId L01 a qty of 3.0, sets every other batch to 0.0, and scrolls to that
                    // row.
                    if (!clickLockId.isNullOrEmpty()) {
                        val split = clickLockId.split(",")
                        mLockId = split[0]
                        list.forEachIndexed { index, batchBean ->
                            if (split[0] == batchBean.lockId) {
                                listPosition = index
                                batchBean.qty = split[1].toDouble()
                            } else {
                                batchBean.qty = 0.0
                            }
                        }
                    }
                    recycler.notifyDataSetChanged()
                    // listPosition stays 0 when clickLockId is empty or matches no batch, so the
                    // list then shows its first row.
                    recycler.recyclerView.scrollToPosition(listPosition)
                }
            } else {
                list.addAll(batchList!!)
                recycler.notifyDataSetChanged()
            }
        } else {
            valetOrderPresenter.getLezList(isShowDialog, productId, pageIndex + 1) {
                // The fetched page is passed to processPagingData together with list and recycler.
                processPagingData(it, list, recycler)
            }
        }
    }

    /**
     * Batches accepted by the current handleResult walk; cleared whenever a walk starts again at
     * position 0.
     */
    private val returnList = arrayListOf<BatchBean>()

    /**
     * Checks list[position], then calls itself with position + 1 until it passes the last index.
     * Example: three rows with qty 0, 2 and 5 run handleResult(0) through handleResult(3), and 3 >
     * lastIndex 2 ends the walk. Rows that need a dialog continue only from its callback.
     */
    fun handleResult(position: Int) {
        // With an empty list the walk ends here and no result is set.
        if (list.isEmpty()) {
            return
        }
        if (position == 0) {
            returnList.clear()
        }
        //校验执行结束
        if (position > (list.lastIndex)) {
            // When at least one batch was accepted, the batches go back under "batchList" with
            // RESULT_OK and the screen closes.
            if (returnList.isNotEmpty()) {
                activity.setResult(Activity.RESULT_OK,
                    Intent().apply {
                        putParcelableArrayListExtra(
                            "batchList",
                            returnList
                        )
                    })
                activity.clickBack()
            } else {
                // Every quantity was zero: both buttons close with RESULT_CANCELED, and only the
                // second adds a "clear" extra set to true.
                createHint3Dialog(activity as Activity,
                    "录入的销售数量全部为0，确定后会把当前商品销售数量为0的批次自动删除，是否确定？",
                    View.OnClickListener {
                        activity.setResult(Activity.RESULT_CANCELED)
                        activity.clickBack()
                    }, View.OnClickListener {
                        activity.setResult(Activity.RESULT_CANCELED, Intent().apply {
                            putExtra("clear", true)
                        }) //清空
                        activity.clickBack()
                    })
            }
        } else {
            val batchBean = list[position]
            val i = position + 1

            // Rows with qty 0 or below are skipped and never added to returnList.
            if (batchBean.qty > 0) {
                // Expired rows cannot be sold; closing the message resets the row to 0, and the
                // walk does not continue from this callback.
                if (batchBean.isRed) {//过期
                    createMsgDialog(
                        activity as Context, "温馨提示", "第${i}行商品已过期，不可销售。", false,
                        null, View.OnClickListener {
                            batchBean.qty = 0.0
                            recycler.notifyDataSetChanged()
                        }
                    )

                } else {
                    // The same stock rule as the input dialog, checked again because qty can also
                    // come from clickLockId. Choosing to edit stores the row, scrolls to it and
                    // rebinds; the walk stops there.
                    if ((batchBean.qty + batchBean.importQty) > batchBean.stockQty.toDouble()) {

                        createHint3Dialog(activity as Activity,
                            "第${i}行的“销售数量+已录数量”已大于“库存数量”，\n" +
                                "请修改“销售数量”。",
                            null, View.OnClickListener {
                                isShadeEditSelectAll = true
                                isEditPosition = position
                                recycler.recyclerView.scrollToPosition(position)
                                recycler.notifyDataSetChanged()

                            })
                    } else {
                        // Near-expiry rows are added only after the user confirms, and the walk
                        // then continues with the next row.
                        if (batchBean.isOrange) {

                            createHint3Dialog(activity as Activity,
                                "第${i}行商品离过期仅差" + batchBean.validDay + "天，是否确认继续销售这批商品？",
                                null, View.OnClickListener {
                                    batchBean.run {
                                        returnList.add(this)
                                    }
                                    handleResult(i)
                                })
                        } else {
                            // Batches with no expiry flag are accepted without a prompt.
                            batchBean.run { returnList.add(this) }
                            handleResult(i)
                        }
                    }
                }
            } else {//销售数量为0 直接跳过
                handleResult(i)
            }

        }
    }

    /**
     * Argument keys for this fragment's Bundle; "batchList" is also the key under which
     * handleResult returns its result.
     */
    companion object {
        const val ARGUMENTS_CLICK_LOCK_ID = "clickLockId"

        const val ARGUMENTS_INDEX = "index"

        const val ARGUMENTS_PRODUCT_ID = "productId"

        const val ARGUMENTS_LOCK_ID_LIST = "lockIdList"

        const val ARGUMENTS_BATCH_LIST = "batchList"


    }
}
