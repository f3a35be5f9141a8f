package com.erp.aiqin.aiqin.activity.home.preorder

/********************************************INTENT***********************************************/
const val BUNDLE_POAA_INDEX = "index"//默认选中的标签页
