package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R

/**
 * The cart list adapter the row click listeners (PosCartDeleteLongClick, PosCartManageTypeClick,
 * PosCartSalerClick) report to; rows use recycler_item_pos_cart.
 */
abstract class ProCartAdapter(val activity: PosCartActivity, list: List<PosProduct>) :
    CommonAdapter<PosProduct>(activity, R.layout.recycler_item_pos_cart, PUBLIC_IMAGE_LOADER, list)
