/*
 * Bundle key strings for a direct supplier's id and name.
 */
package com.erp.aiqin.aiqin.activity.home

const val BUNDLE_DS_SUPPLIER_ID = "suppilerId"
const val BUNDLE_DS_SUPPLIER_NAME = "suppilerName"
