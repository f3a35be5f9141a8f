/*
 * Backs a two-level expandable category list. Groups come from categoryList in order, and each
 * group's children are looked up in categoryArray by the group's id. A child row whose
 * childCategoryList is non-empty also holds a nested SelfCategoryChildView for each entry. Those
 * nested views are built on the first bind only and cached in childMap, so every later bind moves
 * the same view objects into the newly inflated row. Group views are recycled through convertView,
 * but child rows are inflated fresh on every call.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter

import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap

import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R

import java.util.LinkedHashMap

internal class SelfCategoryExpandableListAdapter(val activity: SelfCategorySelecytActivity, val categoryList: List<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {
    /**
     * Keyed by child category code, each value maps nested category code to its view.
     * LinkedHashMap keeps insertion order, so re-attached views appear in list order. If two
     * nested entries share a code, only the later one stays in the cache.
     */
    private val childMap: ArrayMap<String, LinkedHashMap<String, SelfCategoryChildView>> = ArrayMap()


    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // The !! throws if a group's id has no entry in categoryArray. getChildrenCount has the
        // same requirement.
        return categoryArray[categoryList[groupPosition].id]!![childPosition]
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        // convertView is ignored and a new row is inflated each time. The holder stored on the tag
        // is therefore never read back in this method.
        val childView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_self_select_children, null)
        val childViewHolder = SelfChildViewHolder()
        childViewHolder.imageView = childView.findViewById(R.id.imageView)
        childViewHolder.childName = childView.findViewById(R.id.category_name)
        childViewHolder.container = childView.findViewById(R.id.container)
        childView.tag = childViewHolder
        val parentCategoryCode = categoryList[groupPosition].id
        val childCategory = categoryArray[parentCategoryCode]!![childPosition]
        childViewHolder.childName.text = childCategory.name
        val list = childCategory.childCategoryList
        if (list != null && list.size > 0) {
            // Visibility follows the bean's own isExpanded flag, not the list view's group
            // expansion state.
            if (childCategory.isExpanded) {
                childViewHolder.container.visibility = View.VISIBLE;
                childViewHolder.imageView.setImageResource(R.drawable.stock_select_down)
            } else {// 保持收起状态
                childViewHolder.container.visibility = View.GONE;
                childViewHolder.imageView.setImageResource(R.drawable.stock_select_right)
            }
            // This branch runs on the first bind of a child code. It creates one view per nested
            // category, adds it to this row's container and records it.
            if (childMap.get(childCategory.code) == null) {// 没有初始化

                val categoryChildList = LinkedHashMap<String, SelfCategoryChildView>()
                for (proCategoryBean in list) {
                    val selfCategoryChildView = SelfCategoryChildView(activity, proCategoryBean, childCategory)

                    childViewHolder.container!!.addView(selfCategoryChildView)
                    categoryChildList.put(proCategoryBean.code, selfCategoryChildView)
                }

                childMap.put(childCategory.code, categoryChildList)
            } else {// 已经初始化

                val views = childMap.get(childCategory.code)
                val values = views!!.values
                for (selfCategoryChildView in values) {
                    // A View may have only one parent, and addView on a view that still has one
                    // throws IllegalStateException. For example, if a child with three nested
                    // entries is bound twice, the three views are removed from the old row's
                    // container and added to the new one.
                    if (selfCategoryChildView.parent != null) {
                        val parent1 = selfCategoryChildView.parent as ViewGroup
                        parent1.removeView(selfCategoryChildView)
                    }
                    childViewHolder.container!!.addView(selfCategoryChildView)
                }
            }
        }

        // This listener only logs the current isExpanded value.
        childViewHolder.container.setOnClickListener {
            LogUtil_d("isExpanded", "==========isExpanded:" + childCategory.isExpanded)
        }
        return childView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return categoryArray[categoryList[groupPosition].id]!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val parentView: View
        val groupViewHolder: SelfGroupViewHolder
        // A recycled group view already carries its holder in the tag, so inflation and lookups
        // are skipped.
        if (convertView == null) {
            parentView = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_self_select_parent, null)
            groupViewHolder = SelfGroupViewHolder()
            groupViewHolder.imageView = parentView.findViewById(R.id.imageView)
            groupViewHolder.parentName = parentView.findViewById(R.id.category_name)
            parentView.tag = groupViewHolder
        } else {
            parentView = convertView
            groupViewHolder = convertView.tag as SelfGroupViewHolder
        }
        // juniorList is null when the group id has no entry in categoryArray. That case, like an
        // empty list, hides the arrow.
        val juniorList = categoryArray[categoryList[groupPosition].id]
        if (juniorList != null && !juniorList.isEmpty()) {
            groupViewHolder.imageView.visibility = View.VISIBLE// 如果parent View被回收了，则要重新设置visibility，因为不一定是从初始化的地方过来的
            if (isExpanded) {
                groupViewHolder.imageView.setImageResource(R.drawable.stock_select_down)
            } else {// 保持收起状态
                groupViewHolder.imageView.setImageResource(R.drawable.stock_select_right)
            }
        } else {// 示意图：占位或者隐藏
            // INVISIBLE keeps the icon's space, so group names stay aligned.
            groupViewHolder.imageView.visibility = View.INVISIBLE
        }

        groupViewHolder.parentName.text = categoryList[groupPosition].name

        return parentView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

}
