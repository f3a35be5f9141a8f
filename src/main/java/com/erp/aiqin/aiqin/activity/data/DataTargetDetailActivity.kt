/*
 * Shows a store's target detail list. Each row prints target, achieved, difference and rate
 * figures for purchase, sale and gross profit amounts. Each metric also gets two bars: one for the
 * achieved rate and one for the theoretical achieved amount as a share of the target. onCreate
 * attaches the presenter; initData reads the intent flags and store info, then initAdapter binds
 * rows, wires the recycler and starts loadData, which refills mDataList from the presenter
 * callback. Tapping a bar or an end arrow opens a value popup through setTargetPopupWindows, and
 * the three isShow flags decide which metric blocks every row shows.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import android.widget.ProgressBar
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataTargetBean
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.initTargetPopupWindowShow

/**
 * Acts as the DataView handed to the presenter in onCreate; list results come back through the
 * callback passed in loadData.
 */
class DataTargetDetailActivity : BaseActivity(), DataView {

    /**
     * Its view is attached in onCreate before any load can run.
     */
    private val mDataPresenter: DataPresenter = DataPresenter()
    /**
     * Backing rows for the adapter; the property is never reassigned, and loadData refills its
     * contents in place.
     */
    private val mDataList: ArrayList<DataTargetBean> = arrayListOf<DataTargetBean>()
    /**
     * Built in initAdapter, which onCreate reaches through initData, so it exists before loadData
     * first runs.
     */
    private lateinit var mAdapter: CommonAdapter<DataTargetBean>
    /**
     * These three flags default to false when the intent lacks the extra, and a false flag hides
     * that metric's whole block in every row.
     */
    private var isShowPurchaseAmount: Boolean = false //进货额是否显示
    private var isShowSaleAmount: Boolean = false //销售额是否显示
    private var isShowProfitAmount: Boolean = false //毛利额是否显示
    /**
     * Chosen in initData from shared preferences; loadData sends only periodId, not this value.
     */
    private var storeId: String = ""
    /**
     * Required: initData throws when the intent carries no "periodId" extra, and every load sends
     * it to the presenter.
     */
    private var periodId: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_list)
        toolbarStyle(
            0,
            "指标明细",
            null,
            null,
            null,
            true
        )
        // Attach before initData, because initData ends in initAdapter, which calls loadData and
        // so uses the presenter.
        mDataPresenter.attachView(this)
        initData()
    }

    private fun initData() {
        // The flags must be set before initAdapter, since convert reads these fields on every
        // bind.
        isShowPurchaseAmount = intent.getBooleanExtra("BUNDLE_TARGET_IS_SHOW_PURCHASE", false)
        isShowSaleAmount = intent.getBooleanExtra("BUNDLE_TARGET_IS_SHOW_SALE", false)
        isShowProfitAmount = intent.getBooleanExtra("BUNDLE_TARGET_IS_SHOW_PROFIT", false)
        // The !! throws NullPointerException if the caller did not put a "periodId" extra.
        periodId = intent.getStringExtra("periodId")!!
        // 指定门店时显示并使用 store_first 的名称与 id，其余门店使用自身信息
        val mStoreId = getSharedPreString("sp_store_id", "")
        // One fixed saved store id switches the header name and storeId to the store_first
        // entries; any other id, including the empty default, uses its own saved name and id.
        if (mStoreId == "1001576085070235518") {
            findViewById<TextView>(R.id.store_conent).text = "${getSharedPreString("store_code", "")} ${getSharedPreString("store_first_name", "")}"
            storeId = getSharedPreString("store_first_id", "")
        } else {
            findViewById<TextView>(R.id.store_conent).text = "${getSharedPreString("store_code", "")} ${getSharedPreString("sp_store_name", "")}"
            storeId = mStoreId
        }
        // The store arrow image is hidden on this screen.
        findViewById<ImageView>(R.id.store_conent_iv).visibility = View.GONE

        // Runs last so the flags, header and periodId above are set before initAdapter starts the
        // first load.
        initAdapter()
    }

    private fun initAdapter() {
        // Rows bind from mDataList, which loadData clears and refills.
        mAdapter = object : CommonAdapter<DataTargetBean>(this, R.layout.recycler_item_target_data_detail, null, mDataList) {
            // Binds one row; holder and t are asserted non-null, so a null item throws here.
            override fun convert(holder: ViewHolder?, t: DataTargetBean?, position: Int) {
                holder!!
                t!!
                holder.setText(R.id.target_data_title, t?.detailName ?: "")
                holder.setText(R.id.target_date, "${t?.begDate ?: ""} - ${t?.endDate ?: ""}")
                holder.setText(R.id.purchase_target_amount, "${t.purchaseAmount ?: ""}")
                holder.setText(R.id.purchase_final_amount, "${t.purchaseAmountComplete ?: ""}")
                holder.setText(R.id.purchase_differ, "${t?.purchaseCompleteDiffAmount ?: ""}")
                // The percent sign is appended only when the rate text is non-empty, so a null
                // rate shows blank rather than a lone "%".
                holder.setText(R.id.purchase_rate, "${if (t.purchaseAmountCompleteRate.isNullOrEmpty()) "" else t.purchaseAmountCompleteRate + "%"}")
                holder.setText(R.id.sale_target_amount, "${t.saleAmount ?: ""}")
                holder.setText(R.id.sale_final_amount, "${t.saleAmountComplete ?: ""}")
                holder.setText(R.id.sale_differ, "${t?.saleCompleteDiffAmount ?: ""}")
                holder.setText(R.id.sale_rate, "${if (t.saleAmountCompleteRate.isNullOrEmpty()) "" else t.saleAmountCompleteRate + "%"}")
                holder.setText(R.id.profit_target_amount, "${t.profitAmount ?: ""}")
                holder.setText(R.id.profit_final_amount, "${t.profitAmountComplete ?: ""}")
                holder.setText(R.id.profit_differ, "${t?.profitCompleteDiffAmount ?: ""}")
                holder.setText(R.id.profit_rate, "${if (t.profitAmountCompleteRate.isNullOrEmpty()) "" else t.profitAmountCompleteRate + "%"}")
                // 达成百分比
                val purchaseRate = if (t.purchaseAmountCompleteRate.isNullOrEmpty()) "0.00" else t.purchaseAmountCompleteRate
                // A missing rate becomes "0.00" for the bar math, so an empty rate draws an empty
                // bar and takes the 0% arrow case below; rate text that is not a number would
                // throw on toFloat.
                val saleRate = if (t.saleAmountCompleteRate.isNullOrEmpty()) "0.00" else t.saleAmountCompleteRate
                val profitRate = if (t.profitAmountCompleteRate.isNullOrEmpty()) "0.00" else t.profitAmountCompleteRate
                // 理论进度条
                val saleLoli = if (t.saleTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.saleTheoryCompleteAmount
                // Theory share = theoretical amount / target, with a missing target read as "1"
                // and a missing theoretical amount as 0; e.g. theoretical "300" against target
                // "1200" gives 0.25.
                val percentSaleLoli = saleLoli!!.toFloat() / (t.saleAmount ?: "1").toFloat()
                val purchaseLoli = if (t.purchaseTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.purchaseTheoryCompleteAmount
                val percentPurchaseLoli = purchaseLoli!!.toFloat() / (t.purchaseAmount ?: "1").toFloat()
                val profitLoli = if (t.profitTheoryCompleteAmount.isNullOrEmpty()) "0.00" else t.profitTheoryCompleteAmount
                val percentProfitLoli = profitLoli!!.toFloat() / (t.profitAmount ?: "1").toFloat()

                // Rows are recycled, so each bind first shows both bars of every metric and hides
                // all start/end arrows; the branches below then switch on only what this item
                // needs.
                holder.setVisible(R.id.target_progress1, true)
                holder.setVisible(R.id.target_progress11, true)
                holder.setVisible(R.id.target_progress1_start, false)
                holder.setVisible(R.id.target_progress1_end, false)
                holder.setVisible(R.id.target_progress2, true)
                holder.setVisible(R.id.target_progress22, true)
                holder.setVisible(R.id.target_progress2_start, false)
                holder.setVisible(R.id.target_progress2_end, false)
                holder.setVisible(R.id.target_progress3, true)
                holder.setVisible(R.id.target_progress33, true)
                holder.setVisible(R.id.target_progress3_start, false)
                holder.setVisible(R.id.target_progress3_end, false)
                /**
                 * 进货额
                 * */
                if (isShowPurchaseAmount) {
                    // Everything in this block reads purchase fields and drives guideline1/11,
                    // progress1 and the target_progress1 views.
                    holder.setVisible(R.id.purchase_amount_cl, true)
                    // 100%或0%时，显示达成进度箭头
                    if (purchaseRate.toFloat() / 100 == 1f || purchaseRate.toFloat() / 100 == 0f) {
                        // Rate "0" gives 0f and shows only the start arrow; rate "100" gives 1f
                        // and shows only the end arrow; both arrows use the blue image and open
                        // the achieved value.
                        holder.setInvisible(R.id.target_progress1, false)
                        holder.setVisible(R.id.target_progress1_start, purchaseRate.toFloat() / 100 == 0f)
                        holder.setVisible(R.id.target_progress1_end, purchaseRate.toFloat() / 100 == 1f)
                        holder.setImageResource(R.id.target_progress1_start, R.mipmap.target_progress_blue)
                        holder.setImageResource(R.id.target_progress1_end, R.mipmap.target_progress_blue)
                        holder.setOnClickListener(R.id.target_progress1_start) {
                            setTargetPopupWindows(
                                "达成值：${t.purchaseAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress1_end) {
                            setTargetPopupWindows(
                                "达成值：${t.purchaseAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                    }
                    // 100%或0%时，显示理论进度箭头
                    if (percentPurchaseLoli == 1f || percentPurchaseLoli == 0f) {
                        // This check runs after the achieved one and uses the same start/end
                        // arrows, so when both cases hold it overwrites their visibility, image
                        // and popup; e.g. achieved 100% with theory share 0 leaves only the start
                        // arrow, showing the theoretical value.
                        holder.setInvisible(R.id.target_progress11, false)
                        holder.setVisible(R.id.target_progress1_start, percentPurchaseLoli == 0f)
                        holder.setVisible(R.id.target_progress1_end, percentPurchaseLoli == 1f)
                        holder.setImageResource(R.id.target_progress1_start, R.mipmap.target_progress)
                        holder.setImageResource(R.id.target_progress1_end, R.mipmap.target_progress)
                        holder.setOnClickListener(R.id.target_progress1_start) {
                            setTargetPopupWindows(
                                "理论达成值：${t.purchaseTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress1_end) {
                            setTargetPopupWindows(
                                "理论达成值：${t.purchaseTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                    }

                    // Guidelines take a 0 to 1 fraction while the ProgressBar takes the rate as a
                    // whole number: rate "62.5" gives guideline 0.625 and progress 62 after
                    // truncation.
                    holder.getView<Guideline>(R.id.guideline1).setGuidelinePercent(purchaseRate.toFloat() / 100)
                    holder.getView<ProgressBar>(R.id.progress1).setProgress(purchaseRate.toFloat().toInt())
                    // The theory share goes to the guideline unchanged and to the secondary
                    // progress scaled by 100, e.g. 0.25 gives 25.
                    holder.getView<Guideline>(R.id.guideline11).setGuidelinePercent(percentPurchaseLoli)
                    holder.getView<ProgressBar>(R.id.progress1).setSecondaryProgress((percentPurchaseLoli * 100).toInt())
                } else {
                    // With the flag off, only the block is hidden; its texts above were still set.
                    holder.setVisible(R.id.purchase_amount_cl, false)
                }
                /**
                 * 销售额
                 * */
                if (isShowSaleAmount) {
                    // Same steps as the purchase block, using the sale rate, sale theory share,
                    // guideline2/22, progress2 and the target_progress2 views.
                    holder.setVisible(R.id.sale_amount_cl, true)
                    // 100%或0%时，显示达成进度箭头
                    if (saleRate.toFloat() / 100 == 1f || saleRate.toFloat() / 100 == 0f) {
                        holder.setInvisible(R.id.target_progress2, false)
                        holder.setVisible(R.id.target_progress2_start, saleRate.toFloat() / 100 == 0f)
                        holder.setVisible(R.id.target_progress2_end, saleRate.toFloat() / 100 == 1f)
                        holder.setImageResource(R.id.target_progress2_start, R.mipmap.target_progress_blue)
                        holder.setImageResource(R.id.target_progress2_end, R.mipmap.target_progress_blue)
                        holder.setOnClickListener(R.id.target_progress2_start) {
                            setTargetPopupWindows(
                                "达成值：${t.saleAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress2_end) {
                            setTargetPopupWindows(
                                "达成值：${t.saleAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                    }
                    // 100%或0%时，显示理论进度箭头
                    if (percentSaleLoli == 1f || percentSaleLoli == 0f) {
                        holder.setInvisible(R.id.target_progress22, false)
                        holder.setVisible(R.id.target_progress2_start, percentSaleLoli == 0f)
                        holder.setVisible(R.id.target_progress2_end, percentSaleLoli == 1f)
                        holder.setImageResource(R.id.target_progress2_start, R.mipmap.target_progress)
                        holder.setImageResource(R.id.target_progress2_end, R.mipmap.target_progress)
                        holder.setOnClickListener(R.id.target_progress2_start) {
                            setTargetPopupWindows(
                                "理论达成值：${t.saleTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress2_end) {
                            setTargetPopupWindows(
                                "理论达成值：${t.saleTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                    }

                    holder.getView<Guideline>(R.id.guideline2).setGuidelinePercent(saleRate.toFloat() / 100)
                    holder.getView<ProgressBar>(R.id.progress2).setProgress(saleRate.toFloat().toInt())
                    holder.getView<Guideline>(R.id.guideline22).setGuidelinePercent(percentSaleLoli)
                    holder.getView<ProgressBar>(R.id.progress2).setSecondaryProgress((percentSaleLoli * 100).toInt())
                } else {
                    holder.setVisible(R.id.sale_amount_cl, false)
                }
                /**
                 * 毛利额
                 * */
                if (isShowProfitAmount) { // 有毛利额
                    // Same steps again for gross profit, using guideline3/33, progress3 and the
                    // target_progress3 views.
                    holder.setVisible(R.id.profit_amount_cl, true) // 显示毛利额标题
                    // 100%或0%时，显示达成进度箭头
                    if (profitRate.toFloat() / 100 == 1f || profitRate.toFloat() / 100 == 0f) {
                        holder.setInvisible(R.id.target_progress3, false)
                        holder.setVisible(R.id.target_progress3_start, profitRate.toFloat() / 100 == 0f)
                        holder.setVisible(R.id.target_progress3_end, profitRate.toFloat() / 100 == 1f)
                        holder.setImageResource(R.id.target_progress3_start, R.mipmap.target_progress_blue)
                        holder.setImageResource(R.id.target_progress3_end, R.mipmap.target_progress_blue)
                        holder.setOnClickListener(R.id.target_progress3_start) {
                            setTargetPopupWindows(
                                "达成值：${t.profitAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress3_end) {
                            setTargetPopupWindows(
                                "达成值：${t.profitAmountComplete ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_short
                            )
                        }
                    }
                    // 100%或0%时，显示理论进度箭头
                    if (percentProfitLoli == 1f || percentProfitLoli == 0f) {
                        holder.setInvisible(R.id.target_progress33, false)
                        holder.setVisible(R.id.target_progress3_start, percentProfitLoli == 0f)
                        holder.setVisible(R.id.target_progress3_end, percentProfitLoli == 1f)
                        holder.setImageResource(R.id.target_progress3_start, R.mipmap.target_progress)
                        holder.setImageResource(R.id.target_progress3_end, R.mipmap.target_progress)
                        holder.setOnClickListener(R.id.target_progress3_start) {
                            setTargetPopupWindows(
                                "理论达成值：${t.profitTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                        holder.setOnClickListener(R.id.target_progress3_end) {
                            setTargetPopupWindows(
                                "理论达成值：${t.profitTheoryCompleteAmount ?: ""}",
                                holder.getView<View>(R.id.target_progress1),
                                R.layout.popup_window_target_long
                            )
                        }
                    }
                    // Achieved rate goes to guideline3 and progress3 with the same scaling as
                    // purchase: "80" gives 0.8 and 80.
                    holder.getView<Guideline>(R.id.guideline3).setGuidelinePercent(profitRate.toFloat() / 100)
                    holder.getView<ProgressBar>(R.id.progress3).setProgress(profitRate.toFloat().toInt())
                    holder.getView<Guideline>(R.id.guideline33).setGuidelinePercent(percentProfitLoli)
                    holder.getView<ProgressBar>(R.id.progress3).setSecondaryProgress((percentProfitLoli * 100).toInt())
                } else { // 没有毛利额
                    holder.setVisible(R.id.profit_amount_cl, false) // 隐藏毛利额标题
                }

                // These bar listeners are set on every bind, whether or not the metric block is
                // shown, so a recycled row always carries listeners tied to its current item.
                holder.setOnClickListener(R.id.target_progress1) {
                    setTargetPopupWindows(
                        "达成值：${t.purchaseAmountComplete ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_short
                    )
                }
                holder.setOnClickListener(R.id.target_progress11) {
                    setTargetPopupWindows(
                        "理论达成值：${t.purchaseTheoryCompleteAmount ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_long
                    )
                }
                /**
                 * 销售额
                 * */
                holder.setOnClickListener(R.id.target_progress2) {
                    setTargetPopupWindows(
                        "达成值：${t.saleAmountComplete ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_short
                    )
                }
                holder.setOnClickListener(R.id.target_progress22) {
                    setTargetPopupWindows(
                        "理论达成值：${t.saleTheoryCompleteAmount ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_long
                    )
                }
                /**
                 * 毛利额
                 * */
                holder.setOnClickListener(R.id.target_progress3) {
                    setTargetPopupWindows(
                        "达成值：${t.profitAmountComplete ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_short
                    )
                }
                holder.setOnClickListener(R.id.target_progress33) {
                    setTargetPopupWindows(
                        "理论达成值：${t.profitTheoryCompleteAmount ?: ""}",
                        holder.getView<View>(R.id.target_progress1),
                        R.layout.popup_window_target_long
                    )
                }
                // Tapping the achieved column title opens a non-cancelable-style message dialog
                // explaining the achieved value; the last argument is false in both title dialogs.
                holder.setOnClickListener(R.id.target_get_title) {
                    createMsgDialog(
                        this@DataTargetDetailActivity, "温馨提示", "达成值：起始日期至此时刻日期内，分销机构根据指标的计算规则实际达成的指标数据。",
                        false
                    )
                }

                holder.setOnClickListener(R.id.target_set_title) {
                    // 理论达成值：起始日期至此时刻日期，将目标值分摊到此时间段的目标值数据表示为该时间段的理论达成值。
                    // 计算公式：[目标值/（结束日期-起始日期+1）]*（此时刻日期-起始日期+1）。
                    // 达成差值=达成值-理论达成值，可以很好的反应分销机构指标完成的快慢情况，如：
                    // 大于0：表示超额完成。
                    // 等于0：表示达成目标。
                    // 小于0：表示进度较慢。
                    // 备注：图表的进度条也可更直观的展示指标完成的快慢情况。
                    createMsgDialog(
                        this@DataTargetDetailActivity, "温馨提示",
                        "理论达成值：起始日期至此时刻日期，将目标值分摊到此时间段的目标值数据表示为该时间段的理论达成值。\n计算公式：[目标值/（结束日期-起始日期+1）]*（此时刻日期-起始日期+1）。\n" +
                                "\n达成差值=达成值-理论达成值，可以很好的反应分销机构指标完成的快慢情况，如： \n" +
                                "     大于0：表示超额完成。 \n" +
                                "     等于0：表示达成目标。 \n" +
                                "     小于0：表示进度较慢。\n" +
                                "\n备注：图表的进度条也可更直观的展示指标完成的快慢情况。",
                        false
                    )
                }
            }
        }
        // A one-column grid makes each row span the full width.
        findViewById<VelveVoRecyclerView>(R.id.recycler)
            .recyclerView
            .apply {
                layoutManager = GridLayoutManager(this@DataTargetDetailActivity, 1) //grid
            }
        // The decoration is created with zero spacing and all three flags false.
        findViewById<VelveVoRecyclerView>(R.id.recycler)
            .recyclerView
            .addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(mAdapter)
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        // Pull-to-refresh reloads without the loading dialog; the first load below uses the
        // default and shows it.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener { loadData(false) }
        loadData()
    }

    /**
     * Shows a popup with the given text above the anchor: x is the anchor's right margin from its
     * ConstraintLayout params, y is the anchor's top on screen minus the popup height minus 70;
     * e.g. anchor top 900 and popup height 120 give y 710. The anchor must use
     * ConstraintLayout.LayoutParams or the cast throws.
     */
    fun setTargetPopupWindows(showAmount: String, mView: View, popupWindowLayout: Int) {
        val popupWindow = initTargetPopupWindowShow(
            this,
            showAmount, popupWindowLayout
        )
        val popupWidth = popupWindow.width
        val popupHeight = popupWindow.height
        // 获取控件在屏幕中的坐标
        val view0 = mView
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels; only y is
        // used.
        val location = IntArray(2)
        view0.getLocationOnScreen(location);
        popupWindow.popupWindow.showAtLocation(
            mView,
            Gravity.TOP,
            (mView.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
            location[1] - popupHeight - 70
        )
    }

    /**
     * isShowDialog defaults to true, so the first load shows a loading dialog while refreshes pass
     * false.
     */
    private fun loadData(isShowDialog: Boolean = true) {
        mDataPresenter.getTargetDataList(isShowDialog, url = "/datatarget/datatarget/list/fordetail", periodId = periodId) {
            // Clear then addAll keeps the same list object and swaps only its contents; an empty
            // result leaves the list empty.
            mDataList.clear()
            mDataList.addAll(it)
            // Tells the recycler wrapper the data changed so visible rows rebind through convert
            // with the new items.
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }
}
