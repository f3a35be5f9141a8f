/*
 * Shows one status tab of a paged brand-distribution list, fetched through
 * BrandDistributionPresenter and bound by a CommonAdapter inside a recycler that supports
 * swipe-refresh and load-more. The "status" argument, read in onAttach, picks the item layout ("8"
 * shows a banner image, other values show a detail card) and is also sent as the request filter.
 * loadList shares pageIndex and list with the refresh, reload and load-more listeners: page 1
 * replaces the list and later pages append to it.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BrandAmountChangeBean
import com.velvevo.business.erp.BrandDistributionBean
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.business.erp.BrandDistributionView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.BuildConfig
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.checkBrandAmountChangeList
import kotlinx.android.synthetic.main.fragment_brand_distribution_my.*

class BrandDistributionMyFragment : VelveVoFragment(), BrandDistributionView {

    // Last page number returned by the server; 0 means nothing has loaded yet, so the next request
    // asks for pageIndex + 1.
    private var pageIndex = 0
    // Filled from the "status" argument: "8" selects the image layout, and "7" enables the
    // empty-state view when the first page has no rows.
    var status: String = ""
    // Backing data handed to the adapter; it is changed in place, so the adapter always sees the
    // current rows.
    private val list: ArrayList<BrandDistributionBean> = ArrayList()
    internal val mBrandPresenter = BrandDistributionPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mBrandPresenter.attachView(this)
        // The "status" argument must be present, or the !! throws while the fragment attaches.
        status = arguments!!.getString("status")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_brand_distribution_my, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val mAdapter: CommonAdapter<BrandDistributionBean>
        // The layout is fixed once at creation; convert checks status again, so the binding branch
        // always matches the inflated layout.
        val id = if (status == "8") {
            R.layout.recycler_item_brand_distribution_image
        } else {
            R.layout.recycler_item_brand_distribution_my
        }
        mAdapter = object : CommonAdapter<BrandDistributionBean>(this@BrandDistributionMyFragment.activity, id, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: BrandDistributionBean?, position: Int) {
                if (status == "8") {
                    holder!!.initImageData(R.id.brand_iv, t!!.brandBannerImgUrl ?: "")
                    holder.setItemOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putString("productId", t.brandId)
                            bundle.putString("brandName", t.brandName)
                            activity!!.jumpNewPage(BrandDistributionDetailActivity::class.java, bundle)
                        }
                    })
                } else {
                    holder?.setText(R.id.brand_name, t!!.brandName ?: "")
                    holder?.setText(R.id.apply_people_name, "申请人：" + (t!!.createEmpName ?: ""))
                    // Only the part before the first space is shown, so a value of the form "date
                    // time" is displayed as just "date"; the same holds for approveTime below.
                    val applyTime = t!!.createTime.split(" ")
                    holder?.setText(R.id.apply_time, "申请日期：" + applyTime[0])
                    holder?.setText(R.id.check_people_name, "审核人：" + (t!!.approveEmpName ?: ""))
                    val checkTime = t!!.approveTime.split(" ")
                    holder?.setText(R.id.check_time, "审核日期：" + checkTime[0])
                    holder?.setText(R.id.safe_amount, "￥" + (t!!.depositAmount ?: ""))
                    holder?.setText(R.id.month_amount, "￥" + (t!!.monthlyOrderLimitAmount ?: ""))
                    holder?.setText(R.id.other_month_amount, "￥" + (t!!.restMonthlyOrderLimitAmount ?: ""))

                    holder!!.setOnClickListener(R.id.safe_amount_cl, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The amount-change history is fetched on the first tap and stored on
                            // the bean, so later taps reuse it without a request. Only this cached
                            // path is guarded against double taps.
                            if (t!!.amountChangeList == null || (t!!.amountChangeList.size <= 0)) {
                                mBrandPresenter.loadBrandAmountChangeList("https://app.example/api/distribution/account/detail/list/", t!!.brandId) {
                                    // Assumes the presenter returns an ArrayList; another list
                                    // type would make this cast throw.
                                    t!!.amountChangeList = it.datas as ArrayList<BrandAmountChangeBean>
                                    checkBrandAmountChangeList(activity as Activity, t!!.amountChangeList)
                                }
                            } else {
                                // ignore repeated taps in quick succession
                                if (isDoubleClick()) {
                                    return
                                }
                                checkBrandAmountChangeList(activity as Activity, t!!.amountChangeList)
                            }
                        }
                    })


                    // The change-amount button is hidden in every build flavor except "jms" and
                    // "jmsBate". The flavor is a build constant, so recycled rows stay consistent.
                    if (BuildConfig.FLAVOR != "jms" && BuildConfig.FLAVOR != "jmsBate") {
                        holder?.setVisible(R.id.brand_change_amount, false)
                    }

                    holder?.setOnClickListener(R.id.brand_change_amount, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putString("productId", t!!.brandId)
                            activity!!.jumpNewPage(ChangeSaleAmountActivity::class.java, bundle)
                        }
                    })

                    holder?.setOnClickListener(R.id.brand_name_cl, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putString("productId", t!!.brandId)
                            bundle.putString("brandName", t!!.brandName)
                            activity!!.jumpNewPage(BrandDistributionDetailActivity::class.java, bundle)
                        }
                    })

                }
            }
        }
        // A one-column grid with a zero-spacing decoration lays items out as a plain vertical
        // list.
        recycler.getRecyclerView().layoutManager = GridLayoutManager(activity, 1)
        recycler.getRecyclerView().addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        recycler.setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        // Retrying after a network failure keeps the current pageIndex. If the first load failed,
        // it requests page 1 again with the loading dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Resetting to 0 makes the next request ask for page 1, and the page-1 branch in
            // loadList then clears the old rows.
            pageIndex = 0
            loadList(false)
        })
        initListeners()
        loadList()
    }

    private fun initListeners() {
        apply_brand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                // The apply screen receives item 3 here and item 1 from stop_brand.
                bundle.putInt("item", 3)
                activity!!.jumpNewPage(BrandDistributionApplyActivity::class.java, bundle)
            }
        })

        stop_brand.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                bundle.putInt("item", 1)
                activity!!.jumpNewPage(BrandDistributionApplyActivity::class.java, bundle)
            }
        })
    }

    // Requests the page after pageIndex and branches on the page number the response reports. Each
    // response also passes totalCount and status to the host BrandDistributionMyActivity, which
    // must be that type or the cast throws.
    private fun loadList(isShowDialog: Boolean = true) {
        mBrandPresenter.loadMyBrandList("https://app.example/api/distribution/brand/status/list", status, pageIndex + 1, isShowDialog = isShowDialog) {
            // The page number comes from the response, not from a local increment, so a refresh
            // and a load-more always agree with the server.
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                // Only the status "7" tab swaps the recycler for brand_my_info when it is empty;
                // other tabs show an empty recycler.
                if (it.datas.size == 0 && status == "7") {
                    brand_my_info.visibility = View.VISIBLE
                    recycler.visibility = View.GONE
                } else {
                    brand_my_info.visibility = View.GONE
                    recycler.visibility = View.VISIBLE
                }
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // The list size is captured before appending. For example, with 10 existing rows
                // and 10 new ones, positions 10 to 19 are reported as inserted.
                val startIndex = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, startIndex, it.datas.size)
            }
            (activity as BrandDistributionMyActivity).updateTabView(it.totalCount, status)
        }
    }
}
