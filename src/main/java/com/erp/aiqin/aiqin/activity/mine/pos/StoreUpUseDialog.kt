/*
 * Builds one checkbox per store-up and keeps ticks as list indices in a set, so setStoreUps and
 * isOrderStore must be set before the view is built. The order button dismisses, then runs its
 * listener. The sure button gathers the ticked store-ups in list order; with none ticked it only
 * shows a toast and the dialog stays open.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velvevo.business.erp.StoreUpDto
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R

/**
 * 寄存单选择弹窗 (Mine tab: 按单寄存 / 寄存发货). Lists the store-ups handed in with setStoreUps; the
 * order button runs the order listener, the sure button hands the ticked store-ups to the
 * OnSureClickListener. isOrderStore marks the per-order entry (按单寄存).
 */
class StoreUpUseDialog : DialogFragment() {

    interface OnSureClickListener {
        fun onSureClick(list: MutableList<StoreUpDto>)
    }

    var isOrderStore = false

    private var storeUps: MutableList<StoreUpDto> = ArrayList()
    /**
     * Indices into storeUps; a set, so ticking one row twice cannot add it twice.
     */
    private val checked = HashSet<Int>()
    private var orderListener: View.OnClickListener? = null
    private var onSureClickListener: OnSureClickListener? = null

    /**
     * Keeps the caller's list and clears ticks, since old indices would point at different
     * store-ups in the new list.
     */
    fun setStoreUps(list: MutableList<StoreUpDto>) {
        storeUps = list
        checked.clear()
    }

    fun setOrderListener(listener: View.OnClickListener) {
        orderListener = listener
    }

    fun setOnSureClickListener(listener: OnSureClickListener) {
        onSureClickListener = listener
    }

    /**
     * A null activity returns without showing anything.
     */
    fun show(activity: VelveVoActivity?, tag: String) {
        if (activity == null) return
        show(activity.supportFragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_store_up_use, container, false)
        view.findViewById<TextView>(R.id.store_up_title).text = if (isOrderStore) "按单寄存" else "寄存发货"
        val listView = view.findViewById<LinearLayout>(R.id.store_up_list)
        storeUps.forEachIndexed { index, item ->
            val row = CheckBox(context)
            // e.g. the second store-up with three detail lines reads "寄存单2（3项）".
            row.text = "寄存单${index + 1}（${item.order_detail.size}项）"
            row.isChecked = checked.contains(index)
            // The lambda captures this row's index, so each toggle changes only that position.
            row.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) checked.add(index) else checked.remove(index)
            }
            listView.addView(row)
        }
        view.findViewById<TextView>(R.id.store_up_order).setOnClickListener {
            // State loss is allowed, so the dialog closes even after the host has saved its state.
            dismissAllowingStateLoss()
            orderListener?.onClick(it)
        }
        view.findViewById<TextView>(R.id.store_up_sure).setOnClickListener {
            val list = ArrayList<StoreUpDto>()
            // Walks storeUps rather than the set, so ticks {2, 0} hand over items 0 then 2.
            storeUps.forEachIndexed { index, item -> if (checked.contains(index)) list.add(item) }
            if (list.isEmpty()) {
                showToast("请选择寄存单")
            } else {
                // The dialog is not dismissed here; an unset listener leaves the button doing
                // nothing.
                onSureClickListener?.onSureClick(list)
            }
        }
        return view
    }
}
