/*
 * Shows a one-column list of brand-level analysis rows for the order type and ids passed in the
 * fragment arguments. The arguments are read in onAttach, before onActivityCreated uses them to
 * build the adapter and send the first request through the presenter with the "brand" dimension.
 * The presenter reports back through the MetaAnalyseView callbacks: a success appends rows to the
 * list the adapter shows, and a failure puts the recycler into its failure state, whose reload
 * button sends the same request again. Tapping a row's more button opens
 * MetaAnalysisDetailActivity for that brand.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.VelveVoCompletedView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MetaAnalyseBean
import com.velvevo.business.erp.MetaAnalysePresenter
import com.velvevo.business.erp.MetaAnalyseView
import com.velvevo.business.erp.ProductBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.formatMoney

class BrandFragment : VelveVoFragment(), MetaAnalyseView {

    /**
     * Attached in onAttach and detached in onDetach, so callbacks only reach this fragment while
     * it is attached.
     */
    private val metaAnalysePresenter = MetaAnalysePresenter()
    /**
     * The adapter holds this same list, so rows added in metaAnalyseSuccess appear after
     * notifyDataSetChanged.
     */
    private val list = ArrayList<MetaAnalyseBean>()
    private lateinit var ids: String
    private lateinit var orderType: String
    private lateinit var reserveId: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        metaAnalysePresenter.attachView(this)

        // All three keys must be in the arguments, because the !! throws a NullPointerException
        // during attach if any is missing.
        reserveId = arguments?.getString("reserveId")!!
        orderType = arguments?.getString("orderType")!!
        ids = arguments?.getString("ids")!!

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_brand, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object : CommonAdapter<MetaAnalyseBean>(activity as Context, R.layout.recycler_item_meta_analyse, null, list) {

            override fun convert(holder: ViewHolder?, t: MetaAnalyseBean?, position: Int) {
                val nameView = holder?.getView<TextView>(R.id.item_brand_name)
                nameView?.visibility = View.VISIBLE
                nameView?.text = t!!.name

                val view: VelveVoCompletedView? = holder?.getView(R.id.item_progressBar)
                // Drop the percent sign; negative values are not shown on the progress view
                var percent = t!!.percent
                // For example, "12.5%" becomes "12.5" and fills the progress view, while "-3%"
                // becomes "-3", still contains "-", and sets progress to 0.
                if (percent.contains("%")) {
                    val i = percent.indexOf("%")
                    percent = percent.substring(0, i)
                }
                if (!percent.contains("-")) {
                    view!!.setProgressStr(percent)
                } else {
                    view!!.setProgress(0)
                }

                holder?.setText(R.id.item_code, t.code)
                holder?.setText(R.id.item_kind, t.productNum)
                holder?.setText(R.id.item_num, t.distQty)
                holder?.setText(R.id.item_amount, formatMoney(activity as Context, t.distAmount))
                // The detail page gets this fragment's orderType and ids, plus the tapped row's id
                // and name as its title.
                holder?.setOnClickListener(R.id.item_more, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putString("reserveId", "")
                        bundle.putString("orderType", orderType)
                        bundle.putString("ids", ids)
                        bundle.putString("id", t.id)
                        bundle.putString("title", t.name)
                        bundle.putString("from","BrandFragment")
                        jumpNewPage(activity as Context, MetaAnalysisDetailActivity::class.java, bundle)
                    }
                })
            }
        }
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(activity as Context, 1)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).adapter = adapter
        // Retrying sends the same brand request as the first load below.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                metaAnalysePresenter.metaAnalyse("https://android.shop-erp.example/api/summary/order/", orderType, "brand", ids)
            }
        })
        // Runs after onCreateView, so the view that the callbacks look up by id already exists
        // when results arrive.
        metaAnalysePresenter.metaAnalyse("https://android.shop-erp.example/api/summary/order/", orderType, "brand", ids)
    }

    override fun metaAnalyseSuccess(data: MutableList<MetaAnalyseBean>) {
        // New rows are added after the rows already in the list and do not replace them.
        list.addAll(data)
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
    }

    override fun metaAnalyseDetailSuccess(pageDataBean: PageBean<ProductBean>) {
        super.metaAnalyseDetailSuccess(pageDataBean)
    }

    override fun metaAnalyseFail() {
        super.metaAnalyseFail()

        // Shows the recycler's failure state, whose reload listener set in onActivityCreated sends
        // the request again.
        view!!.findViewById<VelveVoRecyclerView>(R.id.recycler).failure(false)
    }

    override fun metaAnalyseDetailFail() {
        super.metaAnalyseDetailFail()
    }

    override fun onDetach() {
        super.onDetach()
        // Unhooks the presenter from this view once the fragment leaves its activity.
        metaAnalysePresenter.detachView()
    }
}
