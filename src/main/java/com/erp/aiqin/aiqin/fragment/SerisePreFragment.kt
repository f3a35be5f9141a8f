/*
 * Lists the products of one reservation inside a SerisePreDialog, highlights the selected product,
 * and keeps each row's quantity in step with PreOrderPresenter results. onActivityCreated reads
 * the dialog state, builds the adapter, indexes rows by reserveProductId and scrolls once to the
 * selected row. addCartMore and clearCartAll start batch requests and set a flag. receive applies
 * a batch result only while its flag is set, then resets the flag. Clicking a row updates the
 * dialog and broadcasts NOTIFY_PRODUCT_PRE_DETAIL with the reservation and product ids. The parent
 * fragment must be a SerisePreDialog, and `list` must be set before the batch calls, which use
 * `!!`.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.SerisePreDialog
import com.erp.aiqin.aiqin.util.createInputDialog
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initPreOrderCartButton
import com.velvevo.business.erp.PreOrderView

/**
 * The event names are used as literal strings in receive and notifyReceiversed.
 */
const val NOTIFY_PRODUCT_PRE_DETAIL = "NOTIFY_PRODUCT_PRE_DETAIL"
const val NOTIFY_PRE_ADD_CART_MORE = "NOTIFY_PRE_ADD_CART_MORE"
const val NOTIFY_PRE_CLEAR_SERISE_ALL = "NOTIFY_PRE_CLEAR_SERISE_ALL"

class SerisePreFragment : VelveVoFragment(), PreOrderView {

    var isShowPrice = false
    var list: ArrayList<ProductBean>? = null
    /**
     * This flag and the next one mark that this instance started the batch add or clear, so
     * receive ignores batch results it did not ask for.
     */
    private var isCurrentItemAddCartMore = false
    private var isCurrentItemClearAll = false
    var recycler: VelveVoRecyclerView? = null
    private val map = SimpleArrayMap<String, Int>()
    val preOrderPresenter = PreOrderPresenter()
    /**
     * reserveProductId of the highlighted row; "" when the dialog has none.
     */
    var showProductId = ""
    var reserveId = ""
    private var isScrollToCurrentItme = true
    override fun onAttach(context: Context) {
        super.onAttach(context)
        preOrderPresenter.attachView(this, context as Activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_serise, null)
        recycler = view.findViewById(R.id.recycler)
        return view
    }

    /**
     * Must run before binding. A null or empty showProductId from the dialog becomes "".
     */
    fun initShowPrice() {
        isShowPrice = (parentFragment as SerisePreDialog).isShowPrice
        reserveId = (parentFragment as SerisePreDialog).reserveId
        showProductId = if ((parentFragment as SerisePreDialog).showProductId.isNullOrEmpty()) {
            ""
        } else {
            (parentFragment as SerisePreDialog).showProductId
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initShowPrice()
        val adapter = object : CommonAdapter<ProductBean>(activity, R.layout.recycler_item_pre_serise, null, list) {
            override fun convert(holder: ViewHolder?, pro: ProductBean?, position: Int) {
                // The row is grey when its reserveProductId equals showProductId.
                if (showProductId == pro!!.reserveProductId) {
                    holder?.setBackgroundRes(R.id.constraintLayout, R.color.customer_gray_5)
                } else {
                    holder?.setBackgroundRes(R.id.constraintLayout, R.color.white)
                }
                holder!!.setText(R.id.pro_serise_kind, pro.otherAttrValue ?: "")
                if (isShowPrice) {
                    holder.setVisible(R.id.pro_price, true)

                } else {
                    holder.setVisible(R.id.pro_price, true)

                }

                holder.setText(R.id.pro_price, formatMoney(activity, pro.taxPrice))
                // Each row's button sends per-item quantity changes through preOrderPresenter with
                // reserveId, and those results return as change_pre_order_product_order_qty.
                initPreOrderCartButton(activity, holder, pro.orderQty, preOrderPresenter, pro.reserveProductId, pro, reserveId, 0, false, false)
                // On click, the dialog is updated with the product, a null or empty imgUrl is
                // passed as "", the selection is broadcast, and the highlight moves to this row.
                // All rows are then redrawn so the old highlight clears.
                holder.setItemOnClickListener(View.OnClickListener {
                    (parentFragment as SerisePreDialog).upDatePro(if (pro.imgUrl.isNullOrEmpty()) "" else pro.imgUrl, pro.productName,
                            "", pro.taxPrice, pro.reserveProductId, true)
                    notifyReceiversed(pro)
                    showProductId = pro.reserveProductId
                    notifyDataSetChanged()
                })
            }
        }
        recycler!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        recycler!!.recyclerView.addItemDecoration(LineLinearLayoutDecoration(0f, 0f, true))
        recycler!!.isShowReturnTop =false
        recycler!!.adapter = adapter
        initMap()
        scrollToCurrentItme()
    }

    fun addCartMore() {
        // An empty input only closes the dialog. A non-empty input is sent with reserveId and the
        // whole list, and the flag is set before the request.
        createInputDialog(activity, "", null, object : InputClickListener {
            override fun onClick(del: String, dialog: Dialog) {
                dialog.dismiss()
                if (del.isNotEmpty()) {
                    isCurrentItemAddCartMore = true
                    preOrderPresenter.preAddCartMore("https://api.example/api/reserve/saveBatch", del, reserveId, list!!)
                }

            }

        })
    }

    /**
     * The flag is set before the request, so the matching receive branch accepts the result.
     */
    fun clearCartAll() {
        isCurrentItemClearAll = true
        preOrderPresenter.preClearSeriseAll("https://api.example/api/reserve/deleteBtach", reserveId, list!!)
    }

    // Scrolls once to the product that was selected when the dialog opened
    private fun scrollToCurrentItme() {
        // Runs only once per instance and only with a non-empty list. If several rows match, the
        // last one wins.
        if (isScrollToCurrentItme && list != null && list!!.size > 0) {
            isScrollToCurrentItme = false
            var index = 0
            list!!.forEach {
                if (showProductId == it.reserveProductId) {
                    recycler!!.recyclerView.scrollToPosition(index)
                }
                ++index
            }

        }
    }

    /**
     * The bundle carries reserveId and reserveProductId under those key names.
     */
    fun notifyReceiversed(pro: ProductBean) {
        var bundle = Bundle()
        bundle.putString("reserveId", reserveId)
        bundle.putString("reserveProductId", pro.reserveProductId)
        notifyReceivers("NOTIFY_PRODUCT_PRE_DETAIL", any = bundle)
    }

    // Maps each reserveProductId to its position in the list
    private fun initMap() {
        if (list != null) {
            map.clear()
            for (index in 0 until list!!.size) {
                // If reserveProductIds repeat, the later index overwrites the earlier one.
                map.put(list!![index].reserveProductId, index)
            }
        }
    }

    override fun receive(type: String, proIdList: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_pre_order_product_order_qty" -> {
                // The row is found by the first id in proIdList. If there is no match, nothing
                // changes.
                var position = map.get(proIdList?.get(0))
                if (position != null && list != null) {
                    list!![position].orderQty = orderQty
                    recycler!!.notifyItemChanged(position)
                    (parentFragment as SerisePreDialog).upDateAmount(proIdList?.get(0), orderQty)
                }
            }
            "NOTIFY_PRE_ADD_CART_MORE" -> {
                // The result is applied only with a non-empty quantity, a non-empty id list and
                // the flag set. Every row in `list` then gets the same orderQty, whatever ids came
                // back.
                if (orderQty.isNotEmpty() && proIdList != null && !proIdList.isEmpty() && isCurrentItemAddCartMore) {
                    isCurrentItemAddCartMore = false
                    for (pro in list!!) {
                        pro.orderQty = orderQty
                    }
                    recycler!!.notifyDataSetChanged()
                    (parentFragment as SerisePreDialog).upDateMoreAmount(proIdList, orderQty)
                }

            }
            "NOTIFY_PRE_CLEAR_SERISE_ALL" -> {
                // Needs a non-empty id list and the flag. Every row is reset to "0", and the
                // dialog gets the returned ids.
                if (proIdList != null && !proIdList.isEmpty() && isCurrentItemClearAll) {
                    isCurrentItemClearAll = false
                    for (pro in list!!) {
                        pro.orderQty = "0"
                    }
                    recycler!!.notifyDataSetChanged()
                    (parentFragment as SerisePreDialog).upDateMoreAmount(proIdList, "0")
                }
            }
        }
    }

    /**
     * Public so the parent dialog can redraw the list.
     */
    fun notifyDataSetChanged() {
        recycler!!.notifyDataSetChanged()
    }
}
