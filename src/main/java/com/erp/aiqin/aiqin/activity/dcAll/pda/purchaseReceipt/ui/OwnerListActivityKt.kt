package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

//许可上市持有人code
const val BUNDLE_OWNER_CODE = "ownerCode"
//许可上市持有人名称
const val BUNDLE_OWNER_NAME = "ownerName"
