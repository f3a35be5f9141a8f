/*
 * Shows a list of materials filtered by a tag, where the tag is chosen from a vertical column of
 * tag tabs; drilling into a tag replaces the column with its ancestors followed by its child tags.
 * onCreate adds the 全部 root tag, fetches the first level of tags through getLeftLoad and loads
 * page one of materials. Selecting a tab goes through updateMaterialView, which resets paging,
 * reloads materials for that tag, trims mTagList to the ancestor trail when the tag drills down,
 * and has getLeftLoad append the children and rebuild every tab view. updateSelectedView then
 * restyles the tabs from their isSelect and isNotClick flags, and the return button picks an
 * earlier entry using the stored type and isFinal.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MaterialPresenter
import com.velvevo.business.erp.MaterialTagBean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * 全部素材
 */
class AllMaterialActivity1 : BaseActivity(), View.OnClickListener {

    private val mMaterialPresenter by lazy { MaterialPresenter() }
    /**
     * Id of the selected tag, sent with every material request; it stays empty until a tab is
     * chosen, as at startup.
     */
    private var tagId: String = ""
    /**
     * Together with isFinal, holds the level of the last tag passed to updateMaterialView; onClick
     * reads both to decide which earlier entry the return button reselects.
     */
    private var type: String = ""
    private var isFinal: String = ""
    /**
     * Last page number the server reported. loadData requests pageIndex + 1, so resetting this to
     * 0 makes the next load fetch page 1 and replace the list.
     */
    var pageIndex = 0
    /**
     * Tags shown as tabs, in display order: index 0 is the 全部 entry, then any greyed ancestors of
     * a drilled-into tag, then the tags fetched last.
     */
    internal val mTagList = ArrayList<MaterialTagBean>()
    /**
     * Rows backing the recycler adapter; loadData replaces them on page 1 and appends to them on
     * later pages.
     */
    private val mList: ArrayList<MaterialRecyclerItemEntity> = arrayListOf()
    private val mCacheMap = SimpleArrayMap<String, MaterialCache>()
    /**
     * Tab views keyed by the string form of their index in mTagList. getLeftLoad rewrites keys 0
     * up to the list size on each rebuild, and updateSelectedView looks them up with !!, so every
     * index of mTagList needs an entry here.
     */
    internal val tabViewMap = LinkedHashMap<String, View>()
    private val mSearchMaterial = SearchMaterial()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_material1)

        mMaterialPresenter.attachView(this)
        changeStatusBar(resources.getColor(R.color.colorPrimary))
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_search).setOnClickListener(this)
        findViewById<TextView>(R.id.toolbar_search_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.return_iv).setOnClickListener(this)

        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView
            .run {
            layoutManager = LinearLayoutManager(this@AllMaterialActivity1)
        }
        // The load-more listener passes false, so later pages load without the progress dialog
        // that the first page shows.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(
            MaterialRecyclerAdapter(this, mList,"1"),
            object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadData(false)
                }
            })
        // The 全部 entry must sit at index 0 before getLeftLoad appends the fetched first level,
        // because updateMaterialView and the return button read mTagList[0] as the root.
        addAllData()
        // An empty tag id with type "1" fetches the first level of tags, and those tags are given
        // type "2".
        getLeftLoad(type = "1")
        loadData()
        findViewById<ImageView>(R.id.toolbar_search_img).visibility = View.INVISIBLE
    }

    private fun addAllData() {
        mTagList.add(MaterialTagBean(true, "", "", "", "全部", 0, "1"))
    }

    /**
     * Fetches the child tags of tagId and rebuilds the tab column from all of mTagList, not only
     * from the new tags. type is the parent's level. When it is non-empty it must parse as an
     * integer, or toInt throws; an empty type leaves the server's types untouched.
     */
    @SuppressLint("InflateParams")
    private fun getLeftLoad(tagId: String = "", type: String = "") {
        mMaterialPresenter.getMaterialTagList1(tagId) {
            findViewById<LinearLayout>(R.id.container).removeAllViews()
            // child tags sit one level below the parent tag
            it.forEach { item ->
                if (type.isNotEmpty()) {
                    item.type = (type.toInt() + 1).toString()
                }
            }
            mTagList.addAll(it)
            // Every entry gets a fresh view, with its title colour taken from the flags: blue when
            // selected, grey when not clickable, dark otherwise.
            mTagList.forEachIndexed { index, bean ->
                val view =
                    LayoutInflater.from(this).inflate(R.layout.material_tab_title_item, null)
                val layout = view.findViewById<ConstraintLayout>(R.id.layout)
                val title = view.findViewById<TextView>(R.id.material_name)
                val allTab = view.findViewById<ConstraintLayout>(R.id.all_tab)
                layout.setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
                title.text = bean.name
                if (bean.isSelect){
                    title.setTextColor(Color.parseColor("#1EB9FF"))
                }else if (bean.isNotClick){
                    title.setTextColor(Color.parseColor("#999999"))
                }else {
                    title.setTextColor(Color.parseColor("#333333"))
                }
                view.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Greyed tabs ignore taps; only the return button can reselect them.
                        if (!bean.isNotClick) {
                            updateMaterialView(bean)
                        }
                    }

                })
                // Replaces any view stored under the same index by an earlier build.
                tabViewMap["$index"] = view
                findViewById<LinearLayout>(R.id.container).addView(view)
            }
            updateSelectedView()
        }
    }

    /**
     * Selects a tag: the material list reloads at once for its id, and then the tab column is
     * reshaped by level. A tag with isFinal "1" at level n from 2 to 5 keeps the root and the
     * ancestors at indexes 1 to n-2, greys those ancestors and itself, and then loads its children
     * as level n+1; otherwise only the highlight moves. For example, tapping final level-3 tag B
     * under A gives [全部, A, B] followed by B's children typed "4".
     */
    internal fun updateMaterialView(bean: MaterialTagBean) {
        tagId = bean.id
        // Reset before loadData so that it requests page 1 and replaces the list instead of
        // appending to it.
        pageIndex = 0
        loadData()
        clearTagStatus()
        bean.isSelect = true
        type = bean.type
        isFinal = bean.isFinal
        // The return button is hidden at the top level because no entry sits above it.
        if (type == "1") {
            findViewById<ImageView>(R.id.return_iv).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.return_iv).visibility = View.VISIBLE
        }
        if (bean.type == "1") {
            // A level-1 tag such as 全部 becomes the only entry, and its children arrive as level 2.
            val list = arrayListOf<MaterialTagBean>()
            list.add(bean)
            mTagList.clear()
            mTagList.addAll(list)
            getLeftLoad(bean.id, bean.type)
        } else if (bean.type == "2") {
            if (bean.isFinal == "1") {
                bean.isNotClick = true
                val list = arrayListOf<MaterialTagBean>()
                list.add(mTagList[0])
                list.add(bean)
                mTagList.clear()
                mTagList.addAll(list)
                getLeftLoad(bean.id, bean.type)
            } else {
                updateSelectedView()
            }
        } else if (bean.type == "3") {
            if (bean.isFinal == "1") {
                // Index 1 holds the level-2 ancestor here because the level-2 branch left it there
                // when it drilled down.
                mTagList[1].isNotClick = true
                bean.isNotClick = true

                val list = arrayListOf<MaterialTagBean>()
                list.add(mTagList[0])
                list.add(mTagList[1])
                list.add(bean)
                mTagList.clear()
                mTagList.addAll(list)
                getLeftLoad(bean.id, bean.type)
            } else {
                updateSelectedView()
            }
        } else if (bean.type == "4") {
            if (bean.isFinal == "1") {
                mTagList[1].isNotClick = true
                mTagList[2].isNotClick = true
                bean.isNotClick = true

                val list = arrayListOf<MaterialTagBean>()
                list.add(mTagList[0])
                list.add(mTagList[1])
                list.add(mTagList[2])
                list.add(bean)
                mTagList.clear()
                mTagList.addAll(list)
                getLeftLoad(bean.id, bean.type)
            } else {
                updateSelectedView()
            }
        } else if (bean.type == "5") {
            if (bean.isFinal == "1") {
                mTagList[1].isNotClick = true
                mTagList[2].isNotClick = true
                mTagList[3].isNotClick = true
                bean.isNotClick = true

                val list = arrayListOf<MaterialTagBean>()
                list.add(mTagList[0])
                list.add(mTagList[1])
                list.add(mTagList[2])
                list.add(mTagList[3])
                list.add(bean)
                mTagList.clear()
                mTagList.addAll(list)
                getLeftLoad(bean.id, bean.type)
            } else {
                updateSelectedView()
            }
        }
    }

    /**
     * Restyles the existing tab views from the flags in mTagList without rebuilding them. All
     * backgrounds are reset first, so corner shapes left by an earlier selection do not linger.
     */
    internal fun updateSelectedView() {
        mTagList.forEachIndexed { index, item ->
            tabViewMap["$index"]!!.findViewById<ConstraintLayout>(R.id.layout)
                .setBackgroundResource(R.drawable.shape_corner0_solid_f5f5f5)
        }
        mTagList.forEachIndexed { index, bean ->
            val allTab = tabViewMap["$index"]!!.findViewById<ConstraintLayout>(R.id.all_tab)
            val layout = tabViewMap["$index"]!!.findViewById<ConstraintLayout>(R.id.layout)
            val title = tabViewMap["$index"]!!.findViewById<TextView>(R.id.material_name)
            if (bean.isSelect){
                title.setTextColor(Color.parseColor("#1EB9FF"))
            }else if (bean.isNotClick){
                title.setTextColor(Color.parseColor("#999999"))
            }else {
                title.setTextColor(Color.parseColor("#333333"))
            }
            // The selected tab turns white and its neighbours get a rounded corner facing it. For
            // example, with three tabs and index 1 selected, tab 2 gets the top-right shape and
            // tab 0 the bottom-right one. A single tab gets no neighbour shapes.
            if (bean.isSelect) {
                layout.setBackgroundResource(R.drawable.shape_corner0_solid_white)
                // round the corners of the neighbouring tabs next to the selected one
                if (index == 0 && mTagList.size > 1) {
                    tabViewMap["${index + 1}"]!!.findViewById<ConstraintLayout>(R.id.layout)
                        .setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                } else if (index == mTagList.size - 1 && mTagList.size > 1) {
                    tabViewMap["${index - 1}"]!!.findViewById<ConstraintLayout>(R.id.layout)
                        .setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                } else if (mTagList.size > 2) {
                    tabViewMap["${index + 1}"]!!.findViewById<ConstraintLayout>(R.id.layout)
                        .setBackgroundResource(R.drawable.shape_corner10_top_right_f5f5f5)
                    tabViewMap["${index - 1}"]!!.findViewById<ConstraintLayout>(R.id.layout)
                        .setBackgroundResource(R.drawable.shape_corner10_bottom_right_f5f5f5)
                }
                allTab.setBackgroundResource(R.drawable.shape_corner2_solid_e1b9ff)
                allTab.visibility = View.VISIBLE
            } else {
                allTab.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.toolbar_back -> this.clickBack()
            R.id.toolbar_search, R.id.toolbar_search_confirm -> {
                jumpNewPage(this, MetarialSearchActivity::class.java)
            }
            // Goes back by reselecting an earlier mTagList entry through updateMaterialView, which
            // also works on greyed tabs. For a drilled-into tag of level n, index n-2 holds its
            // parent. A non-final tag steps back one index further, and levels 1 and 2 both return
            // to the root.
            R.id.return_iv -> {
                if ( type == "1" || type == "2") {
                    updateMaterialView(mTagList[0])
                }else if ( type == "3") {
                    if (isFinal == "1") {
                        updateMaterialView(mTagList[1])
                    } else {
                        updateMaterialView(mTagList[0])
                    }
                }else if ( type == "4") {
                    if (isFinal == "1") {
                        updateMaterialView(mTagList[2])
                    } else {
                        updateMaterialView(mTagList[1])
                    }
                }else if ( type == "5") {
                    if (isFinal == "1") {
                        updateMaterialView(mTagList[3])
                    } else {
                        updateMaterialView(mTagList[2])
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData(isShowDialog: Boolean = true) {
        mMaterialPresenter.loadMaterialList1(pageIndex + 1, tagId, "",
            getSharedPreString("sp_store_id", ""), isShowDialog,
            {
                mList.clear()
                findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.adapter?.notifyDataSetChanged()
            }, { pageBean ->
                this.pageIndex = pageBean.pageIndex
                val list = arrayListOf<MaterialRecyclerItemEntity>()

                pageBean.datas.forEach {
                    if (it.sellmaterialType == 1) {
                        // Image materials use their image count, 0 to 9, as the view type; an item
                        // with more images gets no row.
                        when (it.sellmaterialImgs.size) {
                            0 -> list.add(MaterialRecyclerItemEntity(0, it, "0"))
                            1 -> list.add(MaterialRecyclerItemEntity(1, it, "0"))
                            2 -> list.add(MaterialRecyclerItemEntity(2, it, "0"))
                            3 -> list.add(MaterialRecyclerItemEntity(3, it, "0"))
                            4 -> list.add(MaterialRecyclerItemEntity(4, it, "0"))
                            5 -> list.add(MaterialRecyclerItemEntity(5, it, "0"))
                            6 -> list.add(MaterialRecyclerItemEntity(6, it, "0"))
                            7 -> list.add(MaterialRecyclerItemEntity(7, it, "0"))
                            8 -> list.add(MaterialRecyclerItemEntity(8, it, "0"))
                            9 -> list.add(MaterialRecyclerItemEntity(9, it, "0"))
                        }
                    } else if (it.sellmaterialType == 2) {
                        // View types 10 and 11 come after the image counts; sellmaterialType
                        // values other than 1, 2 and 3 add no row.
                        list.add(MaterialRecyclerItemEntity(10, it, "0"))
                    } else if (it.sellmaterialType == 3){
                        list.add(MaterialRecyclerItemEntity(11, it, "0"))
                    }
                }
                // Page 1 replaces the rows and resets the recycler's paging state with a full
                // refresh.
                if (pageIndex == 1) {
                    mList.clear()
                    mList.addAll(list)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(
                        pageBean.totalPage,
                        pageBean.pageIndex
                    )
                } else {
                    // Later pages are appended, and the insert range starts at the old size: with
                    // 20 rows shown and 10 new, rows 20 to 29 are announced.
                    val preSize = mList.size
                    mList.addAll(list)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(
                        pageBean.totalPage,
                        pageBean.pageIndex,
                        preSize,
                        list.size
                    )
                }
            })
    }

    /**
     * Clears only isSelect; the isNotClick flags on greyed tabs are kept.
     */
    private fun clearTagStatus() {
        mTagList.forEach {
            it.isSelect = false
        }
    }

}
