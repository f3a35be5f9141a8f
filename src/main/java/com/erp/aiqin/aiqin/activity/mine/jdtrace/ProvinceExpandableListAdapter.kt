/*
 * Shows the first two levels of the region tree as an expandable list. Groups come from the
 * activity's categoryList, and each group's children come from categoryArray under that group's
 * id. Both are the activity's own instances, so the adapter shows new data only after the activity
 * calls notifyDataSetChanged. Each row keeps its widgets in a holder stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import androidx.collection.SimpleArrayMap

import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R

internal class ProvinceExpandableListAdapter(val activity: ProvinceCityActivity1, val categoryList: List<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: ChildsViewHolder

        val convertView =
                if (convertView == null) {
                    val view = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_province_children1, null)
                    holder = ChildsViewHolder()
                    holder.childName = view.findViewById(R.id.category_name)
                    view.tag = holder
                    view
                } else {
                    holder = convertView.tag as ChildsViewHolder
                    convertView
                }
        val parentId = categoryList[groupPosition].id
        // The child's name is looked up by the group's id, not its position, in categoryArray.
        holder.childName.text = categoryArray.get(parentId)!![childPosition].name
        return convertView
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {

        val holder: GroupsViewHolder
        val convertView =
                if (convertView == null) {
                    val view = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_province_parent1, null)

                    holder = GroupsViewHolder()
                    holder.imageView = view.findViewById(R.id.imageView)
                    holder.parentCode = view.findViewById(R.id.category_code)
                    holder.parentName = view.findViewById(R.id.category_name)
                    holder.categoryAll = view.findViewById(R.id.category_all)
                    view.tag = holder
                    view
                } else {
                    holder = convertView.tag as GroupsViewHolder
                    convertView
                }
        // The arrow is hidden for a group with no children or no entry yet. Otherwise it points
        // down when expanded and right when collapsed.
        val list = categoryArray.get(categoryList[groupPosition].id)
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
        holder.parentCode.text = categoryList[groupPosition].code
        holder.parentName.text = categoryList[groupPosition].name
        // Set again on every bind, so a recycled row returns its current group. It returns the
        // group's code field, whereas the activity's expand handler returns the id.
        holder.categoryAll.setOnClickListener {
            val intent = Intent()
            intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, categoryList.get(groupPosition).name)
            intent.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, categoryList.get(groupPosition).code)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAndAnimation()
        }
        return convertView
    }

    override fun getGroup(groupPosition: Int): Any {
        return categoryList.get(groupPosition)
    }

    /**
     * Child lookups use !!, so every group must have an entry in categoryArray before its children
     * are counted or bound; the activity refreshes only after that holds.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return categoryArray.get(categoryList.get(groupPosition).id)!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return categoryArray.get(categoryList.get(groupPosition).id)!!.get(childPosition)
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    /**
     * Ids are the positions themselves, so an id names a row, not a region.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {

        return true
    }
}
