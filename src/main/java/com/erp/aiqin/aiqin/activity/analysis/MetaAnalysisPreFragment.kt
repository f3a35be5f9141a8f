/*
 * Shows one analysis breakdown for a reserve pool or an order pool, chosen by the "Type" argument.
 * onAttach reads the arguments and attaches the presenter. onActivityCreated builds the optional
 * level filter popup, the list adapter and the refresh and reload hooks, then starts the first
 * request through metaPreAnalyse. The presenter answers through metaAnalyseSuccess or
 * metaAnalyseFail, which update the shared list and the recycler. Only type "0" gets the category
 * level filter, and the picked level is passed back into metaPreAnalyse as its param.
 */
package com.erp.aiqin.aiqin.activity.analysis

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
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
import com.erp.aiqin.aiqin.util.initPreSortPopupWindow
import kotlinx.android.synthetic.main.fragment_brand.*

/**
 * 预留商品池 品牌&年份季节&属性（除配色）&配色&其他 分析明细 fragment
 * reserveId = -1：订单商品池，其他：预留商品池
 */
class MetaAnalysisPreFragment : VelveVoFragment(), MetaAnalyseView {

    // Only initialized for type "0", so every use outside that branch is guarded by isInitialized.
    private lateinit var linkedHashMap: LinkedHashMap<String, String>
    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var reserveId: String
    // Index into linkedHashMap's entries in insertion order; 1 is the second entry, "2" → "二级".
    private var selectedPosition = 0

    private val metaAnalysePresenter = MetaAnalysePresenter()

    private var orderType = ""
    private var orderId = ""
    private var type = ""
    private var categoryLevel = ""
    private var propertyType = ""

    // The adapter holds this same instance, so results are copied into it in place rather than
    // replacing the reference.
    private val list = ArrayList<MetaAnalyseBean>()

    var categoryLinkedHashMap = LinkedHashMap<String, String>()

    var otherLinkedHashMap = LinkedHashMap<String, String>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        metaAnalysePresenter.attachView(this)
        // Each argument is read with !!, so a missing key throws while the fragment attaches.
        orderType = arguments!!.getString("orderType")!!
        reserveId = arguments!!.getString("reserveId")!!
        orderId = arguments!!.getString("ids")!!
        type = arguments!!.getString("Type")!!
    }

    private fun initOtherLinkList(): LinkedHashMap<String, String> {
        otherLinkedHashMap.clear()
        otherLinkedHashMap["grand"] = "等级汇总"
        return otherLinkedHashMap
    }

    // Clearing first keeps the entries unique and in this order, which is the popup order. Each
    // key is sent as categoryLevel, with "-1" for the last level.
    private fun initCategoryLinkList(): LinkedHashMap<String, String> {
        categoryLinkedHashMap.clear()
        categoryLinkedHashMap["1"] = "一级"
        categoryLinkedHashMap["2"] = "二级"
        categoryLinkedHashMap["3"] = "三级"
        categoryLinkedHashMap["4"] = "四级"
        categoryLinkedHashMap["-1"] = "末级"
        return categoryLinkedHashMap
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_brand, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        meta_analyse_error_img_rl.visibility = View.GONE
        when (type) {
            "0" -> {
                filter_cl.visibility = View.VISIBLE
                linkedHashMap = initCategoryLinkList()
                tv_sort_name.text = "二级"
                // The default level, its label and selectedPosition must agree, here "2", "二级" and
                // index 1.
                categoryLevel = "2"
                selectedPosition = 1
            }
            else -> {
                filter_cl.visibility = View.GONE
            }
        }

        if (::linkedHashMap.isInitialized) {
            popupWindow = initPreSortPopupWindow(activity, R.layout.popup_window_recyclerview, linkedHashMap.toList(), selectedPosition, object : PopupWindowClick {
                override fun click(t: Pair<String, String>, name: String, e: Any?) {
                    // A reload happens only when the picked label differs from the shown one, or
                    // when the map has a single entry so that picking it again still reloads.
                    if (tv_sort_name.text != name || linkedHashMap.size == 1) {
                        tv_sort_name.text = name
                        // The key becomes param; for example, picking "三级" passes "3", and
                        // metaPreAnalyse stores it in categoryLevel.
                        metaPreAnalyse(t.first)
                    }
                }
            }, PopupWindow.OnDismissListener {
                content_bg.visibility = View.GONE
            })
        }

        val adapter = object : CommonAdapter<MetaAnalyseBean>(activity, R.layout.recycler_item_pre_meta_analyse, null, list) {
            override fun convert(holder: ViewHolder?, t: MetaAnalyseBean?, position: Int) {
                val brandName = holder?.getView<TextView>(R.id.item_brand_name)
                brandName?.visibility = View.VISIBLE
                brandName?.text = t!!.name ?: ""
                holder?.setText(R.id.item_code, t.code ?: "")
                holder?.setText(R.id.item_kind, t.productNum ?: "")
                holder?.setText(R.id.item_num, t.distQty ?: "")
                holder?.setText(R.id.item_amount_rate, t.percent ?: "")
                holder?.setText(R.id.item_num_rate, t.distQtyPercent ?: "")
                holder?.setText(R.id.item_amount, formatMoney(activity, t.distAmount))
                holder?.setOnClickListener(R.id.item_more, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This value names the source for the detail page and is separate from the
                        // request form built in metaPreAnalyse.
                        val form = when (type) {
                            "0" -> "category"
                            "1" -> "seasonName"
                            "2" -> "property4Id"
                            "3" -> "PropertyFragment"
                            "4" -> "BrandFragment"
                            else -> "other"
                        }
                        val bundle = Bundle()
                        // For the order pool "-1" is sent in place of the argument reserveId,
                        // matching the reserveId = -1 rule in the class doc.
                        bundle.putString("reserveId", if (orderType == "order") "-1" else reserveId)
                        bundle.putString("ids", orderId)
                        bundle.putString("id", t.id)
                        bundle.putString("title", t.name)
                        bundle.putString("from", form)
                        activity.jumpNewPage(MetaAnalysisDetailActivity::class.java, bundle)
                    }
                })
            }
        }

        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        recycler.setAdapter(adapter)
        recycler.setEnabled(true)
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The empty default param keeps the current categoryLevel, so a pull refresh
                // reloads the same level without a dialog.
                metaPreAnalyse(isShowDialog = false)
            }
        })
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                metaPreAnalyse()
            }
        })
        metaPreAnalyse()
        filter_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })
    }

    /**
     * 预分析
     */
    private fun metaPreAnalyse(param: String = "", isShowDialog: Boolean = true) {
        val url: String
        // Types "0" to "4" use the summary endpoints and all other types use the other-analysis
        // endpoints; each has an order variant picked when orderType is "order".
        when (type) {
            "0", "1", "2", "3", "4" -> url = if (orderType == "order") "https://api.example/api/reserve/order/summaryAnalysis" else "https://api.example/api/reserve/summaryAnalysis/"
            else -> url = if (orderType == "order") "https://api.example/api/reserve/order/otherAnalysis" else "https://api.example/api/reserve/otherAnalysis"
        }
        // form starts as param, but it keeps that value only for types outside "0" to "4" when
        // param is non-empty.
        var form = param
        var forms = ""
        when (type) {
            "0" -> {
                // An empty param leaves the last chosen level in place, which lets refresh and
                // reload repeat the current filter.
                if (param.isNotEmpty()) categoryLevel = param // 分类级别
                form = "category"
                forms = ""
            }
            "1" -> {
                form = "season"
                forms = ""
            }
            "2" -> {
                form = "property"
                forms = "4"
            }
            "3" -> {
                form = "property"
                forms = "1"
            }
            "4" -> {
                // forms keeps its empty initial value for the brand case.
                form = "brand"
            }
            else -> {
                // With no param the request falls back to the "grand" summary.
                if (param.isEmpty()) form = "grand"
            }
        }
        // categoryLevel is sent for every type; it stays empty unless type is "0".
        metaAnalysePresenter.metaPreAnalyse(url, reserveId, form, categoryLevel, orderId, forms, isShowDialog)
    }

    override fun metaAnalyseSuccess(data: MutableList<MetaAnalyseBean>) {
        // Clearing before adding replaces the old rows instead of appending the new ones to them.
        list.clear()
        list.addAll(data)
        recycler.notifyDataSetChanged()
    }

    override fun metaAnalyseFail() {
        super.metaAnalyseFail()
        recycler.failure(false)
    }

    override fun onDetach() {
        super.onDetach()
        // Detaching here stops presenter callbacks from touching the views after the fragment is
        // gone.
        metaAnalysePresenter.detachView()
    }
}
