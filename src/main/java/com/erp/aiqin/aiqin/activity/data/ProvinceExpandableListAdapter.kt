/*
 * Adapts the two-level area tree for ProvinceCityActivity's ExpandableListView. Groups come from
 * categoryList, and each group's children are looked up in categoryArray by the group's id. Both
 * collections are shared with the activity, which fills them and then calls notifyDataSetChanged.
 * Rows are recycled through view holders kept in each view's tag. A group's "all" label lets the
 * user pick the whole group as the result.
 */
package com.erp.aiqin.aiqin.activity.data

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

class ProvinceExpandableListAdapter(val activity: ProvinceCityActivity, val categoryList: List<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {

    /**
     * Reuses the holder from convertView when one is given, else inflates the child row and
     * attaches a new holder; the text comes from the group's child list at childPosition.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var holder: ChildsViewHolder? = null
        var currentView = convertView
        if (currentView == null) {
            currentView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_province_children, null)
            holder = ChildsViewHolder()
            holder.childName = currentView.findViewById<TextView>(R.id.category_name)
            currentView.tag = holder
        } else {
            holder = convertView?.tag as ChildsViewHolder
        }
        val id = categoryList?.get(groupPosition)?.id
        val name = holder?.childName
        name?.text = categoryArray[id]!![childPosition].name
        return currentView!!
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var holder: GroupsViewHolder? = null
        var currentView = convertView
        if (convertView == null) {
            currentView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_province_parent, null)
            holder = GroupsViewHolder()
            holder.imageView = currentView.findViewById<ImageView>(R.id.imageView)
            holder.parentName = currentView.findViewById<TextView>(R.id.category_name)
            holder.categoryAll = currentView.findViewById<TextView>(R.id.category_all)
            currentView.tag = holder
        } else {
            holder = convertView.tag as GroupsViewHolder

        }
        var list = categoryArray[categoryList?.get(groupPosition)?.id ?: ""]
        // Only groups with children show the arrow and the "all" label; the arrow points down
        // while expanded and right while collapsed. Childless groups keep the arrow's space
        // (INVISIBLE) but drop the label (GONE).
        if (list?.isNotEmpty() == true) {
            holder?.imageView?.visibility = View.VISIBLE
            holder?.categoryAll?.visibility = View.VISIBLE
            if (isExpanded) {
                holder?.imageView?.setImageResource(R.mipmap.data_select_down)
            } else {
                holder?.imageView?.setImageResource(R.mipmap.data_select_right)
            }
        } else {
            holder?.imageView?.visibility = View.INVISIBLE
            holder?.categoryAll?.visibility = View.GONE
        }
        holder?.parentName?.text = categoryList[groupPosition].name
        // The listener is rebound on each call so a recycled view returns the group it now shows;
        // that group's name and id become the result and the activity finishes.
        holder.categoryAll.setOnClickListener({
            var i = Intent()
            i.putExtra(BUNDLE_PFA_PRO_PROVINCE_NAME, categoryList[groupPosition].name)
            i.putExtra(BUNDLE_PFA_PRO_PROVINCE_CODE, categoryList[groupPosition].id)
            activity.setResult(Activity.RESULT_OK, i)
            activity.finishAndAnimation()
        })
        return currentView!!

    }

    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // The !! requires categoryArray to hold a list for this group's id, which the activity
        // fills before it refreshes the list.
        val childCount = categoryArray[categoryList[groupPosition].id]!!.size
        return childCount
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    /**
     * Ids are just positions within the group and within the list.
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
