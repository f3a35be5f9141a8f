/*
 * Shows a paged list of gift records, each row with a title, a creation time and up to four
 * thumbnails in a horizontal strip. The list reloads on pull-to-refresh, on the adapter's load
 * callback, on a retry after a network failure, and on a return from the filter screen with
 * changed values. loadList is the only place that requests data: it asks the presenter for page
 * pageIndex + 1, and its callback either replaces or appends to the shared list before notifying
 * the recycler wrapper. The isClickOther flag tells loadList to restart from page 1, and the
 * response callback clears it. The five filter strings are sent to the filter screen and read back
 * from it.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_new_gift_list.*

class NewGifListActivity : BaseActivity() {

    // Last page number reported by the server; it is 0 before any response, so the first request
    // asks for page 1.
    private var pageIndex = 0
    private val list = arrayListOf<NewGiftBean>()

    // When true, the next loadList restarts from page 1. Pull-to-refresh and a changed filter
    // value set it, and the response callback clears it.
    private var isClickOther = false

    // Current filter values, all empty at first; only a differing value returned by the filter
    // screen replaces one.
    private var status = ""
    private var code = ""
    private var modifyName = ""
    private var start = ""
    private var end = ""

    var mNewGiftPresenter: NewGiftPresenter = NewGiftPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_list)

        toolbarStyle(18, "新客礼包")

        initListeners()
    }

    private fun initListeners() {
        confirm.setOnClickListener {
            val bundle = Bundle()
            // The create screen is opened with isCanEdit set to false.
            bundle.putBoolean("isCanEdit", false)
            jumpNewPageForResult(this, NewGiftCreatActivity::class.java,bundle)
        }

        toolbar_right_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.new_gift_filter), null)
        toolbar_right_filter.setOnClickListener {
            val bundle = Bundle()
            bundle.putString(BUNDLE_NEW_GIFT_NAME, modifyName)
            bundle.putString(BUNDLE_NEW_GIFT_CODE, code)
            bundle.putString(BUNDLE_NEW_GIFT_TIME_START, start)
            bundle.putString(BUNDLE_NEW_GIFT_TIME_END, end)
            bundle.putString(BUNDLE_NEW_GIFT_STATUS, status)
            // Request code 2 is matched in onActivityResult to read the chosen filter values back.
            jumpNewPageForResult(this, NewGiftFilterActivity::class.java, bundle, 2)
        }
    }

    override fun doTimeTask() {
        // Attaching before the first loadList lets the presenter deliver results to this activity.
        mNewGiftPresenter.attachView(this)

        val adapter = object : CommonAdapter<NewGiftBean>(this, R.layout.recycler_item_new_gift, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: NewGiftBean?, position: Int) {
                holder!!.setText(R.id.new_gift_time, "时间：${ t!!.createTime?:"" }")
                holder.setText(R.id.new_gift_title, t.title ?: "")

                val itemRecycler = holder.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)

                // at most four thumbnails per item
                val items = when {
                    // A null list shows no thumbnails; six URLs show the first four, and three
                    // URLs show all three.
                    t.imgUrls == null -> arrayListOf()
                    t.imgUrls!!.size > 4 ->  t.imgUrls!!.subList(0, 4)
                    else -> t.imgUrls!!
                }
                val messageAdapter = object : CommonAdapter<String>(this@NewGifListActivity, R.layout.recycler_item_image, PUBLIC_IMAGE_LOADER, items) {
                    override fun convert(holder: ViewHolder?, imgurl: String?, position: Int) {
                        holder?.initImageData(R.id.image, imgurl)
                        holder?.setItemOnClickListener {
                        }
                    }
                }
                // Every bind builds a new horizontal layout manager and adapter, so a recycled row
                // never shows the images of the item it held before.
                itemRecycler?.layoutManager = LinearLayoutManager(this@NewGifListActivity, RecyclerView.HORIZONTAL, false)
                itemRecycler?.overScrollMode = View.OVER_SCROLL_NEVER

                itemRecycler?.adapter = messageAdapter
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(this@NewGifListActivity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isBottom = false))
        // This callback loads without a progress dialog. Unless a refresh is pending, it asks for
        // the page after the last one received.
        recycler.setAdapter(adapter) {
            loadList(false)
        }
        recycler.isEnabled = true

        // Setting isClickOther makes the request start at page 1, so the callback replaces the
        // rows instead of appending to them.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadList(false)
        })
        // A retry after a network failure loads with the progress dialog and keeps the current
        // page state.
        recycler.networkFail.setOnReloadListener {
            loadList()
        }

        // 刷新数据
        loadList()
    }

    /** 数据加载 */
    fun loadList(isShowDialog: Boolean = true) {
        // After pages 1 to 3 are loaded, pageIndex is 3; a pending refresh resets it to 0 here, so
        // page 1 is requested.
        if (isClickOther)
            pageIndex = 0

        mNewGiftPresenter.getNewGiftList("https://android.erp.example/api/miniapp/return/completeorder/list", pageIndex + 1,
                isShowDialog = isShowDialog) {
            isClickOther = false

            // The page number in the response, not the one requested, becomes the new position.
            pageIndex = it.pageIndex
            // Page 1 replaces the whole list, and later pages append. curSize is taken before
            // addAll, so with 20 rows and 10 new ones the insert starts at 20 with a count of 10.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val curSize = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, curSize, it.datas.size)
            }
        }
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        // The empty-string branch adds nothing, so every event is handled only by the base class.
        when (type) {
            "" -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return without data leaves the filters and the list unchanged.
        if (data == null) return
        if (requestCode == 2) {
            // All five extras are read first. Each one that differs from the current field is then
            // stored and marks the list for a restart at page 1, and a reload happens only if at
            // least one of them differed.
            val modifyNameTemp = data.getStringExtra(BUNDLE_NEW_GIFT_NAME)!!
            val codeTemp = data.getStringExtra(BUNDLE_NEW_GIFT_CODE)!!
            val startTemp = data.getStringExtra(BUNDLE_NEW_GIFT_TIME_START)!!
            val endTemp = data.getStringExtra(BUNDLE_NEW_GIFT_TIME_END)!!
            val statusTemp = data.getStringExtra(BUNDLE_NEW_GIFT_STATUS)!!


            // 修改人名称
            if (modifyNameTemp != modifyName) {
                isClickOther = true
                modifyName = modifyNameTemp
            }
            if (codeTemp != code) {
                isClickOther = true
                code = codeTemp
            }
            if (startTemp != start) {
                isClickOther = true
                start = startTemp
            }
            if (end != endTemp) {
                isClickOther = true
                end = endTemp
            }
            if (status != statusTemp) {
                isClickOther = true
                status = statusTemp
            }


            // 获取新客礼包列表
            if (isClickOther) loadList()
        }
    }

}
