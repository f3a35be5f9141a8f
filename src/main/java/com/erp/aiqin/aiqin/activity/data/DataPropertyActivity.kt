/*
 * Shows a paged, pull-to-refresh list of properties fetched through DataPresenter and sends the
 * tapped one back to the calling activity. doTimeTask attaches the presenter and then builds the
 * recycler, which makes the first load. Later pages come from the load-more listener. A pull
 * resets pageIndex so that the next request starts again at page 1. Each response clears or
 * appends to the shared list, and a tap returns the name and id under the keys from
 * DataPropertyActivityKt.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.PropertyBean
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class DataPropertyActivity : BaseActivity(), DataView {

    /**
     * Last page number the presenter reported. Requests always ask for pageIndex + 1, so 0 means
     * the next load fetches page 1.
     */
    private var pageIndex = 0
    private val mDataPresenter : DataPresenter = DataPresenter()

    /**
     * Backing list shared with the adapter. loadData changes it in place and then notifies the
     * recycler.
     */
    private val list : ArrayList<PropertyBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_data_property)
        toolbarStyle(0, "选择属性")
    }

    override fun doTimeTask() {
        // Attached before initRecycler, because initRecycler ends with the first loadData call.
        mDataPresenter.attachView(this)

        initRecycler()
    }

    private fun initRecycler() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            LineLinearLayoutDecoration(16f, 16f))

        val cadapter = object : CommonAdapter<PropertyBean>(this, R.layout.recycler_item_data_property, null, list) {
            override fun convert(holder: ViewHolder?, t: PropertyBean?, position: Int) {
                holder?.setText(R.id.item_code, t!!.code)
                holder?.setText(R.id.item_name, t!!.name)

                holder!!.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val intent = Intent()
                        intent.putExtra(BUNDLE_PFA_DATA_PROPERTY_NAME, t!!.name)
                        intent.putExtra(BUNDLE_PFA_DATA_PROPERTY_ID, t!!.id)
                        setResult(Activity.RESULT_OK, intent)
                        finishAndAnimation()
                    }
                })
            }
        }

        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(cadapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData(false)
            }
        })

        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reset so the following load asks for page 1, whose callback clears the list.
                pageIndex = 0
                this@DataPropertyActivity.loadData(false)
            }
        })
        // The first load keeps the default showDialog = true, while load-more and refresh pass
        // false.
        loadData()

    }

    private fun loadData(showDialog : Boolean = true) {
        mDataPresenter.getProperty(pageIndex + 1, showDialog) {
            pageIndex = it.pageIndex

            // Page 1 means a fresh start from the first load or a refresh, so old rows are dropped
            // first.
            if (pageIndex == 1) {
                list.clear()
            }

            // Example: with 20 rows held and 20 arriving on page 2, positionStart is 20 and
            // itemCount is 20 for the range insert.
            val positionStart = list.size
            val itemCount = it.datas.size
            list.addAll(it.datas)

            if (pageIndex == 1) {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(it.totalPage, pageIndex, positionStart, itemCount)
            }
        }
    }
}
