/*
 * Tag with a numeric id whose toString returns only tagName, so printing shows the name.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class MsgTagBean(val tagId:Int,val tagName:String){
     override fun toString(): String {
          return tagName
     }
}
