/*
 * Lets the user pick gift packages from a paged, filterable list and hands the chosen ones back to
 * the caller through the shared giftSelectList. Chosen gifts are held in selectedMap, keyed by
 * gift id. The map is seeded from giftSelectList in doTimeTask and kept in step with each row's
 * isSelect flag by row taps, the row check control and the select-all control. loadList fetches
 * one page from NewGiftPresenter, marks rows that are already chosen, then replaces or extends
 * list. Filter values return from GiftListFilterActivity through onActivityResult into loadData;
 * confirm copies selectedMap into giftSelectList and finishes with RESULT_OK.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.giftSelectList
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.activity_manager_gift_select_list.*

class GiftSelectListActivity : BaseActivity() {

    // Number of the last page loaded; 0 means start over, because loadList always requests
    // pageIndex + 1.
    private var pageIndex = 0
    private var status = ""
    // These four filter values are sent with every list request and packed into bundle for the
    // filter screen.
    private var condition = ""
    private var modifyEmpName = ""
    private var modifyBeginTime = ""
    private var modifyEndTime = ""

    // Gifts chosen across all pages and filter runs, keyed by id, so a choice survives paging and
    // reloads that bring new bean objects.
    internal val selectedMap = ArrayMap<String, NewGiftBean>()

    // Rows currently shown; the adapter binds from this list and select-all walks only these rows.
    private val list = arrayListOf<NewGiftBean>()

    var isEditState = false
    var mNewGiftPresenter: NewGiftPresenter = NewGiftPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager_gift_select_list)
        toolbarStyle(1, "礼包列表", "筛选")
    }

    // Seeding selectedMap before the first loadList lets each page mark gifts that were chosen
    // earlier as it arrives.
    override fun doTimeTask() {
        giftSelectList.forEach { each ->
            selectedMap[each.id] = each
        }

        mNewGiftPresenter.attachView(this)
        val adapter = object :
            CommonAdapter<NewGiftBean>(this, R.layout.recycler_item_manager_gift_select_list, null, list) {
            override fun convert(holder: ViewHolder, bean: NewGiftBean, position: Int) {
                holder.setText(R.id.gift_time, "时间：" + bean.modifyTime)
                holder.setText(R.id.gift_name, bean.code + " " + bean.name)

                val imageState = holder.getView<VelveVoImageState>(R.id.gift_select)
                imageState.setCheck(bean.isSelect)
                // The check control sets the row to the control's own state, while a tap on the
                // row body flips the row's state; both update selectedMap, then select_all, then
                // the list.
                imageState.setListener { state ->
                    bean.isSelect = state
                    if (bean.isSelect) {
                        selectedMap[bean.id] = bean
                    } else {
                        selectedMap.remove(bean.id)
                    }
                    updateBottomView()
                    recycler.updateData()
                }

                holder.setItemOnClickListener(View.OnClickListener {
                    bean.isSelect = !bean.isSelect
                    if (bean.isSelect) {
                        selectedMap[bean.id] = bean
                    } else {
                        selectedMap.remove(bean.id)
                    }
                    updateBottomView()
                    recycler.updateData()
                })
                (holder.setOnClickListener(R.id.gift_edit, View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putBoolean("isEdit", true)
                    bundle.putBoolean("isShadeUseStatus", true)
                    bundle.putString("id", bean.id)
                    jumpNewPageForResult(this@GiftSelectListActivity, GiftCreateActivity::class.java, bundle, 2)
                }))
            }
        }

        // A grid with span 1 lays rows out as a single column.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 1)
        recycler.recyclerView
            .addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more leaves pageIndex alone, so loadList asks for the page after the last one and
        // appends it.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadList()
        })
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {

            // Resetting to 0 makes loadList request page 1, which clears list in the callback.
            pageIndex = 0
            loadList(false)
        })

        loadList()


        confirm.setOnClickListener(View.OnClickListener {
            // Confirming with nothing chosen only shows a toast and keeps the screen open.
            if (selectedMap.values.size == 0) {
                showToast("请选择礼包")
                return@OnClickListener
            }
            // Clearing first means the shared list ends up holding exactly the chosen gifts, with
            // entries that were unchecked dropped.
            giftSelectList.clear()
            selectedMap.values.forEach { bean ->
                giftSelectList.add(bean)
            }
            setResult(Activity.RESULT_OK, Intent())
            finishAndAnimation()
        })

        // The current filter values are passed on so the filter screen can show them; request code
        // 1 routes its result to loadData.
        toolbar_text.setOnClickListener {
            val bundle = this@GiftSelectListActivity.bundle
            jumpNewPageForResult(this@GiftSelectListActivity, GiftListFilterActivity::class.java, bundle, 1)
        }

        creat_gift.setOnClickListener {
            val bundle = Bundle()
            jumpNewPageForResult(this@GiftSelectListActivity, GiftCreateActivity::class.java, bundle, 2)
        }
        // Toggles the control, then applies its new state to every loaded row. Rows from later
        // pages are marked in loadList while the control stays checked.
        select_all_cl.setOnClickListener(View.OnClickListener {
            select_all.setCheck(!select_all.isIsCheck)
            list.forEach { each ->
                each.isSelect = select_all.isIsCheck
                if (each.isSelect) {
                    selectedMap[each.id] = each
                } else {
                    selectedMap.remove(each.id)
                }
            }
            recycler.updateData()
        })
        select_all.setListener { state ->
            list.forEach { each ->
                each.isSelect = state
                if (each.isSelect) {
                    selectedMap[each.id] = each
                } else {
                    selectedMap.remove(each.id)
                }
            }
            recycler.updateData()
        }
    }

    // select_all is checked only when every loaded row is selected. Example: 5 rows with 5
    // selected checks it, 4 selected clears it. With an empty list, 0 == 0 also checks it.
    internal fun updateBottomView() {
        var selectCount = 0
        list.forEach { gift ->
            if (gift.isSelect) {
                selectCount++
            }
        }
        select_all.setCheck(list.size == selectCount)
    }

    // A fresh Bundle is built on each read; its keys match the extras that onActivityResult reads
    // back.
    val bundle: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("name", condition)
            bundle.putString("modify", modifyEmpName)
            bundle.putString("startTime", modifyBeginTime)
            bundle.putString("endTime", modifyEndTime)
            return bundle
        }

    private fun loadList(isShowDialog: Boolean = true) {
        mNewGiftPresenter.getGiftList("https://app.example/api/marketactivity/gift/fcbapp/list", pageIndex + 1, status = "0", condition = condition,
            modifyEmpName = modifyEmpName, modifyBeginTime = modifyBeginTime, modifyEndTime = modifyEndTime, isShowDialog = isShowDialog) { page ->
            pageIndex = page.pageIndex
            // While select-all is on, new rows come in already selected. Otherwise only rows whose
            // id is in selectedMap are marked.
            if (select_all.isIsCheck) {
                page.datas.forEach { each ->
                    each.isSelect = true
                    selectedMap[each.id] = each
                }
            } else {
                page.datas.forEach { giftParent ->
                    if (selectedMap.containsKey(giftParent.id)) {
                        giftParent.isSelect = true
                        // Storing the newly loaded instance means confirm returns the latest bean
                        // object for that id.
                        selectedMap[giftParent.id] = giftParent
                    }
                }
            }
            // Page 1 replaces the rows. Later pages append: with 20 rows shown and 20 more
            // arriving, positionStart is 20 and the insert count is 20.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(page.datas)
                recycler.notifyDataSetChanged(page.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(page.datas)
                recycler.notifyItemRangeInserted(page.totalPage, pageIndex, positionStart, page.datas.size)
            }
        }

    }

    // Any changed value resets pageIndex to 0 so the load starts at page 1. When no value differs,
    // pageIndex is left as it is.
    fun loadData(conditionl: String, modifyEmpNamel: String, modifyBeginTimel: String, modifyEndTimel: String) {
        if (conditionl != condition) {
            pageIndex = 0
            condition = conditionl
        }
        if (modifyEmpNamel != modifyEmpName) {
            pageIndex = 0
            modifyEmpName = modifyEmpNamel
        }
        if (modifyBeginTimel != modifyBeginTime) {
            pageIndex = 0
            modifyBeginTime = modifyBeginTimel
        }
        if (modifyEndTimel != modifyEndTime) {
            pageIndex = 0
            modifyEndTime = modifyEndTimel
        }
        loadList()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that carry data are handled. Request 2 comes from the create or edit
        // screen; every other code is read as a filter result, and the !! reads require all four
        // extras to be present.
        if (data != null) {
            if (requestCode == 2) {
                loadList()
            } else {
                val conditionl = data.getStringExtra("name")!!
                val modifyEmpNamel = data.getStringExtra("modify")!!
                val modifyBeginTimel = data.getStringExtra("startTime")!!
                val modifyEndTimel = data.getStringExtra("endTime")!!
                loadData(conditionl, modifyEmpNamel, modifyBeginTimel, modifyEndTimel)
            }
        }
    }

    // Both refresh events reload from page 1 without a progress dialog.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "NOTIFY_REFRESH_GIFT_LIST", "NOTIFY_REFRESH_GIFT_LIST_EDIT" -> {
                pageIndex = 0
                loadList(false)
            }
        }
    }

}
