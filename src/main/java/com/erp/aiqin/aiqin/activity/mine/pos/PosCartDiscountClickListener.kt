/*
 * Applies one discount rate to the whole cart. After the feature-flag and empty-cart checks, it
 * totals qty × salePrice over lines with giftType 0 and shows that total in
 * createPosAllRateDialog, bounded by the activity's min and max rates. The dialog callback
 * reprices every detail line of bundled items, and each plain non-gift line with a qty, to
 * salePrice × qty × rate / 100. It copies the same values into getProductParams(), then refreshes
 * the recycler and calls checkAllPromotionProduct(false).
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.isDoubleClick
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.getProductParams
import com.erp.aiqin.aiqin.base.posCartList
import com.erp.aiqin.aiqin.util.createPosAllRateDialog
import java.math.BigDecimal

/**
 * Pos端购物车折扣点击事件监听
 */
class PosCartDiscountClickListener(private val activity: PosCartActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.clearEditTextFocused()
        if (!activity.isContainDiscountIcon){
            showToast("此功能暂未开启！")
            return
        }
        if (posCartList.size <= 0) {
            showToast("请选择商品！")
            return
        }
        // A null or empty qty adds zero; for example, qty "2" at salePrice "10.5" adds 21.0. A
        // non-numeric qty or salePrice makes BigDecimal throw NumberFormatException.
        var amountDecimal: BigDecimal = BigDecimal("0")
        posCartList.forEach({
            if (it.giftType == 0) {
                if (it.qty.isNullOrEmpty()) {
                    amountDecimal = amountDecimal.add(BigDecimal("0").multiply(BigDecimal(it.salePrice)))
                } else {
                    amountDecimal = amountDecimal.add(BigDecimal(it.qty).multiply(BigDecimal(it.salePrice)))
                }
            }
        })
        // The double-click guard comes after the total is computed and just before the dialog
        // opens.
        if (isDoubleClick())
            return
        createPosAllRateDialog(activity,  activity.minDiscountRate,activity.maxDiscountRate, totalAmount = activity.format.format(amountDecimal).toString(), callBack = {discountRate->
            LogUtil_d("createPosAllRateDialog", "=====discountRate:" + discountRate)
            posCartList.forEach({
                if (it.posOrderDetailVOList != null && it.posOrderDetailVOList.size > 0){
                    it.posOrderDetailVOList?.forEach{
                        // The rate is a percentage. For example, salePrice 10, qty 3 and rate 85
                        // give amount 10 × 3 × 85 / 100 = 25.5 and a unit price of 25.5 / 3 =
                        // 8.500000 at six places. Detail lines are repriced regardless of
                        // giftType, and their qty is used without an empty check.
                        val amount = BigDecimal(it.salePrice).multiply(BigDecimal(it.qty)).multiply(BigDecimal(discountRate)).divide(BigDecimal(100))
                        val price = amount.divide(BigDecimal(it.qty), 6, BigDecimal.ROUND_HALF_UP)
                        // Both values are rounded half-up to six places before activity.formatt
                        // turns them into strings.
                        val setPrice = activity.formatt.format(price.setScale(6, BigDecimal.ROUND_HALF_UP))
                        val setAmount = activity.formatt.format(amount.setScale(6, BigDecimal.ROUND_HALF_UP))
                        // The rate is written before the equality check below, so a line whose
                        // price does not change still records the new rate.
                        it.promotionRate = discountRate
                        it.discountRate = discountRate
                        LogUtil_d("discountRate", "===============price:" + setPrice)
                        LogUtil_d("discountRate", "===============amount:" + setAmount)
                        val productParams = it.getProductParams()
                        productParams.promotionRate = discountRate
                        productParams.discountRate = discountRate
                        // compareTo ignores scale, so "8.5" equals "8.500000". When they are
                        // equal, the price and amount writes and isCurrent are skipped for this
                        // detail line only, because the labelled return continues the inner loop.
                        if (!it.promotionPrice.isNullOrEmpty() && BigDecimal(it.promotionPrice).compareTo(BigDecimal(setPrice)) == 0){
                            return@forEach
                        }
                        it.promotionPrice = setPrice
                        it.price = setPrice
                        it.promotionAmount = setAmount
                        it.amount = setAmount
                        it.isCurrent = true


                        productParams.promotionPrice = setPrice
                        productParams.price = setPrice
                        productParams.promotionAmount = setAmount
                        productParams.amount = setAmount
                        productParams.isCurrent = true

                    }
                    return@forEach
                }else if (it.giftType == 0 && !it.qty.isNullOrEmpty()) {
                    val amount = BigDecimal(it.salePrice).multiply(BigDecimal(it.qty)).multiply(BigDecimal(discountRate)).divide(BigDecimal(100))
                    val price = amount.divide(BigDecimal(it.qty), 6, BigDecimal.ROUND_HALF_UP)
                    it.price = activity.formatt.format(price.setScale(6, BigDecimal.ROUND_HALF_UP))
                    it.amount = activity.formatt.format(amount.setScale(6, BigDecimal.ROUND_HALF_UP))
                    it.discountRate = discountRate
                    it.isCurrent = true


                    // The params object receives the same formatted price and amount, recomputed
                    // from the same BigDecimals.
                    val productParams = it.getProductParams()
                    productParams.price = activity.formatt.format(price.setScale(6, BigDecimal.ROUND_HALF_UP))
                    productParams.amount = activity.formatt.format(amount.setScale(6, BigDecimal.ROUND_HALF_UP))
                    productParams.discountRate = discountRate
                    productParams.isCurrent = true

                }
            })
            activity.findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged()
            activity.checkAllPromotionProduct(false)
        })
    }
}
