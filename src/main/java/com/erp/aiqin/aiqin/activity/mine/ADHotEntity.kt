/*
 * Pairs a display name with the product it shows in the hot strip.
 */
package com.erp.aiqin.aiqin.activity.mine

import com.velvevo.business.erp.ProductBean

data class ADHotEntity(val name: String, val pro: ProductBean)
