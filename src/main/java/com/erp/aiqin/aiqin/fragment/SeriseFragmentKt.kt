/*
 * Event type keys this fragment broadcasts when a product row is tapped.
 */
package com.erp.aiqin.aiqin.fragment

const val NOTIFY_PRODUCT_DETAIL = "product_detail_update"
const val NOTIFY_PRODUCT_DIR_DETAIL = "product_dir_detail_update"
