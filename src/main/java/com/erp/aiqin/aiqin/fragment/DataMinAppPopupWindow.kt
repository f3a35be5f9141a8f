/*
 * Drop-down list of the fragment's date-range labels; tapping a different row switches the
 * fragment's range and reloads its period data. It shares state with DataMinAppFragment directly:
 * it renders fragment.mDateList and highlights fragment.mDateListIndex, so both must be set before
 * it is built.
 */
package com.erp.aiqin.aiqin.fragment

import android.content.Context
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.aiqin.aiqin.R

class DataMinAppPopupWindow(
    private val fragment:DataMinAppFragment,
    context:Context, layoutId:Int, listener:PopupWindow.OnDismissListener):VelveVoPopupWindow(context,layoutId,dismissListener = listener){

    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(contentView: View) {}

    /**
     * setUp reads fragment, so it has to stay in this init block rather than move into the empty
     * initView override.
     */
    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(contentView: View) {
        val recyclerView = contentView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)

        val list = fragment.mDateList

        // The adapter gets the fragment's own list object, so its rows use the same labels and
        // positions that changeDate indexes.
        val mAdapter = object :CommonAdapter<String>(context,R.layout.popup_window_recycler_item_text,null,list){

            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.setText(R.id.text,t)
                if(fragment.mDateListIndex == position){
                    holder?.setTextColorRes(R.id.text,R.color.colorPrimary)
                }else{
                    holder?.setTextColorRes(R.id.text,R.color.label_text)
                }

                // Tapping the row that is already selected only dismisses the popup.
                // notifyDataSetChanged schedules a rebind that runs after changeDate has moved
                // mDateListIndex, so the newly chosen row is the one coloured. Dismissing fires
                // the fragment's listener, which unchecks the date button.
                holder?.setItemOnClickListener {
                    if(fragment.mDateListIndex != position){
                        notifyDataSetChanged()
                        fragment.changeDate(position)
                        fragment.loadData(true)
                    }
                    popupWindow.dismiss()
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(fragment.activity)

        recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f,32f))

        recyclerView.adapter = mAdapter
    }
}
