/*
 * Feeds a two-level expandable list of departments and adds a third level inside each child row.
 * Groups come from categoryList, and each group's children are looked up in categoryArray by the
 * group's id. A child's own childCategoryList is drawn as DepartmentChildView rows inside that
 * child's container, and those rows are cached in childMap. Selecting a group, a child or a plain
 * grandchild puts the chosen bean's name and id into a result Intent, sets RESULT_OK on the
 * activity and finishes it. Parent grandchildren instead open the activity's wheel dialog; their
 * children are fetched through productPresenter once and then kept in the activity's
 * childrenArray.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap

import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R

internal class DepartmentExpandableListAdapter
/**
 * 创建CategoryExpandableListAdapter
 *
 * @param activity
 * @param categoryList  大类列表
 * @param categoryArray 小类Map
 */
(val activity: DepartmentSelectActivity, val categoryList: MutableList<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>, var productPresenter: ProductPresenter) : BaseExpandableListAdapter() {
    // Cache of grandchild rows. The outer key is a child category's code, and the inner map goes
    // from grandchild code to view in insertion order, so rows are re-added in list order. Entries
    // are built once and never cleared, so later changes to a childCategoryList do not show.
    private val childMap = ArrayMap<String, LinkedHashMap<String, DepartmentChildView>>()


    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Requires categoryArray to hold a list for every group id; a missing entry throws
        // NullPointerException here and in getChildrenCount.
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
    /**
     * 为合适的组条目填充合适的界面
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: DepartmentGroupViewHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_department_parent, null)
            holder = DepartmentGroupViewHolder()
            holder.imageView = convertView!!.findViewById(com.velvevo.oss.R.id.imageView)
            holder.parentName = convertView!!.findViewById(R.id.category_name)
            holder.categoryAll = convertView!!.findViewById(R.id.category_all)
            convertView!!.tag = holder
        } else {
            // Assumes every recycled view came from this method and carries a DepartmentGroupViewHolder
            // tag.
            holder = convertView.tag as DepartmentGroupViewHolder
        }

        val list = categoryArray[categoryList[groupPosition].id]
        // A group with a missing or empty child list hides its arrow with INVISIBLE, which keeps
        // the arrow's space in the layout.
        if (list == null || list.isEmpty()) {
            holder.imageView.visibility = View.INVISIBLE
        } else {
            holder.imageView.visibility = View.VISIBLE

            if (isExpanded) {
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            } else {
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }
        }

        holder.parentName.text = categoryList[groupPosition].name
        holder.categoryAll.visibility = View.VISIBLE
        // The listener is replaced on every bind and reads categoryList when clicked, so a
        // recycled row returns the group now at groupPosition, not the one it first showed.
        holder.categoryAll.setOnClickListener(View.OnClickListener {
            val mIntent =Intent()
            mIntent.putExtra("productCategoryName",categoryList[groupPosition].name)
            mIntent.putExtra("productCategoryCode",categoryList[groupPosition].id)
            activity.setResult(Activity.RESULT_OK,mIntent)
            finishAndAnimation(activity)
        })
        return convertView
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return categoryArray[categoryList[groupPosition].id]!!.size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
    /**
     * 为合适的子条目填充合适的界面
     */
    override fun getChildView(groupPosition: Int, childPosition: Int,
                              isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        // convertView is not used here: each call inflates a new row, so cached grandchild views
        // have to be moved out of whatever row held them before.
        val holder = DepartmentChildViewHolder()
        view = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_department_children, null)
        holder.imageView = view.findViewById(com.velvevo.oss.R.id.imageView)
        holder.childName = view.findViewById(R.id.category_name)
        holder.container = view.findViewById(R.id.container)
        holder.categoryAll = view.findViewById(R.id.category_all)

        view.tag = holder

        //设置子条目所要显示的信息
        val childCategory = categoryArray[categoryList[groupPosition].id]!![childPosition]
        holder.childName.text = childCategory.name
        val childCategoryList = childCategory.childCategoryList
        holder.categoryAll.visibility = View.VISIBLE
        if (childCategoryList != null && childCategoryList.size > 0) {
            //大类是否被展开标志
            holder.imageView.visibility = View.VISIBLE
            // Visibility of the third level follows the bean's isExpanded flag, not the list's own
            // group expansion.
            if (childCategory.isExpanded) {
                //以下实现Expandable的效果
                holder.container.visibility = View.VISIBLE
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            } else {
                holder.container.visibility = View.GONE
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }

            // The first bind for this child code builds one DepartmentChildView per grandchild and
            // caches them; later binds reuse them.
            if (childMap[childCategory.code] == null) {
                val grandsonMap = LinkedHashMap<String, DepartmentChildView>()
                for (grandSon in childCategoryList) {
                    val childView = DepartmentChildView(activity,
                            grandSon, childCategory){
                        mProCategoryBean, fixedFlag ->
                        if (fixedFlag) {
                            val mIntent =Intent()
                            mIntent.putExtra("productCategoryName",mProCategoryBean.name)
                            mIntent.putExtra("productCategoryCode",mProCategoryBean.id)
                            activity.setResult(Activity.RESULT_OK,mIntent)
                            finishAndAnimation(activity)
                        } else {
                            // A row tap on a parent grandchild opens the wheel dialog, using
                            // children already held in activity.childrenArray under its id or
                            // fetching them first; non-parent grandchildren are selected directly.
                            if (mProCategoryBean.isParent) {
                                if (activity.childrenArray.get(mProCategoryBean.id) != null) {
                                    activity.showWheelDialog(mProCategoryBean.id)
                                } else {
                                    productPresenter.proCategory1("https://api.example/api/tree/oa/dept", mProCategoryBean.id, mProCategoryBean.code,true) { mList ->
                                                activity.childrenArray.put(mProCategoryBean.id, mList)
                                                activity.showWheelDialog(mProCategoryBean.id)
                                    }
                                }
                            } else {
                                val mIntent =Intent()
                                mIntent.putExtra("productCategoryName",mProCategoryBean.name)
                                mIntent.putExtra("productCategoryCode",mProCategoryBean.id)
                                activity.setResult(Activity.RESULT_OK,mIntent)
                                finishAndAnimation(activity)
                            }
                        }
                    }
                    holder.container.addView(childView)
                    grandsonMap[grandSon.code] = childView
                }
                childMap[childCategory.code] = grandsonMap
            } else {
                val grandsonMap = childMap[childCategory.code]!!
                val grandsonViews = grandsonMap.values
                for (grandsonView in grandsonViews) {
                    // A View can have only one parent, and addView throws IllegalStateException
                    // otherwise, so each cached view is detached from its previous row first.
                    if (grandsonView.parent != null) {
                        (grandsonView.parent as ViewGroup).removeView(grandsonView)
                    }
                    holder.container.addView(grandsonView)
                }
            }

        }

        // Selecting the child itself returns its name and id, the same way as the group and
        // grandchild paths.
        holder.categoryAll.setOnClickListener(View.OnClickListener {
            val mIntent =Intent()
            mIntent.putExtra("productCategoryName",childCategory.name)
            mIntent.putExtra("productCategoryCode",childCategory.id)
            activity.setResult(Activity.RESULT_OK,mIntent)
            finishAndAnimation(activity)
        })
        // Tapping the container only logs the bean's isExpanded flag; it does not change any
        // visibility.
        holder.container.setOnClickListener { LogUtil_d("isExpanded", "==========isExpanded:" + childCategory.isExpanded) }
        return view
    }


}
