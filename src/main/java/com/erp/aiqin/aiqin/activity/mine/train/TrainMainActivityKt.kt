package com.erp.aiqin.aiqin.activity.mine.train

/**
 * train 首页
 */

//banner 轮播图
const val TRAIN_VIEW_TYPE_AD = 0

//培训列表
const val TRAIM_VIEW_TYPE_LIST = 1
