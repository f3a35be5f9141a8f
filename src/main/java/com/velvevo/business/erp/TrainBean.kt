/*
 * Groups a parent category's courseware and second-level categories with its name, image and id.
 */
package com.velvevo.business.erp

data class TrainBean(
    val parentName: String,
    val parentImgURL: String,
    val coursewareList: List<CourseBean>,
    val parentId: String,
    val secondLevelCategoryList: List<SecCategoryBean>
)
