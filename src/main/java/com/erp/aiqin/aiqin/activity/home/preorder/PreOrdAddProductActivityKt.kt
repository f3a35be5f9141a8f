package com.erp.aiqin.aiqin.activity.home.preorder

/*
* activityKey
* */
const val ACTIVITY_FROM_PRE_ORD_ADD_PRODUCT = "PreOrdAddProductActivity"
