/*
 * Shows the distribution target records for one store in a single-column list, with an optional
 * task filter popup and an optional store switcher. Data flows from DataPresenter callbacks into
 * mDataList and linkedHashMap, and storeId and taskId decide what every loadData request asks for.
 * initData must set storeId before initAdapter, because initAdapter fires the first loadData.
 * initLinkList must run before loadFilterData, whose callback writes the map. A store chosen on
 * StoreTargetListActivity comes back through receive as "select_store", which switches storeId and
 * reloads the list unfiltered.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataTargetBean
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initTargetPopupWindow
import com.erp.aiqin.aiqin.util.initTargetPopupWindowShow

/**
 * 分销机构指标列表
 */
class DataTargetListActivity : BaseActivity(), DataView {

    /**
     * Attached in onCreate before initData, which starts both the list request and the filter
     * request.
     */
    private val mDataPresenter = DataPresenter()
    private lateinit var mAdapter: CommonAdapter<DataTargetBean>
    /**
     * The same list object is handed to the adapter and refilled in place by loadData, never
     * replaced.
     */
    val mDataList = mutableListOf<DataTargetBean>()
    /**
     * Store whose targets are requested; set in initData and again on "select_store".
     */
    private var storeId = ""
    private var id = ""
    /**
     * An empty value matches the "全部" entry, whose map key is the empty string, so it requests all
     * tasks.
     */
    private var taskId = ""
    /**
     * Maps task id to task name; insertion order keeps "全部" first, then the server order, and
     * toList passes that order to the popup.
     */
    private lateinit var linkedHashMap: LinkedHashMap<String, String>
    /**
     * Stays null until the filter data arrives, so tapping the task selector before then does
     * nothing.
     */
    var mPopupWindow: VelveVoPopupWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_list)
        toolbarStyle(
            18,
            "分销机构指标查询"
        )
        mDataPresenter.attachView(this)
        initData()
        initListeners()
    }

    private fun initData() {
        id = getSharedPreString("sp_store_id", "")
        // For this one fixed id, the store can be switched and the label uses store_first_name
        // with storeId from store_first_id. Every other id hides the switcher and queries its own
        // store.
        if (id == "1001576085070235518") {
            findViewById<TextView>(R.id.toolbar_right_filter).visibility = View.VISIBLE
            findViewById<TextView>(R.id.store_conent).text =
                getSharedPreString("store_code", "") + " " +
                        getSharedPreString(
                            "store_first_name",
                            ""
                        )
            storeId = getSharedPreString("store_first_id", "")
        } else {
            findViewById<TextView>(R.id.toolbar_right_filter).visibility = View.GONE
            findViewById<ImageView>(R.id.store_conent_iv).visibility = View.GONE
            findViewById<TextView>(R.id.store_conent).text =
                getSharedPreString("store_code", "") + " " +
                        getSharedPreString(
                            "sp_store_name",
                            ""
                        )
            storeId = id
        }
        // Order matters: storeId is already set, so the first loadData inside initAdapter uses it,
        // and the map exists before the filter callback fills it.
        initAdapter()
        initLinkList()
        loadFilterData()
    }

    private fun initLinkList() {
        linkedHashMap = LinkedHashMap()
    }

    private fun initPopuWindow() {
        mPopupWindow = initTargetPopupWindow(
            this,
            R.layout.popup_window_target,
            linkedHashMap.toList(),
            object : PopupWindowClick {
                // pair.first is the task id key, so picking "全部" sets taskId back to "" before
                // reloading.
                override fun click(pair: Pair<String, String>, content: String, any: Any?) {
                    findViewById<TextView>(R.id.target_task_name).text = content
                    taskId = pair.first
                    loadData()
                }
            },
            PopupWindow.OnDismissListener {
                // Undoes what the selector tap turned on, restoring the down arrow and hiding the
                // dim background.
                findViewById<ImageView>(R.id.target_task_name_iv).setImageResource(R.mipmap.arrow_black_down)
                findViewById<View>(R.id.content_bg).visibility = View.GONE
            })
    }

    /**
     * Shows a tip popup just above mView: y is the view's top on screen minus the popup height
     * minus 70, and x is the view's right margin. For a top of 800 and a height of 120, y is 610.
     */
    fun setTargetPopupWindows(showAmount: String, mView: View, layoutRes: Int) {
        val initTargetPopupWindowShow =
            initTargetPopupWindowShow(this, showAmount, layoutRes)
        var width = initTargetPopupWindowShow.width
        val height = initTargetPopupWindowShow.height
        val position = IntArray(2)
        mView.getLocationOnScreen(position)
        val popupWindow = initTargetPopupWindowShow.popupWindow;
        val layoutParams = mView.layoutParams as ConstraintLayout.LayoutParams
        var margin = layoutParams.rightMargin
        val height1 = position[1] - height
        popupWindow.showAtLocation(mView, Gravity.TOP, margin, height1-70)
    }

    private fun initListeners() {
        findViewById<ConstraintLayout>(R.id.store_change).setOnClickListener {
            // Only the fixed id can open the store picker here; the toolbar filter below always
            // opens it but is visible only for that id.
            if (id == "1001576085070235518") {
                jumpNewPage(this, StoreTargetListActivity::class.java, Bundle().apply {
                    putString("storeContent", "")
                })
            }
        }
        // 门店搜索
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            jumpNewPage(this, StoreTargetListActivity::class.java, Bundle().apply {
                putString("storeContent", "")
            })
        }
        findViewById<ConstraintLayout>(R.id.target_task_name_cl).setOnClickListener {
            mPopupWindow?.run {
                // Drops the popup below the tapped selector and flips the arrow and background,
                // which the dismiss listener reverts.
                this.showAsDropDown(it, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.target_task_name_iv).setImageResource(R.mipmap.arrow_black_up)
            }
        }
    }

    private fun initAdapter() {
        mAdapter = TargetListAdapter(
            this,
            this,
            R.layout.recycler_item_target_data,
            null,
            mDataList
        )

        findViewById<VelveVoRecyclerView>(R.id.recycler).apply {
            // A span count of 1 lays the grid out as a plain vertical list.
            this.recyclerView.layoutManager = GridLayoutManager(this@DataTargetListActivity, 1)
            this.recyclerView.addItemDecoration(
                SpaceGridLayoutDecoration(
                    0f,
                    false,
                    false,
                    false,
                    false
                )
            )
            this.setAdapter(mAdapter)
            this.isEnabled = true
            this.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Pull-to-refresh reloads without the loading dialog.
                    loadData(false)
                }
            })
        }

        loadData()
    }

    /**
     * 跳转到目标入口
     */
    fun jumpTargetInfo(
        isShowPurchaseAmount: Boolean,
        isShowSaleAmount: Boolean,
        isShowProfitAmount: Boolean,
        periodId: String
    ) {
        // The three flags tell the detail page which amounts to show, and periodId selects the
        // period.
        jumpNewPage(this, DataTargetDetailActivity::class.java, Bundle().apply {
            putBoolean("BUNDLE_TARGET_IS_SHOW_PURCHASE", isShowPurchaseAmount)
            putBoolean("BUNDLE_TARGET_IS_SHOW_SALE", isShowSaleAmount)
            putBoolean("BUNDLE_TARGET_IS_SHOW_PROFIT", isShowProfitAmount)
            putString("periodId", periodId)
        })
    }

    // DataTargetAdapter's hooks: mType names the block tapped (0 title, 1-3 theory markers, 1-6 end caps).
    var mType = 0
    fun setHide() { mPopupWindow?.popupWindow?.dismiss() }
    /**
     * Each flag is true only when the row's matching amount is non-null.
     */
    fun initInfo(bean: DataTargetBean, index: Int) = jumpTargetInfo(bean.purchaseAmount != null, bean.saleAmount != null, bean.profitAmount != null, bean.periodId)
    fun requestGetTarget() = CompleteValueTipClick(this).onClick(null)
    fun requestTempSingleData() = TheoryCompleteValueTipClick(this).onClick(null)
    /**
     * Delegates to requestGetTarget, so both hooks fire the same tip click.
     */
    fun requestGetAchievementXsdpl() = requestGetTarget()

    private fun loadFilterData() {
        // Clearing first keeps a repeated callback from piling up entries. The popup is rebuilt
        // even when the list is empty, but the selector stays hidden then.
        mDataPresenter.loadFilterData { dataList ->
            linkedHashMap.clear()
            if (dataList.isNotEmpty()) {
                findViewById<ConstraintLayout>(R.id.target_task_name_cl).visibility = View.VISIBLE
                // The empty key pairs "全部" with taskId "", which means no task filter.
                linkedHashMap["" ] = "全部"
                dataList.forEach { dataTarget ->
                    linkedHashMap[dataTarget.id] = dataTarget.name
                }
            } else {
                findViewById<ConstraintLayout>(R.id.target_task_name_cl).visibility = View.GONE
            }
            initPopuWindow()
        }
    }

    private fun loadData(showDialog: Boolean = true) {
        // showDialog defaults to true; only refresh passes false.
        mDataPresenter.getTargetDataList(showDialog, storeId, taskId,"/datatarget/datatarget/list/forperiod") { recycleList ->
            mDataList.clear()
            mDataList.addAll(recycleList)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }

    override fun receive(
        event: String,
        minList: MutableList<String>?,
        content: String,
        selectIndex: Int,
        any: Any?
    ) {
        super.receive(event, minList, content, selectIndex, any)
        when (event) {
            "select_store" -> {
                // 选择了门店
                val id = if (any is String) any.toString() else ""
                findViewById<TextView>(R.id.store_conent).text =
                    getSharedPreString("store_code", "") + " " + content
                storeId = id
                // Changing store clears the task filter, and the selector label is set back to
                // "全部" to match.
                taskId = ""
                loadData()
                findViewById<TextView>(R.id.target_task_name).text = "全部";
            }
        }
    }
}
