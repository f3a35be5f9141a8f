/*
 * Adapts a two-level category tree to an ExpandableListView. Groups come from categoryList, and
 * each group's children are looked up in categoryArray by the group's id. A child row can also
 * host CategoryChildView rows for its own childCategoryList. Those views are cached in childMap
 * and moved into each newly inflated child row. Checking a group pushes the state down two levels,
 * and checking a lower level recounts the levels above it. Every change ends in
 * notifyDataSetChanged, so visible rows rebind from the updated isSelect flags.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.collection.ArrayMap
import androidx.collection.SimpleArrayMap
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.business.erp.ProCategoryBean
import com.velvevo.pub.util.LogUtil_d
import com.erp.aiqin.aiqin.R
import java.util.LinkedHashMap

/**
 * @Description  树形展开的类别显示
 **/
class CategorySelectExpandableListAdapter(val activity:CategorySelectActivity, val categoryList:List<ProCategoryBean>, val categoryArray: SimpleArrayMap<String, List<ProCategoryBean>>) : BaseExpandableListAdapter() {

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroup(groupPosition: Int): Any {
        return categoryList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    /**
     * Every group id must have an entry in categoryArray, otherwise the !! throws; getChild and
     * getChildView share this requirement.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return categoryArray.get(categoryList[groupPosition].id)!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return categoryArray.get(categoryList[groupPosition].id)!![childPosition]
    }

    override fun getGroupCount(): Int {
        return categoryList.size
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Outer key is a third-level category code and inner key a fourth-level code. LinkedHashMap
     * keeps insertion order, so cached rows are re-added in their original order. The views are
     * built once per code and then reused, so their listeners stay tied to the same beans.
     */
    private val childMap = ArrayMap<String,LinkedHashMap<String,CategoryChildView>>()

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder:CategorySelectChildViewHolder
        // A fresh row is inflated on every call and convertView is ignored, so the container
        // always starts empty before cached views are added.
        val view:View = LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_select_children,null)
        holder = CategorySelectChildViewHolder()
        holder.imageView = view.findViewById(R.id.imageView)
        holder.childName = view.findViewById(R.id.category_name)
        holder.select = view.findViewById(R.id.child_select)
        holder.container = view.findViewById(R.id.container)
        view.tag = holder

        val parentId = categoryList[groupPosition].id
        val childCategory = categoryArray.get(parentId)!![childPosition]
        holder.childName.text = childCategory.name
        holder.select.setCheck(childCategory.isSelect)
        val childCategories = childCategory.childCategoryList
        //设置三级类目展开或关闭
        if(childCategories?.size?:0>0){
            if(childCategory.isExpanded){
                holder.container.visibility = View.VISIBLE
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            }else{
                holder.container.visibility = View.GONE
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }
            //添加四级类目
            if (childMap.get(childCategory.code) == null) {
                val itemView = LinkedHashMap<String,CategoryChildView>()
                childCategories.forEach {
                  val childView = CategoryChildView(activity,it,childCategory){
                    //根据三级类目设置父类目的选中状态
                    var count = 0
                    categoryArray[parentId]!!.forEach{
                      if(!it.isSelect){
                        count++
                      }
                    }
                    categoryList[groupPosition].isSelect = count==0
                    notifyDataSetChanged()
                  }
                  holder.container.addView(childView)
                  itemView.put(it.code,childView)
              }
                childMap.put(childCategory.code,itemView)
            } else {
                // Later binds reuse the cached views. Each one is detached from its old row first,
                // because a View can have only one parent and addView would otherwise throw. Its
                // check is then re-read from its bean.
                val itemView = childMap.get(childCategory.code)!!
                itemView.values.forEach {
                    if(it.parent!=null){
                       (it.parent as ViewGroup).removeView(it)
                    }
                    holder.container.addView(it)
                    it.imageState.setCheck(it.proCategoryBean.isSelect)
               }
            }
        }
        holder.container.setOnClickListener {
            LogUtil_d("isExpanded","==========isExpanded:${childCategory.isExpanded}")
        }
        // Checking a third-level row copies the state onto every cached fourth-level bean and
        // view. It then recounts the group the same way as the CategoryChildView callback.
        holder.select.setListener(object:VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(check: Boolean) {
                childCategory.isSelect = check
                //同步四级类目选中状态
                if(childMap.get(childCategory.code)!=null){
                    val itemView = childMap.get(childCategory.code)!!
                    itemView.values.forEach {
                        if(it.parent!=null){
                            (it.parent as ViewGroup).removeView(it)
                        }
                        it.proCategoryBean.isSelect = check
                        holder.container.addView(it)
                        it.imageState.setCheck(it.proCategoryBean.isSelect)
                    }
                }
                //根据三级类目设置父类目的选中状态
                var count = 0
                categoryArray[parentId]!!.forEach{
                    if(!it.isSelect){
                        count++
                    }
                }
                categoryList[groupPosition].isSelect = count==0
                notifyDataSetChanged()
            }

        })
        return view
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holder:CategorySelectGroupViewHolder
        val view:View
        // Group rows, unlike child rows, are recycled through convertView, with the holder kept in
        // the view's tag.
        if(convertView == null){
            view =  LayoutInflater.from(parent!!.context).inflate(R.layout.exlist_activity_category_select_parent,null)
            holder = CategorySelectGroupViewHolder()
            holder.imageView = view.findViewById(R.id.imageView)
            holder.parentName = view.findViewById(R.id.category_name)
            holder.select = view.findViewById(R.id.child_select)
            view.tag = holder
        }else{
            view = convertView
            holder = view.tag as CategorySelectGroupViewHolder
        }
        //获取是否有子数据
        val child = categoryArray.get(categoryList[groupPosition].id)
        // A null or empty child list hides the arrow; otherwise the arrow follows the list's own
        // expanded state.
        if(child!=null&&child.isNotEmpty()){
            holder.imageView.visibility = View.VISIBLE
            if(isExpanded){
                holder.imageView.setImageResource(R.drawable.stock_select_down)
            }else{
                holder.imageView.setImageResource(R.drawable.stock_select_right)
            }
        }else{
            holder.imageView.visibility = View.GONE
        }
        //获取名称
        holder.parentName.text = categoryList[groupPosition].name
        holder.select.setCheck(categoryList[groupPosition].isSelect)
        //点击选中
        holder.select.setListener(object:VelveVoImageState.OnCheckedChangeListener{
            override fun onCheckedChanged(check: Boolean) {
                categoryList[groupPosition].isSelect = check
                // The cascade reaches both lower levels, but only through the beans; fourth-level
                // views pick up the new state when their row next binds.
                child?.forEach {
                    //三级类目选中
                    it.isSelect = check
                    it.childCategoryList?.forEach {
                        //四级类目选中
                        it.isSelect = check
                    }
                }
                // The rebind redraws visible rows from the flags set above.
                notifyDataSetChanged()
            }
        })
        return view
    }

 }
