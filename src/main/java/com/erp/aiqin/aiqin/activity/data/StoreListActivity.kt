/*
 * Shows a searchable list of stores (BizdeptBean) fetched through DataPresenter and lets the user
 * pick one. onCreate attaches the activity to the presenter, reads the extras and starts the first
 * load. Searching, pressing Enter or clearing the field reloads with the current search text.
 * loadData's success callback refills the shared mDataList and either builds the adapter on the
 * first response or notifies it afterwards. The "isShowRightBar" extra picks the layout: when it
 * is false, stores are sorted by the pinyin of their names and the list scrolls to the store named
 * by the "storeContent" extra.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.createNetworkDialog
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.trimLeading
import com.erp.aiqin.aiqin.view.RecyclerViewDecoration
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.github.stuxuhai.jpinyin.PinyinHelper
import kotlinx.android.synthetic.main.activity_store_list.*

class StoreListActivity : BaseActivity(), DataView {
    private var popuList: LinkedHashMap<String, String>? = null
    private val mDataPresenter = DataPresenter()
    // The adapter and RecyclerViewDecoration both hold this same list instance, so loadData clears
    // and refills it in place rather than replacing it.
    private val mDataList = arrayListOf<BizdeptBean>()
    private var pairFirst = "name"
    private var dialog: Dialog? = null
    // When true, the plain mRecycler shows stores in server order; when false, the list inside
    // recycler_fl is used with pinyin sorting and the section decoration.
    private var isShadeRightBar: Boolean = false
    private var productCondition = ""
    private var popupWindow: VelveVoPopupWindow? = null
    private var storeContent = ""
    private lateinit var mAdapter: CommonAdapter<BizdeptBean>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_list)
        toolbarStyle(0, "选择分销机构",
                null, null, null, true, null, 0, false, false)
        mDataPresenter.attachView(this)
        initData()
        initListenres()
    }

    private fun initData() {
        // The non-null assertion makes the "storeContent" extra required; starting the activity
        // without it throws here.
        storeContent = intent.getStringExtra("storeContent")!!
        isShadeRightBar = intent.getBooleanExtra("isShowRightBar", false)
        // Must be created before loadData, which calls dialog!! on every path.
        dialog = this.createNetworkDialog()
        loadData(true)
        if (isShadeRightBar) {
            // Hides the sorted-list container before the first response arrives.
            recycler_fl.visibility = View.GONE
        }
    }

    private fun initListenres() {
        data_search_iv.setOnClickListener {
            searchData()
        }
        data_search_tv.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only the key-down of Enter searches and consumes the event; the matching key-up
                // falls through and returns false.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    searchData()
                    return@setOnKeyListener true
                }
            }
            false
        }
        data_search_tv.setClearListener {
            productCondition = ""
            searchData()
        }
    }

    private fun searchData() {
        data_search_tv.editText.hideKeyboard()
        loadData(true)
    }

    /**
     * 适配器数据源初始化
     */
    private fun initAdapter() {

        // Each row shows the code and name separated by two spaces. A tap saves the code under
        // "store_code", broadcasts "select_store" with the name and id, then closes.
        mAdapter = object : CommonAdapter<BizdeptBean>(this, R.layout.recycler_item_select_store, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: BizdeptBean?, position: Int) {
                holder!!.setText(R.id.item_name, "${t!!.code}  ${t.name}")
                holder.setItemOnClickListener(View.OnClickListener {
                    putSharedPreString("store_code", t.code)
                    notifyReceivers("select_store", null, t.name, 0, t.id)
                    finish()
                })
            }
        }
        if (isShadeRightBar) {
            recycler_fl.visibility = View.GONE
            mRecycler.visibility = View.VISIBLE
            mRecycler.recyclerView.layoutManager = LinearLayoutManager(this)
            mRecycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(16f, 16f))
            mRecycler.recyclerView.adapter = mAdapter
        } else {
            mRecycler.visibility = View.GONE
            recycler_fl.visibility = View.VISIBLE

            recycler.layoutManager = LinearLayoutManager(this)
            // The section decoration is built only over a non-empty list; an empty list gets a
            // plain divider.
            recycler.addItemDecoration(if (mDataList.isNotEmpty()) RecyclerViewDecoration(this, mDataList) else LineLinearLayoutDecoration())
            recycler.adapter = mAdapter
        }
    }

    fun loadData(isShowDialog: Boolean) {
        dialog!!.show()
        // The trimmed search text is the query. Every call shows the dialog, and every outcome
        // dismisses it.
        mDataPresenter.allBizdept(false, 1, pairFirst, data_search_tv.editText.text.trim().toString(), Integer.MAX_VALUE, null, { page: PageBean<BizdeptBean> ->
            mDataList.clear()
            if (isShadeRightBar) {
                dialog!!.dismiss()
                mDataList.addAll(page.datas)
                // The first response builds the adapter; later responses only refresh it.
                if (::mAdapter.isInitialized) {
                    mRecycler.recyclerView.adapter!!.notifyDataSetChanged()
                } else {
                    initAdapter()
                }
            } else {
                val beans = arrayListOf<BizdeptBean>()
                for (bean in page.datas) {
                    try {
                        // Builds the sort key from the trimmed name, without tones, separators or
                        // capitals; for example, a name of 北京店 gives "beijingdian".
                        val pinyin = PinyinHelper.convertToPinyinString(bean.name!!.trim().trimLeading(), "", PinyinFormat.WITHOUT_TONE).toLowerCase()
                        bean.nameInPinyin = pinyin
                        // Every store is kept, also when names give the same pinyin. A name whose
                        // conversion throws is dropped from the list.
                        beans.add(bean)
                    } catch (e: Exception) {

                    }
                }
                // sortedBy is stable, so stores with the same key keep the server order.
                mDataList.addAll(beans.sortedBy { it.nameInPinyin })
                if (::mAdapter.isInitialized) {
                    if (mDataList.isNotEmpty()) {
                        // Only the decoration at index 0 is replaced, so the list holds one
                        // decoration. It must be rebuilt whenever the list changes between empty
                        // and non-empty.
                        if (recycler.itemDecorationCount > 0) {
                            recycler.removeItemDecorationAt(0)
                        }
                        recycler.addItemDecoration(RecyclerViewDecoration(this, mDataList))
                    } else {
                        if (recycler.itemDecorationCount > 0) {
                            recycler.removeItemDecorationAt(0)
                        }
                        recycler.addItemDecoration(LineLinearLayoutDecoration())
                    }
                    mAdapter.notifyDataSetChanged()
                } else {
                    initAdapter()
                }
                if (storeContent.isNotEmpty()) {
                    // With no match the index stays 0, so the list scrolls to the top. When
                    // several names match, the last one wins because the loop does not stop early.
                    var index = 0
                    for ((ind,item) in mDataList.withIndex()){
                        if (item.name == storeContent){
                            index = ind
                        }
                    }
                    recycler.scrollToPosition(index)
                }

                dialog!!.dismiss()
            }
        }, {
            // On failure the list keeps its previous contents, because mDataList is cleared only
            // on success.
            dialog!!.dismiss()
        })
    }

    override fun receive(type: String, list: MutableList<String>?, str: String, index: Int, any: Any?) {
        super.receive(type, list, str, index, any)
        // A "select_store" broadcast closes this screen, including the one sent by its own row
        // click.
        when (type) {
            "select_store" -> {
                finish()
            }
        }
    }
}
