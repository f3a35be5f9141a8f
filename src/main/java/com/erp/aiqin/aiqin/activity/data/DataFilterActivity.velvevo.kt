package com.erp.aiqin.aiqin.activity.data

//区域名称
const val BUNDLE_DATA_DISTRICT_NAME = "districtName"
//区域ID
const val BUNDLE_DATA_DISTRICT_ID = "districtId"
//SO组ID
const val BUNDLE_DATA_SO_GROUP_ID = "soGroupId"
//SO组名称
const val BUNDLE_DATA_SO_GROUP_NAME = "soGroupName"
//SOID
const val BUNDLE_DATA_SO_ID = "soId"
//SO名称
const val BUNDLE_DATA_SO_NAME = "soName"
//母商品ID
const val BUNDLE_DATA_PARENT_ID="parentId"
//母商品名称
const val BUNDLE_DATA_PARENT_NAME="parentName"
//商品ID
const val BUNDLE_DATA_CATEGORY_ID="categoryId"
//商品名称
const val BUNDLE_DATA_CATEGORY_NAME="categoryName"
//销售业绩ID
const val BUNDLE_DATA_PERFORMANCE_ID="salePerformanceId"
//销售业绩名称
const val BUNDLE_DATA_PERFORMANCE_NAME="salePerformanceName"
//市场属性ID
const val BUNDLE_DATA_FSO_PROPERTY_ID="fsoPropertyId"
//市场属性名称
const val BUNDLE_DATA_FSO_PROPERTY_NAME="fsoPropertyName"
