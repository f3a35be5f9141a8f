/*
 * Shows a paged list of products for one sell material, whose id comes from the "id" intent extra.
 * The presenter fetches pages and calls back with a page bean. Page 1 replaces the list, and later
 * pages are appended and inserted into the recycler. Pull-to-refresh resets paging, and load-more
 * requests the next page. After each load, new entries are indexed in a productId-to-position map.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.materials

import android.os.Bundle
import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.MaterialPresenter
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pro_list_material.*

class ProListMaterialActivity :BaseActivity(),CartView{
    // Last page reported by the server; 0 means nothing is loaded yet, so the next request is
    // always mPageIndex + 1.
    private var mPageIndex = 0
    private val mMaterialPresenter = MaterialPresenter()
    private val proList = ArrayList<ProductBean>()
    // productId to index in proList; cleared with the list on page 1 and extended for appended
    // rows.
    private val mMap = SimpleArrayMap<String,Int>()
    private lateinit var mId:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_list_material)
        toolbarStyle(0,"素材商品",null,null,null,true)
        // Without the id no page can be requested, so a missing extra throws here.
        mId = intent.getStringExtra("id") ?: throw NullPointerException()
        mMaterialPresenter.attachView(this)

        initRecyclerView()

        loadProductList()
    }

    private fun initRecyclerView() {
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))

        recycler.setAdapter(object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_material_pro, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
            }
        }, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }

        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Back to 0 so the next request is page 1, which the callback treats as a full
                // replace.
                mPageIndex = 0
                loadProductList(false)
            }

        })
    }

    private fun loadProductList(isShowDialog:Boolean = true){
        // Example: after page 2 is loaded, mPageIndex is 2 and this asks for page 3.
        mMaterialPresenter.loadMaterialProList(mId,mPageIndex + 1,isShowDialog){ pageBean ->
            mPageIndex = pageBean.pageIndex
            var position = 0
            if (mPageIndex == 1){
                proList.clear()
                mMap.clear()
                proList.addAll(pageBean.datas)
                recycler.notifyDataSetChanged(pageBean.totalPage,mPageIndex)
            }else{
                // The old size is the first new index. With 20 rows and a 20-row page 2, position
                // is 20, and the map loop indexes rows 20 to 39 only.
                position = proList.size
                proList.addAll(pageBean.datas)
                recycler.notifyItemRangeInserted(pageBean.totalPage,mPageIndex,position,pageBean.datas.size)
            }

            for (i in position until proList.size){
                // A repeated productId overwrites the earlier entry with the later index.
                mMap.put(proList[i].productId,i)
            }
        }
    }
}
