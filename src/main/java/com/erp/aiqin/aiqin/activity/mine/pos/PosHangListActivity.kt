/*
 * Shows the list of held POS orders and lets the user expand each one to see its products, delete
 * it, or restore it into the POS cart. doTimeTask attaches the presenter and builds an adapter
 * over the shared list. It then hooks the recycler's adapter callback, pull-to-refresh and
 * network-fail reload to loadList, and loads once. loadList replaces the list's contents with the
 * presenter's result and redraws. Each card's expanded state is stored on its PosHangBean, and
 * product rows are fetched when a card is first expanded. Restoring an order fills posCartList and
 * posHangInfoBean, broadcasts a refresh and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosHangBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.addCart
import com.erp.aiqin.aiqin.base.posCartList
import java.math.BigDecimal
import java.text.DecimalFormat

class PosHangListActivity : BaseActivity() {

    private var pageIndex: Int = 0
    private var isClickOther: Boolean = false
    /**
     * The adapter is built over this same instance, so loading and deleting change it in place and
     * then call notifyDataSetChanged instead of handing the adapter a new list.
     */
    private val list: ArrayList<PosHangBean> = arrayListOf()
    /**
     * The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private val format = DecimalFormat("0.00") //格式化小数，不足的补0
    val posCashPresenter = PosCashPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_hang_list)
        toolbarStyle(0, "挂单")
    }

    override fun doTimeTask() {
        // The presenter must be attached before loadList or any click handler below calls it.
        posCashPresenter.attachView(this)
        val adapter = object : CommonAdapter<PosHangBean>(this, R.layout.recycler_item_pos_hang_list, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosHangBean?, position: Int) {
                val container = holder!!.getView<LinearLayout>(com.ccb.touch.R.id.container)
                val showAll = holder.getView<TextView>(R.id.show_all)
                // Uses the zero-based adapter position, so the first card reads "#0" and numbers
                // shift when an order is deleted.
                holder.setText(R.id.pos_sort, "#" + position)
                // A null or empty member name shows "-" and hides the code; otherwise the text is
                // name followed by code in parentheses.
                holder.setText(R.id.pos_member_name, if (t!!.memberName.isNullOrEmpty()) "-" else t.memberName + "(" + t.memberCode + ")")
                holder.setText(R.id.pos_total_num, t.totalNum.toString() + "")
                holder.setText(com.erp.qiyu.saas.R.id.pos_total_qty, t.totalQty.toString() + "")
                holder.setText(com.erp.qiyu.saas.R.id.pos_amount, t.totalAmount.toString() + "")
                holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name, if (t.saleEmpName.isNullOrEmpty()) "-" else t.saleEmpName)
                holder.setText(R.id.pos_create_name, if (t.createEmpName.isNullOrEmpty()) "-" else t.createEmpName)
                holder.setText(R.id.pos_create_time, t.createTime)
                // Clears the container and then inflates one row per product, so calling it again
                // rebuilds the rows instead of adding duplicates.
                fun addProductViews() {
                    container.removeAllViews()
                    for (productHangDbBean in t!!.productList) {
                        val productView = LayoutInflater.from(this@PosHangListActivity).inflate(R.layout.recycler_item_pos_hang_product, null)
                        val productCode = productView.findViewById<TextView>(com.erp.qiyu.saas.R.id.product_code)
                        val productName = productView.findViewById<TextView>(R.id.product_name)
                        val productPackUint = productView.findViewById<TextView>(R.id.product_pack_uint)
                        val productQty = productView.findViewById<TextView>(R.id.product_qty)
                        val productTaxprice = productView.findViewById<TextView>(R.id.product_taxpric)
                        val productCurrentPrice = productView.findViewById<TextView>(R.id.product_current_price)
                        val productPriceRate = productView.findViewById<TextView>(R.id.product_price_rate)
                        val productTotalAmount = productView.findViewById<TextView>(R.id.product_total_amount)
                        val productGift = productView.findViewById<TextView>(R.id.product_gift)
                        val productUnicode = productView.findViewById<TextView>(R.id.product_unicode)

                        productCode.text = productHangDbBean!!.productCode
                        productName.text = productHangDbBean.productName
                        productPackUint.text = productHangDbBean.spec + "   " + productHangDbBean.unit
                        productQty.text = "订购x" + productHangDbBean.orderQty
                        productTaxprice.text = "￥" + format.format(BigDecimal(productHangDbBean.salePrice))
                        productCurrentPrice.text = "￥" + format.format(BigDecimal(productHangDbBean.taxPrice))
                        // The discount rate is rounded HALF_UP to two places and printed without
                        // the currency sign, so 0.8 shows as "0.80".
                        productPriceRate.text = BigDecimal(productHangDbBean.discountRate).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + ""
                        productTotalAmount.text = "￥" + format.format(BigDecimal(productHangDbBean.taxAmount))
                        productGift.text = "是否赠品：" + productHangDbBean.giftTypeName
                        productUnicode.text = "唯一码：" + if (productHangDbBean.uniqueCode.isNullOrEmpty()) "" else productHangDbBean.uniqueCode

                        container.addView(productView)
                    }
                }
                // Holders are recycled and may still hold rows from another order, so the
                // container is emptied before this item's state decides what to show.
                container.removeAllViews()
                if (t.isShowProduct) {
                    container.visibility = View.VISIBLE
                    // An expanded card whose productList is null or empty stays visible but empty
                    // here, because only the expand click fetches products.
                    if (t.productList?.isNotEmpty() == true) addProductViews()
                    showAll.text = "收起"
                    showAll.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_up), null)
                } else {
                    container.visibility = View.GONE
                    showAll.text = "展开更多"
                    showAll.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_down), null)
                }

                // After the dialog is confirmed, the presenter is called with "delete", and the
                // card is dropped only inside its callback.
                holder.setOnClickListener(R.id.pos_delete) {
                    createMsgDialog(this@PosHangListActivity, "温馨提示", "您确定要删除该订单？") {
                        posCashPresenter.setUnLock(t!!.posHangId, "delete") { _, _ ->
                            list.removeAt(position)
                            // The whole list is redrawn, so the "#" numbers of the later cards
                            // move down by one.
                            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
                            // Broadcasts the deletion so other screens listening for this action
                            // can refresh.
                            notifyReceivers("notify_refresh_pos_hang_delet")
                        }
                    }
                }


                holder.setOnClickListener(R.id.pos_unlock) {
                    //如果还有商品，则提示先进行挂起或者清空
                    if (posCartList.size > 0) {
                        showToast("POS录入页面存在未结账的商品，或已经录入的销售员、会员、备注信息，请先挂起或删除，再进行解挂操作！")
                    } else {
                        // The presenter is called with "unlock" and hands back the order's
                        // products and header info, which then replace the POS cart state.
                        posCashPresenter.setUnLock(t!!.posHangId, "unlock") { products, hangInfo ->
                            posCartList.clear()
                            for (productDbBean in products) {
                                addCart(productDbBean, false)
                            }
                            posHangInfoBean.apply {
                                // The id comes from the list item, while every other field is
                                // copied from the returned hangInfo.
                                id = t!!.posHangId//单据id
                                createEmpId = hangInfo.createEmpId//制单人
                                createTime = hangInfo.createTime
                                description = hangInfo.description//备注
                                fsoId = hangInfo.fsoId//门店id
                                hangType = hangInfo.hangType//POS单据类型
                                isNowOrder = hangInfo.isNowOrder
                                memberAccountAmount = hangInfo.memberAccountAmount//会员账户内的余额
                                memberCode = hangInfo.memberCode//会员code
                                memberId = hangInfo.memberId//会员ID
                                memberName = hangInfo.memberName//会员名
                                points = hangInfo.points//积分
                                priceId = hangInfo.priceId//门店价格id
                                recipeStatus = hangInfo.recipeStatus//处方单0否 1是
                                saleEmpId = hangInfo.saleEmpId//销售员
                                saleEmpCode = hangInfo.saleEmpCode//销售员编码
                                saleEmpName = hangInfo.saleEmpName//销售员姓名
                                salePriceId = hangInfo.salePriceId//门店用户价格ID
                                storeCardAmount = hangInfo.storeCardAmount//门店储值卡
                            }
                            // The broadcast goes out after the cart and posHangInfoBean are
                            // filled, so a screen reacting to it sees the restored order;
                            // clickBack then closes this list.
                            notifyReceivers("notify_refresh_pos_un_hang")
                            clickBack()
                        }
                    }

                }


                holder.setOnClickListener(R.id.show_all) {
                    // The flag lives on the bean, so when this card is rebound the branch at the
                    // top of convert shows the same state.
                    t!!.isShowProduct = !t.isShowProduct
                    if (!t.isShowProduct) {
                        //隐藏
                        container.visibility = View.GONE
                        showAll.text = "展开更多"
                        showAll.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_down), null)
                    } else {

                        //显示
                        container.visibility = View.VISIBLE
                        showAll.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.mipmap.pos_hang_up), null)
                        showAll.text = "收起"
                        // Product rows are fetched only while productList is empty. Once it is
                        // non-empty, each expand or bind rebuilds the rows from it. An empty
                        // result means the next expand fetches again.
                        if (t.productList?.isNotEmpty() == true) {
                            addProductViews()
                            return@setOnClickListener
                        }
                        // The fetched list is stored on the bean before the rows are built, so
                        // later binds and expands reuse it without another request.
                        posCashPresenter.getPosHangProduct(t.posHangId) {
                            t!!.productList = it
                            addProductViews()
                        }
                    }
                }

            }
        }

        // A grid with a span count of 1 lays the cards out as a single vertical column.
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 1)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        // The callback passed with the adapter reloads without a progress dialog; loadList always
        // replaces the whole list rather than adding a page.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter) {
            loadList(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).isShowReturnTop = false
        // Pull-to-refresh also reloads without a dialog, because the refresh indicator already
        // shows progress.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener {
            isClickOther = true
            loadList(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener {
            // The network-fail reload uses the default, so a progress dialog is shown.
            loadList()
        }

        loadList()
    }

    /**
     * isShowDialog defaults to true, so the first load and the network-fail reload show a dialog,
     * while the other callers pass false.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        posCashPresenter.getPosHangList(isShowDialog) { mList, data ->
            LogUtil_d("loadList", "=====mList:" + mList.size)
            // Clearing before addAll replaces the contents, so repeated refreshes never leave
            // duplicate orders in the list.
            list.clear()
            list.addAll(mList)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
        }
    }
}
