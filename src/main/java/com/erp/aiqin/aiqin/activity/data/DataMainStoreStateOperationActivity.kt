package com.erp.aiqin.aiqin.activity.data

// 门店状态经营
/** 1.数据详情页 (表格中的文字); 2.数据详情页 (表格数据列表展示)*/
const val DATA_STARE_VIEW_TYPE_INFO = 1
/**
 * Must differ from DATA_STARE_VIEW_TYPE_INFO so both kinds stay distinguishable.
 */
const val DATA_STARE_VIEW_TYPE_LIST = 2
