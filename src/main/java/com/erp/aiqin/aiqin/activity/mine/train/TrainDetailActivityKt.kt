package com.erp.aiqin.aiqin.activity.mine.train

/**
 * 培训详情
 */

/**
 * TrainDetailActivity 课件类型参数
 */
const val BUNDLE_TDA_COURSEWARE_TYPE = "courseware_type"
