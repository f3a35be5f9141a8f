/*
 * Supplies the rows of the two-level category list from the activity's categoryList (groups) and
 * categoryArray (children keyed by each group's id). Both collections are shared with
 * SecondCategoryActivity, so changes appear once that activity calls notifyDataSetChanged. Group
 * and child views reuse recycled rows through a holder stored in the view's tag. Both row kinds
 * carry a category_all view that, when tapped, returns that row's name and code with RESULT_OK and
 * closes the activity.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R

internal class SecondCategoryExpandableListAdapter(val activity: SecondCategoryActivity, val categoryList: List<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A group with no entry in categoryArray reports 0 children, for example a category whose
        // ischildren was not 1.
        return categoryArray[categoryList[groupPosition].id]?.size ?: 0
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // Assumes an entry exists; getChildrenCount returns 0 for groups without one, so no child
        // is requested there.
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are plain positions, so they are unique only within one group.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: SecondChildViewHolder
        // A null convertView means there is no row to reuse: inflate one and cache its three views
        // in a holder on the tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_children, null)
            holder = SecondChildViewHolder()
            holder.childCode = view.findViewById<TextView>(R.id.category_code)
            holder.childName = view.findViewById<TextView>(R.id.category_name)
            holder.categoryAll = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.category_all)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as SecondChildViewHolder
        }
        // Code and name are read on every bind because a reused row may have shown a different
        // child before.
        val parentId = categoryList[groupPosition].id
        holder.childCode.text = categoryArray[parentId]!![childPosition].code
        holder.childName.text = categoryArray[parentId]!![childPosition].name
        // The listener is reassigned on each bind so a recycled row returns its current child, not
        // the one it was first built for.
        holder.categoryAll.setOnClickListener {
            val intent = Intent()
            intent.putExtra("productCategoryName", categoryArray[parentId]!![childPosition].name)
            intent.putExtra("productCategoryCode", categoryArray[parentId]!![childPosition].code)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAndAnimation()
        }

        return view
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: SecondGroupViewHolder
        if (convertView == null) {
            view = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_parent, null)
            holder = SecondGroupViewHolder()
            holder.imageView = view.findViewById<ImageView>(com.velvevo.oss.R.id.imageView)
            holder.parentCode = view.findViewById<TextView>(R.id.category_code)
            holder.parentName = view.findViewById<TextView>(R.id.category_name)
            holder.categoryAll = view.findViewById<TextView>(com.erp.qiyu.saas.R.id.category_all)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as SecondGroupViewHolder
        }
        // The arrow is hidden for groups with no children; otherwise it points down when expanded
        // and right when collapsed.
        val itemList = categoryArray[categoryList[groupPosition].id]
        if (itemList == null || itemList.isEmpty()) {
            holder.imageView.visibility = View.GONE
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

        // Tapping category_all on a group returns the group itself, so the user can choose a whole
        // category rather than one child.
        holder.categoryAll.setOnClickListener {
            val intent = Intent()
            intent.putExtra("productCategoryName", categoryList[groupPosition].name)
            intent.putExtra("productCategoryCode", categoryList[groupPosition].code)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAndAnimation()
        }
        return view
    }

    /**
     * Returning true lets taps on child rows reach the activity's OnChildClickListener.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
