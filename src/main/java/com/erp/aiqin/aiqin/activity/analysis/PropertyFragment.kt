/*
 * Shows the order summary for one dimension as a single-column list and opens a detail screen for
 * each row. onAttach binds the presenter and reads the three arguments. onActivityCreated wires
 * the adapter and sends the "property" request. The presenter then calls back metaAnalyseSuccess,
 * which fills the shared list, or metaAnalyseFail, which shows the failure state. onDetach unbinds
 * the presenter, closing the pair opened in onAttach.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.VelveVoCompletedView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.MetaAnalyseBean
import com.velvevo.business.erp.MetaAnalysePresenter
import com.velvevo.business.erp.MetaAnalyseView
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.formatMoney
import kotlinx.android.synthetic.main.fragment_property.*

class PropertyFragment : VelveVoFragment(), MetaAnalyseView {
    private val metaAnalysePresenter = MetaAnalysePresenter()
    // The adapter holds this same list by reference, so success callbacks change it and then
    // refresh the view.
    private val list = ArrayList<MetaAnalyseBean>()
    private lateinit var orderType: String
    private lateinit var reserveId: String
    private lateinit var ids: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        metaAnalysePresenter.attachView(this)
        // Each argument must be present and non-null, or the !! fails when the fragment attaches.
        reserveId = arguments!!.getString("reserveId")!!
        orderType = arguments!!.getString("orderType")!!
        ids = arguments!!.getString("ids")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.fragment_property, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val adapter = object : CommonAdapter<MetaAnalyseBean>(activity, R.layout.recycler_item_meta_analyse, null, list) {
            override fun convert(holder: ViewHolder?, t: MetaAnalyseBean?, position: Int) {
                // The adapter's signature makes holder and item nullable, but the !! on t.name
                // makes a null item or name fail at once.
                val propertyImg = holder?.getView(R.id.item_property_img) as ImageView?
                when (t?.name!!) {
                    "A品", "B品", "C品", "D品", "其他" -> {
                        // The five grade names get a badge image in place of the text label; any
                        // other name, such as a brand, is shown as text.
                        holder?.setVisible(R.id.item_property_img, true)
                        holder?.setVisible(R.id.item_brand_name, false)
                        when (t?.name!!) {
                            "A品" -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_a)
                            "B品" -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_b)
                            "C品" -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_c)
                            "D品" -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_d)
                            "其他" -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_other)
                            else -> propertyImg?.setImageResource(R.drawable.item_recycler_meta_analyse_other)
                        }
                    }
                    else -> {
                        holder?.setVisible(R.id.item_property_img, false)
                        holder?.setVisible(R.id.item_brand_name, true)
                        holder?.setText(R.id.item_brand_name, t?.name)
                    }
                }
                // item_progressBar is expected to be a VelveVoCompletedView; the cast allows null,
                // but the later !! requires the view.
                val view = holder?.getView(R.id.item_progressBar) as VelveVoCompletedView?
                var percent = t!!.percent
                // The progress view takes the number without the percent sign; negative values are not shown
                if (percent.contains("%")) percent = percent.substring(0, percent.indexOf("%"))
                // For example, "45.2%" arrives here as "45.2", and "-3%" as "-3", which is
                // shown as no progress.
                if (!percent.contains("-")) view!!.setProgressStr(percent) else view!!.setProgress(0)
                // code, productNum and distQty are shown as they arrive; only distAmount goes
                // through formatMoney with the activity context.
                holder?.setText(R.id.item_code, t.code)
                holder?.setText(R.id.item_kind, t.productNum)
                holder?.setText(R.id.item_num, t.distQty)
                holder?.setText(R.id.item_amount, formatMoney(activity, t.distAmount.toString()))
                holder?.setOnClickListener(R.id.item_more) {
                    // The detail screen gets this row's id and name, with reserveId left empty,
                    // and "from" names this fragment as the caller.
                    val bundle = Bundle()
                    bundle.putString("orderType", orderType)
                    bundle.putString("ids", ids)
                    bundle.putString("reserveId", "")
                    bundle.putString("id", t.id)
                    bundle.putString("title", t.name)
                    bundle.putString("from", "PropertyFragment")
                    jumpNewPage(activity, MetaAnalysisDetailActivity::class.java, bundle)
                }
            }
        }
        // With one span, the grid behaves as a single-column list.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        recycler.setAdapter(adapter)
        // Retry repeats the exact initial request for the "property" dimension.
        recycler.networkFail.setOnReloadListener { metaAnalysePresenter.metaAnalyse("https://erp.example/api/summary/order/", orderType, "property", ids) }
        metaAnalysePresenter.metaAnalyse("https://erp.example/api/summary/order/", orderType, "property", ids)
    }

    override fun metaAnalyseSuccess(data: MutableList<MetaAnalyseBean>) {
        // Appends rather than replaces, so each success adds its rows after any rows already
        // present.
        list.addAll(data)
        recycler.notifyDataSetChanged()
    }

    override fun metaAnalyseFail() {
        super.metaAnalyseFail()
        // Shows the recycler's failure state, and the reload listener set in onActivityCreated
        // retries from there.
        recycler.failure(false)
    }

    override fun onDetach() {
        super.onDetach()
        metaAnalysePresenter.detachView()
    }
}
