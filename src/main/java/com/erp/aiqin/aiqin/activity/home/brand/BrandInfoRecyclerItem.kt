/*
 * Binds the brand-detail header row of a multi-type recycler list from a BrandDistributionBean
 * carried by a type-0 ControlRecyclerItemEntity. The brandDistributionStatus string picks the
 * status badge and the action button's text, colour and click behaviour. Status "0" shows the
 * agreement panel and lets the user apply once it is ticked, while "6" and "7" can open the
 * deposit or amount pages. After layout, the description's line count decides whether an
 * expand/collapse toggle is shown, and the banner image is sized through the image loader.
 */
package com.erp.aiqin.aiqin.activity.home.brand

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BrandDistributionBean
import com.velvevo.business.erp.BrandDistributionPresenter
import com.velvevo.image.recalculateWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.applyBrand

/**
 * Item delegate for rows whose entity type is 0; activity is the context for dialogs, page jumps
 * and image sizing.
 */
class BrandInfoRecyclerItem(
    var activity: BrandDistributionDetailActivity,
    val imageLoader: ImageLoader,
    var mBrandPresenter: BrandDistributionPresenter,
    var brandId: String
) : ItemViewDelegate<ControlRecyclerItemEntity> {
    override fun getItemViewLayoutId(): Int = R.layout.section_item_brand_detail

    override fun getItemViewType(): Int = 0

    /**
     * Claims an item only when it is non-null and its type is 0; for a null item, null == 0 is
     * false.
     */
    override fun isForViewType(item: ControlRecyclerItemEntity?, position: Int): Boolean = item?.type == 0

    override fun convert(holder: ViewHolder?, t: ControlRecyclerItemEntity?, position: Int) {
        // Holder and entity are forced non-null, and any must hold a BrandDistributionBean,
        // otherwise the cast throws ClassCastException.
        val contentBean = t!!.any as BrandDistributionBean
        val brandInfoBg = holder!!.getView<ImageView>(R.id.brand_info_bg)
        val description = holder.getView<TextView>(R.id.brand_description)
        val description1 = holder.getView<TextView>(R.id.brand_description1)
        val refuseReasonRl = holder.getView<RelativeLayout>(R.id.refuse_reason_rl)
        val refuseReason = holder.getView<TextView>(R.id.refuse_reason)
        val brandApply = holder.getView<TextView>(R.id.brand_apply)
        val descriptionTv = holder.getView<TextView>(R.id.control_description_click)
        val descriptionIv = holder.getView<ImageView>(R.id.control_description_click_iv)
        val brandStatusIv = holder.getView<ImageView>(R.id.brand_status_iv)
        val descriptionRl = holder.getView<RelativeLayout>(R.id.control_description_rl)
        val brandPolicyCl = holder.getView<ConstraintLayout>(com.erp.qiyu.saas.R.id.brand_policy_cl)
        val brandPolicyInfo = holder.getView<TextView>(com.erp.qiyu.saas.R.id.brand_policy_info)
        val policySelect = holder.getView<VelveVoImageState>(com.erp.qiyu.saas.R.id.policy_select)
        // Both description views get the same text, with null becoming empty; description1 is
        // measured later to choose which one stays visible.
        description.text = contentBean.brandDescription ?: ""
        description1.text = contentBean.brandDescription ?: ""
        refuseReason.text = contentBean.approveOption ?: ""
        // The reason row is hidden on every bind and shown again only in the status "3" branch, so
        // a reused view does not keep it from another item.
        refuseReasonRl.visibility = View.GONE
        if (contentBean.brandDistributionStatus == "3") {
            refuseReason.text = contentBean.approveOption ?: ""
        }
        // Grey is the default background; only statuses 0, 6 and 7, whose branches may attach a
        // click action, switch it to blue.
        brandApply.setBackgroundResource(R.drawable.shape_corner18_solid_gray)
        if (contentBean.brandDistributionStatus == "0" || contentBean.brandDistributionStatus == "6" || contentBean.brandDistributionStatus == "7") {
            brandApply.setBackgroundResource(R.drawable.shape_corner18_solid_1eb9ff)
        }
        // The badge is visible by default: status "0" hides it and each other listed status sets
        // its own image. A status outside 0, 1, 3, 6, 7 and 8 matches no branch, so the badge and
        // button keep what the layout or an earlier bind left.
        brandStatusIv.visibility = View.VISIBLE
        when {
            contentBean.brandDistributionStatus == "0" -> {
                brandStatusIv.visibility = View.GONE
                brandPolicyCl.visibility = View.VISIBLE
                brandApply.setText("申请分销")
                brandApply.setOnClickListener(View.OnClickListener {
                    // The agreement has to be accepted before applying
                    if (!policySelect.isIsCheck) {
                        createMsgDialog(
                            activity,
                            "温馨提示",
                            "请阅读并勾选页面协议",
                            false
                        )
                        return@OnClickListener
                    }
                    // Confirmation dialog whose listener sends the apply request for this bean's
                    // brandId.
                    createMsgDialog(
                        activity,
                        "温馨提示",
                        "您确定要申请分销吗？",
                        false,
                        null,
                        View.OnClickListener {
                            // The trailing lambda handed to applyBrand notifies receivers
                            // registered for "refresh_view".
                            applyBrand(
                                "https://android.erp.example/api/distribution/brand/apply/",
                                contentBean.brandId
                            ) { notifyReceivers("refresh_view") }
                        }
                    )
                })
                // Tapping the agreement text opens its page in the brand web view.
                brandPolicyInfo.setOnClickListener(View.OnClickListener {
                    gotoBrandWebviewActivity(
                        activity,
                        "http://fcbapp.android.shop.example/distributionBrand/index.html"
                    )
                })
            }
            contentBean.brandDistributionStatus == "1" -> {
                brandStatusIv.setImageResource(R.mipmap.brand_distribution_checking)
                brandApply.setText("审核中")
            }
            contentBean.brandDistributionStatus == "3" -> {
                brandStatusIv.setImageResource(R.mipmap.brand_distribution_check_return)
                brandApply.setText("已退回")
                refuseReasonRl.visibility = View.VISIBLE
            }
            contentBean.brandDistributionStatus == "6" -> {
                brandStatusIv.setImageResource(R.mipmap.brand_distribution_check_ok)
                brandApply.setText("支付保证金")
                // When this holds, a tap opens the deposit payment page with the brand id under
                // "productId"; otherwise the button is turned grey again and this branch sets no
                // listener.
                if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
                    brandApply.setOnClickListener(View.OnClickListener {
                        val bundle : Bundle = Bundle()
                        bundle.putString("productId", contentBean.brandId)
                        jumpNewPage(activity,PaySaleAmountActivity::class.java, bundle)
                    })
                } else {
                    brandApply.setBackgroundResource(R.drawable.shape_corner18_solid_gray)
                }
            }
            contentBean.brandDistributionStatus == "7" -> {
                brandStatusIv.setImageResource(R.mipmap.brand_distribution_on_sale)
                brandApply.setText("调整月订货额度")
                if ("qiyu" == "jms" || "qiyu" == "jmsBate") {
                    brandApply.setOnClickListener(View.OnClickListener {
                        val bundle : Bundle = Bundle()
                        bundle.putString("productId", contentBean.brandId)
                        jumpNewPage(activity,ChangeSaleAmountActivity::class.java, bundle)
                    })
                } else {
                    brandApply.setBackgroundResource(R.drawable.shape_corner18_solid_gray)
                }
            }
            contentBean.brandDistributionStatus == "8" -> {
                brandStatusIv.setImageResource(R.mipmap.brand_distribution_check_over)
                brandApply.setText("停止分销")
            }
        }
        // Collapse the description behind a toggle when it is longer than three lines
        description1.post {
            // Runs after layout so lineCount is real. More than three lines, or zero when no
            // layout exists yet, selects the collapsed view with a "查看全部" toggle. For example, 5
            // lines shows the toggle, while 2 lines shows the full text with no toggle.
            if (description1.lineCount > 3 || description1.lineCount == 0) {
                description.visibility = View.VISIBLE
                description1.visibility = View.GONE
                descriptionRl.visibility = View.VISIBLE
                descriptionIv.setImageResource(R.mipmap.cotrol_detail_arrow_open)
                descriptionTv.setText("查看全部")
            } else {
                description.visibility = View.GONE
                description1.visibility = View.VISIBLE
                descriptionRl.visibility = View.GONE
            }
        }
        // Flips between the two views based on which one is visible now, swapping the arrow icon
        // and label to match.
        descriptionRl.setOnClickListener(View.OnClickListener {
            if (description.visibility == View.VISIBLE) {
                description.visibility = View.GONE
                description1.visibility = View.VISIBLE
                descriptionIv.setImageResource(R.mipmap.cotrol_detail_arrow_close)
                descriptionTv.setText("收起")
            } else {
                description1.visibility = View.GONE
                description.visibility = View.VISIBLE
                descriptionIv.setImageResource(R.mipmap.cotrol_detail_arrow_open)
                descriptionTv.setText("查看全部")
            }
        })
        // Banner sizing and loading; any exception is caught and dropped so it does not leave
        // convert.
        try {
            imageLoader.recalculateWidthAndHeight(
                activity,
                brandInfoBg,
                contentBean.brandBannerImgUrl
            )
        } catch (e: Exception) {
        }
    }
}
