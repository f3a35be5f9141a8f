/*
 * Shows a paged list of brand distribution records for the one status given in the fragment's
 * "status" argument, loading pages through BrandDistributionPresenter into a list the adapter
 * reads directly. The status picks the item layout, which views show, and what the action button
 * says and does. A pull-to-refresh, or a "refresh_view" message for statuses "0" and "1", resets
 * the paging to page 1. Each response also updates the host activity's tab count, so the host must
 * be a BrandDistributionApplyActivity.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BrandDistributionBean
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.business.erp.BrandDistributionView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.BuildConfig
import com.erp.aiqin.aiqin.R
import kotlinx.android.synthetic.main.fragment_brand_distribution.*

class BrandDistributionFragment: VelveVoFragment(), BrandDistributionView {

  // Number of the last page loaded; 0 means none, so the next request asks for page 1.
  private var pageIndex = 0

  // Same list instance the adapter shows; only loadList changes it.
  private val list = arrayListOf<BrandDistributionBean>()
  private val mBrandPresenter = BrandDistributionPresenter()
  var status = ""

  override fun onAttach(context: Context) {
    super.onAttach(context)
    mBrandPresenter.attachView(this)
    // The "status" argument is required: if the arguments or that key are missing, attaching
    // throws.
    status = arguments!!.getString("status")!!
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_brand_distribution, null)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Status "0" uses the image-only item layout; every other status uses the detailed text
    // layout.
    val layoutId = if (status == "0") R.layout.recycler_item_brand_distribution_image else R.layout.recycler_item_brand_distribution

    val adapter = object : CommonAdapter<BrandDistributionBean>(activity, layoutId, PUBLIC_IMAGE_LOADER, list) {
      override fun convert(holder: ViewHolder?, t: BrandDistributionBean?, position: Int) {
        if (status == "0") {
          holder!!.initImageData(R.id.brand_iv, t!!.brandBannerImgUrl ?: "")
          holder.setItemOnClickListener(View.OnClickListener {
            val bundle = Bundle().apply { putString("productId", t.brandId); putString("brandName", t.brandName) }
            jumpNewPage(activity, BrandDistributionDetailActivity::class.java, bundle)
          })
        } else {
          // Only statuses "1", "3" and "6" change visibility here; other statuses keep the
          // layout's default visibility.
          when (status) {
          //审核中
            "1" -> {
              holder!!.setVisible(R.id.return_option, false)
              holder.setVisible(R.id.check_people_name, false)
              holder.setVisible(R.id.check_time, false)
              holder.setVisible(R.id.brand_pay, false)
            }
            "3" -> {
            //审核失败
              holder!!.setVisible(R.id.brand_pay, false)
            }
          //分销中
            "6" -> {
              holder!!.setVisible(R.id.return_option, false)
              holder.setVisible(R.id.brand_pay, true)
              // distributionStatus "0" and "1" each get their own label on the blue background;
              // any other value, including null, gets the grey style, and the click handler below
              // does nothing for it.
              if (!t!!.distributionStatus.isNullOrEmpty() && t.distributionStatus == "0") {
                holder.setVisible(R.id.brand_pay, true)
                holder.setText(R.id.brand_pay, "支付保证金")
                holder.setBackgroundRes(R.id.brand_pay, R.drawable.shape_corner5_solid_1eb9ff)
              } else if (!t.distributionStatus.isNullOrEmpty() && t.distributionStatus == "1") {
                holder.setText(R.id.brand_pay, "调整月订货额度")
                holder.setBackgroundRes(R.id.brand_pay, R.drawable.shape_corner5_solid_1eb9ff)
              } else {
                holder.setText(R.id.brand_pay, "停止分销")
                holder.setBackgroundRes(R.id.brand_pay, R.drawable.shape_corner5_solid_bbbbbb)
              }
              // Any build flavor other than "jms" or "jmsBate" hides the button, whatever was set
              // above.
              if (BuildConfig.FLAVOR != "jms" && BuildConfig.FLAVOR != "jmsBate") {
                holder.setVisible(R.id.brand_pay, false)
              }
            }
          }
          holder!!.setText(R.id.brand_name, t!!.brandName ?: "")
          holder.setText(R.id.apply_people_name, "申请人：" + (t.createEmpName ?: ""))
          // Keeps only the text before the first space; a value with no space is kept whole.
          holder.setText(R.id.apply_time, "申请日期：" + t.createTime.split(" ")[0])
          holder.setText(R.id.check_people_name, "审核人：" + (t.approveEmpName ?: ""))
          holder.setText(R.id.check_time, "审核日期：" + t.approveTime.split(" ")[0])
          holder.setText(R.id.return_option, "退回原因：" + (t.approveOption ?: ""))

          holder.setOnClickListener(R.id.brand_name_cl) {
            val bundle = Bundle().apply { putString("productId", t.brandId); putString("brandName", t.brandName) }
            jumpNewPage(activity, BrandDistributionDetailActivity::class.java, bundle)
          }

          // Opens the deposit payment page for "0" and the amount change page for "1", passing
          // only the brand id.
          holder.setOnClickListener(R.id.brand_pay) {
            if (!t.distributionStatus.isNullOrEmpty() && t.distributionStatus == "0") {
              val bundle = Bundle().apply { putString("productId", t.brandId) }
              jumpNewPage(activity, PaySaleAmountActivity::class.java, bundle)
            } else if (!t.distributionStatus.isNullOrEmpty() && t.distributionStatus == "1") {
              val bundle = Bundle().apply { putString("productId", t.brandId) }
              jumpNewPage(activity, ChangeSaleAmountActivity::class.java, bundle)
            }
          }
        }
      }
    }

    // A grid with one column makes a plain vertical list.
    recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
    recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
    // When the adapter asks for more, the next page is loaded without a dialog; pageIndex is not
    // reset.
    recycler.setAdapter(adapter) {
      loadList(isShowDialog = false)
    }
    recycler.networkFail.setOnReloadListener { loadList() }
    recycler.isEnabled = true
    recycler.setOnRefreshListener {
      // Going back to 0 makes the next response page 1, which replaces the list.
      pageIndex = 0
      loadList(isShowDialog = false)
    }
    loadList()
  }

  private fun loadList(isShowDialog: Boolean = true) {
    // Requests page pageIndex + 1 and then takes pageIndex from the response, so paging follows
    // the server's page number.
    mBrandPresenter.loadBrandList("https://android.erp.example/api/distribution/brand/approve/status/list", status, pageIndex + 1, isShowDialog = isShowDialog) {
      pageIndex = it.pageIndex
      if (pageIndex == 1) {
        list.clear()
        list.addAll(it.datas)
        recycler.notifyDataSetChanged(it.totalPage, pageIndex)
      } else {
        // Old size is where the new rows start, e.g. 20 rows plus a page of 10 inserts 10 rows
        // from position 20.
        val preSize = list.size
        list.addAll(it.datas)
        recycler.notifyItemRangeInserted(it.totalPage, pageIndex, preSize, it.datas.size)
      }
      (activity as BrandDistributionApplyActivity).updateTabView(it.totalCount, status)
    }
  }

  // Any type other than "refresh_view" is ignored.
  override fun receive(type: String, proIdList: MutableList<String>?, str: String, index: Int, any: Any?) {
    when (type) {
    //更新列表
      "refresh_view" -> {
        // Only status "0" and "1" lists reload on "refresh_view". They reload from page 1,
        // which replaces the list.
        if (status == "0" || status == "1") {
          pageIndex = 0
          loadList(isShowDialog = false)
        }
      }
    }
  }

}
