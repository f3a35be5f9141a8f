/*
 * Shared-preference keys for the chosen business unit, plus the id that marks the all-units
 * choice.
 */
package com.erp.aiqin.aiqin.activity

const val SP_STORE_CODE = "store_code"
const val SP_STORE_LIST_FIRST_ID = "store_first_id"
const val SP_STORE_LIST_FIRST_NAME = "store_first_name"
const val SP_STORE_NUMBER = "store_numbers"
const val SP_STORE_TYPE = "store_type"
const val SP_EMP_CODE = "empCode"

const val STORE_TOTAL_ID: String = "1001576085070235518"
