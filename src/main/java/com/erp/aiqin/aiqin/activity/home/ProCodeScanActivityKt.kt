/*
 * Bundle key string for passing a list of scanned barcodes.
 */
package com.erp.aiqin.aiqin.activity.home

const val BUNDLE_PRODUCT_SCAN_BARCODE_LIST = "scan_pro_barcode_list"
