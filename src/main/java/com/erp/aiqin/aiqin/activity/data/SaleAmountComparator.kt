/*
 * Orders pairs by their Double amount only and ignores the bean.
 */
package com.erp.aiqin.aiqin.activity.data

import com.velvevo.business.erp.SoSaleDetailBean

/**
 * 销售额比较器
 *
 * <Double, SoSaleDetailBean>
 *
 * @param isCheckShow 比较方式，true，逆序(大 --- 小)；false，正序(小 --- 大)
 */
class SaleAmountComparator(private val isCheckShow: Boolean) : Comparator<Pair<Double, SoSaleDetailBean>> {
    /**
     * A null pair throws. With amounts 3.0 and 5.0 and isCheckShow true, the result is
     * 5.0.compareTo(3.0) = 1, so 5.0 sorts first.
     */
    override fun compare(p0: Pair<Double, SoSaleDetailBean>?, p1: Pair<Double, SoSaleDetailBean>?): Int {
        return when {
            isCheckShow -> {
                //大 ---> 小
                p1!!.first.compareTo(p0!!.first)
            }
            else -> {
                //小 ---> 大
                p0!!.first.compareTo(p1!!.first)
            }
        }
    }
}
