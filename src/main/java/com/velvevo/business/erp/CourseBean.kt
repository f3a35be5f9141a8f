/*
 * Immutable data record of four required strings describing one course.
 */
package com.velvevo.business.erp

 data class CourseBean(val imgUrl:String, val  id:String,val  name:String,val  type:String)
