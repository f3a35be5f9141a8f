/*
 * Searches sales materials, showing a history panel while the box is empty and a paged result list
 * once a query runs. The Enter key, the search button and taps on history or suggestion chips all
 * go through search(), which trims the text, may record it in history, resets pageIndex and calls
 * loadData. Load-more calls loadData again with the stored mFilter. loadData turns each returned
 * item into a view-type code, then replaces or extends mList, which the adapter shares. Both
 * presenters are attached in onCreate before initData starts their history loads.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.MaterialPresenter
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.openKeyboard
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.database.search.SHistoryMaterialPresenter
import com.erp.aiqin.aiqin.database.search.SHistoryTable1
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.activity_metarial_search.*

class MetarialSearchActivity : BaseActivity() {

    private var mIsFilterChange = false//筛选项是否改变
    // Page number last reported by the server. Each request asks for pageIndex + 1, so setting it
    // to 0 fetches page 1.
    var pageIndex = 0
    // Trimmed text of the last search, reused by load-more so later pages follow that query even
    // if the box has since been edited. disableSearch clears it.
    private var mFilter = ""
    // Cap on history chips, applied both when rebuilding the row in reverseAddHistory and when
    // prepending a new chip in search.
    private val mHistorySize = 50
    internal val mSHistoryPresenter = SHistoryMaterialPresenter()
    private val mMaterialPresenter = MaterialPresenter()
    // Passed by reference to MaterialRecyclerAdapter. loadData mutates it in place and then
    // notifies, so this must stay the same instance.
    private val mList = ArrayList<MaterialRecyclerItemEntity>()
    // Cleared before a chip fills the box in code, so afterTextChanged returns early for that
    // non-empty text.
    internal var isAddTextChangedListener = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metarial_search)
        toolbarStyle(16)
        changeTransparent(true)
        // The status bar colour is set only on API 21 and 22; window.statusBarColor exists from
        // API 21, and API 23 and above are left untouched here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.statusBarColor = Color.parseColor("#CCCCCC")
        }
        changeToolbarHeight()
        // Both presenters must be attached before initData, because initData immediately asks each
        // of them to load history.
        mMaterialPresenter.attachView(this)
        mSHistoryPresenter.attachView(this)
        initData()
        initListeners()
    }

    private fun initData() {
        showFouseKeyboard()
        showSearchView()

        //加载搜索历史记录:真实历史
        mSHistoryPresenter.loadHistory {
            // Stored history is drawn newest-first by walking the list from its end.
            reverseAddHistory(it)
        }
        //加载搜索历史记录:搜索话术
        mMaterialPresenter.loadHistory {
            // Suggested phrases go into search_flex1, a separate row from the recorded history in
            // search_flex.
            it.forEach { t ->
                addSearchHistoryItem1(t.name)
            }
        }
        //列表初始化
        recycler.recyclerView.layoutManager = LinearLayoutManager(this@MetarialSearchActivity)
        recycler.setAdapter(MaterialRecyclerAdapter(this, mList), object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Load-more reads mFilter rather than the current box text, so later pages follow
                // the last searched query.
                loadData(mFilter, false)
            }
        })
    }

    /**
     * 展示输入键盘
     */
    private fun showFouseKeyboard() {
        // Focus and the soft keyboard are applied 400 ms after posting rather than straight away
        // in onCreate.
        toolbar_search1.postDelayed({
            toolbar_search1.editText.isFocusable = true
            toolbar_search1.editText.isFocusableInTouchMode = true
            toolbar_search1.editText.requestFocus()
            openKeyboard()
        }, 400)
    }

    private fun initListeners() {
        //检测输入框的点击：虚拟点击（按钮）和物理点击（键盘）
        //检测输入框的点击事件：键盘的点击
        toolbar_search1.editText.setOnKeyListener { view, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter sends both a DOWN and an UP event. Acting only on DOWN makes one press
                // search once, and returning true consumes it. Other keys return false, so the
                // EditText handles them normally.
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    search()
                    closeKeyboard(this)
                    return@setOnKeyListener true
                }
            }
            false
        }
        // Touching the box shows the cursor again after shadeCursor hid it. An empty box switches
        // back to the history panel. Returning false keeps normal focus and editing behaviour.
        toolbar_search1.editText.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                toolbar_search1.editText.isCursorVisible = true
                if (toolbar_search1.editText.text.toString().trim().isEmpty()) {
                    showSearchView()
                }
            }
            false
        }
        toolbar_search1.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an emptied box has an effect here, switching back to the history panel.
                // Non-empty text does nothing whichever way the flag is set.
                if (s.toString().isNotEmpty()) {
                    if (!isAddTextChangedListener)
                        return
                } else {
                    showSearchView()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //检测输入框的点击事件：按钮
        search_tv.setOnClickListener {
            // One button serves as both search and cancel. search() sets its label to "取消" and
            // showSearchView() sets it to "搜索".
            if (search_tv.text == "搜索") {
                search()
            } else if (search_tv.text == "取消") {
                disableSearch()
            }
        }
        toolbar_search1.setClearListener {
            disableSearch()
        }

        // Removes every stored record and its chip. Suggestion chips in search_flex1 are not
        // touched.
        search_delete.setOnClickListener {
            //清空所有搜索记录
            mSHistoryPresenter.deleteAll()
            search_flex.removeAllViews()
        }
    }

    // Suggestion chips pass isInput = false, so their text runs as a query without being saved to
    // history.
    private fun search(isInput: Boolean = true) {
        val content = toolbar_search1.editText.text.toString()
        // Blank or whitespace-only input is ignored, leaving the panel, the list and pageIndex
        // unchanged.
        if (content.trim().isNotEmpty()) {
            shadeCursor()
            mFilter = content.trim()
            mIsFilterChange = true
            search_tv.text = "取消"
            if (isInput) {
                //将搜索的内容添加到历史记录中
                mFilter.split(",,,,").forEach {
                    // The first callback redraws the whole chip row from a full list. The second
                    // puts one chip at the front, dropping the last chip when 50 are already
                    // shown.
                    mSHistoryPresenter.addHistory(it, {//初始化历史记录
                        search_flex.removeAllViews()
                        reverseAddHistory(it)
                    }, {//添加历史记录
                        if (search_flex.childCount == mHistorySize)
                            search_flex.removeViewAt(mHistorySize - 1)
                        addSearchHistoryItem(it, true)
                    })
                }
            }
            // Resetting makes loadData request page 1, which replaces mList instead of appending
            // to it.
            pageIndex = 0
            loadData(content.trim(), true)
        }
    }

    //遮住光标
    private fun shadeCursor() {
        toolbar_search1.editText.isCursorVisible = false
    }

    private fun showSearchView() {
        search_tv.text = "搜索"
        group_content.visibility = View.GONE
        group_flex.visibility = View.VISIBLE
    }

    // Clearing the text also fires afterTextChanged with empty text, which shows the history panel
    // as well.
    private fun disableSearch() {
        mFilter = ""
        toolbar_search1.editText.setText("")
        showSearchView()
    }

    /**
     * 获取素材信息
     * @param content 搜索的内容
     * @param isShowDialog 是否展示dialog
     */
    fun loadData(content: String = "", isShowDialog: Boolean) {
        // Requests page pageIndex + 1 for the given query and the store id saved in shared
        // preferences. The first callback empties the list and refreshes the adapter; the second
        // receives a page of results.
        mMaterialPresenter.loadMaterialList1(
            pageIndex + 1, "", content,
            getSharedPreString("sp_store_id", ""), isShowDialog, {
                mList.clear()
                recycler.recyclerView.adapter?.notifyDataSetChanged()
            }, {
                // Takes the server's page number, so the next load-more asks for the page after
                // it.
                pageIndex = it.pageIndex
                group_content.visibility = View.VISIBLE
                group_flex.visibility = View.GONE

                val list = ArrayList<MaterialRecyclerItemEntity>()
                for (t in it.datas) {
                    when {
                        // Type 1 maps to a view type equal to its image count, from 0 to 9; three
                        // images give view type 3. Type 2 maps to 10 and type 3 to 11. Items of
                        // type 1 with 10 or more images, or of any other type, match no branch and
                        // are left out.
                        t.sellmaterialType == 1 -> when (t.sellmaterialImgs.size) {
                            0 -> list.add(
                                MaterialRecyclerItemEntity(
                                    0,
                                    t, "1"
                                )
                            )
                            1 -> list.add(
                                MaterialRecyclerItemEntity(
                                    1,
                                    t, "1"
                                )
                            )
                            2 -> list.add(
                                MaterialRecyclerItemEntity(
                                    2,
                                    t, "1"
                                )
                            )
                            3 -> list.add(
                                MaterialRecyclerItemEntity(
                                    3,
                                    t, "1"
                                )
                            )
                            4 -> list.add(
                                MaterialRecyclerItemEntity(
                                    4,
                                    t, "1"
                                )
                            )
                            5 -> list.add(
                                MaterialRecyclerItemEntity(
                                    5,
                                    t, "1"
                                )
                            )
                            6 -> list.add(
                                MaterialRecyclerItemEntity(
                                    6,
                                    t, "1"
                                )
                            )
                            7 -> list.add(
                                MaterialRecyclerItemEntity(
                                    7,
                                    t, "1"
                                )
                            )
                            8 -> list.add(
                                MaterialRecyclerItemEntity(
                                    8,
                                    t, "1"
                                )
                            )
                            9 -> list.add(
                                MaterialRecyclerItemEntity(
                                    9,
                                    t, "1"
                                )
                            )
                        }
                        t.sellmaterialType == 2 -> list.add(
                            MaterialRecyclerItemEntity(
                                10,
                                t, "1"
                            )
                        )
                        t.sellmaterialType == 3 -> list.add(
                            MaterialRecyclerItemEntity(
                                11,
                                t, "1"
                            )
                        )
                    }
                }

                // Page 1 replaces the list. Later pages append, and start is the old size: with 20
                // rows shown and 20 new ones, the insert starts at 20 with a count of 20.
                if (pageIndex == 1) {
                    mList.clear()
                    mList.addAll(list)
                    recycler.notifyDataSetChanged(it.totalPage, it.pageIndex)
                } else {
                    val start = mList.size
                    mList.addAll(list)
                    recycler.notifyItemRangeInserted(it.totalPage, it.pageIndex, start, list.size)
                }
            })
    }

    //解决历史记录反序
    internal fun reverseAddHistory(historyList: ArrayList<SHistoryTable1>) {
        // Iterates from the last element down to the first, appending each chip, so the last
        // record appears first. It stops after 50 chips and returns at once for an empty list.
        var count = 0
        var j = historyList.lastIndex
        if (j < 0) {
            return
        }
        for (i in j downTo 0) {
            addSearchHistoryItem(historyList[i])
            count++
            if (count >= mHistorySize) {
                return
            }
        }
    }

    /**
     * 添加搜索记录
     * @param history 搜索记录
     * @param isFirst 是否从头部将ui添加进去
     */
    @SuppressLint("SetTextI18n")
    private fun addSearchHistoryItem(history: SHistoryTable1, isFirst: Boolean = false) {
        // Inflating with no parent leaves the view without layout params until addView, which is
        // why the cast to FlexboxLayout.LayoutParams comes after adding it.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_search_content_item, null)
        val name = view.findViewById<TextView>(R.id.item_name)
        val group = view.findViewById<Group>(R.id.group_delete)
        name.text = history.content
        view.setOnClickListener {
            // A tap while the delete marker is visible removes the record and rebuilds the row
            // from the returned list. Otherwise the chip's text is put in the box and searched.
            if (group.visibility == View.VISIBLE) {
                mSHistoryPresenter.delete(history, {
                    search_flex.removeAllViews()
                    reverseAddHistory(it)
                })
            } else {
                isAddTextChangedListener = false
                toolbar_search1.editText.setText(history.content)
                search()
            }
        }
        view.setOnLongClickListener {
            // Long press toggles the delete marker on this chip only, and returns true so no click
            // follows.
            if (group.visibility == View.GONE) {
                group.visibility = View.VISIBLE
            } else {
                group.visibility = View.GONE
            }
            true
        }
        // isFirst puts a newly searched entry at the front, matching the newest-first order of
        // reverseAddHistory.
        if (isFirst) {
            search_flex.addView(view, 0)
        } else {
            search_flex.addView(view)
        }
        val lp = view.layoutParams as FlexboxLayout.LayoutParams
        lp.rightMargin = dip2px(8f)
        lp.bottomMargin = dip2px(8f)
    }

    /**
     * 添加搜索记录
     * @param content 搜索内容
     */
    @SuppressLint("SetTextI18n")
    private fun addSearchHistoryItem1(content: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.layout_search_content_item, null)
        val name = view.findViewById<TextView>(R.id.item_name)
        name.text = content
        view.setOnClickListener {
            isAddTextChangedListener = false
            toolbar_search1.editText.setText(content)
            // Runs as a query with isInput = false, so the suggestion is not added to the history
            // row.
            search(false)
        }
        search_flex1.addView(view)
        val lp = view.layoutParams as FlexboxLayout.LayoutParams
        lp.rightMargin = dip2px(8f)
        lp.bottomMargin = dip2px(8f)
    }


    override fun clickBack() {
        // Back closes the end-side drawer first if it is open; only otherwise does the normal back
        // handling run.
        if (layout_drawer.isDrawerOpen(Gravity.END)) {
            layout_drawer.closeDrawer(Gravity.END)
        } else {
            super.clickBack()
        }
    }
}
