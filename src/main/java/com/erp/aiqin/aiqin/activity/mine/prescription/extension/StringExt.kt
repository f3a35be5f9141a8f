package com.erp.aiqin.aiqin.activity.mine.prescription.extension

/**
 * 将字符串装换为整形的1或者2
 */
fun String.sexToInt() = if (this == "男") 1 else 2
