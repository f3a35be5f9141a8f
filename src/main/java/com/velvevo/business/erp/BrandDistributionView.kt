/*
 * Marker view for BrandDistributionPresenter, adding nothing beyond BaseView.
 */
package com.velvevo.business.erp

import com.velvevo.pub.BaseView

interface BrandDistributionView : BaseView
