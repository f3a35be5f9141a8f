/*
 * Shows activity.mFilterList as a list of grouping choices and writes the user's pick back into
 * the activity. The choice is stored as a label on the activity's rb_filter_choose radio button,
 * as mDataFilterIndex and as groupType, and then loadDataAndReset is called. Row 1 is the category
 * row. It does not select anything itself; it opens and closes first-level and second-level
 * sub-options. Row colours are worked out again on each bind from mDataFilterIndex and the radio
 * button's current text.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.erp.aiqin.aiqin.R

/**
 * activity is kept so the row handlers can read and change its filter fields and views.
 */
class DataFilterPopupWindow(val activity: DataMainSaleInfoListActivity, context: Context, layoutId: Int, listener: PopupWindow.OnDismissListener) : VelveVoPopupWindow(context, layoutId, dismissListener = listener) {


    // The base constructor calls initView before this class's constructor properties are set, so the
    // list is built in init, once they are.
    override fun initView(view: View) {}

    init {
        setUp(popupWindow.contentView)
    }

    private fun setUp(view: View) {
        val mRvFilter = view.findViewById<RecyclerView>(R.id.recycler)
        // The adapter is backed directly by activity.mFilterList, so a row's position is also its
        // index into that list.
        var adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_data, null, activity.mFilterList) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                holder?.setText(R.id.text, t)
                // Both sub-option colours are reset on every bind, because holders are recycled
                // and an old highlight would otherwise stay.
                holder?.setTextColorRes(R.id.category_first,R.color.tv_text_6)
                holder?.setTextColorRes(R.id.category_second,R.color.tv_text_6)
                // The selected row turns colorPrimary, except for the category row. There the
                // label stays label_text and the sub-option named in the radio text is highlighted
                // instead. For example, text containing "二级" highlights category_second.
                if (activity.mDataFilterIndex == position) {
                    if (position == 1) {
                        holder?.setTextColorRes(R.id.text, R.color.label_text)
                        if (activity.findViewById<RadioButton>(R.id.rb_filter_choose)!!.text.contains("一级")){
                            holder?.setTextColorRes(R.id.category_first, R.color.colorPrimary)
                        }else if (activity.findViewById<RadioButton>(R.id.rb_filter_choose)!!.text.contains("二级")){
                            holder?.setTextColorRes(R.id.category_second,R.color.colorPrimary)

                        }

                    } else {
                        holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                    }
                } else {
                    holder?.setTextColorRes(R.id.text, R.color.label_text)
                }

                // 如果是品类 展示两行
                if (position == 1) {
                    // Only row 1 shows filter_iv, and its category_info_cl is visible only while
                    // isShowCategory is true.
                    holder!!.setVisible(R.id.filter_iv, true)
                    if (activity.isShowCategory) {
                        holder.setVisible(R.id.category_info_cl, true)
                    } else {
                        holder.setVisible(R.id.category_info_cl, false)
                    }
                } else {
                    holder!!.setVisible(R.id.filter_iv, false)
                }
                holder?.setItemOnClickListener(View.OnClickListener {
                    // Tapping the category row only flips isShowCategory and rebinds to show or
                    // hide the sub-options. The popup stays open and nothing is reloaded.
                    if (position == 1) {
                        activity.isShowCategory = !activity.isShowCategory
                        notifyDataSetChanged()
                    } else {
                        activity.findViewById<RadioButton>(R.id.rb_filter_choose)!!.text = "按" + activity.mFilterList[position] + "汇总"
                        activity.mDataFilterIndex = position
                        // Position 0 maps to "1", position 2 maps to "4", and any other index (row
                        // 1 is handled above) maps to "5".
                        when (position) {
                            0 -> activity.groupType = "1"
                            2 -> activity.groupType = "4"
                            else -> {
                                activity.groupType = "5"
                            }


                        }
                        activity. isClickOther = true
                        activity.loadDataAndReset()
                        notifyDataSetChanged()
                        popupWindow.dismiss()
                    }

                })
                // Both sub-options store position (always 1 here) as the selected index and set
                // groupType to "2" (first level) or "3" (second level). They do not call
                // notifyDataSetChanged. On the next bind, the sub-option highlight is found from
                // the radio text written here.
                holder?.setOnClickListener(R.id.category_first,View.OnClickListener {
                    // 按品类一级汇总
                    activity.findViewById<RadioButton>(R.id.rb_filter_choose)!!.text = "按" + activity.mFilterList[position] + "一级汇总"
                    activity.mDataFilterIndex = position
                    popupWindow.dismiss()
                    activity.groupType="2"
                    activity.isClickOther = true
                    activity.loadDataAndReset()
                })
                holder?.setOnClickListener(R.id.category_second,View.OnClickListener {
                    // 按品类二级汇总
                    activity.findViewById<RadioButton>(R.id.rb_filter_choose)!!.text = "按" + activity.mFilterList[position] + "二级汇总"
                    activity.mDataFilterIndex = position
                    popupWindow.dismiss()
                    activity.groupType="3"
                    activity.isClickOther = true

                    activity.loadDataAndReset()
                })

            }


        }
        // A vertical list with a line decoration, with 32F passed for both of its arguments.
        mRvFilter.layoutManager = LinearLayoutManager(activity)
        mRvFilter.addItemDecoration(LineLinearLayoutDecoration(32F, 32F))
        mRvFilter.adapter = adapter

    }
}
