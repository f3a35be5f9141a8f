package com.erp.aiqin.aiqin.activity.beALl.order

//发货类型
const val BUNDLE_DOA_TYPE = "sendType"
