/*
 * Shows a paged, filterable list of gift projects in a one-column recycler, loading pages through
 * NewGiftPresenter and feeding them to GiftProjectAdapter. The status argument is read in onAttach
 * and the recycler is set up in onActivityCreated. Every load goes through loadList, which asks
 * for page pageIndex + 1 with the current filter fields. Refresh, the refresh broadcast and any
 * filter change in loadData reset pageIndex to 0, so the next response is page 1 and replaces the
 * list; other responses are appended.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.AccountBean
import com.velvevo.business.erp.CouponBean
import com.velvevo.business.erp.FullReductionCouponBean
import com.velvevo.business.erp.NewGiftBean
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.PointBean
import com.velvevo.business.erp.UserCenterView
import com.velvevo.business.erp.UserMsgBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import kotlinx.android.synthetic.main.fragment_gift_project_list.*

class GiftProjectFragment : VelveVoFragment(),
    UserCenterView {

    private var status = ""
    // Last page number the server returned, where 0 means the next load fetches page 1 and
    // replaces the list; after page 2 is shown, load-more requests page 3.
    private var pageIndex: Int = 0
    var isEditState = false
    // Backing list shared with the adapter; loadList mutates it in place, then tells the recycler
    // which range changed.
    private val list = ArrayList<NewGiftBean>()

    // Filter fields sent with each request and exported by getBundle; they start empty and change
    // only through loadData.
    private var useStatus = ""
    private var condition = ""
    private var modifyEmpName = ""
    private var modifyBeginTime = ""
    private var modifyEndTime = ""
    // Each UserCenterView callback here just calls the interface's default body and adds nothing
    // of its own.
    override fun accountDetailFail() {
        super<UserCenterView>.accountDetailFail()
    }

    override fun accountDetailSuccess(
        pageDataBean: PageBean<AccountBean>,
        balance: String,
        availableBalance: String
    ) {
        super<UserCenterView>.accountDetailSuccess(pageDataBean, balance, availableBalance)
    }

    override fun couponDetailFail() {
        super<UserCenterView>.couponDetailFail()
    }

    override fun couponDetailSuccess(pageDataBean: PageBean<CouponBean>) {
        super<UserCenterView>.couponDetailSuccess(pageDataBean)

    }

    override fun couponDetailSuccess1(pageDataBean: PageBean<FullReductionCouponBean>) {
        super<UserCenterView>.couponDetailSuccess1(pageDataBean)
    }


    override fun loadUserMsgSuccess(userMsgBean: UserMsgBean) {
        super<UserCenterView>.loadUserMsgSuccess(userMsgBean)

    }

    override fun pointDetailFail() {
        super<UserCenterView>.pointDetailFail()
    }

    override fun pointDetailSuccess(
        pageDataBean: PageBean<PointBean>,
        pointsTotalAmount: String
    ) {
        super<UserCenterView>.pointDetailSuccess(pageDataBean, pointsTotalAmount)
    }

    override fun selectCouponFailure(count: Int) {
        super<UserCenterView>.selectCouponFailure(count)
    }

    override fun selectCouponSuccess(totalDiscount: String, count: Int) {
        super<UserCenterView>.selectCouponSuccess(totalDiscount, count)
    }

    var mNewGiftPresenter: NewGiftPresenter =
        NewGiftPresenter()


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mNewGiftPresenter.attachView(this)
        // Requires fragment arguments holding a non-null "status" string, or the !! throws; status
        // then stays fixed and is sent with every list request.
        status = arguments!!.getString("status")!!
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gift_project_list, null)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter1 = GiftProjectAdapter(
            this@GiftProjectFragment,
            activity as Context, R.layout.recycler_item_gift_project_list,
            PUBLIC_IMAGE_LOADER, list
        )
        recycler.recyclerView.layoutManager = GridLayoutManager(activity as Context, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0F, false, false, false, false))
        // Load-more fetches the next page without a progress dialog, while the network-fail reload
        // and the first load below show one by default.
        recycler.setAdapter(adapter1, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }

        })
        recycler.networkFail.setOnReloadListener {
            loadList()
        }
        recycler.isEnabled = true
        // Pull to refresh starts paging over from page 1, without a dialog.
        recycler.setOnRefreshListener {
            pageIndex = 0
            loadList(false)
        }
        loadList()
    }

    // Packs the current filters into a Bundle for a caller, with "from" naming
    // GifProjectListActivity.
    fun getBundle(): Bundle {
        var bundle = Bundle()
        bundle.putString("name", condition)
        bundle.putString("modify", modifyEmpName)
        bundle.putString("startTime", modifyBeginTime)
        bundle.putString("endTime", modifyEndTime)
        bundle.putString("useStatus", useStatus)
        bundle.putString("from", "GifProjectListActivity")
        return bundle
    }

    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        // Only NOTIFY_REFRESH_GIFT_PROJECT_LIST is handled, reloading from page 1 without a
        // dialog; other types get only the base handling.
        when (type) {
            NOTIFY_REFRESH_GIFT_PROJECT_LIST -> {
                pageIndex = 0
                loadList(false)
            }
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        mNewGiftPresenter.getGiftProjectList(
            "https://android.shop.example/api/marketactivity/fcbapp/list",
            pageIndex + 1, status = status, condition = condition, modifyEmpName = modifyEmpName,
            modifyBeginTime = modifyBeginTime, modifyEndTime = modifyEndTime,
            useStatus = useStatus, isShowDialog = isShowDialog
        )
        {
            // pageIndex takes the page the response reports, not the one requested. Page 1
            // replaces the whole list; a later page is appended after the old rows, so 20 rows
            // plus 20 new ones inserts at position 20 with count 20. totalPage and pageIndex are
            // passed to the recycler with each update.
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(it.datas)
                recycler.notifyItemRangeInserted(
                    it.totalPage, pageIndex, positionStart, it.datas.size
                )
            }
        }


    }

    // Any changed filter restarts paging from the first page
    fun loadData(
        conditionl: String,
        modifyEmpNamel: String, modifyBeginTimel: String, modifyEndTimel: String, useStatusl: String
    ) {
        // Each changed filter resets paging. If none changed, pageIndex stays and loadList fetches
        // the next page and appends it, so the same filters after page 2 is shown request page 3.
        if (conditionl != condition) {
            pageIndex = 0
            this.condition = conditionl
        }
        if (modifyEmpNamel != modifyEmpName) {
            pageIndex = 0
            this.modifyEmpName = modifyEmpNamel
        }
        if (modifyBeginTimel != modifyBeginTime) {
            pageIndex = 0
            this.modifyBeginTime = modifyBeginTimel
        }
        if (modifyEndTimel != modifyEndTime) {
            pageIndex = 0
            this.modifyEndTime = modifyEndTimel
        }
        if (useStatusl != useStatus) {
            pageIndex = 0
            this.useStatus = useStatusl
        }
        loadList()
    }


}
