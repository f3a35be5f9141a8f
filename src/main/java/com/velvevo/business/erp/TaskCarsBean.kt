/*
 * Holds one vehicle record as a mutable data class with sixteen non-null constructor properties,
 * so every value must be given when it is built. Volume and weight are kept as strings and need
 * parsing before any arithmetic.
 */
package com.velvevo.business.erp

/**
 * Every property is a var that takes part in equals and hashCode, so changing one while the object
 * sits in a hash-based set or map breaks lookups.
 */
data class TaskCarsBean(

                        var coDriverName:String,
                        var coDriverTelephone: String,
                        var code: String,
                        var dcName:String,
                        var description: String,
                        var empFlag: Boolean,
                        var id: String,
                        var logisticsName: String,
                        var mainDriverName: String,
                        var mainDriverTelephone: String,
                        var plateNumber:String,
                        var plateType: String,
                        var useStatus: Int,
                        var useStatusName: String,
                        var volume:String,
                        var weight: String
                       )
