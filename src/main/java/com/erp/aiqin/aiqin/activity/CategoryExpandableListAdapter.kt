/*
 * Backs a two-level expandable list of product categories. Groups come from categoryList in order,
 * and each group's children are looked up in categoryArray under the group's id. Rows reuse
 * inflated views through holder objects stored in the view tag. Tapping a row's categoryAll view
 * on either level sets that category's name and code as an OK result on ProCategoryActivity and
 * then calls finishAndAnimation on it.
 */
package com.erp.aiqin.aiqin.activity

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

/**
 * The child methods apply !! to the categoryArray lookup, so any group whose children are queried
 * needs an entry in categoryArray, even an empty list.
 */
internal class CategoryExpandableListAdapter(val activity: ProCategoryActivity, val categoryList: MutableList<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {
    /**
     * methods for group
     */
    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: GroupViewHolder
        val currentView: View
        // A recycled view already carries its holder in tag, so the views are looked up only when
        // a row is first inflated.
        if (convertView == null) {
            currentView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_parent, null)
            holder = GroupViewHolder()
            holder.imageView = currentView.findViewById(R.id.imageView)
            holder.parentCode = currentView.findViewById(R.id.category_code)
            holder.parentName = currentView.findViewById(R.id.category_name)
            holder.categoryAll = currentView.findViewById(R.id.category_all)
            currentView.tag = holder

        } else {
            currentView = convertView
            holder = convertView.tag as GroupViewHolder
        }
        // A group with no entry or an empty list shows no arrow. Otherwise the arrow points down
        // when the group is expanded and right when it is collapsed.
        val list = categoryArray[categoryList[groupPosition].id]
        if (list != null && list.isNotEmpty()) {
            holder.imageView.visibility = View.VISIBLE
            if (isExpanded) {
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            } else {
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }
        } else {
            holder.imageView.visibility = View.GONE
        }
        holder.parentCode.text = categoryList[groupPosition].code
        holder.parentName.text = categoryList[groupPosition].name

        // The listener is set again on every bind, so a recycled row returns the category at its
        // current groupPosition rather than the one it was first built for.
        holder.categoryAll.setOnClickListener {
            val intent = Intent()
            intent.putExtra("productCategoryName", categoryList[groupPosition].name)
            intent.putExtra("productCategoryCode", categoryList[groupPosition].code)
            activity.setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(activity)
        }
        return currentView

    }

    override fun getGroupId(groupPosition: Int): Long {
        // Ids are the positions themselves, so group 3 has id 3.
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    /**
     * methods for child
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        // Unlike getGroupView, this throws when the group id has no entry in categoryArray.
        return categoryArray[categoryList[groupPosition].id]!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder: ChildViewHolder
        val currentView: View
        if (convertView == null) {
            currentView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_children, null)
            holder = ChildViewHolder()
            holder.childCode = currentView.findViewById(R.id.category_code)
            holder.childName = currentView.findViewById(R.id.category_name)
            holder.categoryAll = currentView.findViewById(R.id.category_all)
            currentView.tag = holder
        } else {
            currentView = convertView
            holder = convertView.tag as ChildViewHolder
        }
        // The parent id is captured so that the click listener reads the same parent's list when
        // the tap happens.
        val parentId = categoryList[groupPosition].id
        holder.childCode.text = categoryArray[parentId]!![childPosition].code
        holder.childName.text = categoryArray[parentId]!![childPosition].name
        holder.categoryAll.setOnClickListener {
            val intent = Intent()
            // The name and code are read from categoryArray at click time, so they reflect the
            // map's contents at that moment.
            intent.putExtra("productCategoryName", categoryArray[parentId]!![childPosition].name)
            intent.putExtra("productCategoryCode", categoryArray[parentId]!![childPosition].code)
            activity.setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(activity)
        }
        return currentView
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids are local to their group, so the first child of every group has id 0.
        return childPosition.toLong()
    }
}
