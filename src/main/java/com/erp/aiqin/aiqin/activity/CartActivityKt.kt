/*
 * Intent extra key for the item index that CartActivity passes to its fragment.
 */
package com.erp.aiqin.aiqin.activity

const val BUNDLE_CAR_CURRENT_ITEM = "BUNDLE_CAR_CURRENTITEM"
