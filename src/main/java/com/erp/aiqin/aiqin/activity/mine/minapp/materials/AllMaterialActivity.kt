/*
 * Shows materials grouped by tag, one tab per tag, with a paged list below and a toolbar search.
 * The presenter first fetches the tags, which become both tabs and a tag grid. Picking a tab or a
 * grid cell goes through selectTab, which either restores that tag's cached pages or calls
 * loadData. loadData asks the presenter for the next page and appends the result to mList, the
 * list the recycler adapter draws. With no search term, pages are kept per tag in mCacheMap; with
 * a term, paging lives in mSearchMaterial and the cache is bypassed.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MaterialPresenter
import com.velvevo.business.erp.MaterialTagBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.openKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.google.android.material.tabs.TabLayout

class AllMaterialActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Attached to this activity in onCreate before any tag or material request is made.
     */
    private val mMaterialPresenter = MaterialPresenter()

    /**
     * Filled in the same order as mTagList, so index i of both refers to the same tag; the grid
     * uses this to select the matching tab.
     */
    val mTabList = ArrayList<TabLayout.Tab>()
    val mTagList = ArrayList<MaterialTagBean>()
    /**
     * Handed to MaterialRecyclerAdapter as its data, so every change here is followed by a notify
     * call on the recycler.
     */
    private val mList = ArrayList<MaterialRecyclerItemEntity>()
    /**
     * Keyed by tag id; holds pages loaded with an empty search term, so switching back to a tab
     * restores its list and paging without a new request.
     */
    private val mCacheMap = SimpleArrayMap<String, MaterialCache>()
    /**
     * Holds the last searched term with its page index, total pages and results; search() compares
     * against value to decide whether a new search is needed.
     */
    private val mSearchMaterial = SearchMaterial()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_material)
        mMaterialPresenter.attachView(this)
        changeStatusBar(resources.getColor(R.color.colorPrimary))

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.toolbar_search_img).setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_search_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_search_confirm).setOnClickListener(this)
        findViewById<View>(R.id.mask).setOnClickListener(this)

        // Only the ACTION_DOWN of Enter runs the search and consumes the event; every other key or
        // action returns false and is handled normally.
        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                when (event!!.action) {
                    KeyEvent.ACTION_DOWN -> {
                        "EditTextUtil".LogUtil_d("OnKeyListener")
                        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.hideKeyboard()
                        search()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        // Resets all search state first, so the re-selection of the current tab takes the cache
        // branch of selectTab instead of searching again.
        findViewById<VelveVoEditText>(R.id.toolbar_search).setClearListener {
            findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText("")
            mSearchMaterial.value = ""
            mSearchMaterial.list.clear()
            mSearchMaterial.totalPage = 0
            mSearchMaterial.pageIndex = 0
            selectTab(findViewById<TabLayout>(R.id.tab).getTabAt(findViewById<TabLayout>(R.id.tab).selectedTabPosition)!!)
        }

        // A true state hides the tag group and grid, and false shows them; other code calls
        // setCheck(true) whenever it hides the grid so the toggle stays in step.
        findViewById<VelveVoImageState>(R.id.tag_open).setListener {
            if (it) {
                findViewById<Group>(R.id.group_tag).visibility = View.GONE
                findViewById<GridView>(R.id.tag_grid).visibility = View.GONE
            } else {
                findViewById<Group>(R.id.group_tag).visibility = View.VISIBLE
                findViewById<GridView>(R.id.tag_grid).visibility = View.VISIBLE
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)

        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(MaterialRecyclerAdapter(this, mList), object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Loads the next page for the currently selected tab, with the search term taken
                // from the edit text by loadData's default argument.
                loadData((findViewById<TabLayout>(R.id.tab).getTabAt(findViewById<TabLayout>(R.id.tab).selectedTabPosition)!!.tag as MaterialTagBean).id, isShowDialog = false)
            }
        })

        mMaterialPresenter.getMaterialTagList {
            // A leading entry, already marked selected, is put before the fetched tags, so index 0
            // of mTagList and mTabList always refers to it.
            mTagList.add(MaterialTagBean(true, "", "", "", "全部", 0))
            mTagList.addAll(it)

            mTagList.forEachIndexed { index, value ->
                val tab = findViewById<TabLayout>(R.id.tab).newTab()
                val tab_title = LayoutInflater.from(this).inflate(R.layout.tab_base_title_item, null)
                val title = tab_title.findViewById<TextView>(R.id.tab_title)
                title.setTextColor(resources.getColorStateList(R.color.selector_tab_text_color))
                title.text = value.name
                tab.customView = tab_title
                tab.tag = value
                findViewById<TabLayout>(R.id.tab).addTab(tab)
                mTabList += tab

                // The tab-selected listener is only registered after the last tab, so adding the
                // first tab selects it without calling onTabSelected; its data is loaded here
                // instead.
                if (index == 0) {
                    loadData(value.id)
                }

                // If the presenter returns no tags, the leading entry is also the last, so both
                // this block and the index 0 load run on the same item.
                if (index == mTagList.lastIndex) {
                    findViewById<TabLayout>(R.id.tab).visibility = View.VISIBLE
                    findViewById<VelveVoImageState>(R.id.tag_open).visibility = View.VISIBLE
                    findViewById<View>(R.id.line).visibility = View.VISIBLE
                    // Enlarges the first tab title by hand, for the same reason: onTabSelected has
                    // not run for it.
                    findViewById<TabLayout>(R.id.tab).getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
                    findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(this)

                    // Mirrors mTagList in the grid and colours the selected tag with the primary
                    // colour.
                    findViewById<GridView>(R.id.tag_grid).adapter = object : BaseAdapter() {
                        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                            var view: View? = convertView
                            // New cells are a LinearLayout wrapping a single-line TextView; reused
                            // cells are found again through the "tag" view tag.
                            if (view == null) {
                                val linearLayout = LinearLayout(this@AllMaterialActivity)
                                val textView = TextView(this@AllMaterialActivity)
                                textView.tag = "tag"
                                textView.setSingleLine(true)
                                textView.ellipsize = TextUtils.TruncateAt.END
                                textView.gravity = Gravity.BOTTOM
                                textView.textSize = 14F
                                val layoutParams = LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        30F.dip2px()
                                )
                                linearLayout.addView(textView, layoutParams)
                                view = linearLayout
                            }

                            val textView = view.findViewWithTag<TextView>("tag")!!
                            textView.text = mTagList[position].name
                            if (mTagList[position].isSelect) {
                                textView.setTextColor(resources.getColor(R.color.colorPrimary))
                            } else {
                                textView.setTextColor(Color.parseColor("#666666"))
                            }
                            // Set on every bind so the listener uses the current position.
                            // Selecting the tab runs onTabSelected and then selectTab.
                            // Re-selecting the current tab goes to the empty onTabReselected, so
                            // it only closes the grid.
                            view.setOnClickListener {
                                if (mTabList.isNotEmpty()) {
                                    findViewById<Group>(R.id.group_tag).visibility = View.GONE
                                    findViewById<GridView>(R.id.tag_grid).visibility = View.GONE
                                    findViewById<VelveVoImageState>(R.id.tag_open).setCheck(true)
                                    mTabList[position].select()
                                }
                            }

                            return view
                        }

                        override fun getItem(position: Int): Any {
                            return mTagList[position]
                        }

                        override fun getItemId(position: Int): Long {
                            return position.toLong()
                        }

                        override fun getCount(): Int {
                            return mTagList.size
                        }
                    }
                }
            }
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.toolbar_back -> clickBack()
            // Swaps the toolbar title and search icon for the search group and focuses the input.
            R.id.toolbar_search_img -> {
                findViewById<Group>(R.id.group_search).visibility = View.VISIBLE
                findViewById<TextView>(R.id.toolbar_title_img).visibility = View.GONE
                findViewById<ImageView>(R.id.toolbar_search_img).visibility = View.GONE
                findViewById<VelveVoEditText>(R.id.toolbar_search).editText.requestFocus()
                openKeyboard()
            }
            // Undoes the search the same way the clear listener does, and also restores the
            // toolbar title and search icon.
            R.id.toolbar_search_cancel -> {
                findViewById<Group>(R.id.group_search).visibility = View.GONE
                findViewById<TextView>(R.id.toolbar_title_img).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.toolbar_search_img).visibility = View.VISIBLE
                findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText("")
                mSearchMaterial.value = ""
                mSearchMaterial.list.clear()
                mSearchMaterial.totalPage = 0
                mSearchMaterial.pageIndex = 0
                selectTab(findViewById<TabLayout>(R.id.tab).getTabAt(findViewById<TabLayout>(R.id.tab).selectedTabPosition)!!)
            }
            R.id.toolbar_search_confirm -> {
                search()
            }
            // A tap on the mask closes the tag grid and checks tag_open so its state matches the
            // hidden grid.
            R.id.mask -> {
                findViewById<Group>(R.id.group_tag).visibility = View.GONE
                findViewById<GridView>(R.id.tag_grid).visibility = View.GONE
                findViewById<VelveVoImageState>(R.id.tag_open).setCheck(true)
            }
        }
    }


    /**
     * A term equal to the last searched value does nothing. A new term empties the list, resets
     * the recycler to 0 pages, and loads the current tab. Because value still differs, loadData
     * starts at page index 0 and requests page 1.
     */
    private fun search() {
        val searchText = findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString()
        if (mSearchMaterial.value != searchText) {
            mList.clear()
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(0, 0)
            loadData((findViewById<TabLayout>(R.id.tab).getTabAt(findViewById<TabLayout>(R.id.tab).selectedTabPosition)!!.tag as MaterialTagBean).id)
        }
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    /**
     * Puts the title back to 14sp, the size used for tabs that are not selected.
     */
    override fun onTabUnselected(p0: TabLayout.Tab?) {
        val view = p0!!.customView
        if (view != null) {
            if (view.findViewById<View>(R.id.tab_title) != null) {
                view.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F)
            }
        }
    }

    /**
     * Enlarges the new tab's title to 16sp before its data is shown.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        val view = p0!!.customView
        if (view != null) {
            if (view.findViewById<View>(R.id.tab_title) != null) {
                view.findViewById<TextView>(R.id.tab_title).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F)
            }
        }
        selectTab(p0)
    }

    /**
     * Search results are not cached per tag. With an active term, switching tabs restarts paging
     * and loads page 1 for the new tag. Without one, a cache hit restores the list and paging at
     * once, and a miss loads from page 1.
     */
    private fun selectTab(p0: TabLayout.Tab) {
        mList.clear()
        val tag = p0.tag as MaterialTagBean
        if (mSearchMaterial.value.isNotEmpty()) {
            mSearchMaterial.pageIndex = 0
            mSearchMaterial.totalPage = 0
            mSearchMaterial.list.clear()
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(0, 0)
            loadData(tag.id)
        } else {
            if (mCacheMap.containsKey(tag.id)) {
                mCacheMap[tag.id]!!
                        .apply {
                            mList.addAll(list)
                            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(totalPage, pageIndex)
                        }
            } else {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(0, 0)
                loadData(tag.id)
            }
        }
        // Clears every tag before marking this one, so only one grid cell is highlighted.
        clearTagStatus()
        tag.isSelect = true
        (findViewById<GridView>(R.id.tag_grid).adapter as BaseAdapter).notifyDataSetChanged()
    }

    /**
     * pageIndex is the last page already loaded, and the request asks for pageIndex + 1. For
     * example, a tag cached at page 2 requests page 3, and a new or changed search term requests
     * page 1.
     */
    private fun loadData(tagId: String, search: String = findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString(), isShowDialog: Boolean = true) {
        val pageIndex = if (search.isNotEmpty()) {
            if (mSearchMaterial.value == search) {
                mSearchMaterial.pageIndex
            } else {
                0
            }
        } else {
            if (mCacheMap.containsKey(tagId)) {
                mCacheMap[tagId]!!.pageIndex
            } else {
                0
            }
        }

        mMaterialPresenter.loadMaterialList(pageIndex + 1, tagId, search, isShowDialog, {
            // The presenter decides when this first callback runs. It empties mList and refreshes
            // the inner adapter directly.
            mList.clear()
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.adapter?.notifyDataSetChanged()
        }) { pageInfo ->
            if (pageInfo.datas.isEmpty()) {
                // An empty page for a tag with no cache entry stores a fresh one, with its page
                // index and list at zero.
                if (search.isEmpty()) {
                    if (!mCacheMap.containsKey(tagId)) mCacheMap.put(tagId, MaterialCache())
                } else {
                    // Records the term even when it finds nothing, so pressing search again with
                    // the same text does not repeat the request.
                    mSearchMaterial.value = search
                    mSearchMaterial.pageIndex = 0
                    mSearchMaterial.totalPage = 0
                    mSearchMaterial.list.clear()
                }
            } else {
                val newList = ArrayList<MaterialRecyclerItemEntity>()
                pageInfo.datas.forEach { sellmaterialBean ->
                    // image materials use their image count as view type; types 2 and 3 map to 10 and 11
                    if (sellmaterialBean.sellmaterialType == 1) {
                        val count = sellmaterialBean.sellmaterialImgs.size
                        // Image materials with more than nine images, and types other than 1, 2
                        // and 3, are left out of the list.
                        if (count in 0..9) {
                            newList += MaterialRecyclerItemEntity(count, sellmaterialBean)
                        }
                    } else if (sellmaterialBean.sellmaterialType == 2) {
                        newList += MaterialRecyclerItemEntity(10, sellmaterialBean)
                    } else if (sellmaterialBean.sellmaterialType == 3) {
                        newList += MaterialRecyclerItemEntity(11, sellmaterialBean)
                    }
                }

                if (search.isEmpty()) {
                    // Appends to the tag's cache, or creates the entry on the first page, and
                    // stores the server's page index and total so the next load continues from
                    // there.
                    if (mCacheMap.containsKey(tagId)) {
                        mCacheMap[tagId]!!
                                .apply {
                                    this.pageIndex = pageInfo.pageIndex
                                    this.totalPage = pageInfo.totalPage
                                    this.list += newList
                                }
                    } else {
                        mCacheMap.put(tagId, MaterialCache()
                                .apply {
                                    this.pageIndex = pageInfo.pageIndex
                                    this.totalPage = pageInfo.totalPage
                                    this.list += newList
                                })
                    }
                } else {
                    // The first page of a different term replaces the previous term's results,
                    // both in mList and in the search state.
                    if (mSearchMaterial.value != search) {
                        mList.clear()
                        mSearchMaterial.list.clear()
                        mSearchMaterial.value = search
                    }
                    mSearchMaterial.totalPage = pageInfo.totalPage
                    mSearchMaterial.pageIndex = pageInfo.pageIndex
                    mSearchMaterial.list += newList
                }

                // Results for a tag that is no longer selected, for example when the user switches
                // from A to B before A's page arrives, still update the cache or search state but
                // are not shown.
                if ((findViewById<TabLayout>(R.id.tab).getTabAt(findViewById<TabLayout>(R.id.tab).selectedTabPosition)?.tag as? MaterialTagBean)?.id != tagId) return@loadMaterialList
                val positionStart = mList.size
                mList += newList
                // An empty list gets a full refresh; otherwise only the new rows are inserted. For
                // example, with 20 rows shown and 10 new ones, the insert starts at position 20
                // with a count of 10.
                if (positionStart == 0) {
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageInfo.totalPage, pageInfo.pageIndex)
                } else {
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageInfo.totalPage, pageInfo.pageIndex, positionStart, newList.size)
                }
            }
        }
    }

    /**
     * Resets the selection flag on every tag, including the leading entry, before selectTab marks
     * the chosen one.
     */
    private fun clearTagStatus() {
        mTagList.forEach {
            it.isSelect = false
        }
    }


}
