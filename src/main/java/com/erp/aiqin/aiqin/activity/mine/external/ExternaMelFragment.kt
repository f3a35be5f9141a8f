/*
 * Displays a total amount for the current day by asking ExternalPresenter for a collection list
 * whose start and end dates are both today, and opens ExternalListActivity from the history row.
 * The presenter is attached in onAttach, which runs before onActivityCreated calls initData,
 * initListeners and loadData in that order, so the request is made only after attachment. change()
 * repeats the request without the loading dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.business.erp.ExternalBean
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.R

class ExternaMelFragment : VelveVoFragment() {
    private val mExternalPresenter = ExternalPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_external_me, null)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mExternalPresenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initListeners()
        loadData()
    }

    override fun change() {
        loadData(false)
    }

    /**
     * 事件响应监听
     */
    private fun initListeners() {
        // requireView() throws if no view exists; onActivityCreated runs after onCreateView has
        // returned the inflated layout, so a view is present here.
        requireView().findViewById<ConstraintLayout>(R.id.external_history_cl)?.setOnClickListener {
            activity?.jumpNewPage(ExternalListActivity::class.java)
        }
    }

    /**
     * 加载数据
     */
    private fun loadData(isShowDialog:Boolean = true) {
        // Both dates come from getCurrentDate with the same yyyy-MM-dd pattern, so the query spans
        // one calendar day.
        mExternalPresenter.getExternalCollectionList(
            "https://erp-host.example/api/account/recharge/list",
            getCurrentDate("yyyy-MM-dd"),
            getCurrentDate("yyyy-MM-dd"),
            "","",
            "",
            page = 1, pageSize = 0, isShowDialog = isShowDialog
        ){
            // requireView() here needs the fragment's view to still exist at the moment this
            // callback runs.
            page: PageBean<ExternalBean>, totalChargeAmount: String ->
            requireView().findViewById<TextView>(R.id.external_amount)?.text = totalChargeAmount
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {

    }

    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {

    }

}
