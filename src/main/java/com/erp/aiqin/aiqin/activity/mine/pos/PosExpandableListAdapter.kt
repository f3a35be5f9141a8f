/*
 * Binds a two-level expandable list of POS categories: the groups come from categoryList, and each
 * group's child rows are looked up in categoryArray under the group bean's id. Group and child
 * rows each carry a check control. Ticking a group pushes its state down to its children and their
 * children. Ticking a child recomputes the group's state from all its siblings. Both paths write
 * the shared isSelect flags on the beans, then call notifyDataSetChanged so visible rows are
 * rebound from those flags.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import androidx.collection.SimpleArrayMap

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.PosCategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R

/**
 * categoryList is indexed by group position, and categoryArray maps a group bean's id to that
 * group's child beans, so the two must be kept consistent by the caller.
 */
class PosExpandableListAdapter(val activity: PosOrderFilterSelectActivity, val categoryList: MutableList<PosCategoryBean>, val categoryArray: SimpleArrayMap<String, List<PosCategoryBean>>) : BaseExpandableListAdapter()
{
    override fun getGroup(groupPosition: Int): Any
    {
        return  categoryList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean
    {
        return true
    }

    override fun hasStableIds(): Boolean
    {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View
    {
        var convertView = convertView
        // On reuse, the holder is the one stored in the view's tag when the view was first
        // inflated.
        val holder: GroupPosViewHolder?
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_select_parent, null)
            holder = GroupPosViewHolder()
            holder.imageView = convertView!!.findViewById(R.id.imageView)
            holder.parentName = convertView.findViewById(R.id.category_name)
            holder.select = convertView.findViewById(R.id.child_select)
            convertView.tag = holder
        } else
        {
            holder = convertView.tag as GroupPosViewHolder


        }
        // Null when the map has no entry for this group id; such a group, like one with an empty
        // list, shows no arrow.
        val beanList = categoryArray[categoryList[groupPosition].id]

        if (beanList==null || beanList.isEmpty())
        {
            holder.imageView.visibility = View.GONE
        }else
        {
            holder.imageView.visibility = View.VISIBLE
            if (isExpanded)
            {
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            } else
            {
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }

        }
        holder.parentName.text = categoryList[groupPosition].name
        holder.select.setCheck(categoryList[groupPosition].isSelect)
        // Replaced on every bind so the callback captures this call's groupPosition and beanList
        // rather than those of a recycled row.
        holder.select.setListener(object : VelveVoImageState.OnCheckedChangeListener
        {
            override fun onCheckedChanged(AQBTN: Boolean)
            {
                categoryList[groupPosition].isSelect = AQBTN
                // The cascade reaches two levels below the group: its children and their children;
                // anything nested deeper keeps its old flag.
                if (beanList!=null && !beanList.isEmpty()){
                    for (posCategoryBean in beanList)
                    {
                        posCategoryBean.isSelect = AQBTN
                        val children = posCategoryBean.children
                        if (children != null && children.size > 0)
                        {
                            for (child in children)
                            {
                                child.isSelect = AQBTN
                            }
                        }
                    }
                }

                // Rebinds all visible rows so the child checkboxes show the cascaded state.
                notifyDataSetChanged()
            }
        })
        return convertView!!
    }

    override fun getChildrenCount(groupPosition: Int): Int
    {
        // Requires an entry in categoryArray for every group id; a missing entry throws
        // NullPointerException here.
        return categoryArray[categoryList[groupPosition].id]!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any
    {
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View
    {


        if (parent == null)
        {

            throw NullPointerException()
        }

        // A fresh child view is inflated on every call, so convertView is never reused.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.exlist_activity_category_select_children, null)
        val holder = ChildPosViewHolder()
        holder.imageView = view.findViewById(R.id.imageView)
        holder.childName = view.findViewById(R.id.category_name)
        holder.select = view.findViewById(R.id.child_select)
        holder.container = view.findViewById(R.id.container)

        view.tag = holder
        val parentId = categoryList[groupPosition].id
        val list = categoryArray[parentId] ?: throw NullPointerException()
        val childCategory = list[childPosition]
        holder.childName.text = childCategory.name
        holder.select.setCheck(childCategory.isSelect)
        var children = childCategory.children
        // A child without its own children leaves the container and icon as the layout defines
        // them.
        if (children != null && children.size > 0)
        {
            if (childCategory.isExpanded)
            {
                holder.container.visibility = View.VISIBLE
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            } else
            {
                holder.container.visibility = View.GONE
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }
        }
        holder.container.setOnClickListener {
            LogUtil_d("isExpanded", "==========isExpanded:" + childCategory.isExpanded)

        }
        holder.select.setListener(object : VelveVoImageState.OnCheckedChangeListener
        {
            override fun onCheckedChanged(AQBTN: Boolean)
            {

                childCategory.isSelect = AQBTN
                val list = categoryArray[parentId] ?: throw NullPointerException()
                // Ends true if any sibling is unchecked. For example, with two of three siblings
                // checked it is true and the group becomes unchecked; with all three checked it
                // stays false and the group becomes checked.
                var isSelect = false
                for (category in list)
                {
                    if (!category.isSelect)
                    {
                        isSelect = true
                    }
                }

                categoryList[groupPosition].isSelect = !isSelect

                notifyDataSetChanged()
            }
        })
        return view
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long
    {
        // Ids are just positions, so they are unique only within one group and follow the position
        // when the list changes.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long
    {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int
    {
        return categoryList.size
    }
}
