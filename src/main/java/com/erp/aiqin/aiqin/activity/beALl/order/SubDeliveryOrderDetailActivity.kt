/*
 * Builds a return request for a sub delivery order. It loads the order's product rows into a
 * shared list and lets the user enter a return quantity, return type and reason for each row, then
 * submits the whole list. loadList fills the list and the header from the presenter, and the
 * adapter's convert binds each row and writes edits straight into the row beans. Each quantity
 * edit calls updateBottomView, which re-sums the footer totals from the same list. Submitting
 * passes the confirm button's non-zero check, then rebackConfirm's per-row type check, before the
 * presenter call; initData must attach the presenter and build returnTypeMap before anything is
 * loaded or bound.
 */
package com.erp.aiqin.aiqin.activity.beALl.order

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.BeAllPresenter
import com.velvevo.business.erp.SubDeliveryOrderProductsBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.OnChangedListener
import com.erp.aiqin.aiqin.util.createInputCustomeDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.view.DecimalInputTextWatcher
import kotlinx.android.synthetic.main.activity_sub_delivery_order_detail.*
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class SubDeliveryOrderDetailActivity : BaseActivity() {
    /**
     * The single source of row data: the adapter renders it, edits mutate its beans in place, and
     * updateBottomView and the submit path read it back.
     */
    private val list = ArrayList<SubDeliveryOrderProductsBean>()
    private var isAmountSettingText = false
    private var isPriceSettingText = false
    /**
     * Return type code to display name; lateinit, so it must be filled by initReturnType before
     * the adapter binds a row or the wheel dialog opens.
     */
    lateinit var returnTypeMap: java.util.LinkedHashMap<String, String>
    private val beAllPresenter = BeAllPresenter()
    /**
     * Set from the intent in initData and reused for both the detail load and the submit call.
     */
    private var orderId = ""

    /**
     * Formats amounts with exactly two decimals, e.g. 37.035 already rounded to 37.04 prints as
     * "37.04", and 5 prints as "5.00".
     */
    var format = DecimalFormat("0.00")


    private var format4 = DecimalFormat("0.0000")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_delivery_order_detail)
        toolbarStyle(0, "指定发货单退货申请")
        // Listeners are wired before initData, which starts the load; the presenter is attached
        // inside initData before its first request.
        initListener()
        initData()
    }

    private fun initListener() {
        option_cl.setOnClickListener {
            createInputCustomeDialog(
                this,
                "请录入说明",
                option_name.text.toString()
            ) {
                option_name.text = it
            }
        }

        // Sums every non-empty returnQty and only proceeds when the total is strictly above zero
        // (compareTo returns 1); rows with empty quantities are skipped, not treated as errors.
        deposit_confirm.setOnClickListener {

            var totalReturnQty = BigDecimal("0")
            list.forEachIndexed { index, sub_delivery_order_products_bean ->
                if (!sub_delivery_order_products_bean.returnQty.isNullOrEmpty()) {
                    totalReturnQty =
                            totalReturnQty.add(BigDecimal(sub_delivery_order_products_bean.returnQty))
                }
            }


            if (totalReturnQty.compareTo(BigDecimal.ZERO) == 1) {
                rebackConfirm()
            } else {
                "退货总数量不能为空或0".showToast()
            }
        }
    }

    /**
     * Re-walks the list, summing quantities and stopping at the first row whose quantity is above
     * zero but has no return type, with a toast naming that row. Only when every such row has a
     * type and the total is non-zero is the request sent.
     */
    private fun rebackConfirm() {
        //本次退货数量

        var totalReturnQty = BigDecimal(0)

        // Every row with a returnQty above zero must have a return type. numberType
        // is the 1-based row shown in the message.
        for ((index, value) in list.withIndex()) {
            val numberType = index + 1
            if (!value.returnQty.isNullOrEmpty()) {
                totalReturnQty = totalReturnQty.add(BigDecimal(value.returnQty))
                if (BigDecimal(value.returnQty).compareTo(BigDecimal.ZERO) == 1 && value.returnType.isNullOrEmpty()) {
                    "第${numberType}个商品‘退货类别’不能为空！".showToast()
                    return
                }
            }
        }
        // Rows holding "0" add nothing, so a list where every entered quantity is zero stops here.
        if (totalReturnQty.compareTo(BigDecimal.ZERO) == 0) {
            "退货总数量不能为空或0".showToast()
            return
        }
        // Sends the order id, the whole list (including rows with no quantity) and the note text;
        // on success it opens the return order list and closes this screen.
        beAllPresenter.directSendReturnApply(
            "https://android.example/api/besapp/order/return/oc/dc/return/appoint/redirectsend",
            orderId, list, option_name.text.toString()
        ) {
            jumpNewPageAndFinish(this, SubReturnOrderListActivity::class.java)
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so values and toList() both follow the order "1", "2",
     * "3"; the wheel dialog relies on that to map a picked index back to a code.
     */
    private fun initReturnType() {
        returnTypeMap = java.util.LinkedHashMap()
        returnTypeMap["1"] = "正品退货"
        returnTypeMap["2"] = "正品返厂退货"
        returnTypeMap["3"] = "残品退货"
    }

    private fun initData() {


        beAllPresenter.attachView(this)//MVP
        initReturnType()
        // The non-null assertion throws if the screen is started without an "orderId" extra.
        orderId = intent.getStringExtra("orderId")!!

        val adapter = object :
            CommonAdapter<SubDeliveryOrderProductsBean>(
                this,
                R.layout.recycler_item_sub_delivery_order_detail,
                PUBLIC_IMAGE_LOADER,
                list
            ) {
            override fun convert(
                holder: ViewHolder?,
                itemData: SubDeliveryOrderProductsBean?,
                position: Int
            ) {
                // The holder and item are asserted non-null; binding a null row throws here.
                holder!!
                itemData!!
                holder.setText(R.id.product_code, "${itemData.productCode}")
                holder.setText(R.id.product_name, "${itemData.productName}")
                holder.setText(R.id.product_qty, "x" + itemData.packedQty)
                holder.setText(R.id.product_pack, itemData.spec)
                holder.setText(R.id.product_uint, itemData.unit)
                holder.setText(R.id.deposit_cost_price, "￥${itemData.price}")
                holder.setText(R.id.coupon_price, "￥${itemData.couponPrice}")
                holder.setText(R.id.deposit_amount, "￥${itemData.packedAmount}")
                holder.setText(
                    R.id.deposit_pay_amount,
                    "￥${itemData.packedPayAmount}"
                )
                //退货金额=本次退货数量*单价
                if (!itemData.returnQty.isNullOrEmpty() && BigDecimal(itemData.returnQty).compareTo(
                        BigDecimal.ZERO
                    ) != 0
                ) {
                    // This value is rounded HALF_UP to 2 places, as updateBottomView does per row.
                    val returnPrice = BigDecimal(itemData.returnQty).multiply(
                        BigDecimal(
                            itemData.price
                        )
                    )
                    // Example: returnQty "3" and price "12.345" give 37.035, shown as "￥37.04".
                    holder.setText(R.id.return_amount, "￥${format.format(returnPrice.setScale(2, RoundingMode.HALF_UP))}")
                } else {
                    holder.setText(R.id.return_amount, "￥0.00")
                }

                // Empty or zero quantities show "￥0.00" instead of computing a product.
                holder.setText(R.id.pos_max_return_qty, "${itemData.totalReturnableQty}")

                holder.setText(
                    R.id.return_type,
                    if (itemData.returnType.isNullOrEmpty()) {
                        ""
                    } else {
                        // A code missing from returnTypeMap yields null for the label.
                        returnTypeMap.get(itemData.returnType)
                    }
                )
                val return_type_t = holder.getView<TextView>(R.id.return_type)
                var return_qty_t = holder.getView<EditText>(R.id.return_qty)
                val pos_return_description = holder.getView<TextView>(R.id.pos_return_description)
                // 清除复用视图上残留的文本监听
                var mListeners_t = getFieldValue(return_qty_t, "mListeners")
                // The clear only happens when the reflected field is an ArrayList; any other
                // result leaves existing listeners in place.
                if (mListeners_t is ArrayList<*>) {
                    mListeners_t.clear()
                }
                mListeners_t = getFieldValue(pos_return_description, "mListeners")
                if (mListeners_t is ArrayList<*>) {
                    mListeners_t.clear()
                }

                holder.setOnClickListener(R.id.return_type, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        with(returnTypeMap.values.toTypedArray()) {
                            createWheelDialog(
                                this@SubDeliveryOrderDetailActivity,
                                this,
                                object : OnWheelClickedListener {
                                    override fun onItemClicked(wheel: WheelView, index: Int) {
                                        // The index comes from the wheel over
                                        // returnTypeMap.values, so toList()[index] picks the
                                        // matching code and name pair; both are stored on the bean
                                        // so the choice survives rebinding.
                                        var returnType_t = returnTypeMap.toList()[index]

                                        itemData.returnType = returnType_t.first
                                        itemData.returnTypeName = returnType_t.second
                                        holder.setText(
                                            R.id.return_type,
                                            returnType_t.second
                                        )
                                    }
                                },
                                returnTypeMap.values!!.indexOf(holder.getView<TextView>(R.id.return_type).text.toString())
                            )

                        }
                    }

                })

                // A row is editable only when its returnable quantity is above zero; otherwise the
                // quantity, type and reason views are disabled, greyed and their hints blanked.
                // totalReturnableQty must parse as a number or BigDecimal throws.
                if (BigDecimal(itemData.totalReturnableQty).compareTo(BigDecimal.ZERO) == 1) {
                    return_qty_t.isEnabled = true

                    return_type_t.isEnabled = true
                    pos_return_description.isEnabled = true
                    return_qty_t.setBackgroundResource(R.drawable.shape_corner2_stroke_1eb9ff_solid_ffffff)
                    return_type_t.setBackgroundColor(Color.parseColor("#00000000"))
                    pos_return_description.setBackgroundColor(Color.parseColor("#00000000"))

                } else {
                    return_qty_t.isEnabled = false
                    pos_return_description.isEnabled = false
                    return_type_t.isEnabled = false

                    return_qty_t.setBackgroundResource(R.drawable.shape_corner2_stroke_bbbbbb_solid_eeeeee)
                    return_type_t.setBackgroundColor(Color.parseColor("#00000000"))
                    pos_return_description.setBackgroundColor(Color.parseColor("#eeeeee"))
                    return_type_t.hint = ""
                    pos_return_description.hint = ""
                }

                // Quantities that are empty, zero or negative show as an empty field. This setText
                // runs before the new watcher is attached, so restoring the text does not write
                // back to the bean or refresh the totals.
                return_qty_t.setText(if (itemData.returnQty.isNullOrEmpty() || BigDecimal(itemData.returnQty).compareTo(
                        BigDecimal.ZERO
                    ) != 1
                ) {
                    ""
                } else {
                    "${itemData.returnQty}"
                }
                )

                // The watcher is added after the reflective clear, so it is the only one on this
                // EditText for the current item.
                return_qty_t.addTextChangedListener(
                    DecimalInputTextWatcher(
                        return_qty_t,
                        7,
                        0,
                        object : OnChangedListener {
                            override fun onAfterChanged(s: Editable) {

                                val newText: String = s.toString()
                                if (!newText.isEmpty()) {
                                    // Clamps input to the returnable maximum. Example: with
                                    // totalReturnableQty "5", typing "8" resets the field to "5",
                                    // puts the cursor at the end, stores "5", refreshes the totals
                                    // and shows a toast. Both values are parsed with toInt.
                                    if (newText.toInt() > itemData.totalReturnableQty.toInt()) {
                                        return_qty_t.setText("${itemData.totalReturnableQty}")
                                        return_qty_t.setSelection("${itemData.totalReturnableQty}".length)
                                        itemData.returnQty = itemData.totalReturnableQty
                                        updateBottomView()
                                        "“本次退货数量”不能大于“最大可退货数量”。".showToast()
                                        return
                                    }
                                }
                                // Clearing the field stores "0", not an empty string, so the row
                                // still counts as entered but contributes nothing to the sums.
                                itemData.returnQty = if (newText.isEmpty()) {
                                    "0"
                                } else {
                                    newText
                                }

                                updateBottomView()
                            }
                        }
                    )
                )

                // The reason is stored on the bean first and then shown, so the text survives when
                // the row is rebound.
                pos_return_description.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        createInputCustomeDialog(
                            this@SubDeliveryOrderDetailActivity,
                            "退货原因说明",
                            if (itemData.description.isNullOrEmpty()) {
                                ""
                            } else {
                                itemData.description
                            }
                        ) {
                            itemData.description = it
                            holder.setText(
                                R.id.pos_return_description,
                                "${if (it.isNullOrEmpty()) "" else it}"
                            )
                        }
                    }
                })
            }


        }
        with(recycler) {
            // A span count of 1 lays the rows out as a single column.
            recyclerView.layoutManager = GridLayoutManager(this@SubDeliveryOrderDetailActivity, 1)
            recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(
                    0f,
                    false,
                    false,
                    false,
                    false
                )
            )
            isShowReturnTop = false
            setAdapter(adapter)
        }
        loadList()

    }

    /**
     * isShowDialog is forwarded to the presenter and defaults to true.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        beAllPresenter.getSubDeliveryOrderDetail(orderId,isShowDialog) {

            // Replaces, not appends, the list contents, then refreshes the adapter from that same
            // list.
            list.clear()
            list.addAll(it.details)
            recycler.updateData()
            pos_order_code.text = "${it.code}"
            dc_name.text = it.dcName + ")"
            sub_customer_name.text = it.subCustomerName + ")"
            pos_total_qty.text = it.totalPackedQty
            pos_sale_total_amount.text = "￥${it.totalPackedAmount}"
//            销售应收总金额=支付金额合计
            sale_pay_total_amount.text = "￥${it.totalPackedPayAmount}"
            // The footer return totals are reset to zero after each load; only updateBottomView
            // changes them, on quantity edits.
            pos_return_total_qty.text = "0"
            pos_return_total_amount.text = "0.00"
            return_pay_total_amount.text = "0.00"
        }
    }

    /**
     * Recomputes the footer from the list. Only rows whose returnQty parses above zero are
     * included, and each row's amounts are rounded HALF_UP to 2 places before being added.
     * Example: qty "3", price "12.345", couponPrice "0.50" adds 3 to the count, 37.04 to the
     * amount and 3 × 12.845 = 38.535 → 38.54 to the pay amount.
     */
    fun updateBottomView() {
        var count = BigDecimal("0")
        var amount = BigDecimal("0.00")
        var payAmount = BigDecimal("0.00")
        list.forEachIndexed { index, sub_delivery_order_products_bean ->


            if (!sub_delivery_order_products_bean.returnQty.isNullOrEmpty() && BigDecimal(
                    sub_delivery_order_products_bean.returnQty
                ).compareTo(
                    BigDecimal.ZERO
                ) == 1
            ) { //退货个数

                count =
                    count.add(BigDecimal(sub_delivery_order_products_bean.returnQty))
                //优惠前总金额
                amount = amount.add(
                    BigDecimal(
                        sub_delivery_order_products_bean.returnQty
                    ).multiply(
                        BigDecimal(
                            if (sub_delivery_order_products_bean.price.isNullOrEmpty()) {
                                "0.00"
                            } else {
                                // An empty or null price counts as 0.00 rather than failing to
                                // parse.
                                sub_delivery_order_products_bean.price
                            }
                        )
                    ).setScale(2, RoundingMode.HALF_UP)
                )
                //退货应收款=退货数量*（单价+优惠金额）
                payAmount = payAmount.add(
                    BigDecimal(
                        sub_delivery_order_products_bean.returnQty

                    ).multiply(
                        BigDecimal(
                            if (sub_delivery_order_products_bean.price.isNullOrEmpty()) {
                                "0.00"
                            } else {
                                // couponPrice has no empty fallback here, so it must hold a
                                // parseable number for every row with a quantity.
                                sub_delivery_order_products_bean.price
                            }
                        ).add(
                            BigDecimal(
                                sub_delivery_order_products_bean.couponPrice
                            )
                        )
                    ).setScale(2, RoundingMode.HALF_UP)
                )


            }
        }
        // The count is printed with its own scale, without decimal formatting.
        pos_return_total_qty.text = count.toString()
        pos_return_total_amount.text = format.format(amount)
        return_pay_total_amount.text = format.format(payAmount)


    }

    /**
     * Writes only the fields it has values for: with no price only the amount field is set, with
     * no amount only the price field, otherwise both. The matching flag is set before each
     * setText; a null EditText for the field being written throws.
     */
    private fun updatePriceView(
        price_tv: EditText?,
        amount_tv: EditText?,
        qty: String?,
        returnPrice: String?,
        returnAmount: String?
    ) {

        if (returnPrice.isNullOrEmpty()) {
            isAmountSettingText = true
            amount_tv!!.setText(returnAmount)
        } else if (returnAmount.isNullOrEmpty()) {
            isPriceSettingText = true
            price_tv!!.setText(returnPrice)
        } else {
            isAmountSettingText = true
            isPriceSettingText = true
            amount_tv!!.setText(returnAmount)
            price_tv!!.setText(returnPrice)

        }
    }


}
