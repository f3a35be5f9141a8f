package com.velvevo.business.erp

/**
 * Every field is a non-null String, so timeLength and fileSize arrive as text; relatedCourseList
 * is read-only.
 */
data class CoursewareBean(
        val code: String,
        val makeEmpName: String,
        val fileCode: String,
        val description: String,
        val categoryName: String,
        val imgUrl: String,
        val timeLength: String,
        val coursewareId: String,
        val fileSize: String,
        val askEmpName: String,
        val OSSFileUrl: String,
        val coursewareName: String,
        val makeDate: String,
        val relatedCourseList: List<CourseBean>
) {
        // TrainDetailActivity reads the file url as `oSSFileUrl` (getOSSFileUrl() is taken by the field's getter).
        @get:JvmName("oSSFileUrl") val oSSFileUrl: String get() = OSSFileUrl
}
