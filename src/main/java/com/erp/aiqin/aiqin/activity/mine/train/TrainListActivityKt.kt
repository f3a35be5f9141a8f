/*
 * Intent extra keys used between training pages; "courseCategoryId" and "parentId" are separate
 * keys.
 */
package com.erp.aiqin.aiqin.activity.mine.train

/**
 * 更多的培训内容
 * 列出目录或者培训视频
 */

const val BUNDLE_TRAIN_PARENTID = "courseCategoryId"

const val BUNDLE_TRAIN_PARENT_NAME = "name"

const val BUNDLE_TRAIN_GRAND_PARENT_NAME = "grandParentName"

const val BUNDLE_TRAIN_PARENT_ID = "parentId"

const val BUNDLE_TRAIN_PARENT_PLACE = "place"
