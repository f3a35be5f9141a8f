/*
 * Holds one record as a mutable data class of nine non-null properties, where useStatus is an Int
 * code kept beside its own useStatusName string.
 */
package com.velvevo.business.erp

data class TaskDriverBean(
                          var code: String,
                          var departmentName:String,
                          var dutyName:String,
                          var id: String,
                          var mobilePhone:String,
                          var name:String,
                          var titleName:String,
                          var useStatus: Int,
                          var useStatusName:String)
