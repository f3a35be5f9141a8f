/*
 * Lists the pending orders and lets the user open, resume or delete each one. loadData fills mList
 * from the presenter, and the adapter draws each row from that list. Opening a row goes straight
 * to the detail screen. Resuming and deleting each first show a confirmation dialog. Resuming asks
 * the presenter to unlock the order, then continues to the product list or routes to a
 * prescription step. Deleting asks the presenter to remove the order and then reloads the whole
 * list.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.valetorder

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.MemberPrescriptionActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.HangBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.ValetOrderProductBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.initRecyclerView
import com.erp.aiqin.aiqin.activity.mine.prescription.gotoPatientInformationActivity
import com.erp.aiqin.aiqin.activity.mine.prescription.presenter.ValetOrderPresenter
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createHint3Dialog
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadActivity
import kotlinx.android.synthetic.main.activity_valet_order_list.*

class ValetOrderListActivity : PreloadActivity() {

    // Left public, unlike mList. attachView in initView binds it to this activity, and both
    // loading and the row actions go through this one instance.
    val mValetOrderPresenter = ValetOrderPresenter()
    // Backing list shared with the adapter. It is only cleared and refilled in place, never
    // replaced, so the adapter keeps the same reference.
    private val mList = ArrayList<HangBean>()

    override fun initView(savedInstanceState: Bundle?) {
        toolbar(2, "挂单列表", null, true, false, false, null)
        mValetOrderPresenter.attachView(this)

        // The lambda passed after the adapter reruns loadData with whatever flag initRecyclerView
        // supplies. The detail screen passes null in this position.
        recycler.initRecyclerView(
            GridLayoutManager(this, 1),
            SpaceGridLayoutDecoration(0f, false, false),
            false,
            true,
            false,
            null,
            object : CommonAdapter<HangBean>(this, R.layout.recycler_item_valet_order_list, null, mList) {
                override fun convert(holder: ViewHolder?, item: HangBean?, position: Int) {
                    holder!!.run {
                        // When name is null or empty, the member column shows the non-member label
                        // instead. The two counts are shown through toString, and the amount gets
                        // a currency sign.
                        holder.setText(R.id.tv_member, if (item!!.name.isNullOrEmpty()) "非会员" else item.name)
                            .setText(R.id.tv_orders, item.totalNum.toString())
                            .setText(R.id.tv_product_num, item.totalQty.toString())
                            .setText(R.id.tv_amount, "￥${item.totalAmount}")
                            .setText(R.id.tv_remark, item.description)
                            .setText(R.id.tv_date, item.createTime)

                        // The check also matches a name that already equals the non-member label.
                        // A row whose name is that literal still gets the non-member icon,
                        // matching its text.
                        if (item.name.isNullOrEmpty() || item.name == "非会员") {
                            holder.setImageResource(R.id.valet_member, R.mipmap.valet_un_member_logo)
                        } else {
                            holder.setImageResource(R.id.valet_member, R.mipmap.valet_member_logo)
                        }

                        holder.setOnClickListener(R.id.valet_detail_cl,
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Each row passes its own hangId, which the detail screen uses
                                    // as its lookup key.
                                    gotoValetOrderLisDetailtActivity(
                                        this@ValetOrderListActivity,
                                        item.hangId
                                    )
                                }
                            })

                        holder.setOnClickListener(R.id.tv_unlock,
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    createHint3Dialog(
                                        this@ValetOrderListActivity,
                                        "是否确认解挂此挂单？", null,
                                        object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                // The true flag goes into the same show-dialog
                                                // parameter that loadData forwards. bean is checked
                                                // first, and hang is examined only when bean is
                                                // null. A non-null bean therefore wins even if hang
                                                // is also set.
                                                mValetOrderPresenter.unlock(true, item.hangId) { bean, hang ->
                                                    if (bean != null) {
                                                        // Hands the order's id, type, member, salesperson,
                                                        // line items, three registration flags and patient
                                                        // to the product list screen.
                                                        gotoValetOrderProductListActivity(
                                                            this@ValetOrderListActivity,
                                                            bean.hangId,
                                                            bean.hangType,
                                                            bean.memberId,
                                                            bean.saleEmpId,
                                                            bean.posHangDetailList as ArrayList<ValetOrderProductBean>,
                                                            bean.isRegisterEpidemic,
                                                            bean.isRegisterCompoundFlag,
                                                            bean.isRegisterMedicalInstrument,
                                                            bean.patient
                                                        )
                                                        // Closes this screen so the list, which still shows
                                                        // the order just unlocked, is taken off the back
                                                        // stack.
                                                        finish()
                                                    } else if (hang != null && hang.hangStatus == 1) {
                                                        // Reached only when bean is null and hang.hangStatus
                                                        // is 1. Any other status, or both results null,
                                                        // leaves the screen unchanged with no message. A
                                                        // non-zero recipeStatus leads to the prescription
                                                        // screen, and 0 leads to patient registration for
                                                        // hang.recipeId.
                                                        if (hang.recipeStatus != 0) {
                                                            createHint3Dialog(
                                                                this@ValetOrderListActivity,
                                                                "所选商品含有处方药，正在审核处方，请在处方中查看具体进度！",
                                                                null,
                                                                object : View.OnClickListener {
                                                                    override fun onClick(v: View?) {
                                                                        // No bundle is passed, so nothing identifying this
                                                                        // order reaches the prescription screen.
                                                                        jumpNewPage(
                                                                            this@ValetOrderListActivity,
                                                                            MemberPrescriptionActivity::class.java
                                                                        );
                                                                    }
                                                                })
                                                        } else {
                                                            createHint3Dialog(
                                                                this@ValetOrderListActivity,
                                                                "结账商品包含处方药,需要进行处方登记！",
                                                                null,
                                                                object : View.OnClickListener {
                                                                    override fun onClick(v: View?) {
                                                                        // recipeId is the only value forwarded, linking the
                                                                        // registration to this order's prescription.
                                                                        gotoPatientInformationActivity(
                                                                            this@ValetOrderListActivity,
                                                                            hang.recipeId
                                                                        )
                                                                    }
                                                                })
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    )
                                }
                            })

                        holder.setOnClickListener(R.id.tv_delete,
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    createHint3Dialog(
                                        this@ValetOrderListActivity,
                                        "挂单删除无法恢复，是否确认删除？", null,
                                        object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                // After deletion the whole list is reloaded with the
                                                // dialog shown, rather than removing just this row
                                                // from mList.
                                                mValetOrderPresenter.delHang(true, item.hangId) {
                                                    loadData(true)
                                                }
                                            }
                                        }
                                    )
                                }
                            })
                    }
                }
            },
            null,
            { isShowDialog ->
                loadData(isShowDialog)
            },
            null
        )
    }

    override fun loadData(isShowDialog: Boolean) {
        super.loadData(isShowDialog)
        // Same clear-then-refill cycle as the detail screen. Rows vanish at once and return only
        // when getHangList calls back, including after a delete.
        mList.clear()
        recycler.notifyDataSetChanged()
        mValetOrderPresenter.getHangList(isShowDialog) {
            mList.addAll(it)
            recycler.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_valet_order_list
}
