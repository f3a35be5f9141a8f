/*
 * Shows a paged list of coupons in which the user ticks coupons and sets a quantity for each, then
 * hands the choice back to the caller through the shared couponSelectList with RESULT_OK. onCreate
 * seeds selectedMap from couponSelectList. doTimeTask attaches both presenters, builds the item
 * adapter, wires refresh, load-more and reload, and fetches the first page. loadList merges each
 * fetched page into list and re-marks coupons already in selectedMap. The three pieces of shared
 * state are list (adapter data), selectedMap (selection keyed by coupon id) and pageIndex (last
 * page received).
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CouponManagerBean
import com.velvevo.business.erp.CouponPresenter
import com.velvevo.business.erp.NewGiftPresenter
import com.velvevo.business.erp.NewGiftSelectProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getFieldValue
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponManagerEditActivity
import com.erp.aiqin.aiqin.activity.mine.minapp.coupon.CouponOffsetCreatActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.couponSelectList
import com.erp.aiqin.aiqin.util.DefaultTextWatcher
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createManagerCoupon
import com.erp.aiqin.aiqin.util.formatPoint

import kotlinx.android.synthetic.main.activity_gift_coupons_select.*

class GiftCouponSelectActivity : BaseActivity() {
    // Listeners are wired before the previous selection is copied in. Because the map is keyed by
    // id, two beans with the same id in couponSelectList collapse into one entry, and the later
    // bean wins.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_coupons_select)
        toolbarStyle(0, "选择优惠券")
        initListeners()
        for (bean in couponSelectList) {
            selectedMap.put(bean.id, bean)
        }
    }

    private fun initListeners() {
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With nothing selected, the toast is shown and couponSelectList is left as it
                // was.
                if (selectedMap.values.size == 0) {
                    showToast("请选择优惠券")
                    return
                }
                // The list is rebuilt in selectedMap's insertion order, which is the order coupons
                // were first selected. Re-putting an existing key in loadList does not move that
                // key's position.
                couponSelectList.clear()

                for (bean in selectedMap.values) {
                    couponSelectList.add(bean)
                }
                // The intent carries no extras, so the caller has to read couponSelectList to see
                // the result.
                var intent = Intent()
                this@GiftCouponSelectActivity.setResult(RESULT_OK, intent)
                finishAndAnimation()
            }
        })

        // createManagerCoupon gets two callbacks. Both open CouponOffsetCreatActivity with an
        // empty couponId, and they differ only in isOffset (true for the first, false for the
        // second). The string they receive is ignored.
        pro_select_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                createManagerCoupon(this@GiftCouponSelectActivity, object : InputClickListener {
                    override fun onClick(str: String) {
                        super.onClick(str)
                        val mBundle = Bundle()
                        mBundle.putBoolean("isOffset", true)
                        mBundle.putString("couponId", "")
                        jumpNewPage(this@GiftCouponSelectActivity, CouponOffsetCreatActivity::class.java, mBundle)
                    }
                }, object : InputClickListener {
                    override fun onClick(str: String) {
                        super.onClick(str)
                        val mBundle = Bundle()
                        mBundle.putBoolean("isOffset", false)
                        mBundle.putString("couponId", "")
                        jumpNewPage(this@GiftCouponSelectActivity, CouponOffsetCreatActivity::class.java, mBundle)
                    }
                })
            }
        })
    }

    var mNewGiftPresenter = NewGiftPresenter()

    private var couponPresenter = CouponPresenter()

    // Holds the page number last returned by the server, with 0 meaning nothing has been loaded
    // yet. Each request asks for pageIndex + 1.
    private var pageIndex: Int = 0

    private val selectedMap = LinkedHashMap<String, CouponManagerBean>()//已选优惠券

    // Backs the adapter. loadList either replaces its contents or appends to them.
    private val list = ArrayList<CouponManagerBean>()

    override fun doTimeTask() {
        mNewGiftPresenter.attachView(this)
        couponPresenter.attachView(this)

        val adapter = object : CommonAdapter<CouponManagerBean>(
            this,
            R.layout.recycler_item_manager_gift_coupon_select,
            null,
            list
        ) {
            // Runs on every bind of a recycled row, so every view state and listener is set again
            // here for bean t.
            override fun convert(holder: ViewHolder?, t: CouponManagerBean?, position: Int) {
                val couponSelect = holder!!.getView<VelveVoImageState>(R.id.coupon_select)
                val couponSelectDefault = holder.getView<TextView>(R.id.coupon_select_default)
                val couponPrice = holder.getView<TextView>(R.id.coupon_price1)


                couponSelect.visibility = View.VISIBLE
                couponSelectDefault.visibility = View.GONE


                holder.setText(R.id.coupon_description, "满${t!!.useMaxValue}元使用")

                holder.setText(R.id.coupon_title, t.title)
                // Only the text before the first space is kept for display, so a value of the form
                // "X Y" shows as "X".
                var beginTime: String? = t.useFixBegTime
                if (!beginTime.isNullOrEmpty() && beginTime.contains(" "))
                    beginTime = beginTime.split(" ")[0]
                var endTime: String? = t.useFixEndTime
                if (!endTime.isNullOrEmpty() && endTime.contains(" "))
                    endTime = endTime.split(" ")[0]
                // For useType "1" the label is a day count after claiming, and a null
                // validTimeValue leaves that count blank. "4" means valid for the month of
                // claiming. "2" and every other value show the fixed begin-to-end range.
                val time = if (t.useType != null && t.useType == "1") {
                    "领券后${t.validTimeValue ?: ""}天有效"
                } else if (t.useType != null && t.useType == "2") {
                    "$beginTime" + "至" + endTime
                } else if (t.useType != null && t.useType == "4") {
                    "领券后当月有效"
                } else {
                    "$beginTime" + "至" + "$endTime"
                }
                holder.setText(R.id.coupon_time, time)

                // Coupons with couponType "2" show the plain face value at 30sp on the use1
                // background. All other types append "折" and use 35sp on the use2 background.
                if (t.couponType == "2") {
                    formatPoint(couponPrice, "${t.faceValue}", true)
                    couponPrice.textSize = 30f
                    holder.setImageResource(
                        R.id.coupon_bg,
                        R.mipmap.coupon_fragment_manager_use1
                    )
                } else {
                    formatPoint(holder.getView(R.id.coupon_price1), "${t.faceValue}" + "折")
                    couponPrice.textSize = 35f
                    holder.setImageResource(
                        R.id.coupon_bg,
                        R.mipmap.coupon_fragment_manager_use2
                    )
                }

                holder.setText(R.id.summary, t.summary)

                // The coupon_info handler below keeps at most one row expanded at a time.
                if (t.isShow) {
                    holder.setVisible(R.id.coupon_info_cl, true)
                } else {
                    holder.setVisible(R.id.coupon_info_cl, false)
                }

                couponSelect.setCheck(t.isSelect)
                // Toggling the check widget updates t and selectedMap in the same way as tapping
                // the row. It skips recycler.updateData because the widget already shows the new
                // state.
                couponSelect.setListener(object : VelveVoImageState.OnCheckedChangeListener {
                    override fun onCheckedChanged(checked: Boolean) {
                        t.isSelect = checked

                        if (t.isSelect) {
                            selectedMap.put(t.id, t)
                        } else {
                            selectedMap.remove(t.id)
                        }

                        updateBottomView()
                    }
                })

                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // A row tap flips isSelect and then redraws the list so the check widget
                        // matches the new state.
                        t.isSelect = !t.isSelect

                        if (t.isSelect) {
                            selectedMap.put(t.id, t)
                        } else {
                            selectedMap.remove(t.id)
                        }

                        updateBottomView()
                        recycler.updateData()
                    }
                })

                val mNumberEditText = holder.getView<EditText>(R.id.tv_num)
                // Drop watchers left over from a previous binding of this recycled view
                val fieldValue = getFieldValue(mNumberEditText, "mListeners")
                if (fieldValue is java.util.ArrayList<*>) {
                    fieldValue.clear()
                }
                // The text is set after old watchers are cleared and before the new one is added,
                // so restoring qty here fires no watcher. Otherwise a stale watcher could write
                // this value into a previously bound bean.
                mNumberEditText.setText(t!!.qty ?: "")
                LogUtil_d("t!!.qty", "====t!!.qty:${t!!.qty}")
                // Empty, non-numeric or below-1 input stores qty "1" but leaves the typed text as
                // it is. For example, "0.5" or "abc" both give qty "1", while "3" gives "3".
                mNumberEditText.addTextChangedListener(DefaultTextWatcher { s ->
                    if (s.toString().isEmpty() || (s.toString().toFloatOrNull() ?: 0f) < 1) {
                        t!!.qty = "1"
                    } else {
                        t!!.qty = s.toString()
                    }
                    mNumberEditText.setSelection(mNumberEditText.text.toString().length)
                })
                //点击减
                holder.setOnClickListener(R.id.tv_sub_click, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val text = mNumberEditText.text
                        if (text.length > 0) {
                            // The current value is parsed and truncated to an Int before 1 is
                            // subtracted. Only a result above 1 is kept: "3" becomes "2", while
                            // "2" or "1" becomes "1".
                            if ((mNumberEditText.text.toString().toFloatOrNull()?.toInt() ?: 1) - 1 > 1) {//比1大，就减
                                mNumberEditText.setText("${(mNumberEditText.text.toString().toFloatOrNull()?.toInt() ?: 1) - 1}")
                            } else {
                                mNumberEditText.setText("1")
                            }
                            t!!.qty = mNumberEditText.text.toString()
                        }
                    }
                })

                //点击加
                holder.setOnClickListener(R.id.tv_add_click, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val text = mNumberEditText.text
                        if (text.length > 0) {
                            // "2.7" truncates to 2 and becomes "3", and unparsable text counts as
                            // 1 and becomes "2". setText also fires the watcher, and qty is then
                            // assigned again explicitly.
                            mNumberEditText.setText("${(mNumberEditText.text.toString().toFloatOrNull()?.toInt() ?: 1) + 1}")
                        } else {
                            mNumberEditText.setText("1")
                        }
                        t!!.qty = mNumberEditText.text.toString()
                    }
                })

                holder.setOnClickListener(R.id.coupon_info, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The new state is computed before every row is collapsed, so tapping an
                        // already expanded row closes it rather than reopening it.
                        val show = !t!!.isShow
                        for (bean in list) {
                            bean.isShow = false
                        }
                        t!!.isShow = show
                        recycler.updateData()

                        // A null productList means details have not been fetched yet. An empty
                        // result is stored as an empty list so the fetch is not repeated and the
                        // product strip stays hidden.
                        if (t!!.productList == null) {
                            couponPresenter.getCouponDetail("https://app.example/api/member/coupon/fcbapp/detail", t.id, false) {
                                if (it.isNotEmpty() && it[0].productList != null && it[0].productList.size > 0) {
                                    t!!.productList = it[0].productList
                                    recycler.updateData()
                                } else {
                                    t!!.productList = ArrayList()
                                    recycler.updateData()
                                }
                            }
                        }
                    }
                })

                holder.setOnClickListener(R.id.coupon_edit, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val mBundle = Bundle()
                        // isOffset is true only when couponType is "2", matching the coupon type
                        // being edited.
                        mBundle.putBoolean("isOffset", t!!.couponType == "2")
                        mBundle.putString("couponId", t!!.id)
                        jumpNewPage(this@GiftCouponSelectActivity, CouponManagerEditActivity::class.java, mBundle)
                    }
                })

                // The nested horizontal list gets a fresh adapter on each bind that has products.
                val item_recycler = holder.getView<RecyclerView>(com.erp.qiyu.saas.R.id.item_recycler)
                if (t.productList != null && t.productList.size > 0) {
                    holder.setVisible(R.id.coupon_pro_cl, true)

                    val productAdapter = object :
                        CommonAdapter<NewGiftSelectProductBean>(
                            this@GiftCouponSelectActivity,
                            R.layout.recycler_item_coupon_pro_image,
                            PUBLIC_IMAGE_LOADER,
                            t.productList
                        ) {
                        override fun convert(holder: ViewHolder?, product: NewGiftSelectProductBean?, position: Int) {
                            holder?.initImageData(R.id.image, product!!.imageUrl)

                            holder?.setItemOnClickListener(View.OnClickListener {

                            })
                        }
                    }
                    item_recycler?.setLayoutManager(LinearLayoutManager(this@GiftCouponSelectActivity, RecyclerView.HORIZONTAL, false))
                    item_recycler?.setOverScrollMode(View.OVER_SCROLL_NEVER)
                    item_recycler?.setAdapter(productAdapter)
                } else {
                    holder.setVisible(R.id.coupon_pro_cl, false)
                }
            }
        }
        // This is a one-column grid whose decoration adds zero spacing.
        recycler.recyclerView.setLayoutManager(GridLayoutManager(this, 1))
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // Load-more fetches page pageIndex + 1 without the progress dialog.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })

        // Reload keeps pageIndex, so it retries the page after the last one received, this time
        // with the dialog.
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadList()
            }
        })
        recycler!!.isEnabled = true
        // Resetting pageIndex to 0 makes the next response page 1, which replaces list instead of
        // appending to it.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageIndex = 0
                loadList(false)
            }
        })

        loadList()
    }

    private fun updateBottomView() {
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)

        when (type) {

            "NOTIFY_REFRESH_COUPON_LIST" -> {//列表刷新
                // This notice is handled exactly like pull-to-refresh, reloading from page 1
                // without the dialog.
                pageIndex = 0
                loadList(false)
            }
        }
    }

    private fun loadList(isShowDialog: Boolean = true) {
        mNewGiftPresenter.getCouponList("https://app.example/api/member/coupon/fcbapp/list",pageIndex + 1, 0, "0", "0", isShowDialog) {
            // pageIndex is taken from the response rather than incremented locally.
            pageIndex = it.pageIndex

            // Every fetched coupon starts at quantity "1" before the previous selection is applied
            // to it.
            for (bean in it.datas) {
                bean.qty = "1"
            }

            // A matched fetched bean is marked selected, takes over the stored qty, and replaces
            // the stored object in selectedMap. Later toggles and edits on the visible row then
            // reach the object that confirm returns. Selected ids not on this page stay as stored.
            if (selectedMap != null && selectedMap.values.size > 0) {
                for ((i, s) in selectedMap.values.withIndex()) {
                    for (bean in it.datas) {
                        if (s.id == bean.id) {
                            bean.isSelect = true
                            bean.qty = s.qty
                            selectedMap.put(bean.id, bean);
                        }
                    }
                }
            }

            // Page 1 replaces the whole list. Later pages are appended, and the insert is reported
            // from the old size: with 10 rows already shown and 10 fetched, rows 10 to 19 are
            // inserted.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(it.datas)
                recycler.notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                val count = list.size

                list.addAll(it.datas)

                recycler.notifyItemRangeInserted(it.totalPage, pageIndex, count, it.datas.size)
            }
        }
    }
}
